// Stand-in for Google Mobile Ads' AdListener: empty callbacks for the screens to override, no ad network.
package com.google.android.gms.ads;

/**
 * Google's also has onAdOpened and onAdClicked.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
