package nemo.studyjapanese.nhk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import nemo.studyjapanese.nhk.control.IMediaController;
import nemo.studyjapanese.nhk.utility.AnnaItem;
import nemo.studyjapanese.nhk.utility.BuildWeb;
import nemo.studyjapanese.nhk.utility.Constant;
import nemo.studyjapanese.nhk.utility.FetchAnna;
import nemo.studyjapanese.nhk.utility.Utility;

/**
 * Activity Anna
 * Display lesson and play file audio if file exists
 * Download file audio if it does not exist
 * Play script of teacher and teacher with choosing sound
 * Set progress bar, navigation bar at bottom
 */
public class AnnaActivity extends IMediaController implements FetchAnna.OnFinish {

    public static String LESSON_ID = "lesson_id";
    public static String LESSON_CONTENT = "lesson_content";
    private String tag = getClass().getSimpleName();
    private AnnaItem mAnnaItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Utility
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
        // Loading
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // receive
        mCurrentLesson = getIntent().getIntExtra(LESSON_ID, 0);
        // Media Controller
        initMediaPlayer(findViewById(R.id.mediaView));
        // Add admob
        loadAdView();
        // Set select lesson
        setLesson(mCurrentLesson);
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
        new FetchAnna(this, mCurrentLesson, this).execute("");
    }

    /**
     * Init webview
     * Set observer on touch duration detected
     */
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    protected void createWebview(AnnaItem annaItem) {
        // WebView - Text
        WebView wv = (WebView) findViewById(R.id.wv_lesson_detail);
        wv.loadDataWithBaseURL("", new BuildWeb().buildAnnaLesson(this, annaItem), "text/html", "UTF-8", "");
        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.addJavascriptInterface(new WebInterface(this), "Android");
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.setOnTouchListener(this);
    }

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
            Intent intent = new Intent(AnnaActivity.this, QuizActivity.class);
            intent.putExtra("quiz_type", "quiz_anna");
            intent.putExtra("quiz_lesson", mCurrentLesson);
            startActivity(intent);
            return true;
        }

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setAnnaData(AnnaItem annaItem) {
        if (annaItem != null) {
            mAnnaItem = annaItem;
            createWebview(annaItem);
            playLesson();
        } else {
            // no data fetched, init annaItem
            String lessonnumber = String.valueOf(mCurrentLesson + 1);
            mAnnaItem = new AnnaItem(lessonnumber, mPrefSetting.getLangName());
        }
        // hide loading
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Play lesson to listen
     * Check audio is downloaded or not, check for downloading audio
     * Play by filepath if it existed, otherwise, download it
     * At the first, permission is requested to read and write external storage.
     */
    protected void playLesson() {
        try {
            // request permission
            if (!mUtility.canWriteExternalStore()) {
                mUtility.requestWriteExternalStorePermission(this);
                return;
            }

            String link = mAnnaItem.getAudio();
            // Do not download if indicate it is already in progress of downloading
            if (mUtility.checkAnnaDownload(link)) {
                return;
            }
            if (mUtility.checkFileExist(link)) {
                playFile(link);
            } else {
                mUtility.downloadAnnaLesson(mCurrentLesson, link);
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage());
        }
    }

    /**
     * Decide either download or delete audio depended on flag download
     */
    private void downloadDeleteAudio() {
        // the lesson is not loaded yet
        if (mAnnaItem == null) return;
        if (mAnnaItem.isDownload()) {
            deleteAudio();
        } else {
            downloadAudio();
        }
    }

    /**
     * Download audio (at the first, permission is asked before)
     * Check permission,
     * Check downloading, if not, run download service
     */
    private void downloadAudio() {
        // Request permission
        if (!mUtility.canWriteExternalStore()) {
            mUtility.requestWriteExternalStorePermission(this);
            return;
        }

        // Download file
        String currentLesson = String.valueOf(mCurrentLesson + 1);
        String mp3 = String.format("%s/lesson/%s/le%s.mp3", Constant.ANNA_PATH, mPrefSetting.getLangName(), currentLesson);
        if (mUtility.checkAnnaDownload(mp3)) return;
        mUtility.downloadAnnaLesson(mCurrentLesson, mp3);
    }

    /**
     * Remove downloaded audio of lesson
     * Show alert to confirm user
     */
    private void deleteAudio() {
        AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);
        quitDialog.setMessage(getString(R.string.str_media_remove));
        quitDialog.setPositiveButton(getString(R.string.str_yes), (dialog, which) -> {
            // pause
            pause();
            // remove
            mUtility.deleteFile(mAnnaItem.getAudio());
            // set icon
            mAnnaItem.setDownload(false);
        });

        quitDialog.setNegativeButton(getString(R.string.str_no), null).show();
    }

    // region JavascriptInterface
    class WebInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebInterface(Context c) {
            mContext = c;
        }

        /**
         * play lesson audio
         */
        @JavascriptInterface
        public void playAnna() {
            Log.d(getClass().getName(), "playAnna");
            playLesson();
        }

        /**
         * play script lesson
         */
        @JavascriptInterface
        public void playScript() {
            Log.d(getClass().getName(), "playScript");
            String audioSource = mAnnaItem.getAuDialog();
            playAudioSource(audioSource);
        }

        /**
         * Play choice sound teacher and student
         *
         * @param src link sound
         */
        @JavascriptInterface
        public void playSound(String src) {
            Log.d(getClass().getName(), src);
            playAudioSource(src);
        }

        /**
         * listen sound of another teacher
         */
        @JavascriptInterface
        public void moreTeacher() {
            // Pause
            pause();
            // pass lesson number onto TeacherActivity
            Log.d(getClass().getName(), "moreTeacher");
            Intent intent = new Intent(mContext, TeacherActivity.class);
            intent.putExtra(LESSON_ID, mCurrentLesson);
            intent.putExtra(LESSON_CONTENT, mAnnaItem);
            startActivityForResult(intent, 0);
        }

        /**
         * Listen sound different from teacher's
         */
        @JavascriptInterface
        public void moreSound() {
            // Pause
            pause();
            // send
            Log.d(getClass().getName(), "moreSound");
            Intent intent = new Intent(mContext, SoundActitivy.class);
            intent.putExtra(LESSON_ID, mCurrentLesson);
            intent.putExtra(LESSON_CONTENT, mAnnaItem);
            startActivityForResult(intent, 0);
        }
    }
    // endregion

    // region Lifecycle / Receiver
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
            Bundle extras = arg1.getExtras();
            if (extras != null) {
                String path = extras.getString(DownloadService.DS_PATH);
                if (!TextUtils.isEmpty(path)) {
                    int pos = extras.getInt(DownloadService.DS_POS);
                    if (pos == mCurrentLesson) {
                        // change icon
                        mAnnaItem.setDownload(true);
                        // play file
                        playFile(path);
                    }
                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.str_download_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(receiver, new IntentFilter(Constant.DOWNLOAD_ANNA_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }
    // endregion
}
