/*
 * Lists videos with their titles and Glide-loaded thumbnails, where entries whose videoId is empty
 * render as banner ad rows. onBindViewHolder stores each row's position as a tag, and
 * ItemViewHolder.onClick reads it back. A tap starts VideoPlayerActivity carrying the category,
 * the category type, the tab's table name and the tapped ModelVideo. When neighbouring videos exist,
 * they are also passed for previous and next buttons, stepping over a single ad placeholder; none is
 * passed where that step leaves the list.
 */
package com.torroto.learnIT.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdView
import com.torroto.LearnIT.R
import com.torroto.learnIT.activity.VideoPlayerActivity
import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.model.ModelVideo
import com.torroto.learnIT.utils.Utils


@Suppress("DEPRECATION")
class CustomVideoListAdapter(var context: Context, var videoList: List<ModelVideo>,
                             var category: String, var tableName: String,
                             var categoryType: String) : RecyclerView.Adapter<CustomVideoListAdapter.ItemViewHolder>() {
    /**
     * View type for video rows, compared against getItemViewType's result in onBindViewHolder.
     */
    var MENU_ITEM_VIEW_TYPE: Int = 0
        private set
    val BANNER_AD_VIEW_TYPE = 1

    override fun getItemCount(): Int {
        return videoList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // The row is inflated against parent without attaching it, so the row XML's layout params
        // are honoured.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_videolist, parent, false)

        return ItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        val viewType = getItemViewType(position)
        if (viewType == MENU_ITEM_VIEW_TYPE) {
            holder.adView.visibility = View.GONE
            holder.cardView.visibility = View.VISIBLE
            holder.txtCateName.text = videoList[position].videoTitle
            // Glide caches every disk variant of the thumbnail and shows a light transparent
            // colour until the image loads.
            Glide.with(context).load(videoList[position].videoThumbHigh)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.color.colorLightTransparent)).into(holder.imgCateBG)
            // The tag is read back in onClick to know which video was tapped.
            holder.rltVideo.tag = position
        } else if (viewType == BANNER_AD_VIEW_TYPE) {
            // Ad rows show only the AdView, hide the video card and load a banner through Utils.
            holder.adView.visibility = View.VISIBLE
            holder.cardView.visibility = View.GONE
            Utils.loadBannerAd(holder.adView)
        }

    }

    // Entries with an empty video id are placeholders for banner ads
    override fun getItemViewType(position: Int) = if (videoList[position].videoId == "") BANNER_AD_VIEW_TYPE else MENU_ITEM_VIEW_TYPE

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var adView: AdView = view.findViewById(R.id.adView)
        var txtCateName: TextView = view.findViewById(R.id.txtVideoTitle_custom)
        var imgCateBG: AppCompatImageView = view.findViewById(R.id.imgVideoBG_custom)
        var rltVideo: RelativeLayout = view.findViewById(R.id.rltVideo_videolist)
        var cardView: CardView = view.findViewById(R.id.cardview_videolist)

        init {
            // Only the RelativeLayout listens for clicks, and its tag identifies the row.
            rltVideo.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            if (v!!.id == R.id.rltVideo_videolist) {

                Utils.onClickButton()
                val position = v.tag as Int

                //************** For previous and next video button *****************
                val position_prev = position - 1
                val position_next = position + 1
                //***********************************************************
                val intent = Intent(context, VideoPlayerActivity::class.java)
                intent.putExtra(Constant.KEY_CATEGORY, category)
                intent.putExtra("category_type", categoryType)
                intent.putExtra("VideoModel", videoList[position])
                intent.putExtra("famous", tableName)
                //for previous
                if (position_prev != -1) {
                    val pos : Int = if(videoList[position_prev].videoId == "") {
                        position_prev - 1
                    } else {
                        position_prev
                    }
                    if (pos != -1)
                        intent.putExtra("VideoModelPrev", videoList[pos])
                }
                //for Next
                if (position_next < videoList.size) {
                    val pos : Int = if(videoList[position_next].videoId == "") {
                        position_next + 1
                    } else {
                        position_next
                    }
                    if (pos < videoList.size)
                        intent.putExtra("VideoModelNext", videoList[pos])
                }

                context.startActivity(intent)
            }

        }
    }
}
