/*
 * Collects the shared constants: fragment tags, numeric codes, local storage roots, broadcast
 * action names, server base addresses, file name parts and learning mode values. The storage roots
 * sit on external storage, and other classes build file paths by joining these parts.
 */
package nemo.studyjapanese.nhk.utility;

import android.os.Environment;

import java.io.File;

public class Constant {
	public static final String FRAG_SETTING = "frag_setting";
	public static final String FRAG_DOWNLOAD = "frag_download";
	public static final String FRAG_REMOVE_AD = "frag_remove_ad";
	public static final String FRAG_LESSON = "frag_lesson";
	public static final int NUM_REMOVE_AD = 101;
	public static final int NUM_DOWNLOAD_LISTEN = 102;

	/**
	 * Built with File, so the path ends without a slash; callers join it with formats such as
	 * "%s/src/anna.css".
	 */
	public static final String ANNA_PATH = new File(
            Environment.getExternalStorageDirectory().getAbsolutePath(),
            "/studyjapanese/anna/").getPath();
	/**
	 * Unlike ANNA_PATH this ends with a slash, so it is joined by plain concatenation without
	 * adding one.
	 */
	public static final String NHK_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/studyjapanese/nhk/";
	public static String PLAY_LIST = "D02788E703D6HGSD";
	/**
	 * Action Receiver
	 */
	public static final String DOWNLOAD_KUON_ACTION = "nemo.studyjapanese.nhk.download_kuon";
	public static final String DOWNLOAD_SOUNDWORD_ACTION = "nemo.studyjapanese.nhk.download_soundword";
	public static final String DOWNLOAD_ANNA_ACTION = "nemo.studyjapanese.nhk.download_anna";
	public static final String DOWNLOAD_ZIP_ACTION = "nemo.studyjapanese.nhk.download_zip";
	/**
	 * Anna
	 */
	// server url
	public static final String ANNA_SERVER = "http://www.mediafiles.example/anna/";
	// zip file name audio
	public static final String ANNA_AUDIO = "au.zip";
	// zip file name image
	public static final String ANNA_IMAGE = "img.zip";

	/**
	 * NHK
	 */
	// server url
	public static final String NHK_SERVER = "http://www.mediafiles.example/nhk/";
	public static final String NHK_BOOK = "book.";
	public static final String NHK_LESSON = "Lesson";

	public static final String ZIP_FILE = ".zip";
	public static final String EXTENSION_MP3 = ".mp3";
	public static final String TMP_FILE = ".tmp";

	/**
	 * Numeric values for the two learning modes.
	 */
	public static final int LEARN_WITH_CUONG = 0;
	public static final int LEARN_WITH_ANNA = 1;

}
