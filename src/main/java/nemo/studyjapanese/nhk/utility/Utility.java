/*
 * Gathers app-wide helpers around one Context. It builds DownloadItem records for the NHK lesson
 * audio and for the Anna lesson, image and audio packs, then hands each one to downloadFile.
 * downloadFile checks connectivity, creates the target folder, posts a notification and starts
 * DownloadService with the item's fields as intent extras. Paths and links depend on the language
 * code read through PrefSetting, and in-progress downloads are matched by title, so each title
 * must be rebuilt the same way wherever it is checked. Further helpers cover file checks, duration
 * formatting, bitmap loading, the storage permission, and mail, rate and share intents.
 */
package nemo.studyjapanese.nhk.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import nemo.studyjapanese.nhk.DownloadService;
import nemo.studyjapanese.nhk.R;

public class Utility {
	/**
	 * Request code passed to requestPermissions; the activity's permission result callback
	 * receives it back to tell this request apart from others.
	 */
	static final public int REQUEST_CODE_PERMISSION = 116;
	private String 			tag 					= getClass().getSimpleName();
	private Context 		mContext;
	private PrefSetting		mPrefSetting;

	public Utility(Context context) {
		this.mContext = context;
		// PrefSetting supplies the stored language index that every path and link built in this
		// class depends on.
		this.mPrefSetting = new PrefSetting(mContext);
	}

	/**
	 * Download audio NHK
	 * 
	 * @param lesson
	 */
	public void downloadKuonLesson(int lesson) {
		// The caller's lesson index is zero-based while files and links are numbered from one, so
		// index 0 is requested as lesson 1.
		downloadFile(createDownloadItem(lesson + 1));
	}

	/**
	 * Download audio for anna
	 * 
	 * @param position
	 * @param filename
	 */
	public void downloadAnnaLesson(int position, String filename) {
		// checkAnnaDownload must rebuild this title exactly, because in-progress downloads are
		// found by title.
		String title = String.format("%s%s", mContext.getString(R.string.str_lesson), new File(filename).getName());
		// Only the file name of the given path is kept for the link, placed under a folder named
		// by the current language code.
		String link = String.format("%slesson/%s%s%s", "http://www.lessons.example/anna/", getLanguageFromID(), File.separator, new File(filename).getName());
		DownloadItem dItem = new DownloadItem(position, title, filename, link, Constant.DOWNLOAD_ANNA_ACTION);
		downloadFile(dItem);
	}

	/**
	 * Download image for anna
	 */
	public void downloadAnnaImageSource() {
		String path = String.format("%s%s%s", Constant.ANNA_PATH, File.separator, Constant.ANNA_IMAGE);
		String link = String.format("%s%s", "http://www.lessons.example/anna/", Constant.ANNA_IMAGE);
		// Image and audio packs both go under ANNA_PATH with DOWNLOAD_ZIP_ACTION; their title is
		// the pack name, which checkAnnaImageDownloading and checkAnnaAudioDownloading look up.
		DownloadItem dItem = new DownloadItem(0, Constant.ANNA_IMAGE, path, link, Constant.DOWNLOAD_ZIP_ACTION);
		downloadFile(dItem);
	}

	/**
	 * Download audio for anna
	 */
	public void downloadAnnaAudioSource() {
		String path = String.format("%s%s%s", Constant.ANNA_PATH, File.separator, Constant.ANNA_AUDIO);
		String link = String.format("%s%s", "http://www.lessons.example/anna/", Constant.ANNA_AUDIO);
		DownloadItem dItem = new DownloadItem(0, Constant.ANNA_AUDIO, path, link, Constant.DOWNLOAD_ZIP_ACTION);
		downloadFile(dItem);
	}

	/**
	 * Starts a background download for the item, or only shows the offline message and returns
	 * when no connected network exists. The parent folder is created and a notification with
	 * progress 0 is built before the service is started. The extras are keyed by the literal names
	 * below, so any reader of this intent must use the same strings.
	 */
	public void downloadFile(DownloadItem dItem) {
		// Check stasus Network
		if (!hasInternet()) {
			showMessageFromStringId(R.string.str_offline);
			return;
		}

		// Create directory
		makeDirectoryIfNotExisting(dItem.getPath());

		// Notification
		INotification nM = new INotification(mContext, dItem.getTitle());
		nM.makeBuilder(dItem.getTitle(), 0);

		// Start download
		Intent mServiceIntent = new Intent(mContext, DownloadService.class);
		mServiceIntent.putExtra("ds_pos", dItem.getPos());
		mServiceIntent.putExtra("ds_link", dItem.getLink());
		mServiceIntent.putExtra("ds_path", dItem.getPath());
		mServiceIntent.putExtra("ds_title", dItem.getTitle());
		mServiceIntent.putExtra("ds_action", dItem.getAction());
		mContext.startService(mServiceIntent);
	};

	/**
	 * Check internet Available
	 * 
	 * @return
	 */
	public boolean hasInternet() {
		ConnectivityManager conn = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conn.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected; a missing active
		// network gives false rather than an exception.
		return (networkInfo != null && networkInfo.isConnected()) ? true : false;
	}

	/**
	 * Check anna thumbnail images exist
	 * 
	 * @return
	 */
	public boolean hasAnnaData() {
		// Anna data counts as present only if all 48 thumbnails, 1.jpg through 48.jpg under
		// img/thumb, exist; the first missing one ends the check with false.
		for (int ix = 1; ix <= 48; ix++) {
			if (!new File(String.format("%s/img/thumb/%s.jpg", Constant.ANNA_PATH, ix)).exists()) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Delete file
	 * 
	 * @param path
	 */
	public void deleteFile(String path) {
		// A missing file is a no-op; a failed delete or any exception is only logged, so callers
		// get no signal of failure.
		try {
			File file = new File(path);
			if (file.exists()) {
				boolean isDelete = file.delete();
				Log.d(getClass().getName(), String.format("deleteFile : %b", isDelete));
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage());
		}
	}

	/**
	 * Delete audio nhk
	 * 
	 * @param lesson
	 */
	public void deleteKuonLesson(int lesson) {
		// Same one-based shift as downloadKuonLesson: index 4 deletes the file for lesson 5.
		deleteFile(getPathAudio(String.valueOf(lesson + 1)));
	}

	/**
	 * Create download item
	 * @param lessonPos
	 * @return
	 */
	private DownloadItem createDownloadItem(int lessonPos) {
		String title = String.format(mContext.getString(R.string.str_lesson_num), String.valueOf(lessonPos));
		String path = getPathAudio(String.valueOf(lessonPos));
		String link = getLinkAudio(lessonPos);
		// The stored position goes back to zero-based, so for lessonPos 3 the title and file use 3
		// but the item's position is 2.
		DownloadItem dItem = new DownloadItem(lessonPos - 1, title, path, link, Constant.DOWNLOAD_KUON_ACTION);
		return dItem;
	}

	/**
	 * Get duration in audio
	 * 
	 * @param path
	 * @return
	 */
	public String getLessonDuration(String path) {
		// This fallback is returned when the file is missing or when reading or parsing the
		// duration throws, including a null duration string that makes parseLong fail.
		String durationTime = "0:00";
		try {
			if (new File(path).exists() == true) {
				MediaMetadataRetriever mmr = new MediaMetadataRetriever();
				mmr.setDataSource(path);
				String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				mmr.release();
				durationTime = formateMilliSeccond(Long.parseLong(duration));
			}
		} catch (Exception e) {
			Log.d(tag, e.getMessage());
		}

		return durationTime;
	}

	/**
	 * Formate times
	 * 
	 * @param mileSeccond
	 * @return
	 */
	public static String formateMilliSeccond(long mileSeccond) {
		String hms = "";
		// Splits the value into whole hours, minutes and seconds, dropping leftover milliseconds;
		// the hour part is added only when nonzero and only seconds are zero-padded. For 65,500
		// ms: hour 0, minute 1, second 5, giving "1:05".
		int hour = (int) (mileSeccond / (60 * 60 * 1000));
		mileSeccond = mileSeccond % (60 * 60 * 1000);
		int minute = (int) mileSeccond / (60 * 1000);
		mileSeccond = mileSeccond % (60 * 1000);
		int seccond = (int) mileSeccond / 1000;

		if (hour > 0) {
			hms += hour + ":";
		}

		hms += minute + ":";
		hms += (seccond < 10) ? "0" + seccond : "" + seccond;

		return hms;
	}

	/**
	 * Get Uri file
	 * 
	 * @return
	 */
	public String getPathAudio(String lesson) {
		String lang = getLanguageFromID();
		// Layout is NHK_PATH, then the language code as a folder, then a file named code plus
		// lesson number plus the mp3 extension; for code L and lesson "3" that is NHK_PATH +
		// "L/L3" + extension.
		return Constant.NHK_PATH + lang + File.separator + lang + lesson + Constant.EXTENSION_MP3;
	}

	/**
	 * Get Uri file downlad
	 * 
	 * @param lesson
	 * @return
	 */
	private String getLinkAudio(int lesson) {
		String lang = getLanguageFromID();
		// The link mirrors the local path layout, so the remote and local file names for a lesson
		// are the same.
		return "http://www.lessons.example/nhk/" + lang + File.separator + lang + lesson + Constant.EXTENSION_MP3;
	}

	/**
	 * Create direction if not exist
	 * 
	 * @param path
	 */
	private void makeDirectoryIfNotExisting(String path) {
		// Creates the parent folder of the given file path, not the path itself; mkdirs also
		// creates any missing ancestors.
		File ff = new File(path);
		File file = new File(ff.getParent());
		Log.d(tag, file.getAbsolutePath());
		if (!file.isDirectory()) {
			boolean isCrate = file.mkdirs();
			Log.d(getClass().getName(), String.format("deleteFile : %b", isCrate));
		}
	}

	/**
	 * Check audio has exist
	 * 
	 * @param pos
	 * @return
	 */
	public boolean checkKuonDownloaded(int pos) {
		// Zero-based position to one-based lesson number, as in downloadKuonLesson.
		return isFileExist(String.valueOf(pos + 1));
	}

	/**
	 * Check audio has exist
	 * 
	 * @param lesson
	 * @return
	 */
	public boolean isFileExist(String lesson) {
		String filePath = getPathAudio(lesson);
		return new File(filePath).exists();
	}

	/**
	 * Unlike isFileExist, takes a full path rather than a lesson number.
	 */
	public boolean checkFileExist(String filePath) {
		return new File(filePath).exists();
	}

	/**
	 * Check audio has downloading
	 * 
	 * @param pos
	 * @return
	 */
	public boolean checkKuonDownloading(int pos) {
		// Must match the title built in createDownloadItem, which uses the same one-based number.
		String title = String.format(mContext.getString(R.string.str_lesson_num), String.valueOf(pos + 1));
		return checkFileDownloading(title);
	}

	public boolean checkAnnaDownload(String filename) {
		String title = String.format("%s%s", mContext.getString(R.string.str_lesson), new File(filename).getName());
		return checkFileDownloading(title);
	}

	public boolean checkAnnaAudioDownloading() {
		return checkFileDownloading(Constant.ANNA_AUDIO);
	}

	public boolean checkAnnaImageDownloading() {
		return checkFileDownloading(Constant.ANNA_IMAGE);
	}

	/**
	 * Check downloading
	 * 
	 * @param title
	 * @return
	 */
	public boolean checkFileDownloading(String title) {
		// INotification.iNotif is static state shared across instances, searched here by title; a
		// match also shows a toast, so every true result has a visible side effect.
		boolean isDownloading = INotification.iNotif.contains(title);
		if (isDownloading) {
			showToast(String.format("[%s] %s", title, mContext.getString(R.string.str_file_downloading)));
		}

		return isDownloading;
	}

	/**
	 * Get bitmap from asset
	 * 
	 * @param strImage
	 * @return
	 */
	public Bitmap getBitmapFromAsset(String strImage) {
		Bitmap bitmap = null;
		AssetManager assetManager = mContext.getAssets();
		InputStream istr = null;

		try {
			// Any IOException leaves the result null; decodeStream can also return null for data
			// it cannot decode.
			istr = assetManager.open(strImage);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
		}

		return bitmap;
	}

	/**
	 * Get bitmap from storage
	 * 
	 * @param strImage
	 * @return
	 */
	public Bitmap getBitmapFromStorage(String strImage) {
		Bitmap bitmap = null;

		try {
			File image = new File(strImage);
			// A missing file raises FileNotFoundException, an IOException, so it also ends with a
			// null result.
			FileInputStream stream = new FileInputStream(image);
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (IOException e) {
		}

		return bitmap;
	}
	
	public boolean canWriteExternalStore() {
		// Reports only the current grant state; it never prompts the user.
		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
		    return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Request permission
	 */
	public void requestWriteExternalStorePermission(Activity activity) {
		// Write content
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	        // When the system advises showing a rationale, nothing is requested and the call only
	        // logs; otherwise the request goes out and its outcome arrives later in the activity's
	        // permission callback with REQUEST_CODE_PERMISSION.
	        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	            Log.d("appdev", "asynchronously");
	        } else {
	        	ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
	        	Log.d("appdev", "requestPermissions");
	        }
	    }
	}

	/**
	 * Get language code
	 *
	 * @return
	 */
	public String getLanguageFromID() {
		int langID = mPrefSetting.getLanguage();
		// The stored preference is an index into the locales array, so it must lie within the
		// array's bounds or the lookup throws.
		return mContext.getResources().getStringArray(R.array.locales)[langID];
	}

	/**
	 * Send email
	 */
	public void sendMail() {
		String developerMail = mContext.getResources().getString(R.string.developer);
		String subject = mContext.getResources().getString(R.string.support);
		// ACTION_SENDTO with a mailto URI limits handlers to mail apps; the address comes from the
		// developer string resource.
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", developerMail, null));
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		mContext.startActivity(Intent.createChooser(i, "Send email..."));
	}

	/**
	 * Call activity by url
	 * @param url
	 */
	private void showIntentView(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		mContext.startActivity(intent);
	}

	/**
	 * Intent to rate application page
	 * 
	 */
	public void rateApplication() {
		// The rate link is the resource prefix with this app's package name appended;
		// shareApplication builds the same link.
		showIntentView(mContext.getString(R.string.str_setting_vote_app) + mContext.getPackageName());
	}

	/**
	 * Intent to more application page
	 * 
	 */
	public void moreApplication() {
		showIntentView(mContext.getString(R.string.str_setting_related_app));
	}

	/**
	 * Share application with your friends
	 * 
	 */
	public void shareApplication() {
		String applicationName = mContext.getString(R.string.app_name);
		String urlApp = mContext.getString(R.string.str_setting_vote_app) + mContext.getPackageName();
		// The shared text is the app name and the link on separate lines, sent as plain text
		// without a chooser.
		String content = applicationName + "\n" + urlApp;
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, content);
		sendIntent.setType("text/plain");
		mContext.startActivity(sendIntent);
	}

	/**
	 * Show message
	 * 
	 * @param strId
	 */
	public void showMessageFromStringId(int strId) {
		String message = mContext.getString(strId);
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Show message
	 * 
	 * @param message
	 */
	public void showToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}
}
