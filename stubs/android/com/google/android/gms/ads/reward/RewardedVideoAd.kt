/* Stand-in for the Google Mobile Ads SDK (not served here): a rewarded video that loads blank. */
package com.google.android.gms.ads.reward

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.answerLater

class RewardedVideoAd {
    private var listener: RewardedVideoAdListener? = null

    fun setRewardedVideoAdListener(listener: RewardedVideoAdListener) {
        this.listener = listener
    }

    fun loadAd(adUnitId: String, adRequest: AdRequest) {
        answerLater { listener?.onRewardedVideoAdLoaded() }
    }

    fun show() {
        listener?.onRewardedVideoAdOpened()
    }
}
