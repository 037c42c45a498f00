/*
 * Checks that main's back key first closes the drawer and then asks through a dialog before
 * exiting, and how each screen behaves when the system reports no active network. The offline test
 * first gathers real Intents for main, the detail, the player and favourites while the network is
 * up. It then clears the active network and reopens each screen from its Intent, expecting a retry
 * action that starts another screen and finishes the current one.
 */
package app.livevideo.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import app.livevideo.calls.Activity.FavouriteVideos;
import app.livevideo.calls.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ExitAndOfflineTest extends AppTestBase {

    @Test
    public void backClosesTheDrawerThenAsksBeforeExit() {
        MainActivity main = launchMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.onBackPressed();
        // The drawer closes by animation, so the clock is stepped one frame at a time and
        // computeScroll advances it, for at most 100 frames.
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            advance(16);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel dismisses the dialog without finishing, so the next back brings a new dialog.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());

        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // Rate opens the app's listing through a view Intent; exit then finishes main.
        dialog.findViewById(R.id.btn_rate).performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=app.livevideo.calls", rate.getDataString());
        dialog.findViewById(R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());
    }

    private void assertRetryStarts(Activity offline, Class<?> next) {
        assertEquals("No internet connection!", text(offline, R.id.snackbar_text));
        offline.findViewById(R.id.snackbar_action).performClick();
        assertEquals(next.getName(), nextStarted().getComponent().getClassName());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void offlineScreensOfferRetry() {
        SingleVideoActivity detail = openDetail();
        Intent detailIntent = detail.getIntent();
        Intent mainIntent = new Intent(app, MainActivity.class);
        detail.findViewById(R.id.fab).performClick();
        Intent playIntent = nextStarted();
        MainActivity main = start(MainActivity.class, mainIntent);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_fav, 0);
        Intent favouritesIntent = nextStarted();

        // With no active network, every screen below finds no connection when it starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertRetryStarts(start(MainActivity.class, mainIntent), MainActivity.class);
        assertRetryStarts(start(SingleVideoActivity.class, detailIntent), MainActivity.class);
        assertRetryStarts(start(PlayVideo.class, playIntent), MainActivity.class);
        // Favourites retries through the splash screen, the other three through main.
        assertRetryStarts(start(FavouriteVideos.class, favouritesIntent), SplashActivity.class);
    }
}
