package com.torroto.learnIT.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.torroto.LearnIT.R
import com.torroto.learnIT.activity.VideoListActivity
import com.torroto.learnIT.adapter.CustomVideoListAdapter
import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.interfaces.ResponseCallback
import com.torroto.learnIT.model.ModelVideo
import com.torroto.learnIT.model.ModelVideoResponse
import com.torroto.learnIT.rest.GetVideo
import com.zenlavex.videosongs.video.play.databases.DbHelper
import java.net.URLEncoder

class VideoListFragment : Fragment(), ResponseCallback {

    lateinit var viewVideoList: View
    lateinit var videoContext: Context
    lateinit var videoActivity: VideoListActivity
    private lateinit var customVideoListAdapter: CustomVideoListAdapter
    lateinit var layoutManager: LinearLayoutManager
    var isResponseSuccess = false
    var nextPageToken: String = ""
    var CATEGORY = ""
    var CATEGORY_TYPE = ""
    lateinit var db: DbHelper
    lateinit var rvVideoList: RecyclerView
    lateinit var rltLoader: RelativeLayout
    var listOfVideo = ArrayList<ModelVideo>()
    var tableName = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment

        viewVideoList = inflater.inflate(R.layout.fragment_video_list, container, false)
        videoContext = viewVideoList.context
        initDefine()

        videoActivity = activity as VideoListActivity
        return viewVideoList
    }

    /**
     * Initialize Defined View
     */
    private fun initDefine() {
        db = DbHelper(context!!)
        rvVideoList = viewVideoList.findViewById(R.id.rvVideoList)
        rltLoader = viewVideoList.findViewById(R.id.rltLoader)

        val bundle = arguments

        //bundle must not be null
        val type = bundle!!.getString(Constant.FRAGMENT_TYPE)

        if (type == Constant.VIEWED) {
            tableName = Constant.TABLE_MOST_VIEW
        } else if (type == Constant.RATED) {
            tableName = Constant.TABLE_MOST_RATED
        } else if (type == Constant.NEWEST) {
            tableName = Constant.TABLE_NEWEST
        }
        CATEGORY = bundle.getString(Constant.KEY_CATEGORY)
        CATEGORY_TYPE = bundle.getString("category_type")


        val query = URLEncoder.encode(bundle.getString(Constant.KEY_QUERY), "UTF-8")


        GetVideo(videoContext, type, query, this, "")

        //RecyclerView Scroll Listener for lazy loading of pagination
        rvVideoList.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                //check if listener has reached bottom
                if (!recyclerView.canScrollVertically(1)) {

                    //check if next page token is not empty and no page is loading
                    if (nextPageToken != "" && rltLoader.visibility != View.VISIBLE) {

                        rltLoader.visibility = View.VISIBLE
                        GetVideo(videoContext, type, query, this@VideoListFragment, nextPageToken)
                    }
                }
            }
        })
    }


    /**
     * Callback to receive response from GetVideo class
     */
    override fun getSetResponse(modelVideoResponse: ModelVideoResponse) {
        rltLoader.visibility = View.GONE
        nextPageToken = modelVideoResponse.nextPageToken
        if (modelVideoResponse.arrOfVideo.isNotEmpty()) {

            //insert to offline database
            for (i in 0 until modelVideoResponse.arrOfVideo.size) {
                if (!db.isExistOrNot(tableName, modelVideoResponse.arrOfVideo.get(i).videoId)) {
                    db.insertToOffline(CATEGORY, tableName, modelVideoResponse.arrOfVideo.get(i))
                }
            }

            // after the videos are stored, as it adds the ad placeholders to the list
            setVideoListAdapter(modelVideoResponse.arrOfVideo)
        }
    }

    /**
     * Set @listOfVideoParam as @listOfVideo with a new adapter if the list is empty,
     * otherwise add it to @listOfVideo and notify the list adapter about the data change.
     * Also insert an empty placeholder item at regular intervals
     */

    private fun setVideoListAdapter(listOfVideoParam: ArrayList<ModelVideo>) {

        if (listOfVideo.isEmpty()) {
            var index = 4
            for (i in listOfVideoParam.indices) {
                if (i == index) {
                    listOfVideoParam.add(index, ModelVideo())
                    index += 5
                }
            }
            listOfVideo = listOfVideoParam
            layoutManager = LinearLayoutManager(context)
            rvVideoList.layoutManager = layoutManager
            customVideoListAdapter = CustomVideoListAdapter(context!!, listOfVideo, CATEGORY, tableName, CATEGORY_TYPE)
            rvVideoList.adapter = customVideoListAdapter

        } else {
            var index = 5
            for (i in listOfVideoParam.indices) {
                if (i == index) {
                    listOfVideoParam.add(index, ModelVideo())
                    index += 6
                }
            }
            listOfVideo.addAll(listOfVideoParam)
            customVideoListAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Response  status
     */
    override fun isSuccess(isSuccess: Boolean) {
        isResponseSuccess = isSuccess
        rltLoader.visibility = View.GONE
        // only a first page that fails lists the stored videos
        if (!isResponseSuccess && listOfVideo.isEmpty()) {
            setVideoListAdapter(db.allOffline(tableName, CATEGORY))
        }
    }
}
