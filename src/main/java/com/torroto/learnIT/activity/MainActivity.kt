/*
 * Shows a three-column grid of learning categories that switches between design, coding and
 * database lists with three buttons, plus a search mode that lists every category and filters it
 * as the user types. Each list change goes through setCategoryAdapter. It inserts banner rows,
 * builds a fresh CategoryAdapter, sets the span rules and rebinds the search box's text watcher to
 * that adapter. selected_category records the last chosen tab so that closing search can restore
 * the same list and button styling. The favorites and connect-us rows start their screens and
 * finish this one.
 */
package com.torroto.learnIT.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torroto.LearnIT.R
import com.torroto.learnIT.adapter.CategoryAdapter
import com.torroto.learnIT.model.ModelCategory
import com.torroto.learnIT.utils.Utils

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class MainActivity : AppCompatActivity() {

    lateinit var design_button: Button
    lateinit var coding_button: Button
    lateinit var database_button: Button
    lateinit var context: Context
    lateinit var rvCategory: RecyclerView
    lateinit var search_image: ImageView
    lateinit var search_text: EditText
    lateinit var linearLayout: LinearLayout
    lateinit var close_search: ImageView
    lateinit var learnit_it: TextView
    lateinit var learnit: TextView
    /**
     * Last tab picked with a button, one of "design", "coding" or "database". It starts as
     * "design" to match the list that initDefine loads first, and the close-search handler reads
     * it to choose what to restore.
     */
    var selected_category: String = "design"
    // the search watcher of the shown adapter, replaced with it
    private var searchWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // The !! throws if the activity's theme supplies no action bar.
        supportActionBar!!.hide()

        context = this

        // Only these two labels are styled here, and they are looked up directly rather than
        // through the learnit_it and learnit fields.
        findViewById<TextView>(R.id.txt_learn).setTypeface(null, Typeface.BOLD)
        findViewById<TextView>(R.id.learnit_it).setTypeface(null, Typeface.BOLD)

        design_button = findViewById(R.id.btn_design)
        coding_button = findViewById(R.id.btn_coding)
        database_button = findViewById(R.id.btn_database)
        rvCategory = findViewById(R.id.rvCategory)
        search_image = findViewById(R.id.iv_searchview_categories)
        search_text = findViewById(R.id.et_search)
        linearLayout = findViewById(R.id.ll_search_category)
        close_search = findViewById(R.id.iv_close_search)

        // Entering search mode swaps the search icon for the search row, clears old text so the
        // new adapter starts unfiltered, and forces the soft keyboard open.
        search_image.setOnClickListener {

            search_text.requestFocus()
            search_image.visibility = View.GONE
            linearLayout.visibility = View.VISIBLE
            search_text.text.clear()

            val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

            // Search covers the full category list rather than the current tab, so all three
            // buttons get the selected look until search is closed.
            setCategoryAdapter(Utils.category)

            database_button.setBackgroundResource(R.drawable.selected_button)
            design_button.setBackgroundResource(R.drawable.selected_button)
            coding_button.setBackgroundResource(R.drawable.selected_button)

            database_button.setTextColor(application.resources.getColor(R.color.colorWhite))
            coding_button.setTextColor(application.resources.getColor(R.color.colorWhite))
            design_button.setTextColor(application.resources.getColor(R.color.colorWhite))
        }

        // Leaving search reloads the tab named by selected_category with that tab's styling,
        // replacing the search-mode adapter, and then hides the keyboard using the search field's
        // window token.
        close_search.setOnClickListener {
            search_image.visibility = View.VISIBLE
            linearLayout.visibility = View.GONE
            if (selected_category.equals("design")) {
                setCategoryAdapter(Utils.getdesign())
                design_button.setBackgroundResource(R.drawable.selected_button)
                coding_button.setBackgroundResource(R.drawable.unselected_button)
                database_button.setBackgroundResource(R.drawable.unselected_button)
                design_button.setTextColor(application.resources.getColor(R.color.colorWhite))
                coding_button.setTextColor(application.resources.getColor(R.color.grey_400))
                database_button.setTextColor(application.resources.getColor(R.color.grey_400))
            } else if (selected_category.equals("coding")) {
                setCategoryAdapter(Utils.coding)
                coding_button.setBackgroundResource(R.drawable.selected_button)
                design_button.setBackgroundResource(R.drawable.unselected_button)
                database_button.setBackgroundResource(R.drawable.unselected_button)
                coding_button.setTextColor(application.resources.getColor(R.color.colorWhite))
                design_button.setTextColor(application.resources.getColor(R.color.grey_400))
                database_button.setTextColor(application.resources.getColor(R.color.grey_400))
            } else if (selected_category.equals("database")) {
                setCategoryAdapter(Utils.database)
                database_button.setBackgroundResource(R.drawable.selected_button)
                design_button.setBackgroundResource(R.drawable.unselected_button)
                coding_button.setBackgroundResource(R.drawable.unselected_button)
                database_button.setTextColor(application.resources.getColor(R.color.colorWhite))
                coding_button.setTextColor(application.resources.getColor(R.color.grey_400))
                design_button.setTextColor(application.resources.getColor(R.color.grey_400))
            }
            val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(search_text.windowToken, 0)
        }

        // Runs after every view field has been assigned, because initDefine's listeners and its
        // first setCategoryAdapter call use those fields.
        initDefine()
    }

    private fun initDefine() {
        findViewById<LinearLayout>(R.id.llFavorite).setOnClickListener {
            onClickFavorite()
        }
        findViewById<LinearLayout>(R.id.llConnectUs).setOnClickListener {
            onClickConnectUs()
        }
        design_button.setOnClickListener {
            onClickDesign()
        }
        coding_button.setOnClickListener {
            onClickCoding()
        }
        database_button.setOnClickListener {
            onClickDatabse()
        }
        // Loads the design list on start, in step with the default value of selected_category.
        setCategoryAdapter(Utils.getdesign())
    }

    private fun onClickDatabse() {
        setCategoryAdapter(Utils.database)
        database_button.setBackgroundResource(R.drawable.selected_button)
        design_button.setBackgroundResource(R.drawable.unselected_button)
        coding_button.setBackgroundResource(R.drawable.unselected_button)
        database_button.setTextColor(application.resources.getColor(R.color.colorWhite))
        coding_button.setTextColor(application.resources.getColor(R.color.grey_400))
        design_button.setTextColor(application.resources.getColor(R.color.grey_400))
        // This is stored only after the list and styling change, and close-search reads it later.
        selected_category = "database"
    }

    private fun onClickCoding() {
        setCategoryAdapter(Utils.coding)
        coding_button.setBackgroundResource(R.drawable.selected_button)
        design_button.setBackgroundResource(R.drawable.unselected_button)
        database_button.setBackgroundResource(R.drawable.unselected_button)
        coding_button.setTextColor(application.resources.getColor(R.color.colorWhite))
        design_button.setTextColor(application.resources.getColor(R.color.grey_400))
        database_button.setTextColor(application.resources.getColor(R.color.grey_400))
        selected_category = "coding"
    }

    private fun onClickDesign() {
        setCategoryAdapter(Utils.getdesign())
        design_button.setBackgroundResource(R.drawable.selected_button)
        coding_button.setBackgroundResource(R.drawable.unselected_button)
        database_button.setBackgroundResource(R.drawable.unselected_button)
        design_button.setTextColor(application.resources.getColor(R.color.colorWhite))
        coding_button.setTextColor(application.resources.getColor(R.color.grey_400))
        database_button.setTextColor(application.resources.getColor(R.color.grey_400))
        selected_category = "design"
    }

    /**
     * The grid is rebuilt on every call with a new GridLayoutManager and a new adapter, so nothing
     * from the previous tab or search survives.
     */
    private fun setCategoryAdapter(category_list: ArrayList<ModelCategory>) {
        val layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        rvCategory.layoutManager = layoutManager
        // Insert a full-width placeholder item at position 6 and every 7th position after it
        var j: Int = 6
        // The range is fixed at the starting size, so insertions never extend the loop. For 14
        // items, i=6 inserts at 6 and j becomes 13, then i=13 inserts at 13 and the loop ends. The
        // placeholders land at 6 and 13, giving 16 items.
        for (i in 0 until category_list.size) {
            if (i == j) {
                // This adds into the caller's ArrayList itself, so the list passed in keeps the
                // inserted entries after the call.
                category_list.add(j, ModelCategory("", "", R.drawable.ic_heart, ""))
                j += 7
            }
        }
        val adapter = CategoryAdapter(context, category_list, search_text)
        rvCategory.adapter = adapter
        rvCategory.setHasFixedSize(true)
        // In the three-span grid, a banner view type takes the whole row (3) and a menu item takes
        // one cell, so each run of menu items fills rows of three.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter.getItemViewType(position)) {
                    adapter.BANNER_AD_VIEW_TYPE -> 3
                    adapter.MENU_ITEM_VIEW_TYPE -> 1
                    else -> -1
                }
            }
        }

        // The watcher bound to the previous adapter is detached first. Otherwise typing would keep
        // filtering adapters that are no longer shown, and watchers would pile up with each tab
        // switch.
        search_text.removeTextChangedListener(searchWatcher)
        searchWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filtering happens on every keystroke against the adapter created in this call.
                // The adapter also receives search_text in its constructor.
                adapter.getFilter().filter(s)


            }

            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
        }
        search_text.addTextChangedListener(searchWatcher)
    }

    /**
     * Utils.onClickButton runs before the new screen starts.
     */
    fun onClickFavorite() {
        Utils.onClickButton()
        startActivity(Intent(this, FavoriteActivity::class.java))
        // Finishing removes this activity from the back stack, so returning from the favorites
        // screen does not land on this instance.
        finish()
    }

    fun onClickConnectUs() {
        Utils.onClickButton()
        startActivity(Intent(this, CustomConnectUsActivity::class.java))
        finish()
    }

    /**
     * The base context is wrapped with Calligraphy's context wrapper before the activity uses it,
     * so layouts inflated here go through that wrapper.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }
}
