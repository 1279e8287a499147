/*
 * Fetches one page of video search results with Volley as soon as it is constructed, and hands the
 * parsed page to a ResponseCallback. The init block calls getVideos, which builds the URL from
 * type, query and an optional page token, queues a GET on a new request queue, and parses the JSON
 * reply into a ModelVideoResponse of ModelVideo items. A blocking spinner dialog is shown only for
 * the first page, that is when nextPageToken is empty, and each listener tests the same condition
 * before dismissing it.
 */
package com.torroto.learnIT.rest

import android.app.ProgressDialog
import android.content.Context

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.interfaces.ResponseCallback
import com.torroto.learnIT.model.ModelVideo
import com.torroto.learnIT.model.ModelVideoResponse

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * class to get content from API
 */
class GetVideo constructor(
    var context: Context,
    var type: String,
    var query: String?,
    var responseCallback: ResponseCallback,
    var nextPageToken: String
) {
    /**
     * Assigned only by setProgressDialog, so it is read only on the paths where nextPageToken is
     * empty.
     */
    lateinit var progressDialog: ProgressDialog

    /**
     * get content from api
     */
    private fun getVideos() {

        // Each instance builds its own queue, which both listeners stop after the single reply.
        val queue = Volley.newRequestQueue(context)

        if (nextPageToken == "")
            setProgressDialog()

        val url: String
        // For example, with type date and query kotlin the first page asks for BASE_URL followed
        // by &order=date&q=kotlin; a later page puts &pageToken= and the saved token before
        // &order.
        if (nextPageToken == "") {
            url = Constant.BASE_URL + "&order=" + type + "&q=" + query
        } else {
            url =
                Constant.BASE_URL + "&pageToken=" + nextPageToken + "&order=" + type + "&q=" + query
        }

        val stringRequest = StringRequest(Request.Method.GET, url,
            Response.Listener<String> { response ->
                queue.stop()

                // Same empty-token test as before the request, so the lateinit dialog is read only
                // when it was created.
                if (nextPageToken == "")
                    if (progressDialog != null && progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }

                try {
                    var res = ModelVideoResponse()
                    var mainJson = JSONObject(response)

                    // The token is optional; when it is absent the result keeps an empty token.
                    if (mainJson.has(Constant.KEY_NEXT_PAGE_TOKEN)) {
                        res.nextPageToken = mainJson.getString(Constant.KEY_NEXT_PAGE_TOKEN)
                    }

                    // pageInfo and items are required: getJSONObject and getJSONArray throw
                    // JSONException when either is missing, which sends the whole reply to the
                    // catch below.
                    var pageInfoJsonObj: JSONObject = mainJson.getJSONObject("pageInfo")

                    if (pageInfoJsonObj.has(Constant.KEY_TOTAL_RESULT)) {
                        res.totolNoOfResult = pageInfoJsonObj.getInt(Constant.KEY_TOTAL_RESULT)
                    }

                    var jsonArray: JSONArray = mainJson.getJSONArray("items")

                    var list_video: ArrayList<ModelVideo> = ArrayList()
                    var i: Int = 0
                    val size = jsonArray.length()
                    // Each item must carry id.videoId, snippet.title and the default, medium and
                    // high thumbnail URLs; one missing field aborts the page, so no partial list
                    // is delivered, and favourite stays empty.
                    while (i < size) {
                        var obj: ModelVideo = ModelVideo()
                        val jsonObject = jsonArray.getJSONObject(i)

                        val videoJson: JSONObject = jsonObject.getJSONObject("id")
                        obj.videoId = videoJson.getString("videoId")

                        val jsonSnippte = jsonObject.getJSONObject("snippet")
                        obj.videoTitle = jsonSnippte.getString("title")

                        val jsonThumbn = jsonSnippte.getJSONObject("thumbnails")
                        val jsonThumbnDefault: JSONObject =
                            jsonThumbn.getJSONObject("default")
                        obj.videoThumbLow = jsonThumbnDefault.getString("url")

                        val jsonThumbnMedium: JSONObject =
                            jsonThumbn.getJSONObject("medium")
                        obj.videoThumbMedium = jsonThumbnMedium.getString("url")

                        val jsonThumbnHigh: JSONObject =
                            jsonThumbn.getJSONObject("high")
                        obj.videoThumbHigh = jsonThumbnHigh.getString("url")

                        list_video.add(obj)
                        i++
                    }

                    res.arrOfVideo = list_video
                    // Success is signalled before the page is handed over; on failure only
                    // isSuccess(false) is called and getSetResponse is not.
                    responseCallback.isSuccess(true)
                    responseCallback.getSetResponse(res)
                } catch (e: JSONException) {
                    // an answer without a field that is read here fails like an error
                    responseCallback.isSuccess(false)
                }
            },
            Response.ErrorListener { error ->
                queue.stop()
                if (nextPageToken == "") {
                    if (progressDialog != null && progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }
                }
                responseCallback.isSuccess(false)
            }
        )
        queue.add(stringRequest)
    }

    //set dialog
    private fun setProgressDialog() {
        // Not cancelable, so the user cannot dismiss it; only a listener does.
        progressDialog = ProgressDialog(context)
        progressDialog.setMessage("Please Wait...")
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.setCancelable(false)
        progressDialog.show()
    }

    /**
     * Construction alone sends the request; the constructor properties are already set when this
     * runs.
     */
    init {
        getVideos()
    }
}
