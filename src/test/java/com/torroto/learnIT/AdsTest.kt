/*
 * Checks two things under Robolectric. A banner stays hidden until the main looper runs, and then
 * shows. Taps through Utils.onClickButton load a rewarded video, and a later tap clears its loaded
 * flag.
 */
package com.torroto.learnIT

import android.os.Looper
import android.view.View
import com.google.android.gms.ads.AdView
import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @Test
    fun bannersShowOnceLoadedAndEveryFifteenthTapShowsALoadedRewardedVideo() {
        val banner = AdView(RuntimeEnvironment.getApplication(), null).apply { visibility = View.GONE }
        Utils.loadBannerAd(banner)
        assertEquals(View.GONE, banner.visibility)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, banner.visibility)

        // the count goes on from the taps of earlier tests: tap until the 15th loads a rewarded video
        Constant.rewardedVideoAd = null
        Constant.IS_REWARD_VIDEO_LOADED = false
        var taps = 0
        // The tap count carries over from earlier tests, so the next loading tap can fall anywhere
        // within fifteen; the loop is capped at 16 so a missing load fails instead of spinning.
        while (Constant.rewardedVideoAd == null && taps < 16) { Utils.onClickButton(); taps++ }
        assertNotNull(Constant.rewardedVideoAd)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Constant.IS_REWARD_VIDEO_LOADED)

        // After the loading tap, 14 more taps keep the flag set, and the 15th leaves it false.
        repeat(14) { Utils.onClickButton() }
        assertTrue(Constant.IS_REWARD_VIDEO_LOADED)
        Utils.onClickButton()
        assertFalse(Constant.IS_REWARD_VIDEO_LOADED)
    }
}
