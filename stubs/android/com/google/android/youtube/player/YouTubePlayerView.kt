/*
 * Stand-in for the YouTube Android player API (a device-side host, not served here): the view is
 * its own player; initialize hands it to the listener at once, and it keeps the cued video.
 */
package com.google.android.youtube.player

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class YouTubePlayerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    YouTubePlayer, YouTubePlayer.Provider {

    var cuedVideoId = ""

    override fun cueVideo(videoId: String) {
        cuedVideoId = videoId
    }

    fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        listener.onInitializationSuccess(this, this, false)
    }
}
