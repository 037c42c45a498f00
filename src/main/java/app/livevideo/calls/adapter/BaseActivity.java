package app.livevideo.calls.adapter;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's toolbar screens. The toolbar's up arrow reaches navigateUp(), which a
 * screen may override.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        return navigateUp();
    }

    public boolean navigateUp() {
        return super.onSupportNavigateUp();
    }
}
