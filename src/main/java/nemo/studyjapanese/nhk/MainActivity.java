/*
 * Lists the lessons of one of two courses, chosen by the stored character setting, and opens the
 * tapped lesson in the Anna screen or the regular lesson screen. setLessons is the single refresh
 * path: onCreate, the language chooser's callback and the course menu item all call it. Each call
 * reapplies the locale, retitles the screen and refills the list, and for the Anna course it also
 * starts fetching that course's picture and sound packs. When write permission is missing it is
 * requested, and onRequestPermissionsResult runs downloadAnnaData again once it is granted.
 */
package nemo.studyjapanese.nhk;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import nemo.studyjapanese.nhk.utility.AnnaItem;
import nemo.studyjapanese.nhk.utility.Constant;
import nemo.studyjapanese.nhk.utility.ILanguage;
import nemo.studyjapanese.nhk.utility.LessonItem;
import nemo.studyjapanese.nhk.utility.PrefSetting;
import nemo.studyjapanese.nhk.utility.Utility;
import nemo.studyjapanese.nhk.utility.XMLParser;

/**
 * Activity Main (launcher)
 * List the lessons of the chosen course and open the picked one
 * Choose the language on the first run, switch course and language from the menu
 */
public class MainActivity extends AppCompatActivity {

    private Utility mUtility;
    private PrefSetting mPrefSetting;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUtility = new Utility(this);
        mPrefSetting = new PrefSetting(this);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        mListView = (ListView) findViewById(R.id.lv_lessons);
        mListView.setOnItemClickListener((parent, view, position, id) -> openLesson(position));
        // The list is filled before the first-run chooser appears, and the chooser's callback
        // calls setLessons again so the titles follow the language picked.
        setLessons();

        // first run: choose the language of the lessons
        if (!mPrefSetting.getFirstRun()) {
            new ILanguage(this, lang -> setLessons(), true);
            // The flag is set here rather than in the chooser's callback, so recording the first
            // run does not depend on a language being picked.
            mPrefSetting.setFirstRun();
        }
    }

    /**
     * Apply the language and list the lessons of the chosen course
     */
    private void setLessons() {
        ILanguage.setLocale(this);
        int character = mPrefSetting.getCharacter();
        // character is used as an index into R.array.courses, so every value stored through
        // setCharacter must be a valid position in that array.
        setTitle(getResources().getStringArray(R.array.courses)[character]);

        ArrayList<String> titles = new ArrayList<>();
        if (character == Constant.LEARN_WITH_ANNA) {
            for (AnnaItem item : new XMLParser(this).readAnna()) titles.add(item.getTitle());
            // Runs on every refresh of the Anna list; downloadAnnaData returns early when the
            // packs are present and skips any pack that is already being fetched.
            downloadAnnaData();
        } else {
            for (LessonItem item : new XMLParser(this).getKuon()) titles.add(item.getSubject());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // One stored position serves both courses, because openLesson saves it whichever course is
        // shown.
        mListView.setSelection(mPrefSetting.getLessonId());
    }

    private void openLesson(int position) {
        // Saved before the screen starts so that setLessons can scroll back to this lesson when
        // the list is rebuilt.
        mPrefSetting.setLessonId(position);
        Intent intent;
        if (mPrefSetting.getCharacter() == Constant.LEARN_WITH_ANNA) {
            intent = new Intent(this, AnnaActivity.class);
            intent.putExtra(AnnaActivity.LESSON_ID, position);
        } else {
            intent = new Intent(this, LessonActivity.class);
            intent.putExtra(LessonActivity.LESSON_ID, position);
        }
        startActivity(intent);
    }

    /**
     * Download the picture and sound packs of the Anna course when they are not on the device
     */
    private void downloadAnnaData() {
        if (mUtility.hasAnnaData()) return;
        // Without write access nothing is started; the answer to the request comes back to
        // onRequestPermissionsResult, which calls this method again.
        if (!mUtility.canWriteExternalStore()) {
            mUtility.requestWriteExternalStorePermission(this);
            return;
        }
        // Each pack is checked on its own, so a repeated call, for example after a course or
        // language switch, does not start a second download of a pack already in progress.
        if (!mUtility.checkAnnaImageDownloading()) mUtility.downloadAnnaImageSource();
        if (!mUtility.checkAnnaAudioDownloading()) mUtility.downloadAnnaAudioSource();
    }

    // region event
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_course) {
            boolean anna = mPrefSetting.getCharacter() == Constant.LEARN_WITH_ANNA;
            // Anna becomes Cuong and every other value becomes Anna, so the item alternates
            // between the two courses.
            mPrefSetting.setCharacter(anna ? Constant.LEARN_WITH_CUONG : Constant.LEARN_WITH_ANNA);
            setLessons();
        } else if (id == R.id.action_language) {
            new ILanguage(this, lang -> setLessons(), false);
        } else if (id == R.id.action_rate) {
            mUtility.rateApplication();
        } else if (id == R.id.action_share) {
            mUtility.shareApplication();
        } else if (id == R.id.action_more) {
            mUtility.moreApplication();
        } else if (id == R.id.action_contact) {
            mUtility.sendMail();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // write external storage permission for the Anna packs
        if (requestCode == Utility.REQUEST_CODE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadAnnaData();
        }
    }
    // endregion
}
