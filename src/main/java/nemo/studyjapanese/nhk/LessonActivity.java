package nemo.studyjapanese.nhk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import nemo.studyjapanese.nhk.control.IMediaController;
import nemo.studyjapanese.nhk.utility.BuildWeb;
import nemo.studyjapanese.nhk.utility.Constant;
import nemo.studyjapanese.nhk.utility.FetchKuon;
import nemo.studyjapanese.nhk.utility.LessonItem;
import nemo.studyjapanese.nhk.utility.Utility;

/**
 * Activity Lesson
 * Display lesson and play file audio if file exists
 * Download file audio if it does not exist
 * Set progress bar, navigation bar at bottom
 */
public class LessonActivity extends IMediaController implements FetchKuon.OnFinish {

    public static String LESSON_ID = "lesson_id";
    private String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // utility
        mUtility = new Utility(this);

        // inflater
        setContentView(R.layout.activity_lesson);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // MediaController
        initMediaPlayer(findViewById(R.id.mediaView));

        // admob
        loadAdView();

        // update selected lesson on first load
        mCurrentLesson = getIntent().getIntExtra(LESSON_ID, 0);
        // progress bar
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // set lesson
        setLesson(mCurrentLesson);
    }

    /**
     * Play lesson to listen
     * Check audio is downloaded or not, check for downloading audio
     * Play by filepath if it existed, otherwise, download it
     * At the first, permission is requested to read and write external storage.
     */
    private void playLesson() {
        // request permission => playLesson
        if (!mUtility.canWriteExternalStore()) {
            mUtility.requestWriteExternalStorePermission(this);
            return;
        }

        // check
        if (mUtility.checkKuonDownloading(mCurrentLesson)) return;
        // Get path audio file of lesson
        String pathAudio = mUtility.getPathAudio(String.valueOf(mCurrentLesson + 1));
        Log.d(tag, pathAudio);
        // play lesson
        if (mUtility.checkFileExist(pathAudio)) {
            playFile(pathAudio);
        } else {
            // download audio
            mUtility.downloadKuonLesson(mCurrentLesson);
        }
    }

    /**
     * Set lesson number and fetch data
     *
     * @param lessonIndex lesson number
     */
    private void setLesson(int lessonIndex) {
        // View title
        String lessonTitle = String.format(getString(R.string.str_lesson_num), Integer.toString(lessonIndex + 1));
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(lessonTitle);
        // show loading and fetch data
        mProgressBar.setVisibility(View.VISIBLE);
        new FetchKuon(this, lessonIndex + 1, this).execute("");
    }

    /**
     * Decide either download or delete audio depended on flag download
     */
    private void downloadDeleteAudio() {
        if (mUtility.checkKuonDownloaded(mCurrentLesson)) {
            deleteAudio();
        } else {
            downloadAudio();
        }
    }

    /**
     * Download audio (at the first, permission is asked before)
     * Check permission, check downloading lesson, run download audio service
     */
    void downloadAudio() {
        // Request permission => downloadAudio
        if (!mUtility.canWriteExternalStore()) {
            mUtility.requestWriteExternalStorePermission(this);
            return;
        }
        // check lesson is downloading (ignore request)
        if (mUtility.checkKuonDownloading(mCurrentLesson)) return;
        mUtility.downloadKuonLesson(mCurrentLesson);
    }

    /**
     * Remove downloaded audio of lesson
     * Show alert to confirm user
     */
    void deleteAudio() {
        AlertDialog.Builder quitDialog = new AlertDialog.Builder(LessonActivity.this);
        quitDialog.setMessage(getString(R.string.str_media_remove));
        quitDialog.setPositiveButton(getString(R.string.str_yes), (dialog, which) -> {
            Log.d(tag, "deleteAudio => " + mCurrentLesson);
            // pause before delete file
            pause();
            // remove
            mUtility.deleteKuonLesson(mCurrentLesson);
        });

        quitDialog.setNegativeButton(getString(R.string.str_no), null).show();
    }

    /**
     * Init webview and show data
     * Set observer on touch duration detected
     */
    @SuppressLint("ClickableViewAccessibility")
    private void createWebview(LessonItem lessonItem) {
        WebView wv = (WebView) findViewById(R.id.wv_lesson_detail);
        wv.loadDataWithBaseURL("", new BuildWeb().getStringBuilder(lessonItem), "text/html", "UTF-8", "");
        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // Disable hardware acceleration
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.setOnTouchListener(this);
    }

    // region event
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.lesson, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_down) {
            downloadDeleteAudio();
            return true;
        }

        if (id == R.id.action_quiz) {
            pause();
            Intent quiz = new Intent(LessonActivity.this, QuizActivity.class);
            quiz.putExtra("quiz_type", "quiz_kuon");
            quiz.putExtra("quiz_lesson", mCurrentLesson);
            startActivity(quiz);
            return true;
        }

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    // endregion

    // region Lifecycle
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
            Bundle extras = arg1.getExtras();
            String path = extras.getString(DownloadService.DS_PATH);
            if (!TextUtils.isEmpty(path)) {
                // check position
                int pos = extras.getInt(DownloadService.DS_POS);
                Log.d(tag, String.format("pos: %d, currentlesson: %d", pos, mCurrentLesson));
                if (pos == mCurrentLesson) {
                    playFile(path);
                }
            } else {
                Toast.makeText(getBaseContext(), getString(R.string.str_download_fail), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(receiver, new IntentFilter(Constant.DOWNLOAD_KUON_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // write external storage permission request
        if (requestCode == Utility.REQUEST_CODE_PERMISSION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                playLesson();
            } else {
                mUtility.showMessageFromStringId(R.string.require_permission);
            }
        }
    }
    // endregion

    // region interface
    @Override
    public void setKuonData(LessonItem lesson) {
        if (lesson != null) {
            createWebview(lesson);
            playLesson();
        }
        // hide progressbar
        mProgressBar.setVisibility(View.GONE);
    }
    // endregion
}
