// Stand-in for StartApp's AutoInterstitialPreferences: only keeps the seconds between ads, no ad network.
package com.startapp.android.publish.adsCommon;

public class AutoInterstitialPreferences {

    private int secondsBetweenAds;

    public AutoInterstitialPreferences() {
    }

    public AutoInterstitialPreferences setSecondsBetweenAds(int seconds) {
        secondsBetweenAds = seconds;
        return this;
    }
}
