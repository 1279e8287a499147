/*
 * Shows categories in a RecyclerView with a text search, where entries whose name is empty render
 * as banner ad rows instead of categories. filterCategory is the list actually displayed: it
 * starts as arrOfCategory, and the Filter replaces it with the entries whose name matches the
 * typed text. Tapping a category's name or image hides the keyboard opened for searchText and
 * starts VideoListActivity. The category name, search query and category type travel to that
 * activity as extras. Positions used by binding and clicks always index filterCategory, not
 * arrOfCategory.
 */
package com.torroto.learnIT.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.ads.AdView
import com.torroto.LearnIT.R
import com.torroto.learnIT.activity.VideoListActivity
import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.custom.AppControl
import com.torroto.learnIT.model.ModelCategory
import com.torroto.learnIT.utils.Utils

@Suppress("DEPRECATION")
class CategoryAdapter(var context: Context, var arrOfCategory: ArrayList<ModelCategory>,
                      var searchText: EditText) : RecyclerView.Adapter<CategoryAdapter.CustomViewHolder>(), Filterable {
    /**
     * View type for real category rows; getItemViewType returns this or BANNER_AD_VIEW_TYPE, and
     * onBindViewHolder branches on the two values.
     */
    var MENU_ITEM_VIEW_TYPE: Int = 0
        private set
    val BANNER_AD_VIEW_TYPE = 1
    lateinit var filterCategory: ArrayList<ModelCategory>

    init {
        // Starts as the same list object as arrOfCategory, so the unfiltered view shows every
        // entry, ad placeholders included.
        filterCategory = arrOfCategory
    }

    /**
     * One row layout holds both the category views and an AdView, so both view types share this
     * holder and binding toggles visibility.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder = CustomViewHolder(LayoutInflater.from(context).inflate(R.layout.row_of_category, null))

    override fun getItemCount() = filterCategory.size

    override fun onBindViewHolder(viewHolder: CustomViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == MENU_ITEM_VIEW_TYPE) {
            viewHolder.tvCategoryName.text = filterCategory[position].cateName
            // The position is stored as the tag so CustomViewHolder.onClick can find the tapped
            // entry in filterCategory.
            viewHolder.tvCategoryName.tag = position
            viewHolder.imageView.setImageResource(filterCategory[position].getImage_drawables())
            viewHolder.adView.visibility = View.GONE
        } else if (viewType == BANNER_AD_VIEW_TYPE) {
            // Ad rows hide the name and image card, show the AdView and ask Utils to load a banner
            // into it.
            viewHolder.tvCategoryName.visibility = View.GONE
            viewHolder.cardView.visibility = View.GONE
            viewHolder.adView.visibility = View.VISIBLE
            Utils.loadBannerAd(viewHolder.adView)
        }
        // An image tap starts the same launch as a name tap, but it uses the position captured
        // when this row was bound rather than a tag.
        viewHolder.imageView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(context, VideoListActivity::class.java)
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(searchText.windowToken, 0)
                intent.putExtra(Constant.KEY_CATEGORY, filterCategory[position].cateName)
                //for search
                intent.putExtra(Constant.KEY_QUERY, filterCategory[position].searchQuery)
                intent.putExtra("category_type", filterCategory[position].selcet_category)
                context.startActivity(intent)
            }

        })
    }

    // Entries with an empty name are placeholders for banner ads
    override fun getItemViewType(position: Int) = if (filterCategory[position].cateName == "") BANNER_AD_VIEW_TYPE else MENU_ITEM_VIEW_TYPE

    /**
     * The Filter works in two steps: performFiltering builds the matching list, then
     * publishResults installs it and redraws.
     */
    override fun getFilter() = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
            val charString = constraint.toString()
            // An empty constraint restores the full list. Otherwise the result is a new list of
            // entries whose name contains the text, ignoring case. For example, "KOT" keeps
            // "Kotlin". Ad placeholders have empty names, so they drop out whenever a search text
            // is typed.
            val filteredCategory = if (charString.isEmpty()) {
                arrOfCategory
            } else {
                val filteredList = ArrayList<ModelCategory>()
                for (row in arrOfCategory) {

                    if (row.cateName.toLowerCase().contains(charString.toLowerCase())) {
                        filteredList.add(row)
                    }

                }

                filteredList
            }

            val filterResults = Filter.FilterResults()
            // filterCategory itself changes only in publishResults, on the UI thread
            filterResults.values = filteredCategory
            return filterResults

        }

        override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults) {
            // A full notifyDataSetChanged is used because the size and order of the list can
            // change completely.
            filterCategory = results.values as ArrayList<ModelCategory>
            notifyDataSetChanged()
        }

    }

    /**
     * The name and card views route clicks here, but only clicks on the name view start an
     * activity.
     */
    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var tvCategoryName: TextView = view.findViewById(R.id.tvCategoryName)
        var adView: AdView = view.findViewById(R.id.adView)
        var cardView: CardView = view.findViewById(R.id.cardview_category_image)
        var imageView: ImageView = view.findViewById(R.id.tvCategoryImage)

        init {
            // The bold font is set once per holder, not on every bind.
            tvCategoryName.typeface = AppControl.setBoldFont()
            tvCategoryName.setOnClickListener(this)
            cardView.setOnClickListener(this)
        }


        override fun onClick(v: View) {
            if (v.id == R.id.tvCategoryName) {

                Utils.onClickButton()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(searchText.windowToken, 0)

                // This tag was set to the row's position in onBindViewHolder.
                val position = v.tag
                val intent = Intent(context, VideoListActivity::class.java)
                intent.putExtra(Constant.KEY_CATEGORY, filterCategory[position as Int].cateName)
                //for search
                intent.putExtra(Constant.KEY_QUERY, filterCategory[position].searchQuery)
                intent.putExtra("category_type", filterCategory[position].selcet_category)
                context.startActivity(intent)
            }

        }

    }
}
