/*
 * Drives the main list, its header banner, paging, the drawer's channel lists, the detail screen
 * and the ad settings against the server's data, checking each screen through its views and the
 * Intents it starts. Tests begin from launchMain or openDetail, so every screen shows channel one
 * unless an Intent names another. Failure cases stop the server or point the proxy at a different
 * one, then restart the server so the base teardown has it to stop.
 */
package app.livevideo.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import app.livevideo.calls.utils.AdManager;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class BrowseTest extends AppTestBase {

    /**
     * Ids of the first six rows of channel one in list order; every player Intent must carry
     * exactly these, and PlayerAndPushTest reuses them.
     */
    static final String[] FIRST_SIX = {"pTyGJMuHbEL", "PcHyGcFRl1S", "YvMIHa-2o76", "-r5kJP1VrT_", "s-6ILi8IHn5", "VO-HbkQfyy-"};

    static RecyclerView list(android.app.Activity activity) {
        return activity.findViewById(R.id.main_recycler);
    }

    @Test
    public void latestVideosAreListedFromChannelOne() {
        MainActivity main = launchMain();
        // The first page of channel one holds twelve videos; a row reads as title, duration and
        // view count, each followed by the separator.
        assertEquals(12, list(main).getAdapter().getItemCount());
        assertEquals("Latest Video - Magic Show Special 1|3:15|95219 views|", row(list(main), 0));
        assertTrue(row(list(main), 2).startsWith("Latest Video - Harbour Sunrise & River Boat|"));
        assertTrue(row(list(main), 5).startsWith("Latest Video - Grandma's City Lights Walk|"));
        assertEquals(View.GONE, main.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.VISIBLE, list(main).getVisibility());
    }

    @Test
    public void headerBannerShowsTheNinthVideoAndOpensIt() {
        MainActivity main = launchMain();
        // With twelve videos the banner holds the ninth, not the first.
        assertEquals("Latest Video - Desert Camp Tour 9", text(main, R.id.b_title));
        assertEquals("20:23", text(main, R.id.b_duration));
        main.findViewById(R.id.banner).performClick();
        Intent detail = nextStarted();
        assertEquals(SingleVideoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("GNATMuDJawT", detail.getStringExtra("video_id"));
        // The channel travels as a string extra, "1" for the default list.
        assertEquals("1", detail.getStringExtra("channel_type"));
    }

    @Test
    public void scrollingNearTheEndAppendsTheNextPageUntilThereIsNone() {
        MainActivity main = launchMain();
        list(main).scrollBy(0, 5000);
        // the page is fetched but not yet on the list: scrolling on asks for no other
        background.runAll();
        // These small scrolls happen while the fetched page still waits on the looper; a second
        // request here would show as a pageOffset above 2 after settle.
        list(main).scrollBy(0, -50);
        list(main).scrollBy(0, 50);
        settle();
        assertEquals(2, main.pageOffset);
        // Page two adds three videos: 12 + 3 = 15.
        assertEquals(15, list(main).getAdapter().getItemCount());
        list(main).scrollBy(0, 5000);
        settle();
        // Page three brings no videos: the offset still moves to 3, the count stays 15 and the
        // last row is the fifteenth video.
        assertEquals(3, main.pageOffset);
        assertEquals(15, list(main).getAdapter().getItemCount());
        assertEquals("Latest Video - Harbour Sunrise Special 15|22:37|854738 views|", row(list(main), 14));
    }

    @Test
    public void drawerListsRestartMainWithTheirChannel() {
        MainActivity main = launchMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer starts open on the default main screen.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        RecyclerView stories = main.findViewById(R.id.kids_story);
        RecyclerView channels = main.findViewById(R.id.kids_entertainment);
        assertEquals(2, stories.getAdapter().getItemCount());
        assertEquals(10, channels.getAdapter().getItemCount());
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second channel restarts main with channel "2"; the first story gives channel "11"
        // together with back_check "yes".
        assertEquals("2", nextStarted().getStringExtra("channel_type"));
        stories.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent story = nextStarted();
        assertEquals("11", story.getStringExtra("channel_type"));
        assertEquals("yes", story.getStringExtra("back_check"));

        // the tasks that onCreate starts run at once, so a channel read after their start is not seen
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The story Intent is used to build main directly, so the channel-11 list replaces the
        // default one.
        MainActivity channel = start(MainActivity.class, story);
        assertEquals(6, list(channel).getAdapter().getItemCount());
        assertTrue(row(list(channel), 0).startsWith("Latest Video - Monsoon Rain Diaries 1|"));
        // six videos: the banner shows the first
        assertEquals("Latest Video - Monsoon Rain Diaries 1", text(channel, R.id.b_title));
        assertFalse(((DrawerLayout) channel.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void rowTapOpensTheVideosDetail() {
        MainActivity main = launchMain();
        // Scrolls row 3 into view so its holder exists for the click.
        row(list(main), 3);
        list(main).findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(SingleVideoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("-r5kJP1VrT_", detail.getStringExtra("video_id"));
        assertEquals("Latest Video - Magic Show Live 4", detail.getStringExtra("video_title"));
        // The published extra keeps its trailing space; the view count goes as the bare number
        // without the " views" the row shows.
        assertEquals("11 Dec 2026 ", detail.getStringExtra("video_published"));
        assertEquals("801810", detail.getStringExtra("video_view"));
        assertEquals("1", detail.getStringExtra("channel_type"));
    }

    @Test
    public void detailShowsTheVideoItsShuffledChannelAndPlaysTheFirstSix() {
        SingleVideoActivity detail = openDetail();
        assertEquals("Latest Video - Desert Camp Tour 9", text(detail, R.id.video_title));
        // The header joins the upload date and the channel name, and the view count is prefixed by
        // a space.
        assertEquals("Uploaded at 28 Aug 2026  Hot Live Videos", text(detail, R.id.video_published));
        assertEquals(" 497283", text(detail, R.id.video_viewcount));
        RecyclerView related = detail.findViewById(R.id.video_recyclerview);
        // The related list is the channel's twelve videos in shuffled order, so the test checks
        // that titles are present and distinct rather than their positions.
        assertEquals(12, related.getAdapter().getItemCount());
        HashSet<String> titles = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            titles.add(row(related, i).split("\\|")[0]);
        }
        assertTrue(titles.contains("Latest Video - Magic Show Special 1"));
        assertEquals(12, titles.size());

        String firstRow = row(related, 0);
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent other = nextStarted();
        assertEquals(SingleVideoActivity.class.getName(), other.getComponent().getClassName());
        // Row order is random, so the tapped row is matched through its title.
        assertTrue(firstRow.startsWith(other.getStringExtra("video_title") + "|"));

        // Each of these three views starts the player with this video's id and the first six list
        // ids in order.
        for (int id : new int[]{R.id.video_image, R.id.fab, R.id.all_click}) {
            detail.findViewById(id).performClick();
            Intent play = nextStarted();
            assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
            assertEquals("GNATMuDJawT", play.getStringExtra("videoId"));
            assertEquals(Arrays.asList(FIRST_SIX), Arrays.asList(play.getStringArrayExtra("arrayVideoId")));
        }

        // Back, and below the toolbar's up button on a second detail screen, both restart main
        // with back_check "yes" and finish the detail.
        detail.onBackPressed();
        assertBackToMain(detail);
        SingleVideoActivity again = start(SingleVideoActivity.class, other);
        clickUp(again.findViewById(R.id.toolbar));
        assertBackToMain(again);
    }

    private void assertBackToMain(SingleVideoActivity detail) {
        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("yes", back.getStringExtra("back_check"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void adSettingsAreStoredWhenNewAndTheAdsShow() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Stored banner settings carry version "1" and interstitial ones "0"; afterwards the
        // banner id is kept while the interstitial id and version are replaced, and counter and
        // timer are stored.
        prefs.edit().putString("version_banner", "1").putString("banner_id", "kept").putString("shows_banner", "yes")
                .putString("version_interstitial", "0").putString("interstitial_id", "stale").commit();
        MainActivity main = launchMain();
        assertEquals("kept", prefs.getString("banner_id", null));
        assertEquals("100000000000001_200000000000002", prefs.getString("interstitial_id", null));
        assertEquals("1", prefs.getString("version_interstitial", null));
        assertEquals("2", prefs.getString("counter", null));
        assertEquals("1000", prefs.getString("timer", null));
        LinearLayout banner = main.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        assertNotNull(AdManager.getInstance().getInterstitialAd());
        // Opening main counts one screen toward the interstitial.
        assertEquals(1, AdManager.getInstance().getShowCount());
    }

    @Test
    public void interstitialShowsAfterTheTimerOnceScreensReachTheCounter() {
        SingleVideoActivity detail = openDetail();
        // Main plus the detail make two screens.
        assertEquals(2, AdManager.getInstance().getShowCount());
        InterstitialAd cached = AdManager.getInstance().getInterstitialAd();
        detail.onBackPressed();
        start(MainActivity.class, nextStarted());
        // With a timer of 1000, at 500 ms the cached ad is still valid, and by 1100 ms it has been
        // shown and invalidated.
        advance(500);
        assertFalse(cached.isAdInvalidated());
        advance(600);
        assertTrue(cached.isAdInvalidated());
        assertEquals("Please wait ad is showing..", ShadowToast.getTextOfLatestToast());
        // After the ad shows, the count starts over at 1.
        assertEquals(1, AdManager.getInstance().getShowCount());
    }

    @Test
    public void firstPageThatFailsStopsTheSpinnerAndSaysSo() throws Exception {
        // With the server down the very first page fails.
        server.stop();
        MainActivity main = launchMain();
        assertEquals(View.GONE, main.findViewById(R.id.progressbar).getVisibility());
        assertEquals("Something went wrong..!!!\nPlease try again", ShadowToast.getTextOfLatestToast());
        server.start(0);
    }

    @Test
    public void serverDownOrGarbageLeavesTheListAsItWas() throws Exception {
        MainActivity main = launchMain();
        server.stop();
        list(main).scrollBy(0, 5000);
        settle();
        assertEquals(12, list(main).getAdapter().getItemCount());

        // A local server that answers every path with HTML checks that a body which cannot be
        // parsed leaves the list as a failed request does.
        HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbage.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        garbage.start();
        proxyTo(garbage.getAddress().getPort());
        list(main).scrollBy(0, 5000);
        settle();
        garbage.stop(0);
        assertEquals(12, list(main).getAdapter().getItemCount());
        // The bottom spinner hides even though no page arrived.
        assertEquals(View.GONE, main.findViewById(R.id.progress_bottom).getVisibility());
        server.start(0);
    }
}
