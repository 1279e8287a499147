package com.torroto.learnIT.interfaces

import com.torroto.learnIT.model.ModelVideoResponse

interface ResponseCallback {

    /***
     * called when receiving boolean value for success and failure
     */
    fun isSuccess(isSuccess: Boolean)

    /***
     * called getting result from the API
     */
    fun getSetResponse(modelVideoResponse: ModelVideoResponse)

}
