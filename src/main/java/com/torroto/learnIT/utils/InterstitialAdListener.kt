/*
 * Drives one interstitial ad through the shared Utils state. Once the ad loads, it dismisses the
 * loading dialog and shows Utils.mInterstitialAd. If loading fails, it dismisses the dialog and
 * calls adLoadingFailed. When the ad is closed, it calls adClose on the supplied AdsCallback.
 */
package com.torroto.learnIT.utils

import com.google.android.gms.ads.AdListener
import com.torroto.learnIT.interfaces.AdsCallback

class InterstitialAdListener(private val adsCallback: AdsCallback) : AdListener() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        if (Utils.adsDialog != null && Utils.adsDialog!!.isShowing) {
            Utils.adsDialog!!.dismiss()
        }
        // Utils.mInterstitialAd must be assigned before loading starts, since the !! throws here
        // if it is null.
        Utils.mInterstitialAd!!.show()
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        // Code to be executed when an ad request fails.
        super.onAdFailedToLoad(errorCode)
        if (Utils.adsDialog != null && Utils.adsDialog!!.isShowing) {
            Utils.adsDialog!!.dismiss()
        }
        adsCallback.adLoadingFailed() //when ad failed to load callback
    }

    override fun onAdClosed() {
        super.onAdClosed()
        adsCallback.adClose() //when ad closed callback
    }
}
