/*
 * Asks the system connectivity service for the active network on every call and reports true only
 * when one exists and is connected, so the answer reflects the current state rather than a cached
 * one.
 */
package app.livevideo.calls.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected active network.
 */
public class NetworkChecker {
    private final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
