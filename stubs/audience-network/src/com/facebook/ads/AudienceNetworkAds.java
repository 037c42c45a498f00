// Stand-in for the Audience Network SDK (an ad service, not rebuilt): the stand-in's ads need no
// set-up, so initialisation does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
