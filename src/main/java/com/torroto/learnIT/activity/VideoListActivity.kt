/*
 * Shows the videos of one category in swipeable tabs. The category, search query and category type
 * from the launching intent are stored in fields, the category becomes the bold title, and all
 * three go to ViewPagerAdapter, whose pages the TabLayout mirrors. The back arrow and home item
 * just close the screen, while the favorite and connect-us items open their own screen and close
 * this one, so Back from there does not return here. Each of these clicks first calls
 * Utils.onClickButton.
 */
package com.torroto.learnIT.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.torroto.LearnIT.R
import com.torroto.learnIT.adapter.ViewPagerAdapter
import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.custom.rippleview.RippleImageView
import com.torroto.learnIT.utils.Utils

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class VideoListActivity : AppCompatActivity() {

    lateinit var context: Context

    /**
     * Empty only until initDefine copies the intent extras into them.
     */
    var CATEGORY: String = ""
    var SEARCH_QUERY: String = ""
    var CATEGORY_TYPE: String = ""

    lateinit var categoty_name: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_list)

        supportActionBar!!.hide()

        context = this

        categoty_name = findViewById<TextView>(R.id.tvCategory)
        categoty_name.setTypeface(null, Typeface.BOLD)

        initDefine()
    }

    private fun initDefine() {

        findViewById<RippleImageView>(R.id.ivBack).setOnClickListener { onClickBack() }
        findViewById<LinearLayout>(R.id.llHome).setOnClickListener { onClickBack() }
        findViewById<LinearLayout>(R.id.llFavorite).setOnClickListener { onClickFavorite() }
        findViewById<LinearLayout>(R.id.llConnectUs).setOnClickListener { onClickConnectUs() }

        // The launching intent must carry all three extras, since a null from getStringExtra
        // cannot be stored in these non-null fields.
        CATEGORY = intent.getStringExtra(Constant.KEY_CATEGORY)
        SEARCH_QUERY = intent.getStringExtra(Constant.KEY_QUERY)
        CATEGORY_TYPE = intent.getStringExtra("category_type")
        categoty_name.text = CATEGORY

        val adapter = ViewPagerAdapter(supportFragmentManager, CATEGORY, SEARCH_QUERY, CATEGORY_TYPE)

        // Keeps up to three pages on each side of the current one alive, so switching among nearby
        // tabs does not rebuild their fragments.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 3

        findViewById<ViewPager>(R.id.viewPager).adapter = adapter

        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
    }

    private fun onClickBack() {

        Utils.onClickButton()

        finish()
    }

    private fun onClickFavorite() {

        Utils.onClickButton()

        startActivity(Intent(this, FavoriteActivity::class.java))
        finish()
    }

    private fun onClickConnectUs() {

        Utils.onClickButton()

        startActivity(Intent(this, CustomConnectUsActivity::class.java))
        finish()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }
}
