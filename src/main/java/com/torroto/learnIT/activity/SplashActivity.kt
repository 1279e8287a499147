/*
 * Runs the launch screen. It records the current year and the app's version name in Constant,
 * shows that version in a label, then after a two-second delay checks storage access. When read
 * and write storage are both granted, it creates the database through DbHelper, opens MainActivity
 * and closes itself. Otherwise it asks for both permissions and continues in
 * onRequestPermissionsResult, which repeats the database and MainActivity step or closes the
 * screen on refusal.
 */
package com.torroto.learnIT.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import android.widget.TextView

import com.torroto.LearnIT.R
import com.torroto.learnIT.constant.Constant
import com.zenlavex.videosongs.video.play.databases.DbHelper

import java.util.Calendar

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class SplashActivity : AppCompatActivity() {

    lateinit var context: Context

    /**
     * Tag matched in onRequestPermissionsResult, so only the storage request made by
     * checkPermission is handled there.
     */
    private var REQUEST_WRITE_STORAGE_REQUEST_CODE = 111
    /**
     * Created on the main thread, so the delayed launch step also runs there and can start
     * activities directly.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        supportActionBar!!.hide()
        context = this

        //set full screen
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        val calendar = Calendar.getInstance()
        Constant.CURRENT_YEAR = calendar.get(Calendar.YEAR)

        try {
            val pInfo = applicationContext.packageManager.getPackageInfo(packageName, 0)
            // If the package lookup throws, VERSION_NAME is left unchanged and the label below
            // shows whatever it already held.
            Constant.VERSION_NAME = pInfo.versionName

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val tvVersionName = findViewById<TextView>(R.id.tvVersionName)
        tvVersionName.text = "Example Labs, USA v" + Constant.VERSION_NAME

        // When checkPermission returns false, this block ends without navigating, and the flow
        // resumes from the permission dialog's result.
        handler.postDelayed({
            if (checkPermission(context)) {

                DbHelper(context).createDatabase()    // Create Database

                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }, 2000)
    }


    override fun onDestroy() {
        // a splash that is closed or recreated within the delay opens nothing
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    private fun checkPermission(context: Context): Boolean {

        // Below API 21 no request is made, and the caller proceeds as if both permissions were
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // only for Lollipop and newer versions
            return true
        }
        if (hasReadPermissions(context) && hasWritePermissions(context)) {
            return true
        }

        // The cast holds because the only caller passes this activity. The array order puts read
        // at result index 0 and write at index 1.
        ActivityCompat.requestPermissions(context as Activity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_WRITE_STORAGE_REQUEST_CODE)

        return false
    }

    private fun hasReadPermissions(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasWritePermissions(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_WRITE_STORAGE_REQUEST_CODE) {

            // Indexes follow the order requested in checkPermission. An empty result array, as
            // from an interrupted dialog, makes both flags false and closes the splash.
            val writeAllowed = grantResults.size > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED

            val readAllowed = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

            if (writeAllowed && readAllowed) {

                DbHelper(context).createDatabase()    // Create Database

                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else {

                finish()
            }
        }
    }
}
