/*
 * Holds one video's id, title, three thumbnail URLs and favourite text, all empty until set.
 */
package com.torroto.learnIT.model

import java.io.Serializable

class ModelVideo : Serializable {
    var videoId: String = ""
    var videoTitle: String = ""
    var videoThumbLow: String = ""
    var videoThumbMedium: String = ""
    var videoThumbHigh: String = ""
    var favourite: String = ""

}
