package nemo.studyjapanese.nhk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import mediaserver.MediaServer;
import nemo.studyjapanese.nhk.utility.Constant;
import nemo.studyjapanese.nhk.utility.INotification;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/** Helpers: the media stand-in on a served folder, the device folders, downloads and media. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    protected Application app;
    private MediaServer server;

    @Before
    public void setUpApp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // AsyncTasks (FetchKuon, FetchAnna, MakeTest) run their work when started
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Constant's device folders outlive a test: start each one without them
        try (Stream<java.nio.file.Path> files = Files.walk(new File(Constant.NHK_PATH).getParentFile().toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException ignored) {
            // not there yet
        }
        INotification.iNotif.clear();
        server = new MediaServer(served.getRoot(), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Puts a file on the media stand-in, at the path of its link. */
    protected void serve(String path, byte[] data) throws IOException {
        File file = new File(served.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    /** Makes a device path playable, with the given duration. */
    protected static void media(String path, int duration) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** Runs the started DownloadService intents and delivers their broadcasts. */
    protected void runDownloads() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
