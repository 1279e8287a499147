/* Stand-in for the Google Mobile Ads SDK (not served here): what an ad tells its owner. */
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdOpened() {}
    open fun onAdLeftApplication() {}
    open fun onAdClosed() {}
}
