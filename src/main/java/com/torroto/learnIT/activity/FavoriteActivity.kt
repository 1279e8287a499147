/*
 * Shows the favourite videos held by DbHelper in a list, filters that list by the text typed into
 * the search box, and offers two footer buttons that leave for the home screen or the contact
 * screen. onCreate hides the action bar, sets context and only then calls initDefine, because the
 * layout manager and the adapter are built from context. The favourites are read from the database
 * once, when the adapter is made. attachBaseContext wraps the base context through Calligraphy
 * before any view is inflated.
 */
package com.torroto.learnIT.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout

import com.torroto.LearnIT.R
import com.torroto.learnIT.adapter.FavouriteAdapter
import com.torroto.learnIT.utils.Utils
import com.zenlavex.videosongs.video.play.databases.DbHelper

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class FavoriteActivity : AppCompatActivity() {

    lateinit var context: Context
    lateinit var favouriteAdapter: FavouriteAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite)

        supportActionBar!!.hide()

        // context is lateinit, so it must be set here, before initDefine reads it; reading it
        // earlier would throw.
        context = this

        initDefine()
    }

    private fun initDefine() {
        findViewById<LinearLayout>(R.id.llHome).setOnClickListener { onClickHome() }
        findViewById<LinearLayout>(R.id.llConnectUs).setOnClickListener { onClickConnectUs() }

        val rvFavourite = findViewById<RecyclerView>(R.id.rvFavourite)
        rvFavourite.layoutManager = LinearLayoutManager(context)
        // The whole favourites list is read in this one query, and the adapter takes it together
        // with the label "Favourite".
        favouriteAdapter = FavouriteAdapter(context, DbHelper(context).allFavourite, "Favourite")
        rvFavourite.adapter = favouriteAdapter

        findViewById<EditText>(R.id.et_search_favourite).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change runs the adapter's filter on the full current text, so deleting
                // characters widens the result again; the other two callbacks do nothing.
                favouriteAdapter.filter.filter(s)
            }

            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
    }

    /**
     * Both footer buttons first call Utils.onClickButton, whose tap count AdsTest shows can load a
     * rewarded video, then start the next screen and finish this one.
     */
    private fun onClickHome() {
        Utils.onClickButton()
        startActivity(Intent(this, MainActivity::class.java))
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
