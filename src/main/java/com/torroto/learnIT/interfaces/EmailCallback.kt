package com.torroto.learnIT.interfaces

interface EmailCallback {
    /**
     * Called when the feedback response is received back
     */
    fun responseResult(isSuccess: Boolean)

}
