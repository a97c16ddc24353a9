/*
 * Drives LessonActivity and XMLParser under Robolectric to check that a lesson screen sets its
 * title, asks for storage before it plays audio, and loads decoded lesson content into its
 * WebView. Each screen test builds its own activity through open(), which passes the lesson index
 * as the LESSON_ID extra. The audio test has to grant storage and deliver the permission result
 * before playback begins. The last test skips the activity and parses a hand-built asset package
 * through a context whose getAssets() is overridden.
 */
package nemo.studyjapanese.nhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.MediaController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nemo.studyjapanese.nhk.control.IMediaController;
import nemo.studyjapanese.nhk.utility.LessonItem;
import nemo.studyjapanese.nhk.utility.PlayList;
import nemo.studyjapanese.nhk.utility.Utility;
import nemo.studyjapanese.nhk.utility.XMLParser;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LessonScreenTest extends AppTestCase {

    /**
     * The index is zero-based: open(0) yields the screen titled "Lesson 1" and open(1) the second
     * lesson. Because setup() takes the activity through create, start and resume, its views and
     * its permission request already exist on return.
     */
    private LessonActivity open(int lesson) {
        Intent intent = new Intent(app, LessonActivity.class).putExtra(LessonActivity.LESSON_ID, lesson);
        return Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheLessonFileOnceStorageIsGrantedPausesAndShowsTheControllerOnTouch() throws Exception {
        // The audio file for lesson "1" must exist on disk before the activity opens. An empty
        // file is enough, and the 61000 passed to media() is the duration the test later expects
        // from getDuration().
        String path = new Utility(app).getPathAudio("1");
        new File(path).getParentFile().mkdirs();
        new File(path).createNewFile();
        media(path, 61000);

        LessonActivity activity = open(0);
        assertEquals("Lesson 1", activity.getSupportActionBar().getTitle());
        // Before the grant, the activity's latest request is for external storage write, and
        // nothing plays.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(activity.isPlaying());

        // Both the grant and the explicit callback are needed, because the test calls
        // onRequestPermissionsResult itself; playback is expected to start once that callback
        // arrives.
        grantStorage();
        activity.onRequestPermissionsResult(Utility.REQUEST_CODE_PERMISSION,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isPlaying());
        assertEquals(61000, activity.getDuration());
        activity.pause();
        assertFalse(activity.isPlaying());

        // The controller is hidden first, so isShowing() can be true afterwards only if the touch
        // on the WebView brought it back.
        MediaController controller = controllerOf(activity);
        controller.hide();
        WebView page = activity.findViewById(R.id.wv_lesson_detail);
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(controller.isShowing());
    }

    @Test
    public void showsTheSecondLessonDecoded() {
        LessonActivity activity = open(1);
        // Reads the HTML the activity last passed to loadDataWithBaseURL. The checks cover the
        // title line, a sentence, one vocabulary table row and an image path under the assets
        // folder.
        String page = shadowOf((WebView) activity.findViewById(R.id.wv_lesson_detail)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("THIS IS YOUR ROOM"));
        assertTrue(page.contains("ここは クオンさんの へやです。"));
        assertTrue(page.contains("へや</p></td><td valign='top'><p style='padding:5px'>room"));
        assertTrue(page.contains("file:///android_asset/img/lesson2.png"));
    }

    @Test
    public void aLessonWithAnEmptyTagStillLoads() throws Exception {
        // a package whose only asset is book.en, lesson 1 with an empty note
        File apk = served.newFile("book.apk");
        // Builds a minimal APK-shaped zip. Its DOCTYPE declares the lesson id attribute as an XML
        // ID, and the subject is stored in the form PlayList.playIt produces, so the parser has to
        // turn it back into the plain text asserted below.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/book.en"));
            zip.write(("<!DOCTYPE book [<!ATTLIST lesson id ID #REQUIRED>]><book><lesson id=\"1\"><id>1</id>"
                    + "<subject>" + PlayList.playIt("I am Cuong") + "</subject><note></note></lesson></book>").getBytes("UTF-8"));
        }
        // The AssetManager is created reflectively and pointed at the zip, so asset lookups
        // through the wrapped context read the book.en written above.
        AssetManager assets = AssetManager.class.newInstance();
        assets.addAssetPath(apk.getPath());
        Context context = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // The empty note element must come back as an empty string rather than causing a failure.
        LessonItem lesson = new XMLParser(context).getKuonByLesson("1");
        assertEquals("I am Cuong", lesson.getSubject());
        assertEquals("", lesson.getNote());
    }

    /**
     * getDeclaredField is called on IMediaController rather than on the activity's class because
     * that is where the field is declared. setAccessible lets the test read it.
     */
    private static MediaController controllerOf(IMediaController activity) throws Exception {
        Field field = IMediaController.class.getDeclaredField("mMediaController");
        field.setAccessible(true);
        return (MediaController) field.get(activity);
    }
}
