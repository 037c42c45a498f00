/*
 * Shows the splash layout and initializes the Audience Network ads SDK. After a 2000 millisecond
 * delay it opens MainActivity and finishes itself, so back does not return to the splash.
 */
package app.livevideo.calls.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import app.livevideo.calls.MainActivity;
import app.livevideo.calls.R;

import com.facebook.ads.AudienceNetworkAds;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
		AudienceNetworkAds.initialize(this);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
				finish();
			}
		}, 2000);
    }
}
