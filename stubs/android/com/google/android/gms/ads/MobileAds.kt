/*
 * Stand-in for the Google Mobile Ads SDK (not served here): it serves no real ad. A load succeeds
 * with a blank ad and tells its listener later on the main looper, as a network would; show opens it.
 */
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.reward.RewardedVideoAd

object MobileAds {
    fun initialize(context: Context, appId: String) {}

    fun getRewardedVideoAdInstance(context: Context) = RewardedVideoAd()
}

/** Runs the load's answer on the main looper, after the caller has set its listener. */
internal fun answerLater(answer: () -> Unit) {
    Handler(Looper.getMainLooper()).post(answer)
}
