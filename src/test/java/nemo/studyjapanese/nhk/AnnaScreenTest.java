/*
 * Checks the Anna lesson screen and the screens it opens, under Robolectric: the lesson page's
 * text, its script calls for dialog and word audio, the teacher and sound-word screens started
 * from it, the lesson's Parcelable round trip and the download menu waiting for the lesson to
 * load. Audio paths are registered with media before playback so that the player reports their
 * durations. follow asserts which screen was started before building that screen from the same
 * intent.
 */
package nemo.studyjapanese.nhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nemo.studyjapanese.nhk.utility.AnnaItem;
import nemo.studyjapanese.nhk.utility.BuildWeb;
import nemo.studyjapanese.nhk.utility.Constant;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class AnnaScreenTest extends AppTestCase {

    /**
     * Builds and fully starts the Anna screen for a zero-based lesson position.
     */
    private AnnaActivity openAnna(int lesson) {
        Intent intent = new Intent(app, AnnaActivity.class).putExtra(AnnaActivity.LESSON_ID, lesson);
        return Robolectric.buildActivity(AnnaActivity.class, intent).setup().get();
    }

    /**
     * Returns the HTML last loaded into the lesson WebView, as recorded by its shadow.
     */
    private static String pageOf(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wv_lesson_detail)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Returns the object the page registered under the name Android, so tests can call its methods
     * as the page script would.
     */
    private static Object javascriptOf(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wv_lesson_detail)).getJavascriptInterface("Android");
    }

    /** Starts the screen that the Anna page's call asked for, with its intent. */
    private <T extends Activity> T follow(AnnaActivity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void showsTheSecondLessonDecodedAndItsPagePlaysScriptAndWords() {
        AnnaActivity activity = openAnna(1);
        String page = pageOf(activity);
        assertTrue(page.contains("Where is the station?"));
        assertTrue(page.contains("すみません。えきは どこですか。"));
        assertTrue(page.contains("<div class=\"kanji\">えき</div>"));

        AnnaActivity.WebInterface android = (AnnaActivity.WebInterface) javascriptOf(activity);
        // Registered before playScript so the player can prepare the second lesson's dialog audio
        // and report 7000 ms.
        media(Constant.ANNA_PATH + "/au/dialog/2.mp3", 7000);
        android.playScript();
        assertTrue(activity.isPlaying());
        assertEquals(7000, activity.getDuration());

        String word = Constant.ANNA_PATH + "/au/voca/eki.mp3";
        // The page has to link the word to the same path that playSound is then called with.
        assertTrue(page.contains("playSound('" + word + "')"));
        media(word, 900);
        android.playSound(word);
        assertEquals(900, activity.getDuration());
    }

    @Test
    public void theTeacherPageShowsTheLessonsTeachers() {
        AnnaActivity activity = openAnna(0);
        ((AnnaActivity.WebInterface) javascriptOf(activity)).moreTeacher();
        TeacherActivity teacher = follow(activity, TeacherActivity.class);
        // Lesson 0's title reaches the teacher screen through the parcel.
        assertEquals("Nice to meet you", teacher.getTitle());
        String page = pageOf(teacher);
        assertTrue(page.contains("<h4>More from the teachers</h4><p>You can also say わたしは アンナです.</p>"));
    }

    @Test
    public void theLessonSentToAnotherScreenKeepsItsScriptAndWordsThroughAParcel() {
        AnnaActivity activity = openAnna(1);
        ((AnnaActivity.WebInterface) javascriptOf(activity)).moreTeacher();
        // The lesson sent with the teacher screen is written to a parcel and read back, then
        // rendered again to show that the script and the word links survive the copy.
        AnnaItem sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(AnnaActivity.LESSON_CONTENT);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        String page = new BuildWeb().buildAnnaLesson(app, AnnaItem.CREATOR.createFromParcel(parcel));
        assertTrue(page.contains("すみません。えきは どこですか。"));
        assertTrue(page.contains("playSound('" + Constant.ANNA_PATH + "/au/voca/eki.mp3')"));
    }

    @Test
    public void theDownloadMenuWaitsForTheLessonToLoad() throws Exception {
        grantStorage();
        String audio = Constant.ANNA_PATH + "/lesson/en/le1.mp3";
        new File(audio).getParentFile().mkdirs();
        new File(audio).createNewFile();
        media(audio, 30000);
        List<Runnable> fetches = new ArrayList<>();
        // Fetch tasks are collected instead of run, so the lesson stays unloaded until the test
        // runs the first one.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        AnnaActivity activity = openAnna(0);
        shadowOf(activity).clickMenuItem(R.id.action_down);
        // While the lesson is still loading, the download item shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        fetches.get(0).run();
        // Idling the main looper delivers the fetch result before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.action_down);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSoundWordPageDownloadsItsExplanationPlaysItAndPlaysAWord() throws Exception {
        grantStorage();
        // Served at the path its download link uses; the proxy properties set in AppTestCase send
        // the request to the local server.
        serve("anna/soundword/en/le1.mp3", "explanation".getBytes());
        String explanation = Constant.ANNA_PATH + "/soundword/en/le1.mp3";
        media(explanation, 15000);

        AnnaActivity activity = openAnna(0);
        ((AnnaActivity.WebInterface) javascriptOf(activity)).moreSound();
        SoundActitivy sound = follow(activity, SoundActitivy.class);
        String page = pageOf(sound);
        assertTrue(page.contains(app.getString(R.string.anna_soundex)));
        assertTrue(page.contains("playSoundWord('dokidoki')"));

        SoundActitivy.WebInterface android = (SoundActitivy.WebInterface) javascriptOf(sound);
        android.pExplain();
        // Runs the queued DownloadService work and delivers its broadcast, which makes
        // SoundActitivy play the saved file.
        runDownloads();
        assertTrue(new File(explanation).exists());
        assertTrue(sound.isPlaying());
        assertEquals(15000, sound.getDuration());

        media(Constant.ANNA_PATH + "/au/sound/dokidoki.mp3", 1200);
        android.pSoundWord("dokidoki");
        assertEquals(1200, sound.getDuration());
    }
}
