/*
 * Turns each incoming Firebase message into a single system notification. onMessageReceived logs
 * the sender and payloads, reads the title, body, image URL and five routing values from the data
 * map, downloads the image, then calls showNotification. showNotification creates the channel on
 * Android O and above, builds an intent to MainActivity that carries the routing values as extras,
 * and posts it under notification id 0. Because of that fixed id, each new message replaces the
 * one before it. The downloaded bitmap is also kept in the notificationImage field, which is
 * overwritten for every message.
 */
package app.livevideo.calls.Activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import app.livevideo.calls.MainActivity;
import app.livevideo.calls.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    Bitmap notificationImage;
    private void showNotification(String message, String bodytext, Bitmap bitmap,String AnotherActivity,String PlaystoreUrl,String videoId, String videoId_title, String videoId_duration) {
        // NotificationChannel exists only from API 26. Creating it on every message is allowed,
        // and a channel that already exists keeps the importance and other settings the user can
        // change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            // On Android O and above the channel's importance, not the builder, decides how the
            // notification alerts; at LOW it is shown without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            // The id "my_channel_01" must match setChannelId below, or the notification is not
            // shown on O and above.
            NotificationChannel mChannel = new NotificationChannel("my_channel_01", name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
        }

        Intent i = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP closes the activities above it instead
        // of stacking a new copy on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Each extra is null when the message lacked that key, and MainActivity receives the null
		// as is.
		i.putExtra("AnotherActivity",AnotherActivity);
		i.putExtra("PlaystoreUrl",PlaystoreUrl);
        i.putExtra("videoId",videoId);
		i.putExtra("videoId_title",videoId_title);
		i.putExtra("videoId_duration",videoId_duration);

        // Request code 0 is shared by every notification. FLAG_ONE_SHOT lets the pending intent
        // fire only once; FLAG_UPDATE_CURRENT gives a still pending one this message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The one-argument builder carries no channel, which is why setChannelId is called
        // separately; older versions ignore the channel id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.icon);
        builder.setAutoCancel(true);
        builder.setChannelId("my_channel_01");
        builder.setSound(defaultSoundUri);
        builder.setOngoing(false);
        builder.setContentIntent(pendingIntent);
        // A null bitmap (the image key was missing or the download failed) leaves the notification
        // in its default text style.
        if (bitmap != null) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.bigPicture(bitmap);
            builder.setStyle(style);
            builder.setLargeIcon(bitmap);
        }
        // Only the title decides here: when "message" is present, the body is used as is, even if
        // null; otherwise both title and text fall back to fixed strings.
        if (message != null) {
            builder.setContentTitle(message);
            builder.setContentText(bodytext);

        } else {
            builder.setContentTitle("Hot Live Videos");
            builder.setContentText("Find Hot Live Videos and Story in this app....");
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is reused for every message, so a new notification replaces the previous one
        // instead of stacking.
        notificationManager.notify(0, builder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseMessageService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMessageService", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Each get returns null when that key is absent from the data map.
        String notificationTitle = remoteMessage.getData().get("message");
        String notificationBody = remoteMessage.getData().get("bodytext");
        String imageUrl = remoteMessage.getData().get("image");
		String AnotherActivity = remoteMessage.getData().get("AnotherActivity");
		String PlaystoreUrl = remoteMessage.getData().get("PlaystoreUrl");
		String videoId = remoteMessage.getData().get("videoId");
		String videoId_title = remoteMessage.getData().get("videoId_title");
		String videoId_duration = remoteMessage.getData().get("videoId_duration");
        // The download finishes before showNotification is called, so the notification waits for
        // the image or its failure.
        notificationImage = downloadBitmap(imageUrl);
        showNotification(notificationTitle, notificationBody, notificationImage,AnotherActivity,PlaystoreUrl,videoId,videoId_title,videoId_duration);
    }
    /**
     * Opens a connection to the URL and decodes the response stream into a bitmap. Any exception,
     * including a null or malformed URL, is caught and yields null, and decodeStream itself
     * returns null for bytes that are not an image.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
