// Stand-in for Google Mobile Ads' AdListener: empty callbacks for the screens to override, no ad network.
package com.google.android.gms.ads;

public abstract class AdListener {

    // The ad has loaded.
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    // The ad has been closed.
    public void c() {
    }
}
