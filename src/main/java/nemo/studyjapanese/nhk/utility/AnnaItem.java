/*
 * Holds one Anna lesson as a Parcelable value: the constructor derives the stylesheet, thumbnail
 * and audio file paths under Constant.ANNA_PATH from the lesson id and language, while the text
 * setters rewrite the incoming HTML before storing it. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order so an item survives being passed between screens.
 * BuildWeb reads the stored strings and lists to compose the lesson pages.
 */
package nemo.studyjapanese.nhk.utility;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AnnaItem implements Parcelable{
	private String id;
	private String lang;
	private String title;
	private String intro;
	private String thumb;
	private String phrase;
	private String audio;
	private String auDialog;
	private String teacher;
	private String grammar;
	private String soundword;
	private String tweet;
	private String css;
	private ArrayList<Voca> kotoba;
	private ArrayList<Script> dialog;
	private String mteacher;
	private String msoundword;
	private boolean download;
	
	/**
	 * Only the id and language are taken as input; every path is formatted from them, so for id
	 * "12" and language "en" the lesson audio becomes ANNA_PATH/lesson/en/le12.mp3 and the dialog
	 * audio ANNA_PATH/au/dialog/12.mp3.
	 */
	public AnnaItem(String mId, String mLang) {
		this.id = mId;
		this.lang = mLang;
		css = String.format("%s/src/anna.css", Constant.ANNA_PATH);
		thumb = String.format("%s/img/thumb/%s.jpg", Constant.ANNA_PATH, mId);
		audio = String.format("%s/lesson/%s/le%s.mp3", Constant.ANNA_PATH, mLang, mId);
		auDialog = String.format("%s/au/dialog/%s.mp3",  Constant.ANNA_PATH, mId);
		// Both lists start empty rather than null, so BuildWeb can loop over them on an item that
		// never had them set.
		kotoba = new ArrayList<>();
		kotoba.clear();
		dialog = new ArrayList<>();
		dialog.clear();
	}
	/**
	 * Reads values back in exactly the order writeToParcel writes them; reordering either side
	 * shifts every later field into the wrong member.
	 */
	protected AnnaItem(Parcel in) {
		id = in.readString();
		lang = in.readString();
		css = in.readString();
		thumb = in.readString();
		audio = in.readString();
		auDialog = in.readString();

		title = in.readString();
		phrase = in.readString();
		intro = in.readString();
		grammar = in.readString();
		teacher = in.readString();
		mteacher = in.readString();
		soundword = in.readString();
		msoundword = in.readString();
		tweet = in.readString();
		// The lists travel as Serializable, so the cast back to the list types is unchecked and
		// depends on writeToParcel having written the same types.
		kotoba = (ArrayList<Voca>) in.readSerializable();
		dialog = (ArrayList<Script>) in.readSerializable();

		// The flag is stored as one byte, where 1 means true and any nonzero value is read back as
		// true.
		download = in.readByte() != 0;
	}

	public String getMteacher() {
		return mteacher;
	}

	public void setMteacher(String mteacher) {
		this.mteacher = mteacher;
	}

	public String getMsoundword() {
		return msoundword;
	}

	public void setMsoundword(String msoundword) {
		this.msoundword = msoundword;
	}

	public ArrayList<Voca> getKotoba() {
		return kotoba;
	}
	public void setKotoba(ArrayList<Voca> kotoba) {
		this.kotoba = kotoba;
	}
	public ArrayList<Script> getDialog() {
		return dialog;
	}
	public void setDialog(ArrayList<Script> dialog) {
		this.dialog = dialog;
	}

	public String getAuDialog() {
		return auDialog;
	}
	public String getCss() {
		return css;
	}
	public String getLang() {
		return lang;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String mTitle) {
		this.title = mTitle;
	}
	public String getPhrase() {
		return phrase;
	}
	public void setPhrase(String mPhrase) {
		this.phrase = mPhrase;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String mIntro) {
		this.intro = mIntro;
	}
	public String getGrammar() {
		return grammar;
	}
	public void setGrammar(String bunpo) {
		String root = Constant.ANNA_PATH;
		bunpo = bunpo.replace("img src=\"", String.format("img class=\"center-fit\" src=\"file://%s/img/bunpo/", root));
		this.grammar = bunpo;
	}
	public String getTeacher() {
		return teacher;
	}
	/**
	 * Opens a balloon div after each closing h4; buildAnnaLesson ends this section with two
	 * closing div tags, one for the balloon and one for the container.
	 */
	public void setTeacher(String mTeacher) {
		mTeacher = mTeacher.replace("</h4>", "</h4><div class=\"balloon\">");
		this.teacher = mTeacher;
	}
	public String getSoundword() {
		return soundword;
	}
	public void setSoundword(String mSoundword) {
		mSoundword = mSoundword.replace("</h4>", "</h4><div class=\"balloon\">");
		this.soundword = mSoundword;
	}
	public String getTweet() {
		return tweet;
	}
	public void setTweet(String mTweet) {
		mTweet = mTweet.replace("</h4>", "</h4><div class=\"balloon\">");
		this.tweet = mTweet;
	}
	public void setDownload(boolean mDownload) {
		this.download = mDownload;
	}
	public String getThumb() {
		return thumb;
	}
	public String getAudio() {
		return audio;
	}
	public String getId() {
		return id;
	}
	public boolean isDownload() {
		return download;
	}



	/**
	 * The field order here is the wire format read by the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(lang);
		dest.writeString(css);
		dest.writeString(thumb);
		dest.writeString(audio);
		dest.writeString(auDialog);

		dest.writeString(title);
		dest.writeString(phrase);
		dest.writeString(intro);
		dest.writeString(grammar);
		dest.writeString(teacher);
		dest.writeString(mteacher);
		dest.writeString(soundword);
		dest.writeString(msoundword);
		dest.writeString(tweet);
		dest.writeSerializable(kotoba);
		dest.writeSerializable(dialog);
		dest.writeByte((byte) (download ? 1 : 0));
	}

	/**
	 * Returns 0 because the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Parcelable framework uses this creator to rebuild items and arrays of items from a
	 * Parcel.
	 */
	public static final Creator<AnnaItem> CREATOR = new Creator<AnnaItem>() {
		@Override
		public AnnaItem createFromParcel(Parcel in) {
			return new AnnaItem(in);
		}

		@Override
		public AnnaItem[] newArray(int size) {
			return new AnnaItem[size];
		}
	};
}
