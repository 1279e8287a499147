/* Stand-in for the Google Mobile Ads SDK (not served here): a banner that loads a blank ad. */
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var adListener: AdListener? = null

    fun loadAd(adRequest: AdRequest) {
        answerLater { adListener?.onAdLoaded() }
    }
}
