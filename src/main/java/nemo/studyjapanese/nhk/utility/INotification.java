/*
 * Shows one download-progress notification shared by every instance: all instances post under the
 * same id, and the static list of file names supplies its title. Each constructor call registers
 * its file name and, on Android O and later, creates the notification channel if it is missing.
 * makeBuilder redraws the shared notification with a progress value, and cancel unregisters a file
 * and then either removes the notification or redraws it for the files left.
 */
package nemo.studyjapanese.nhk.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;

import nemo.studyjapanese.nhk.R;

public class INotification {

	private NotificationCompat.Builder mBuilder;
	private NotificationManager notifManager;
	private Context mContext;

	/**
	 * Shared by all instances, in the order files were registered; a name appears at most once
	 * because the constructor checks before adding.
	 */
	public static ArrayList<String> iNotif = new ArrayList<>();
	private static final int INOTIFICATION_ID = 1106;
	private static final String ICHANNEL_ID = "nemo.studyjapanese.nhk.notif";

	public INotification(Context context, String fileName){
		this.mContext = context;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (notifManager == null) {
				notifManager = (NotificationManager) mContext.getSystemService( Context.NOTIFICATION_SERVICE );
			}
			NotificationChannel mChannel = notifManager.getNotificationChannel(ICHANNEL_ID);
			if (mChannel == null) {
				mChannel = new NotificationChannel(ICHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
				notifManager.createNotificationChannel(mChannel);
			}
		}
		mBuilder = new NotificationCompat.Builder(mContext, ICHANNEL_ID);
		if(!iNotif.contains(fileName)) iNotif.add(fileName);
	}

	public void makeBuilder(String fileName, int progress) {
		mBuilder.setSmallIcon(R.drawable.ic_file_download_white_24dp).setOnlyAlertOnce(true)
				.setContentTitle(getRealTitle())
				.setContentText(progress+mContext.getString(R.string.str_percent))
				.setTicker(mContext.getString(R.string.str_nav_download_listen)
						+ mContext.getString(R.string.str_arrow)
						+ fileName)
				.setProgress(100,progress,false);
		create(mBuilder.build());
	}

	/**
	 * Joins the registered names with ", ", so [a, b, c] gives "a, b, c"; an empty list gives an
	 * empty title.
	 */
	private String getRealTitle(){
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < iNotif.size(); i++) {
			sb.append(iNotif.get(i));
			if (iNotif.size() > 1 && i < (iNotif.size() -1)) sb.append(", ");
		}

		return sb.toString();
	}
	public void cancel(String fileName) {
		NotificationManager systemService = (NotificationManager)
				mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		if (iNotif.contains(fileName)) iNotif.remove(fileName);

		// When files remain, the notification is redrawn for them with progress 0.
		if(iNotif.size() == 0) systemService.cancel(INOTIFICATION_ID);
		else makeBuilder(fileName, 0);
	}
	private void create(Notification notification) {
		NotificationManager systemService = (NotificationManager)
				mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		systemService.notify(INOTIFICATION_ID, notification);
	}
}
