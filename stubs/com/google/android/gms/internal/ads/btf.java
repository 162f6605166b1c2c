// Stand-in for Google Mobile Ads' rewarded-video factory (btf): hands out plain RewardedVideoAd stand-ins, no ad network.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class btf {

    private static final btf INSTANCE = new btf();

    public static btf a() {
        return INSTANCE;
    }

    public RewardedVideoAd a(Context context) {
        return new RewardedVideoAd(context);
    }
}
