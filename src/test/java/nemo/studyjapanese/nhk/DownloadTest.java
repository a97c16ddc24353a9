/*
 * Exercises lesson audio downloads from start to finish. A missing file is fetched through
 * DownloadService from a locally served copy, saved, played and, after the delete is confirmed,
 * removed; the Anna screen does the same for its own audio. Two failure cases check the toasts for
 * a failed download and for an offline device.
 */
package nemo.studyjapanese.nhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;

import nemo.studyjapanese.nhk.utility.Constant;
import nemo.studyjapanese.nhk.utility.Utility;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DownloadTest extends AppTestCase {

    /**
     * Served bytes that the saved file must equal after the download.
     */
    private static final byte[] AUDIO = "lesson audio".getBytes();

    private LessonActivity openLesson() {
        Intent intent = new Intent(app, LessonActivity.class).putExtra(LessonActivity.LESSON_ID, 0);
        return Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
    }

    @Test
    public void downloadsTheMissingLessonAudioPlaysItAndDeletesItAfterConfirm() throws Exception {
        grantStorage();
        serve("nhk/en/en1.mp3", AUDIO);
        // The path for lesson 1, which is where the screen opened at position 0 saves its audio.
        String path = new Utility(app).getPathAudio("1");
        media(path, 42000);

        LessonActivity activity = openLesson();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Opening a lesson whose audio is missing posts the download notification at once, titled
        // with the lesson.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Lesson 1", notification.extras.getString(Notification.EXTRA_TITLE));
        // the same lesson again while it is on its way
        shadowOf(activity).clickMenuItem(R.id.action_down);
        // A second request for a file still on its way is refused with a toast rather than started
        // again.
        assertEquals("[Lesson 1] is already downloading", ShadowToast.getTextOfLatestToast());

        runDownloads();
        assertTrue(new File(path).exists());
        assertEquals(new String(AUDIO), new String(Files.readAllBytes(new File(path).toPath())));
        assertTrue(activity.isPlaying());
        assertEquals(42000, activity.getDuration());

        shadowOf(activity).clickMenuItem(R.id.action_down);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirm's work on the main thread finish before checking that the file is gone
        // and playback has stopped.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(path).exists());
        assertFalse(activity.isPlaying());
    }

    @Test
    public void downloadsTheMissingAnnaLessonAudioAndPlaysIt() throws Exception {
        grantStorage();
        serve("anna/lesson/en/le1.mp3", AUDIO);
        String path = Constant.ANNA_PATH + "/lesson/en/le1.mp3";
        media(path, 33000);

        Intent intent = new Intent(app, AnnaActivity.class).putExtra(AnnaActivity.LESSON_ID, 0);
        AnnaActivity activity = Robolectric.buildActivity(AnnaActivity.class, intent).setup().get();
        // Opening the Anna lesson starts the download by itself; runDownloads completes it and
        // delivers the result that starts playback.
        runDownloads();
        assertTrue(new File(path).exists());
        assertTrue(activity.isPlaying());
        assertEquals(33000, activity.getDuration());
    }

    @Test
    public void aFailedDownloadSaysSoAndLeavesNoFile() {
        grantStorage();
        LessonActivity activity = openLesson();
        // Nothing is served at the link, so the download fails.
        runDownloads();
        assertEquals(app.getString(R.string.str_download_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(new Utility(app).getPathAudio("1")).exists());
        assertFalse(activity.isPlaying());
    }

    @Test
    public void offlineSaysSoAndStartsNothing() {
        grantStorage();
        // With no active network, the screen reports that it is offline and starts no
        // DownloadService.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openLesson();
        assertEquals(app.getString(R.string.str_offline), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
