/*
 * Shows ConnectUsFragment full-screen with the action bar hidden, plus two buttons that leave this
 * screen. Home returns to MainActivity, and the other button opens FavoriteActivity. Both close
 * this activity.
 */
package com.torroto.learnIT.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.LinearLayout

import com.torroto.LearnIT.R
import com.torroto.learnIT.fragments.ConnectUsFragment
import com.torroto.learnIT.utils.Utils

class CustomConnectUsActivity : AppCompatActivity() {

    lateinit var context: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_connect_us)

        // The !! throws if the theme provides no action bar.
        supportActionBar!!.hide()

        context = this

        addFragment(ConnectUsFragment())

        findViewById<LinearLayout>(R.id.llHome).setOnClickListener { onClickHome() }
        findViewById<LinearLayout>(R.id.llFavorite_custom).setOnClickListener { onClickFavoriteActivity() }
    }

    /**
     * replace swaps out any fragment already in frame_connect_us, so calling this again leaves one
     * fragment there.
     */
    fun addFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame_connect_us, fragment)
        transaction.commit()
    }

    private fun onClickHome() {

        Utils.onClickButton()
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task; finish()
        // then also closes this screen.
        startActivity(Intent(this, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    private fun onClickFavoriteActivity() {

        Utils.onClickButton()

        startActivity(Intent(this, FavoriteActivity::class.java))
        finish()
    }

}
