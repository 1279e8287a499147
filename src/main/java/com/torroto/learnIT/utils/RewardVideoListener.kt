/*
 * Tracks whether a rewarded video is ready through the global flag
 * Constant.IS_REWARD_VIDEO_LOADED. Only a successful load sets the flag to true. Opening, closing,
 * leaving the app, failing to load and completing all clear it, so each ad is counted as ready at
 * most once.
 */
package com.torroto.learnIT.utils

import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.torroto.learnIT.constant.Constant

class RewardVideoListener : RewardedVideoAdListener {
    override fun onRewardedVideoAdLoaded() {
        Constant.IS_REWARD_VIDEO_LOADED = true
    }

    override fun onRewardedVideoAdOpened() {
        Constant.IS_REWARD_VIDEO_LOADED = false
    }

    /**
     * The start and reward events leave the flag unchanged.
     */
    override fun onRewardedVideoStarted() {}
    override fun onRewardedVideoAdClosed() {
        Constant.IS_REWARD_VIDEO_LOADED = false
    }

    override fun onRewarded(rewardItem: RewardItem) {}
    override fun onRewardedVideoAdLeftApplication() {
        Constant.IS_REWARD_VIDEO_LOADED = false
    }

    override fun onRewardedVideoAdFailedToLoad(i: Int) {
        Constant.IS_REWARD_VIDEO_LOADED = false
    }

    override fun onRewardedVideoCompleted() {
        Constant.IS_REWARD_VIDEO_LOADED = false
    }
}
