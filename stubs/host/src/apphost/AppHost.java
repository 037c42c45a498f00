// The app's host for a start by hand (Robolectric stands in for the device): starts the video API
// stand-in (stubs/video-api) on a free port behind the JVM's HTTP proxy setting, runs the launcher,
// SplashActivity, follows the Intent it sends into MainActivity and prints what the screens show.
// Run: mvn -B -q test -Dtest=AppHost (its name keeps it out of the plain test run)
package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.livevideo.calls.Activity.SplashActivity;
import app.livevideo.calls.MainActivity;
import app.livevideo.calls.R;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import videoapi.VideoApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        VideoApiServer server = new VideoApiServer(Paths.get("stubs/video-api/data"));
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.out.println("video API stand-in on 127.0.0.1:" + port);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("SplashActivity shows: " + texts(splash.findViewById(android.R.id.content)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("after 2000 ms it starts " + next.getComponent().getClassName()
                + " and finishes: " + splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("MainActivity: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = main.findViewById(R.id.main_recycler);
        long deadline = System.currentTimeMillis() + 10000;
        while (list.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        int rows = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        System.out.println("list (" + rows + " videos):");
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + texts(list.getChildAt(i)));
        }
        server.stop();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
