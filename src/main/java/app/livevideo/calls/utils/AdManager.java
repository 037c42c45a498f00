package app.livevideo.calls.utils;

import com.facebook.ads.InterstitialAd;

/**
 * Holds the cached interstitial and the count of screens opened since it last showed, across
 * screens.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private InterstitialAd interstitialAd;
    private int showCount;

    public static AdManager getInstance() {
        return instance;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
