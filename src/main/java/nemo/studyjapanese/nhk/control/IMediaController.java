package nemo.studyjapanese.nhk.control;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import nemo.studyjapanese.nhk.R;
import nemo.studyjapanese.nhk.utility.PrefSetting;
import nemo.studyjapanese.nhk.utility.Utility;

/**
 * Base of the lesson screens
 * One MediaPlayer for lesson audio and short clips, driven by a MediaController
 * that a touch on the lesson page shows
 */
public abstract class IMediaController extends AppCompatActivity
        implements View.OnTouchListener, MediaController.MediaPlayerControl {

    protected Utility mUtility;
    protected PrefSetting mPrefSetting;
    protected ProgressBar mProgressBar;
    protected int mCurrentLesson;
    private MediaPlayer mMediaPlayer;
    private MediaController mMediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefSetting = new PrefSetting(this);
    }

    /**
     * Create the player and its controller, anchored to the given view
     *
     * @param anchor view the controller is shown over
     */
    protected void initMediaPlayer(View anchor) {
        mMediaPlayer = new MediaPlayer();
        mMediaController = new MediaController(this);
        mMediaController.setMediaPlayer(this);
        mMediaController.setAnchorView(anchor);
    }

    /**
     * Load the banner into the layout's ad view
     */
    protected void loadAdView() {
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Play a lesson's audio file from the device and show the controller
     * (on the UI thread: the page's JavaScript calls come on another)
     *
     * @param path audio file path
     */
    protected void playFile(String path) {
        playAudioSource(path);
        runOnUiThread(mMediaController::show);
    }

    /**
     * Play a short clip (dialog, script line or word) through the same player
     *
     * @param src audio file path
     */
    protected void playAudioSource(String src) {
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(src);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            Log.e(getClass().getName(), "play " + src, e);
        }
    }

    /**
     * Show the controller, leave the touch to the page
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mMediaController.show();
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    // region MediaPlayerControl
    @Override
    public void start() {
        mMediaPlayer.start();
    }

    @Override
    public void pause() {
        if (mMediaPlayer.isPlaying()) mMediaPlayer.pause();
    }

    @Override
    public int getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        mMediaPlayer.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mMediaPlayer.getAudioSessionId();
    }
    // endregion
}
