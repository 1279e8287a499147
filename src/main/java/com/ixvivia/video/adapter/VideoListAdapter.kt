/*
 * Binds a list of ModelVideo entries into one shared cell layout, which shows either a video title
 * and thumbnail or a banner ad depending on whether the entry's video id is empty. Each bound
 * video cell keeps its list position as the tag of its clickable area. The holder's click handler
 * reads that tag back and opens VideoPlayerActivity with the chosen video, its category and the
 * nearest neighbouring videos.
 */
package com.ixvivia.video.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.AppCompatImageView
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


class VideoListAdapter(var context: Context, var videoList: List<ModelVideo>, var category: String) : RecyclerView.Adapter<VideoListAdapter.ItemViewHolder>() {

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder ignores them and inflates
     * the same cell for both, so only onBindViewHolder tells them apart.
     */
    var MENU_ITEM_VIEW_TYPE = 0
        private set
    val BANNER_AD_VIEW_TYPE = 1

    override fun getItemCount(): Int {
        return videoList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_of_video, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        val viewType = getItemViewType(position)

        // Both visibilities are set on every bind because holders are recycled across rows, so a
        // cell that last showed an ad must show its content again, and the other way round.
        if (viewType == MENU_ITEM_VIEW_TYPE) {

            holder.rltItemContent.visibility = View.VISIBLE
            holder.adView.visibility = View.GONE

            holder.txtCateName.text = videoList[position].videoTitle
            // Thumbnails are disk-cached and show a translucent colour placeholder until loaded.
            Glide.with(context).load(videoList[position].videoThumbHigh).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.colorLightTransparent)).into(holder.imgCateBG)
            // onClick reads this position back to pick the video and its neighbours.
            holder.rltVideo.tag = position

        } else if (viewType == BANNER_AD_VIEW_TYPE) {

            holder.rltItemContent.visibility = View.GONE
            holder.adView.visibility = View.VISIBLE

            // The ad load is requested again each time an ad row is bound.
            Utils.loadBannerAd(holder.adView)
        }

    }

    override fun getItemViewType(position: Int): Int {

        // An entry without a video id is a placeholder for a banner ad
        return if (videoList[position].videoId.equals("")) {
            BANNER_AD_VIEW_TYPE
        } else {
            MENU_ITEM_VIEW_TYPE
        }
    }

    /**
     * Inner so it can reach the adapter's context, videoList and category.
     */
    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        var adView: AdView
        var rltItemContent: RelativeLayout
        var txtCateName: TextView
        var imgCateBG: AppCompatImageView
        var rltVideo: RelativeLayout

        init {
            adView = view.findViewById(R.id.adView)
            rltItemContent = view.findViewById(R.id.rltItemContent)
            txtCateName = view.findViewById(R.id.txtVideoTitle)
            imgCateBG = view.findViewById(R.id.imgVideoBG)
            rltVideo = view.findViewById(R.id.rltVideo)

            rltVideo.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // The listener is attached only to rltVideo in init, so this check matches for every
            // click in this code.
            if (v!!.id == R.id.rltVideo) {
                Utils.onClickButton()

                val position = v.tag as Int
                // For a list [A, ad, B, C], clicking B at 2 gives previous 1, an ad, so A at 0 is
                // sent, and next 3 gives C.
                val videoPrevious = position - 1
                val videoNext = position + 1

                val intent = Intent(context, VideoPlayerActivity::class.java)
                intent.putExtra(Constant.KEY_CATEGORY, category)
                // The category goes under two keys, so a reader of either key finds it.
                intent.putExtra("category_type", category)

                // ModelVideo must be Parcelable or Serializable for this putExtra overload to
                // apply.
                intent.putExtra("VideoModel", videoList[position])

                // Neighbouring videos skip over ad placeholder entries
                if (videoPrevious != -1) {
                    var videoPrev = videoPrevious
                    if (videoList[videoPrevious].videoId.equals(""))
                        // Only one step back is taken; landing on -1 means no previous video is
                        // sent.
                        videoPrev--

                    if (videoPrev != -1)
                        intent.putExtra("VideoModelPrev", videoList[videoPrev])
                }

                if (videoNext < videoList.size) {
                    var videoNextPos = videoNext
                    if (videoList[videoNextPos].videoId.equals(""))
                        // Likewise only one step forward; running past the end sends no next
                        // video.
                        videoNextPos++

                    if (videoNextPos < videoList.size)
                        intent.putExtra("VideoModelNext", videoList[videoNextPos])
                }

                context.startActivity(intent)
            }
        }
    }
}
