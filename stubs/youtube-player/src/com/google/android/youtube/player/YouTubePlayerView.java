// Stand-in for the YouTube Android Player API's view: an empty or missing developer key fails;
// any other gives a player that shows as text what it plays: each load replaces the one before.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (TextUtils.isEmpty(developerKey)) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            listener.onInitializationSuccess(this, new Player(), false);
        }
    }

    private class Player implements YouTubePlayer {
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void play() {
        }

        @Override
        public void loadVideos(List<String> videoIds) {
            setText("Playlist: " + TextUtils.join(",", videoIds));
        }

        @Override
        public void loadVideo(String videoId) {
            setText("Playing: " + videoId);
        }
    }
}
