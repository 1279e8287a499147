/*
 * Shows a searchable RecyclerView list of favourite videos with banner ad slots mixed in, where an
 * ad slot is any item whose videoId is empty. Every callback reads from filterCategory. It starts
 * as videoList and is replaced whenever the filter publishes, so the item count, binding and
 * clicks all follow the current filter. getItemViewType decides per position whether a row shows a
 * title and thumbnail or loads a banner. Tapping a video row reads the position stored in the
 * row's tag and opens VideoPlayerActivity with that item and its neighbours on each side.
 */
package com.torroto.learnIT.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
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

class FavouriteAdapter(
    var context: Context,
    var videoList: List<ModelVideo>,
    var category: String
) : RecyclerView.Adapter<FavouriteAdapter.ItemViewHolder>(), Filterable {
    /**
     * Holds the list that is shown and indexed by every position, so the count, binding and click
     * lookups always follow the latest filter result.
     */
    lateinit var filterCategory: ArrayList<ModelVideo>
    override fun getItemCount(): Int {
        return filterCategory.size
    }

    /**
     * One holder type serves both videos and ads. Both layouts are inflated into every row, and
     * onBindViewHolder switches which one is visible.
     */
    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        var txtCateName: TextView = view.findViewById<TextView>(R.id.txtVideoTitle_favourite)
        var imgCateBG: AppCompatImageView =
            view.findViewById<AppCompatImageView>(R.id.imgVideoBG_favourite)
        var rltVideo: RelativeLayout =
            view.findViewById<RelativeLayout>(R.id.rltVideo_favourite)
        var adView: AdView = view.findViewById<AdView>(R.id.adView_favourite)
        var linearLayout: LinearLayout= view.findViewById<LinearLayout>(R.id.ll_favourite)

        init {
            rltVideo.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            when (v!!.id) {
                R.id.rltVideo_favourite -> {
                    Utils.onClickButton()
                    // The tag is set in onBindViewHolder, so it holds the position the row had
                    // when it was last bound.
                    val position = v.tag as Int
                    val prevPos = position - 1
                    val nextPos = position + 1
                    val intent = Intent(context, VideoPlayerActivity::class.java)
                    intent.putExtra(Constant.KEY_CATEGORY, category)
                    intent.putExtra(
                        "VideoModel",
                        filterCategory[position]
                    ) // main current pos
                    // Steps back over one adjacent ad slot. Example: tapping position 3 with an ad
                    // at 2 sends item 1 as previous. Tapping position 1 with an ad at 0 gives -1,
                    // so no previous extra is added.
                    if (prevPos != -1) {
                        var newPrevPos: Int = prevPos
                        if (filterCategory[newPrevPos].videoId == "")
                            newPrevPos--  // if the item is an ad then prev minus
                        if (newPrevPos >= 0)
                            intent.putExtra("VideoModelPrev", filterCategory[newPrevPos])
                    }
                    // Mirrors the previous-item search. An ad at nextPos moves the index one
                    // further, and the extra is left out if that passes the end of the list.
                    if (nextPos < filterCategory.size) {
                        var newNextPos: Int = nextPos
                        if (filterCategory[newNextPos].videoId == "")
                            newNextPos++
                        if (newNextPos < filterCategory.size)
                            intent.putExtra("VideoModelNext", filterCategory[newNextPos])
                    }
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_favourite, parent, false)
        return ItemViewHolder(itemView)
    }

    /**
     * These are the values returned by getItemViewType. onBindViewHolder switches on them, while
     * onCreateViewHolder inflates the same layout for both.
     */
    val MENU_ITEM_VIEW_TYPE: Int = 0
    val BANNER_AD_VIEW_TYPE: Int = 1

    override fun getItemViewType(position: Int): Int {
        // items with an empty id are ad slots
        return if (filterCategory[position].videoId == "") {
            BANNER_AD_VIEW_TYPE
        } else {
            MENU_ITEM_VIEW_TYPE
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        when (getItemViewType(position)) {
            MENU_ITEM_VIEW_TYPE->{
                // Holders are recycled between video and ad rows, so both visibilities are set
                // again on every bind.
                holder.adView.visibility = View.GONE
                holder.linearLayout.visibility = View.VISIBLE
                holder.txtCateName.text = filterCategory[position].videoTitle
                Glide.with(context).load(filterCategory[position].videoThumbHigh)
                    .apply(
                        RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(
                            R.color.colorLightTransparent
                        )
                    ).into(holder.imgCateBG)
                // Stored so onClick can recover which item was tapped.
                holder.rltVideo.tag = position
            }
            // Ad rows get no tag, and no click listener is added for the banner view.
            BANNER_AD_VIEW_TYPE->{
                holder.adView.visibility = View.VISIBLE
                holder.linearLayout.visibility = View.GONE
                Utils.loadBannerAd(holder.adView)
            }
        }
    }


    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val keyword = charSequence.toString()
                // An empty keyword brings back the full videoList. Otherwise titles are matched
                // case-insensitively as substrings, so "kot" keeps "Learn Kotlin". Ad items stay
                // only if their own title contains the keyword.
                val filteredVideos = if (keyword.isEmpty()) {
                    videoList as ArrayList<ModelVideo>
                } else {
                    val filteredList = ArrayList<ModelVideo>()
                    for (row in videoList) {
                        if (row.videoTitle.toLowerCase().contains(keyword.toLowerCase())) {
                            filteredList.add(row)
                        }
                    }
                    filteredList
                }
                // The chosen list is only returned here; filterCategory changes in
                // publishResults, on the UI thread.
                val filterResults = FilterResults()
                filterResults.values = filteredVideos
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                // Assigned on the UI thread before notifyDataSetChanged, so the redraw uses
                // the new list and count.
                filterCategory = filterResults.values as ArrayList<ModelVideo>
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    init {
        // Runs after the property initializers above, so filterCategory is set before any adapter
        // callback reads it.
        filterCategory = videoList as ArrayList<ModelVideo>
    }
}
