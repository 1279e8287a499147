package com.torroto.learnIT.interfaces

import com.torroto.learnIT.model.ModelVideo

interface VideoPlayer {

    /**
     * Called when data are added to player
     */
    fun setVideoPlayer(video: ModelVideo)

}
