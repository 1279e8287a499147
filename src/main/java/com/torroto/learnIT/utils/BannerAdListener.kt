/*
 * Keeps the bottom banner AdView hidden until an ad has actually loaded, then makes it visible.
 */
package com.torroto.learnIT.utils

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView

class BannerAdListener(private val adViewBottom: AdView) : AdListener() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        adViewBottom.visibility = View.VISIBLE
    }
}
