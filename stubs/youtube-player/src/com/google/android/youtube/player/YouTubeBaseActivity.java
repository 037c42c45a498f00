// Stand-in for the YouTube Android Player API (the player is a host, not rebuilt): the activity that
// holds a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
