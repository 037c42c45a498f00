// Stand-in for the Audience Network SDK's banner: a plain grey box of the banner's height, shown
// once loaded with a placement id.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setHeight((int) (adSize.height * context.getResources().getDisplayMetrics().density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText("Ad");
        setVisibility(View.GONE);
    }

    public void loadAd() {
        setVisibility(placementId == null || placementId.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
