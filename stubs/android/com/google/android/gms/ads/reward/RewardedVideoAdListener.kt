/* Stand-in for the Google Mobile Ads SDK (not served here): what a rewarded video tells its owner. */
package com.google.android.gms.ads.reward

interface RewardedVideoAdListener {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoStarted()
    fun onRewardedVideoAdClosed()
    fun onRewarded(rewardItem: RewardItem)
    fun onRewardedVideoAdLeftApplication()
    fun onRewardedVideoAdFailedToLoad(i: Int)
    fun onRewardedVideoCompleted()
}

/** Stand-in: the reward of a watched video. */
interface RewardItem
