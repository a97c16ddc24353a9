/*
 * Reads and writes app settings in one private SharedPreferences file, each setting under its own
 * key. The typed helpers return 0, false or an empty string for keys never written. Writes use
 * apply, so later reads see the new value at once while the disk write happens in the background.
 * Two settings are derived: the language name falls back to the locale list entry for the stored
 * language index, and the free-quiz flag compares the stored date stamp with the current one.
 */
package nemo.studyjapanese.nhk.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import nemo.studyjapanese.nhk.R;

@SuppressLint("SimpleDateFormat")
public class PrefSetting {

	private static final String PREFS_NAME = "studynhk";
	private static final String PREFS_LESSON_ID = "lesson_id";
	private static final String PREFS_FIRST_RUN = "frist_run";
	private static final String PREFS_LANGUGAE = "lang_id";
	private static final String PREFS_CHARACTER = "character";
	private static final String PREFS_ENABLE_AD = "enable_ad";
	private static final String PREFS_LANG_NAME = "lang_name";
	private static final String QUIZ_FREE = "quiz_number";
	private static final String TEXT_ADVERT = "yyyy-MM-dd-hh";
	private static final String TEXT_ANOTHER = "yyyy-MM-dd";

	private Context mContext;

	public PrefSetting(Context context) {
		this.mContext = context;
	}


	public String getCurrentTimeStamp(boolean isAdvert) {

		try {
			// The advert pattern adds hh, a 12-hour hour, so times at 01:00 and 13:00 on the same
			// day give the same stamp.
			SimpleDateFormat dateFormat = new SimpleDateFormat(isAdvert?TEXT_ADVERT:TEXT_ANOTHER);
			Date now = new Date();
			return dateFormat.format(now);
		} catch (Exception e) {
			return "";
		}
	}

	private int getIntValue(String key) {
		// Mode 0 is Context.MODE_PRIVATE.
		return mContext.getSharedPreferences(PREFS_NAME, 0).getInt(key, 0);
	}

	private void setIntValue(String key, int value) {
		SharedPreferences.Editor edit = mContext.getSharedPreferences(PREFS_NAME, 0).edit();
		edit.putInt(key, value);
		edit.apply();
	}

	private void setStringValue(String key, String value) {
		SharedPreferences.Editor edit = mContext.getSharedPreferences(PREFS_NAME, 0).edit();
		edit.putString(key, value);
		edit.apply();
	}

	private String getStringValue(String key) {
		return mContext.getSharedPreferences(PREFS_NAME, 0).getString(key, "");
	}

	private void setBooleanValue(String key, boolean value) {
		SharedPreferences.Editor edit = mContext.getSharedPreferences(PREFS_NAME, 0).edit();
		edit.putBoolean(key, value);
		edit.apply();
	}

	private boolean getBooleanValue(String key) {
		return mContext.getSharedPreferences(PREFS_NAME, 0).getBoolean(key, false);
	}

	public void setLessonId(int id) {
		setIntValue(PREFS_LESSON_ID, id);
	}

	public int getLessonId() {
		return getIntValue(PREFS_LESSON_ID);
	}

	public void setEnableAd(boolean enable) {
		setBooleanValue(PREFS_ENABLE_AD, enable);
	}

	public boolean getEnableAd() {
		return getBooleanValue(PREFS_ENABLE_AD);
	}

	public void setFirstRun() {
		setBooleanValue(PREFS_FIRST_RUN, true);
	}

	public boolean getFirstRun() {
		return getBooleanValue(PREFS_FIRST_RUN);
	}

	public void setLanguage(int langID) {
		setIntValue(PREFS_LANGUGAE, langID);
	}

	public int getLanguage() {
		return getIntValue(PREFS_LANGUGAE);
	}

	void setLangName(String langName) {
		setStringValue(PREFS_LANG_NAME, langName);
	}

	public String getLangName() {
		String tmp = getStringValue(PREFS_LANG_NAME);
		if(TextUtils.isEmpty(tmp)){
			// The stored language index, 0 if never set, must be a valid position in the locales
			// array; the result is cached so later calls skip this lookup.
			tmp = mContext.getResources().getStringArray(R.array.locales)[getLanguage()];
			setLangName(tmp);
		}
		return tmp;
	}

	public void setCharacter(int character) {
		setIntValue(PREFS_CHARACTER, character);
	}

	public int getCharacter() {
		return getIntValue(PREFS_CHARACTER);
	}

	public void setQuizFree(){
		setStringValue(QUIZ_FREE, getCurrentTimeStamp(false));
	}
	/**
	 * True until setQuizFree stores today's date, and true again on the next day. Also true when
	 * nothing was ever stored, since the empty default never matches a date.
	 */
	public boolean hasQuizFree(){
		String time = getCurrentTimeStamp(false);
		return !time.equals(getStringValue(QUIZ_FREE));
	}

}
