/*
 * Checks the launcher screen under Robolectric: which course and lessons it lists, the first-run
 * language dialog, switching to the Anna course with its downloaded packs, and the menu actions
 * that start outside intents. Most tests mark the first run as done through PrefSetting before
 * launching, and lessonsOf reads the list rows back as strings. The Anna test serves zip packs
 * built by zip() and runs the queued downloads before checking the unpacked files.
 */
package nemo.studyjapanese.nhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nemo.studyjapanese.nhk.utility.Constant;
import nemo.studyjapanese.nhk.utility.PrefSetting;
import nemo.studyjapanese.nhk.utility.Utility;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestCase {

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The first-run flag is set before the activity is built.
     * theFirstRunAsksTheLanguageAndListsItsLessons calls launch() instead, so the language dialog
     * appears for it.
     */
    private MainActivity launchAfterFirstRun() {
        new PrefSetting(app).setFirstRun();
        return launch();
    }

    private static List<String> lessonsOf(MainActivity activity) {
        ListView list = activity.findViewById(R.id.lv_lessons);
        List<String> lessons = new ArrayList<>();
        // Each item is cast to String, so the list's adapter must hold the lesson titles
        // themselves.
        for (int i = 0; i < list.getCount(); i++) lessons.add((String) list.getItemAtPosition(i));
        return lessons;
    }

    /** A pack as the media host has it: folders first, then files, each holding its own name. */
    private static byte[] zip(String... entries) throws IOException {
        // The body of each file entry is its own path in platform-default bytes, so an unpacked
        // file can be checked by its content; names ending in "/" become empty folder entries. For
        // example, zip("au/", "au/sound/x.mp3") gives one folder entry and one file whose body is
        // "au/sound/x.mp3".
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream through try-with-resources writes the zip's central directory.
        // Reading the bytes before that would give an incomplete archive.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                if (!entry.endsWith("/")) zip.write(entry.getBytes());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void listsTheCuongLessonsAndOpensThePickedOne() {
        MainActivity activity = launchAfterFirstRun();
        assertEquals("Learn with Cuong", activity.getSupportActionBar().getTitle());
        assertEquals(List.of("I am Cuong", "This is your room", "What time is it?"), lessonsOf(activity));

        ListView list = activity.findViewById(R.id.lv_lessons);
        // Position 2 picks the third title. The started intent carries 2 as LESSON_ID, and the
        // same index is saved in preferences as the current lesson.
        list.performItemClick(null, 2, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra(LessonActivity.LESSON_ID, -1));
        assertEquals(2, new PrefSetting(app).getLessonId());
    }

    @Test
    public void theAnnaCourseListsItsLessonsAndFetchesItsPacks() throws IOException {
        // Storage is granted before launch, and the downloaded packs are checked afterwards under
        // Constant.ANNA_PATH.
        grantStorage();
        // The array holds 51 entries: three folders in slots 0 to 2, then thumbnails 1.jpg to
        // 48.jpg in slots 3 to 50, because i + 2 maps i=1 to slot 3 and i=48 to slot 50.
        String[] image = new String[51];
        image[0] = "img/";
        image[1] = "img/thumb/";
        image[2] = "img/sound/";
        for (int i = 1; i <= 48; i++) image[i + 2] = "img/thumb/" + i + ".jpg";
        serve("anna/img.zip", zip(image));
        serve("anna/au.zip", zip("au/", "au/sound/", "au/sound/dokidoki.mp3"));

        MainActivity activity = launchAfterFirstRun();
        shadowOf(activity).clickMenuItem(R.id.action_course);
        assertEquals("Learn with Anna", activity.getSupportActionBar().getTitle());
        assertEquals(List.of("Nice to meet you", "Where is the station?", "This is delicious"), lessonsOf(activity));

        // The Anna titles were asserted above before any download ran, so the list does not wait
        // for the packs. The queued downloads are run only here.
        runDownloads();
        assertTrue(new Utility(app).hasAnnaData());
        assertTrue(new File(Constant.ANNA_PATH, "au/sound/dokidoki.mp3").exists());

        ((ListView) activity.findViewById(R.id.lv_lessons)).performItemClick(null, 0, 0);
        // Picking a lesson in the Anna course opens AnnaActivity, not LessonActivity.
        assertEquals(AnnaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstRunAsksTheLanguageAndListsItsLessons() {
        MainActivity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 1 of the language dialog is Vietnamese. The choice is saved as "vi", and the same
        // activity lists its lessons in that language.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals("vi", new PrefSetting(app).getLangName());
        assertEquals(List.of("Tôi là Cường", "Đây là phòng của bạn", "Mấy giờ rồi?"), lessonsOf(activity));
    }

    @Test
    public void theMenuRatesSharesShowsMoreAppsAndMails() {
        MainActivity activity = launchAfterFirstRun();
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        // Each menu click is followed by its own getNextStartedActivity read, which takes the
        // intents one at a time, so the clicks and the reads stay paired in order.
        assertEquals(Uri.parse(app.getString(R.string.str_setting_vote_app) + "nemo.studyjapanese.nhk"),
                shadowOf(activity).getNextStartedActivity().getData());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("nemo.studyjapanese.nhk"));
        shadowOf(activity).clickMenuItem(R.id.action_more);
        assertEquals(Uri.parse(app.getString(R.string.str_setting_related_app)), shadowOf(activity).getNextStartedActivity().getData());
        shadowOf(activity).clickMenuItem(R.id.action_contact);
        // The contact item starts an intent that wraps the mail intent in EXTRA_INTENT. The
        // scheme-specific part of that intent's data equals the developer string resource.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.developer), mail.getData().getSchemeSpecificPart());
    }
}
