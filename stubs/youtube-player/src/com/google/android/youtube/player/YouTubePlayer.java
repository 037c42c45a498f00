// Stand-in for the YouTube Android Player API: the player and its callbacks.
package com.google.android.youtube.player;

import java.util.List;

public interface YouTubePlayer {
    void setPlayerStyle(PlayerStyle style);

    void play();

    void loadVideos(List<String> videoIds);

    void loadVideo(String videoId);

    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
