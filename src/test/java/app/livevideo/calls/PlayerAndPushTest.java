/*
 * Checks the path of the player key from the database value "d_key" into ApiKeyProvider and the
 * player, and the path of a push message into a notification whose tap opens main with the
 * message's extras. Writing "d_key" before a screen opens sets the key that main picks up, and
 * writing it again later shows main keeps listening. Push tests build a RemoteMessage from
 * alternating key and value strings and read back the notification posted.
 */
package app.livevideo.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.livevideo.calls.Activity.MyFirebaseInstanceIDService;
import app.livevideo.calls.Activity.MyFirebaseMessagingService;
import app.livevideo.calls.utils.ApiKeyProvider;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PlayerAndPushTest extends AppTestBase {

    private PlayVideo openPlayer() {
        openDetail().findViewById(R.id.fab).performClick();
        return start(PlayVideo.class, nextStarted());
    }

    @Test
    public void keyFromTheDatabaseReachesThePlayerWhichLoadsTheListAndTheVideo() {
        FirebaseDatabase.getInstance().getReference("d_key").setValue("key-1");
        PlayVideo player = openPlayer();
        assertEquals("key-1", ApiKeyProvider.getInstance().getApiKey());
        // the list is what plays, led by the chosen video
        String playing = text(player, R.id.youtubePlayer);
        // The player text is "Playlist: " followed by comma-separated ids: the chosen id, then the
        // six from the detail, seven in all.
        assertTrue(playing.startsWith("Playlist: GNATMuDJawT,"));
        assertEquals(7, playing.split(",").length);
        // Skips the ten-character prefix before splitting into ids.
        assertTrue(Arrays.asList(playing.substring(10).split(",")).containsAll(Arrays.asList(BrowseTest.FIRST_SIX)));
        // a list without a video id is led by the default video
        PlayVideo listOnly = start(PlayVideo.class, new Intent(app, PlayVideo.class).putExtra("arrayVideoId", BrowseTest.FIRST_SIX));
        assertTrue(text(listOnly, R.id.youtubePlayer).startsWith("Playlist: PjTU0DmBWiU,"));

        // A later write reaches the provider once pending work runs, with no screen reopened.
        FirebaseDatabase.getInstance().getReference("d_key").setValue("key-2");
        settle();
        assertEquals("key-2", ApiKeyProvider.getInstance().getApiKey());
    }

    @Test
    public void withoutAKeyThePlayerShowsTheError() {
        // A null key leaves the player empty and shows its initialization error as a toast.
        FirebaseDatabase.getInstance().getReference("d_key").setValue(null);
        PlayVideo player = openPlayer();
        assertEquals("", text(player, R.id.youtubePlayer));
        assertEquals("Error initializing the player (DEVELOPER_KEY_INVALID)", ShadowToast.getTextOfLatestToast());
    }

    private Notification push(String... pairs) {
        Map<String, String> data = new HashMap<>();
        // Arguments are read as key, value pairs.
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("sender", data, null));
        // Reads notification id 0, so each push must post under that id and the second push in a
        // test replaces the first.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void messageBecomesANotificationThatOpensMainWithItsExtras() {
        Notification shown = push("message", "New video", "bodytext", "Watch now",
                "image", "http://videoapi.example/push.png", "AnotherActivity", "False", "videoId", "abc");
        // Title, text and picture come from message, bodytext and image, and the AnotherActivity
        // and videoId data reach the tap Intent as extras.
        assertEquals("my_channel_01", shown.getChannelId());
        assertEquals("New video", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Watch now", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("False", tap.getStringExtra("AnotherActivity"));
        assertEquals("abc", tap.getStringExtra("videoId"));

        Notification plain = push("bodytext", "ignored", "image", "http://videoapi.example/missing.png");
        // Without a message key the default title and text are used and bodytext is ignored; the
        // second image URL yields no picture.
        assertEquals("Hot Live Videos", plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Find Hot Live Videos and Story in this app....", plain.extras.getString(Notification.EXTRA_TEXT));
        assertNull(plain.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void notificationOpensTheStoreOrTheVideo() {
        // With AnotherActivity "True" main opens PlaystoreUrl through a view Intent; with "False"
        // it starts the player, carrying the id, title and duration under the player's extra
        // names.
        Notification store = push("AnotherActivity", "True", "PlaystoreUrl", "https://play.google.com/store/apps/details?id=x");
        start(MainActivity.class, shadowOf(store.contentIntent).getSavedIntent());
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=x"), view.getData());

        Notification video = push("AnotherActivity", "False", "videoId", "abc", "videoId_title", "T", "videoId_duration", "1:00");
        start(MainActivity.class, shadowOf(video.contentIntent).getSavedIntent());
        Intent play = nextStarted();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("abc", play.getStringExtra("videoId"));
        assertEquals("T", play.getStringExtra("text_title"));
        assertEquals("1:00", play.getStringExtra("duration"));
    }

    @Test
    public void mainSubscribesToTheTopicAndTheTokenIsLogged() {
        launchMain();
        // Main subscribes to the topic at launch, checked through the messaging library's log
        // line.
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream().anyMatch(l -> l.msg.equals("subscribed to topic latest_videos2")));
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        // A token refresh logs the current token under the tag REG_TOKEN.
        assertFalse(token.isEmpty());
        assertEquals(token, ShadowLog.getLogsForTag("REG_TOKEN").get(0).msg);
    }
}
