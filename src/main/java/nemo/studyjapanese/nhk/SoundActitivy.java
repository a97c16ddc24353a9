/*
 * Shows the sound-word page of one Anna lesson in a WebView whose script calls back through
 * WebInterface under the name Android. pExplain plays the lesson's explanation audio from the Anna
 * folder, or, when the file is missing, hands a download to Utility and waits for a broadcast. The
 * receiver is registered only between onResume and onPause, and it plays the file when the result
 * names this lesson. Playback goes through the player and controller set up by IMediaController,
 * and mCurrentLesson links each download to this screen.
 */
package nemo.studyjapanese.nhk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import nemo.studyjapanese.nhk.control.IMediaController;
import nemo.studyjapanese.nhk.utility.AnnaItem;
import nemo.studyjapanese.nhk.utility.BuildWeb;
import nemo.studyjapanese.nhk.utility.Constant;
import nemo.studyjapanese.nhk.utility.DownloadItem;
import nemo.studyjapanese.nhk.utility.Utility;

/**
 * Activity Sound words
 * Display the sound words of an Anna lesson, play their explanation
 * (downloaded first when it is not on the device) and each word's sound
 */
public class SoundActitivy extends IMediaController {

    private AnnaItem mAnnaItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class leaves mUtility unset, so it is created here, before any call from the
        // page can use it.
        mUtility = new Utility(this);
        setContentView(R.layout.activity_lesson);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        initMediaPlayer(findViewById(R.id.mediaView));
        mCurrentLesson = getIntent().getIntExtra(AnnaActivity.LESSON_ID, 0);
        // The whole lesson arrives as a Parcelable; the title and the page builder both read it
        // directly.
        mAnnaItem = getIntent().getParcelableExtra(AnnaActivity.LESSON_CONTENT);
        setTitle(mAnnaItem.getTitle());
        createWebview();
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility", "AddJavascriptInterface"})
    private void createWebview() {
        WebView wv = (WebView) findViewById(R.id.wv_lesson_detail);
        wv.loadDataWithBaseURL("", new BuildWeb().buildMoreSound(this, mAnnaItem), "text/html", "UTF-8", "");
        wv.getSettings().setJavaScriptEnabled(true);
        wv.addJavascriptInterface(new WebInterface(), "Android");
        // With the base class as touch listener, a tap on the page shows the media controller.
        wv.setOnTouchListener(this);
    }

    // region JavascriptInterface
    class WebInterface {
        /**
         * Play the explanation of the sound words, download it when it is not on the device
         */
        @JavascriptInterface
        public void pExplain() {
            if (!mUtility.canWriteExternalStore()) {
                mUtility.requestWriteExternalStorePermission(SoundActitivy.this);
                return;
            }
            // With language en and id 1, the file is soundword/en/le1.mp3, stored at
            // ANNA_PATH/soundword/en/le1.mp3 and fetched from ANNA_SERVER plus the same relative
            // path.
            String file = String.format("soundword/%s/le%s.mp3", mAnnaItem.getLang(), mAnnaItem.getId());
            String path = String.format("%s/%s", Constant.ANNA_PATH, file);
            // A tap while the same file is still downloading does nothing, so one file is not
            // fetched twice at the same time.
            if (mUtility.checkFileDownloading(file)) return;
            if (mUtility.checkFileExist(path)) {
                playFile(path);
            } else {
                // The lesson position travels with the download and comes back as DS_POS, which
                // lets the receiver ignore results meant for another lesson.
                mUtility.downloadFile(new DownloadItem(mCurrentLesson, file, path,
                        Constant.ANNA_SERVER + file, Constant.DOWNLOAD_SOUNDWORD_ACTION));
            }
        }

        /**
         * Play the sound of a sound word
         *
         * @param name sound word name
         */
        @JavascriptInterface
        public void pSoundWord(String name) {
            // Words play straight from the device, for example dokidoki from
            // ANNA_PATH/au/sound/dokidoki.mp3, with no download and without showing the
            // controller.
            playAudioSource(String.format("%s/au/sound/%s.mp3", Constant.ANNA_PATH, name));
        }
    }
    // endregion

    // region Lifecycle / Receiver
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra(DownloadService.DS_PATH);
            // An empty path in the result means the download failed.
            if (TextUtils.isEmpty(path)) {
                Toast.makeText(getBaseContext(), getString(R.string.str_download_fail), Toast.LENGTH_SHORT).show();
            } else if (intent.getIntExtra(DownloadService.DS_POS, -1) == mCurrentLesson) {
                playFile(path);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Because the screen listens only while it is in front, a result that arrives while it is
        // paused is not played here.
        registerReceiver(receiver, new IntentFilter(Constant.DOWNLOAD_SOUNDWORD_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    // endregion
}
