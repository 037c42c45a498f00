/*
 * Logs the Firebase instance ID token each time it is refreshed, printing it to standard output
 * and to the Android log under the REG_TOKEN tag.
 */
package app.livevideo.calls.Activity;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static String logTag = "REG_TOKEN";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String recent_token = FirebaseInstanceId.getInstance().getToken();
        // print adds no newline, so the token can run into the next output on the same line.
        System.out.print("TOKEN"+ recent_token);
        Log.i(logTag, recent_token);
    }
}
