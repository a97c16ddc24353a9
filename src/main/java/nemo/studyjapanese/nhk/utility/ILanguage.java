/*
 * Lets the user choose the app language and applies the saved choice. Constructing an ILanguage
 * immediately shows a single-choice dialog; the chosen index and the locale code at that index in
 * R.array.locales are saved in PrefSetting and reported through LangCallBack. setLocale later
 * reads the saved index and applies that locale to the app's resources, so R.array.languages_title
 * and R.array.locales must list languages in the same order.
 */
package nemo.studyjapanese.nhk.utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.util.Locale;

import nemo.studyjapanese.nhk.R;

public class ILanguage {

    public interface LangCallBack {
        void onLanguageSelect(String lang);
    }

    private final String tag = getClass().getSimpleName();
    private Activity mContext;
    private LangCallBack callback;

    public ILanguage(Activity _context, LangCallBack _callback, boolean isStart) {
        mContext = _context;
        callback = _callback;
        showSelectLanguageDialog(isStart);
    }

    private void showSelectLanguageDialog(boolean isStart) {
        PrefSetting pref = new PrefSetting(mContext);
        final String[] lang = mContext.getResources().getStringArray(R.array.languages_title);

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(mContext.getString(R.string.str_select_language));
        // The dialog can be cancelled without a choice only when isStart is true.
        dialog.setCancelable(isStart);
        // The preselected entry is the saved language index.
        dialog.setSingleChoiceItems(lang, pref.getLanguage(), (dialog1, which) -> {
            Log.d(tag, String.format("which => %d", which));
            pref.setLanguage(which);
            String _locale = mContext.getResources().getStringArray(R.array.locales)[which];
            pref.setLangName(_locale);
            callback.onLanguageSelect(_locale);
            dialog1.dismiss();
        });
        dialog.show();
    }

    public static void setLocale(Context _context) {
        PrefSetting pref = new PrefSetting(_context);
        // The saved index selects the locale code, so an index outside the locales array throws
        // ArrayIndexOutOfBoundsException.
        String _locale = _context.getResources().getStringArray(R.array.locales)[pref.getLanguage()];
        Resources res = _context.getResources();
        // Sets both the default Locale of the process and the resource configuration, so later
        // lookups through these resources use the chosen language.
        Locale.setDefault(new Locale(_locale));
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(_locale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }
}
