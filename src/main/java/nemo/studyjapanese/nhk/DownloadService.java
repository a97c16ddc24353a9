package nemo.studyjapanese.nhk;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import nemo.studyjapanese.nhk.utility.Constant;
import nemo.studyjapanese.nhk.utility.INotification;
import nemo.studyjapanese.nhk.utility.UnZip;

/**
 * class DownloadService
 * EXTEND IntentService do download file in background
 * AND emit to BroadCastReceiver to return filePath after downloading finished
 */
public class DownloadService extends IntentService {

    private static final String tag = "DownloadService";
    public static final String DS_LINK = "ds_link";
    public static final String DS_PATH = "ds_path";
    public static final String DS_POS = "ds_pos";
    public static final String DS_TITLE = "ds_title";
    public static final String DS_ACTION = "ds_action";
    private String action;

    private INotification mINotification;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Download file in background
     *
     * @param intent intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Save position which downloaded from download list
        int pos = extras.getInt(DS_POS);
        String linkUrl = extras.getString(DS_LINK);
        String filePath = extras.getString(DS_PATH);
        String fileName = extras.getString(DS_TITLE);
        action = extras.getString(DS_ACTION);
        // Make notification
        mINotification = new INotification(this, fileName);
        // Download
        downloadFile(pos, linkUrl, filePath, fileName);
    }

    /**
     * Do download by processing InputStream and write to OutputStream
     *
     * @param pos      position of the downloaded item
     * @param linkUrl  url to download from
     * @param filePath destination file path
     * @param fileName title shown in the notification
     */
    private void downloadFile(int pos, String linkUrl, String filePath, String fileName) {
        Log.d(tag, "downloadFile#" + fileName);
        try {
            URL url = new URL(linkUrl);
            URLConnection connection = url.openConnection();
            // Disable compress data
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();

            // determine the file size to monitor the download progress
            int fileSize = connection.getContentLength();
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            String fileTemp = String.format("%s%s", filePath, Constant.TMP_FILE);
            OutputStream output = new FileOutputStream(fileTemp);

            byte data[] = new byte[1024];
            long total = 0;
            int progress = 0;
            int count;
            // publish the progress
            while ((count = input.read(data)) != -1) {
                total += count;
                int currentProgress = (int) (total * 100 / fileSize);
                if (currentProgress > progress) {
                    progress = currentProgress;
                    mINotification.makeBuilder(fileName, progress);
                }
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
            // rename
            File file = new File(fileTemp);
            boolean result = file.renameTo(new File(filePath));
            Log.d(getClass().getSimpleName(), String.format("renameTo : %b", result));
            if (filePath.endsWith(Constant.ZIP_FILE)) {
                new UnZip().extract(filePath);
            }
            // send result
            sendResult(pos, filePath);
            // cancel notification
            mINotification.cancel(fileName);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
            sendResult(pos, "");
            mINotification.cancel(fileName);
        }
    }

    private void sendResult(int pos, String filePath) {
        Log.d(tag, "sendResult => " + pos);
        Intent intent = new Intent(action);
        intent.putExtra(DS_PATH, filePath);
        intent.putExtra(DS_POS, pos);
        sendBroadcast(intent);
    }
}
