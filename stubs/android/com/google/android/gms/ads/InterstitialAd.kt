/* Stand-in for the Google Mobile Ads SDK (not served here): a full-screen ad that loads blank. */
package com.google.android.gms.ads

import android.content.Context

class InterstitialAd(context: Context) {
    private var adListener: AdListener? = null

    fun setAdUnitId(adUnitId: String) {}

    fun setAdListener(adListener: AdListener) {
        this.adListener = adListener
    }

    fun loadAd(adRequest: AdRequest) {
        answerLater { adListener?.onAdLoaded() }
    }

    fun show() {
        adListener?.onAdOpened()
    }
}
