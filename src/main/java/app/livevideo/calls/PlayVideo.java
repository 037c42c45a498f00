/*
 * Plays a YouTube video, or a playlist headed by it, in a full-screen player. onCreate reads the
 * video id and an optional id array from the launching intent into fields. Only when the network
 * check passes does it start player initialization, using the key from ApiKeyProvider. This
 * activity is the listener, so the player's callbacks decide what loads, and the fields must be
 * filled before initialize is called. Without a network it shows an indefinite snackbar whose
 * action sends the user back to MainActivity.
 */
package app.livevideo.calls;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.livevideo.calls.utils.ApiKeyProvider;
import app.livevideo.calls.utils.AppInitializer;
import app.livevideo.calls.utils.NetworkChecker;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlayVideo extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Static, so the key fetched in onCreate is shared by every instance of this activity.
     */
    private static String apiKey="";
      /**
       * Played when the intent carries no "videoId" extra, and moved to the head of any playlist
       * that is loaded.
       */
      String defaultVideoId ="PjTU0DmBWiU";
    YouTubePlayerView youtubePlayer;
    /**
     * Resizable copy of videoIds; it stays null when the intent has no id array, and
     * onInitializationSuccess then loads a single video.
     */
    ArrayList<String> videoIdList;
    String[] videoIds;

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable failures get the library's own dialog with request code 1; others become a
        // long toast built from the player_error format string.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            String error=String.format(getString(R.string.player_error), errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }

    }
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own state, so nothing is loaded here. A fresh one gets the
        // shuffled list led by the default video, when a list is present, else that video alone:
        // each load replaces what the one before loaded.
        if (!wasRestored) {
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            player.play();
           if(videoIdList != null){
               Collections.shuffle(videoIdList);
               // Example: [x, default, y] shuffles to, say, [y, x, default]; remove drops default
               // and add puts it first, giving [default, y, x]. If the id was not in the list,
               // remove does nothing and the list grows by one.
               videoIdList.remove(defaultVideoId);
               videoIdList.add(0, defaultVideoId);
               player.loadVideos(videoIdList);
           } else {
               player.loadVideo(defaultVideoId);
           }
        }else{
            Log.i("mytags","Video Not Restored"+provider.toString());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An exception raised while dispatching a touch is printed and the touch is reported as
        // unhandled instead of propagating.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_list);
        FirebaseAnalytics.getInstance(this);
        apiKey= ApiKeyProvider.getInstance().getApiKey();
        new AppInitializer();
        final NetworkChecker networkChecker = new NetworkChecker(PlayVideo.this);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.prnt);
        if(networkChecker.isNetworkAvailable())
        {
              if (getIntent().getStringArrayExtra("arrayVideoId")!= null){
           videoIds =getIntent().getStringArrayExtra("arrayVideoId");
               // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList; the
               // shuffle, remove and add in onInitializationSuccess need a resizable list.
               List<String> videoIdAsList=Arrays.asList(videoIds);
              videoIdList= new ArrayList<>(videoIdAsList);
        }
         youtubePlayer = (YouTubePlayerView) findViewById(R.id.youtubePlayer);
        // Replaces the field default when the extra is present; getStringExtra gives null when not.
        if (getIntent().getStringExtra("videoId") != null) defaultVideoId = getIntent().getStringExtra("videoId");
        // Exceptions thrown synchronously by initialize become a short toast; failures reported
        // later by the player arrive in onInitializationFailure instead.
        try {
            youtubePlayer.initialize(apiKey, this);
        } catch (Exception e) {
            Toast.makeText(PlayVideo.this, "Something went wrong..!!!\nPlease try again", Toast.LENGTH_SHORT).show();
        }
    } else {
        // The retry action does not repeat the network check here; it opens MainActivity and
        // finishes this screen.
        Snackbar snackbar = Snackbar.make(layout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent ii1=new Intent(getApplicationContext(),MainActivity.class);
                        startActivity(ii1);
                        finish();
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        // Looks up the snackbar's message view by the support library id so the text can be made
        // white, next to the red action text.
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }
}
}
