package com.torroto.learnIT.constant

import com.google.android.gms.ads.reward.RewardedVideoAd

object Constant {

    // set by SplashActivity
    var CURRENT_YEAR: Int = 0
    var VERSION_NAME: String = ""

    // the database asset that DbHelper copies on first start
    const val DATABASE_NAME = "LearnIT.db"
    const val TABLE_FAVORITE = "TableFavorite"
    const val TABLE_MOST_VIEW = "TableMostView"
    const val TABLE_MOST_RATED = "TableMostRated"
    const val TABLE_NEWEST = "TableNewest"

    // intent and bundle keys
    const val KEY_CATEGORY = "category"
    const val KEY_QUERY = "query"
    const val FRAGMENT_TYPE = "fragment_type"

    // order values of the YouTube search API
    const val VIEWED = "viewCount"
    const val RATED = "rating"
    const val NEWEST = "date"

    // keys of the search answer
    const val KEY_NEXT_PAGE_TOKEN = "nextPageToken"
    const val KEY_TOTAL_RESULT = "totalResults"

    const val API_KEY = "YOUR_YOUTUBE_API_KEY"

    // the system properties learnit.search.url and learnit.feedback.url point these elsewhere;
    // the feedback default stands in for the company's endpoint
    val BASE_URL: String
        get() = System.getProperty("learnit.search.url", "https://www.googleapis.com/youtube/v3/search") +
                "?part=snippet&type=video&maxResults=10&key=" + API_KEY
    val FEEDBACK_POST: String
        get() = System.getProperty("learnit.feedback.url", "https://www.example.com/api/Feedback")

    const val COPYRIGHTS = "\u00A9"

    // the video that the player shows
    var VIDEOID: String = ""

    var rewardedVideoAd: RewardedVideoAd? = null
    var IS_REWARD_VIDEO_LOADED = false
}
