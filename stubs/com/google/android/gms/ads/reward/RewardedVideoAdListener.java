// Stand-in for Google Mobile Ads' RewardedVideoAdListener: the rewarded-video callbacks, no ad network.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void onRewarded(RewardItem rewardItem);

    void c();

    void e();

    void f();

    void E_();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    // The ad has loaded.
    void C_();

    void D_();
}
