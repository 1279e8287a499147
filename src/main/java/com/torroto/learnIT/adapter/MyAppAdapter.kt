/*
 * Shows a list of apps in a RecyclerView and opens the store page of whichever app is tapped. The
 * full list arrives in the constructor. filterCategory holds the list currently shown, and every
 * method reads positions from it. The Filter builds a narrowed list off the UI thread, then swaps
 * it into filterCategory and refreshes the view. Each row has both a mobile section and a TV
 * section, and onBindViewHolder shows one of them based on getItemViewType. The row position is
 * stored in the clickable view's tag, so the click handler can find its entry in filterCategory.
 */
package com.torroto.learnIT.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.torroto.LearnIT.R
import com.torroto.learnIT.custom.AppControl
import com.torroto.learnIT.model.ModelMyApp

import java.util.ArrayList

class MyAppAdapter(var context: Context, var arrOfMyApp: ArrayList<ModelMyApp>) :
    RecyclerView.Adapter<MyAppAdapter.CustomViewHolder>(), Filterable {

    /**
     * getItemViewType returns these values and onBindViewHolder switches on them to pick which
     * section of the row is visible.
     */
    val TV_APP_VIEW_TYPE: Int = 1
    val MOBILE_APP_VIEW_TYPE: Int = 0

    /**
     * This is the same list object as arrOfMyApp until the first filtered result replaces it, so
     * indexes from the adapter point into the filtered view.
     */
    lateinit var filterCategory: ArrayList<ModelMyApp>

    init {
        filterCategory = arrOfMyApp
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        // viewType is not used here because a single layout holds both the mobile and TV sections,
        // and binding hides whichever one does not apply.
        return CustomViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_of_my_app, null))
    }

    override fun getItemCount(): Int {
        return filterCategory.size
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {

        holder.tvAppName.text = filterCategory[position].appName
        Glide.with(context).load(filterCategory[position].appIcon)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(holder.ivIcon)

        // Rows are recycled, so both visibilities are set each time to stop a TV row's state from
        // carrying over into a mobile row.
        when (getItemViewType(position)) {
            MOBILE_APP_VIEW_TYPE -> {

                holder.llMobileApp.visibility = View.VISIBLE
                holder.llTVApp.visibility = View.GONE

                holder.tvAppName.text = filterCategory[position].appName
                Glide.with(context).load(filterCategory[position].appIcon)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.ivIcon)
            }
            TV_APP_VIEW_TYPE -> {
                holder.llMobileApp.visibility = View.GONE
                holder.llTVApp.visibility = View.VISIBLE

                holder.tvTVAppName.text = filterCategory[position].appName
                Glide.with(context).load(filterCategory[position].appIcon)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.ivTVAppIcon)

            }

        }


        // The position recorded here indexes filterCategory as it is now, and onClick reads it
        // back to find the app.
        holder.srlMyApp.tag = position
    }

    // The TV app entry uses the TV layout, all others the mobile layout
    override fun getItemViewType(position: Int): Int {
        when {
            filterCategory[position].appName.equals("PubMed HUB TV") -> {
                return TV_APP_VIEW_TYPE
            }
            else -> return MOBILE_APP_VIEW_TYPE
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults? {
                val charString: String = charSequence.toString()
                // filterCategory itself changes only in publishResults, on the UI thread
                val filteredApps: ArrayList<ModelMyApp>
                // When the query is empty, the unfiltered list object itself is returned, so
                // clearing the search brings every app back.
                if (charString.isEmpty()) {
                    filteredApps = arrOfMyApp
                } else {
                    val filteredList = ArrayList<ModelMyApp>()

                    // Matching ignores case and checks for a substring, so the query "tv" matches
                    // the name "My TV App".
                    arrOfMyApp
                        .filterTo(filteredList) {
                            it.appName
                                .toLowerCase()
                                .contains(
                                    charString.toLowerCase()
                                )
                        }
                    filteredApps = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filteredApps
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                // Assigning the list and notifying run together on the UI thread, so the count and
                // the rows stay in step.
                filterCategory = results.values as ArrayList<ModelMyApp>
                notifyDataSetChanged()
            }

        }
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        var ivIcon: ImageView = view.findViewById(R.id.ivAppIcon)
        var ivTVAppIcon: ImageView = view.findViewById(R.id.ivTVAppIcon)
        var tvAppName: TextView = view.findViewById(R.id.tvApplicationName)
        var tvTVAppName: TextView = view.findViewById(R.id.tvTVApplicationName)
        var srlMyApp: RelativeLayout = view.findViewById(R.id.srlMyApp)
        var llTVApp: LinearLayout = view.findViewById(R.id.llTVApp)
        var llMobileApp: LinearLayout = view.findViewById(R.id.llMobileApp)


        init {
            tvAppName.typeface = AppControl.setBoldFont()
            tvTVAppName.typeface = AppControl.setBoldFont()
            // Only the outer row layout listens for clicks, which is why onClick checks for that
            // id.
            srlMyApp.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (v.id == R.id.srlMyApp) {
                val position: Int = v.tag as Int
                val strURL = filterCategory[position].appUrl
                try {
                    // The store app is tried first, and if no activity can handle that link, the
                    // same app id opens in the store's web page.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$strURL")))
                } catch (anfe: android.content.ActivityNotFoundException) {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$strURL")))
                }

            }
        }
    }
}
