/*
 * Shared Robolectric setup for the screen tests. Before each test a VideoApiServer serving the
 * data directory is started and the JVM's HTTP proxy properties point at it, AsyncTasks are
 * redirected to a paused executor, and the ad singleton is reset. Tests open screens with start,
 * which builds an activity and then runs background and main-looper work until both are idle.
 * launchMain and openDetail chain screens by reading the Intent each one started, and row and
 * texts turn a list row into separator-joined text for assertions.
 */
package app.livevideo.calls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.livevideo.calls.Activity.SplashActivity;
import app.livevideo.calls.utils.AdManager;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import videoapi.VideoApiServer;

/** Starts the video API stand-in behind the proxy setting and runs the app's AsyncTasks on demand. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    VideoApiServer server;
    /**
     * AsyncTask work waits here until runAll, so a test decides when fetches finish.
     */
    PausedExecutorService background = new PausedExecutorService();
    Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new VideoApiServer(Paths.get("stubs/video-api/data"));
        // Port 0 lets the server take a free port; the port it returns becomes the proxy port, so
        // the app's plain HTTP requests are sent to this server.
        proxyTo(server.start(0));
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The singleton outlives each test, so its cached ad and screen count are cleared to keep
        // tests independent.
        AdManager.getInstance().setInterstitialAd(null);
        AdManager.getInstance().setShowCount(0);
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so the next test starts with no proxy left over.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the queued background work and the main looper until neither has anything left. */
    void settle() {
        // Idling the looper can queue new AsyncTasks, and running them posts results back to the
        // looper, so the loop repeats until a pass runs no background work; the last idle delivers
        // those final results.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The launcher, then MainActivity from the Intent that SplashActivity sends. */
    MainActivity launchMain() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(SplashActivity.class, launch);
        // Moves the main clock 2000 ms so delayed work posted by the splash screen runs before its
        // started Intent is read.
        advance(2000);
        return start(MainActivity.class, nextStarted());
    }

    SingleVideoActivity openDetail() {
        launchMain().findViewById(R.id.banner).performClick();
        return start(SingleVideoActivity.class, nextStarted());
    }

    static void clickUp(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The texts of a list's row, scrolled into view. */
    static String row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A short clock step lets the RecyclerView lay out the scrolled-to row before its holder
        // is looked up.
        advance(20);
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        // Depth-first walk: each TextView contributes its text plus "|", and views that are
        // neither text nor groups contribute nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
