/*
 * Carries one page of results: total count, next-page token and videos.
 */
package com.torroto.learnIT.model

import java.util.ArrayList

class ModelVideoResponse {
    var totolNoOfResult: Int = 0
    var nextPageToken: String = ""
    var arrOfVideo: ArrayList<ModelVideo> = ArrayList()
}
