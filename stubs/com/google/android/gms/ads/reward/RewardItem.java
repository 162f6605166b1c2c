// Stand-in for Google Mobile Ads' RewardItem: an empty reward token, no ad network.
package com.google.android.gms.ads.reward;

/**
 * Carries no type or amount, unlike the real reward item.
 */
public class RewardItem {
}
