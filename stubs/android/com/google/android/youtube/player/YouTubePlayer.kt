/*
 * Stand-in for the YouTube Android player API (a device-side host, not served here): the player
 * keeps the video that was cued; nothing plays.
 */
package com.google.android.youtube.player

interface YouTubePlayer {
    fun cueVideo(videoId: String)

    interface Provider

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider?, player: YouTubePlayer?, wasRestored: Boolean)
        fun onInitializationFailure(provider: Provider?, result: YouTubeInitializationResult?)
    }
}

/** Stand-in: why a player could not start. */
class YouTubeInitializationResult
