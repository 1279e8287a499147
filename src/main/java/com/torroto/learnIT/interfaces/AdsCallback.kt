package com.torroto.learnIT.interfaces

interface AdsCallback {
    /**
     * Called to start the next screen
     */
    fun startNextScreen()

    /**
     * Called when adLoadingFailed
     */
    fun adLoadingFailed()

    /**
     * Called when the ad is closed
     */
    fun adClose()

    /**
     * Called when the interstitial ad is done: loaded, failed or closed
     */
    fun onComplete()

}
