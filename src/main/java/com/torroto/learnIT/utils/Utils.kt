/*
 * Gathers helpers used across the app: a connectivity check, storage-permission checking and
 * requesting, string preferences, hard-coded tutorial category lists, email and word-count checks,
 * and AdMob banner, interstitial and rewarded-video loading. The category getters build a fresh
 * list from literals on every access, so a caller can change what it receives without affecting
 * later calls. The object also holds mutable shared state: the waiting dialog and interstitial
 * used by initFullAdd, and the click counter read by onClickButton. onClickButton shows the
 * rewarded video stored in Constant and then calls loadRewardVideo to replace it with a newly
 * loaded one. Because this is a Kotlin object, one copy of this state serves every caller in the
 * process.
 */
package com.torroto.learnIT.utils

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.preference.PreferenceManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.Window
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.torroto.LearnIT.R
import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.custom.AppControl
import com.torroto.learnIT.interfaces.AdsCallback
import com.torroto.learnIT.model.ModelCategory

object Utils {

    /**
     * Request code passed to requestPermissions in checkPermission; the Activity gets the same
     * number back in onRequestPermissionsResult and can use it to pick out this request's answer.
     */
    private var REQUEST_WRITE_STORAGE_REQUEST_CODE = 111

    /**
     * Reports true as soon as any network known to the system is in the CONNECTED state, and false
     * otherwise.
     */
    fun isOnline(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager != null) {
            // Scans every network the system lists, not just the active one, so a connected mobile
            // network counts even when Wi-Fi is the preferred but disconnected link.
            val netInfo = connectivityManager.allNetworkInfo
            if (netInfo != null) {
                for (i in 0 until netInfo.size) {
                    // Logs each index it checks, so the log shows how many networks were examined
                    // before a match or the end of the list.
                    Log.w("INTERNET:", i.toString())

                    // Only CONNECTED counts; CONNECTING or SUSPENDED is treated as offline.
                    // Example: networks [Wi-Fi DISCONNECTED, mobile CONNECTED] log 0, then 1 and
                    // "connected!", and the method returns true.
                    if (netInfo[i].state == NetworkInfo.State.CONNECTED) {
                        Log.w("INTERNET:", "connected!")
                        return true
                    }
                }
            }
        }
        // Reached when the list is empty or when no entry is CONNECTED.
        return false
    }

    /**
     * Returns true when both storage permissions are already granted, or when the device runs an
     * API level below Lollipop. Otherwise it starts the system permission request and returns
     * false at once. The context is cast to Activity only on that request path, so passing a
     * non-Activity context there throws ClassCastException.
     */
    fun checkPermission(context: Context): Boolean {
        // Below this API level the method skips both permission checks and reports success.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true
        }
        //check read  and write access

        if (hasReadPermissions(context) && hasWritePermissions(context)) {
            return true
        }
        //ask for permissions
        ActivityCompat.requestPermissions((context as Activity), arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), REQUEST_WRITE_STORAGE_REQUEST_CODE)

        // False means the permission dialog is now shown; the user's answer arrives later in the
        // Activity's onRequestPermissionsResult, not from this return value.
        return false
    }

    /**
     * Used together with hasWritePermissions; checkPermission needs both to be granted before it
     * reports true.
     */
    private fun hasReadPermissions(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    // check if we have write permission
    private fun hasWritePermissions(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }


    /**
     * Writes one string into the app's default shared preferences. commit() writes synchronously
     * on the calling thread, and its success flag is ignored.
     */
    fun setPref(context: Context, key: String, value: String) {
        val settings = PreferenceManager.getDefaultSharedPreferences(context)
        settings.edit().putString(key, value).commit()
    }

    /**
     * value is the default returned when key has no stored entry, so the result is non-null
     * whenever value is non-null.
     */
    fun getPref(context: Context, key: String, value: String): String? {
        val settings = PreferenceManager.getDefaultSharedPreferences(context)
        return settings.getString(key, value)
    }


    /**
     * All categories from the design, coding and database groups together: 64 entries, rebuilt on
     * each access. Each entry is repeated word for word in getdesign, coding or database, so a
     * change to one group must also be made here to keep the lists in step.
     */
    val category: ArrayList<ModelCategory>
        get() {
            val list = ArrayList<ModelCategory>()

            list.add(ModelCategory("Adobe", "Adobe tutorials for beginners", R.drawable.adobee, "design"))
            list.add(ModelCategory("3D AutoCAD", "3D Autocad tutorials for beginners", R.drawable.three_d_autocad, "design"))
            // The embedded \n puts a line break inside the label itself; several entries below use
            // the same form.
            list.add(ModelCategory("Graphic\nDesigning", "Graphic Designing tutorials for beginners", R.drawable.graphic_design, "design"))
            list.add(ModelCategory("CAD", "CAD tutorials for beginners", R.drawable.cad, "design"))
            list.add(ModelCategory("Web Designing", "Web Designing tutorials for beginners", R.drawable.web_designing, "design"))
            list.add(ModelCategory("Multimedia & Animation", "Multimedia and Animation tutorials for beginners", R.drawable.multimedia, "design"))
            list.add(ModelCategory("Computer Graphics", "Computer Graphics tutorials for beginners", R.drawable.computer_graphics, "design"))
            list.add(ModelCategory("VFX and Animation", "vfx and animation tutorials for beginners", R.drawable.vfx, "design"))
            list.add(ModelCategory("Adobe XD", "Adobe XD tutorials for beginners", R.drawable.adobe_xd, "design"))
            list.add(ModelCategory("Adobe Photoshop", "Adobe photoshop tutorials for beginners", R.drawable.photoshop, "design"))
            list.add(ModelCategory("Adobe Illustrator", "Adobe illustrator tutorials for beginners", R.drawable.ai, "design"))
            list.add(ModelCategory("Adobe InDesign", "Adobe indesign tutorials for beginners", R.drawable.aindesign, "design"))
            list.add(ModelCategory("Cyber Security", "cyber security tutorials for beginners", R.drawable.cyber_security, "design"))
            list.add(ModelCategory("Blockchain", "basic blockchain tutorials for beginners", R.drawable.blockchain, "design"))
            list.add(ModelCategory("Windows Server", "Windows server tutorials for beginners", R.drawable.windows_server, "coding"))
            list.add(ModelCategory(".Net", ".Net tutorials for beginners", R.drawable.dotnet, "coding"))
            list.add(ModelCategory("C Language", "C Language tutorials to beginners", R.drawable.clanguage, "coding"))
            list.add(ModelCategory("C++", "C++ tutorials for beginners", R.drawable.cplus, "coding"))
            list.add(ModelCategory("HTML", "HTML tutorials for beginners", R.drawable.html, "coding"))
            list.add(ModelCategory("SAP", "SAP tutorials for beginners", R.drawable.sap, "coding"))
            list.add(ModelCategory("SAS", "SAS tutorials for beginners", R.drawable.sas, "coding"))
            list.add(ModelCategory("GitHub", "Github tutorials for beginners", R.drawable.github, "coding"))
            list.add(ModelCategory("Android", "Android studio tutorials for beginners", R.drawable.android_icon, "coding"))
            list.add(ModelCategory("Swift", "Swift language tutorials for beginners", R.drawable.swift, "coding"))
            list.add(ModelCategory("Wordpress", "Wordpress tutorials for beginners", R.drawable.wrodpress, "coding"))
            list.add(ModelCategory("R Tutorials", "R tutorials for beginners", R.drawable.r_tutorials, "coding"))
            list.add(ModelCategory("Coding", "Coding tutorials for beginners", R.drawable.coding, "coding"))
            list.add(ModelCategory("Python", "Python tutorials for beginners", R.drawable.python, "coding"))
            list.add(ModelCategory("Ruby", "Ruby tutorials for beginners", R.drawable.ruby, "coding"))
            list.add(ModelCategory("iTunes", "iTunes tutorials for beginners", R.drawable.itunes, "coding"))
            list.add(ModelCategory("Visual Studio", "Visual Studio tutorials for beginners", R.drawable.visual_studio, "coding"))
            list.add(ModelCategory("Cloud\nComputing", "Cloud Computing tutorials for beginners", R.drawable.cloud_computing, "coding"))
            list.add(ModelCategory("Website\nDevelopment", "Website development tutorials for beginners", R.drawable.webdevelopment, "coding"))
            list.add(ModelCategory("Hadoop", "Hadoop tutorials for beginners", R.drawable.hadoop, "coding"))
            list.add(ModelCategory("Computer\nNetworking", "Computer networking tutorials for beginners", R.drawable.computer_networking, "coding"))
            list.add(ModelCategory("Java", "Java tutorials for beginners", R.drawable.java, "coding"))
            list.add(ModelCategory("JavaScript", "Javascript tutorials for beginners", R.drawable.javascript, "coding"))
            list.add(ModelCategory("Azure", "Azure tutorials for beginners", R.drawable.azure, "coding"))
            list.add(ModelCategory("CSS", "CSS tutorials for beginners", R.drawable.css, "coding"))
            list.add(ModelCategory("Joomla", "Joomla tutorials for beginners", R.drawable.joomla, "coding"))
            list.add(ModelCategory("Network\nAdministration", "Network Administration tutorials for beginners", R.drawable.network_administration, "coding"))
            list.add(ModelCategory("Data Analytics", "Data Analytics tutorials for beginners", R.drawable.data_analytics, "coding"))
            list.add(ModelCategory("Testing Tools", "Testing Tools tutorials for beginners", R.drawable.testing_tools, "coding"))
            list.add(ModelCategory("Wire Framing", "Wire Framing in design tutorials for beginners", R.drawable.wire_framing, "coding"))
            list.add(ModelCategory("Laravel", "PHP Laravel tutorials for beginners", R.drawable.laravel, "coding"))
            list.add(ModelCategory("Machine Learning", "Machine Learning tutorials for beginners", R.drawable.machine_banner, "coding"))
            list.add(ModelCategory("Ethical Hacking", "Ethical Hacking tutorials for beginners", R.drawable.ethical_hacking, "coding"))
            list.add(ModelCategory("Google Cloud\nPlatform", "google cloud platform tutorials for beginners", R.drawable.google_cloud, "coding"))
            list.add(ModelCategory("Computer Basics", "computer basics and skills  tutorials for beginners", R.drawable.computer_basics, "coding"))
            list.add(ModelCategory("Visual Basic", "Visual Basics tutorials for beginners", R.drawable.visualbasic, "coding"))
            list.add(ModelCategory("Siebel\nAnalytics", "siebel analytics tutorials for beginners", R.drawable.siebel, "coding"))
            list.add(ModelCategory("iOS Development", "iOS development tutorials for beginners", R.drawable.ios, "coding"))
            // The group tag for the database entries is the literal "databse", and it is repeated
            // exactly in database; anything that matches on this tag must use the same spelling.
            list.add(ModelCategory("SQL", "SQL tutorials for beginners ", R.drawable.sql, "databse"))
            list.add(ModelCategory("Database\nManagement", "DBMS tutorials for beginners", R.drawable.database_management, "databse"))
            list.add(ModelCategory("Database\nAdministration", "Database Administration tutorials for beginners", R.drawable.database_administrator, "databse"))
            list.add(ModelCategory("Linux OS", "Linux OS tutorials for beginners", R.drawable.linux, "databse"))
            list.add(ModelCategory("Windows Os", "Windows OS tutorials for beginners", R.drawable.windows, "databse"))
            list.add(ModelCategory("Mac OS", "MAC OS tutorials for beginners", R.drawable.macos, "databse"))
            list.add(ModelCategory("Data Mining", "Data Mining tutorials for beginners", R.drawable.data_mining, "databse"))
            list.add(ModelCategory("MS Office", "Microsoft Office tutorials for beginners", R.drawable.msoffice, "databse"))
            list.add(ModelCategory("SQL Server", "Sql Server tutorials for beginners", R.drawable.sql_server, "databse"))
            list.add(ModelCategory("Big Data", "Big Data tutorials for beginners", R.drawable.big_data, "databse"))
            list.add(ModelCategory("Big Data\n(Hadoop)", "Big Data Hadoop tutorials for beginners", R.drawable.bigdatahaddop, "databse"))
            list.add(ModelCategory("Amazon AWS", "Amazon AWS tutorials for beginners", R.drawable.aws, "databse"))
            // Sorted with CategoryNameComparator before it is returned, so the order of the add
            // calls above does not decide the order callers see.
            list.sortWith(CategoryNameComparator)
            return list
        }


    /**
     * Design group only: the same 14 entries as the first 14 in category, in a new list on each
     * call, then sorted with DesignNameComparator.
     */
    fun getdesign(): ArrayList<ModelCategory> {
        val list = ArrayList<ModelCategory>()

        list.add(ModelCategory("Adobe", "Adobe tutorials for beginners", R.drawable.adobee, "design"))
        list.add(ModelCategory("3D AutoCAD", "3D Autocad tutorials for beginners", R.drawable.three_d_autocad, "design"))
        list.add(ModelCategory("Graphic\nDesigning", "Graphic Designing tutorials for beginners", R.drawable.graphic_design, "design"))
        list.add(ModelCategory("CAD", "CAD tutorials for beginners", R.drawable.cad, "design"))
        list.add(ModelCategory("Web Designing", "Web Designing tutorials for beginners", R.drawable.web_designing, "design"))
        list.add(ModelCategory("Multimedia & Animation", "Multimedia and Animation tutorials for beginners", R.drawable.multimedia, "design"))
        list.add(ModelCategory("Computer Graphics", "Computer Graphics tutorials for beginners", R.drawable.computer_graphics, "design"))
        list.add(ModelCategory("VFX and Animation", "vfx and animation tutorials for beginners", R.drawable.vfx, "design"))
        list.add(ModelCategory("Adobe XD", "Adobe XD tutorials for beginners", R.drawable.adobe_xd, "design"))
        list.add(ModelCategory("Adobe Photoshop", "Adobe photoshop tutorials for beginners", R.drawable.photoshop, "design"))
        list.add(ModelCategory("Adobe Illustrator", "Adobe illustrator tutorials for beginners", R.drawable.ai, "design"))
        list.add(ModelCategory("Adobe InDesign", "Adobe indesign tutorials for beginners", R.drawable.aindesign, "design"))
        list.add(ModelCategory("Cyber Security", "cyber security tutorials for beginners", R.drawable.cyber_security, "design"))
        list.add(ModelCategory("Blockchain", "basic blockchain tutorials for beginners", R.drawable.blockchain, "design"))
        list.sortWith(DesignNameComparator)
        return list
    }

    /**
     * Coding group only: 38 entries, rebuilt on each access and sorted with CodingNameComparator.
     */
    val coding: ArrayList<ModelCategory>
        get() {
            val list = ArrayList<ModelCategory>()

            list.add(ModelCategory("Windows Server", "Windows server tutorials for beginners", R.drawable.windows_server, "coding"))
            list.add(ModelCategory(".Net", ".Net tutorials for beginners", R.drawable.dotnet, "coding"))
            list.add(ModelCategory("C Language", "C Language tutorials to beginners", R.drawable.clanguage, "coding"))
            list.add(ModelCategory("C++", "C++ tutorials for beginners", R.drawable.cplus, "coding"))
            list.add(ModelCategory("HTML", "HTML tutorials for beginners", R.drawable.html, "coding"))
            list.add(ModelCategory("SAP", "SAP tutorials for beginners", R.drawable.sap, "coding"))
            list.add(ModelCategory("SAS", "SAS tutorials for beginners", R.drawable.sas, "coding"))
            list.add(ModelCategory("GitHub", "Github tutorials for beginners", R.drawable.github, "coding"))
            list.add(ModelCategory("Android", "Android studio tutorials for beginners", R.drawable.android_icon, "coding"))
            list.add(ModelCategory("Swift", "Swift language tutorials for beginners", R.drawable.swift, "coding"))
            list.add(ModelCategory("Wordpress", "Wordpress tutorials for beginners", R.drawable.wrodpress, "coding"))
            list.add(ModelCategory("R Tutorials", "R tutorials for beginners", R.drawable.r_tutorials, "coding"))
            list.add(ModelCategory("Coding", "Coding tutorials for beginners", R.drawable.coding, "coding"))
            list.add(ModelCategory("Python", "Python tutorials for beginners", R.drawable.python, "coding"))
            list.add(ModelCategory("Ruby", "Ruby tutorials for beginners", R.drawable.ruby, "coding"))
            list.add(ModelCategory("iTunes", "iTunes tutorials for beginners", R.drawable.itunes, "coding"))
            list.add(ModelCategory("Visual Studio", "Visual Studio tutorials for beginners", R.drawable.visual_studio, "coding"))
            list.add(ModelCategory("Cloud\nComputing", "Cloud Computing tutorials for beginners", R.drawable.cloud_computing, "coding"))
            list.add(ModelCategory("Website\nDevelopment", "Website development tutorials for beginners", R.drawable.webdevelopment, "coding"))
            // This entry's group tag is "Coding" with a capital C, while the matching entry in
            // category uses "coding"; string comparisons on the tag will treat them as different.
            list.add(ModelCategory("Hadoop", "Hadoop tutorials for beginners", R.drawable.hadoop, "Coding"))
            list.add(ModelCategory("Computer\nNetworking", "Computer networking tutorials for beginners", R.drawable.computer_networking, "coding"))
            list.add(ModelCategory("Java", "Java tutorials for beginners", R.drawable.java, "coding"))
            list.add(ModelCategory("JavaScript", "Javascript tutorials for beginners", R.drawable.javascript, "coding"))
            list.add(ModelCategory("Azure", "Azure tutorials for beginners", R.drawable.azure, "coding"))
            list.add(ModelCategory("CSS", "CSS tutorials for beginners", R.drawable.css, "coding"))
            list.add(ModelCategory("Joomla", "Joomla tutorials for beginners", R.drawable.joomla, "coding"))
            list.add(ModelCategory("Network\nAdministration", "Network Administration tutorials for beginners", R.drawable.network_administration, "coding"))
            list.add(ModelCategory("Data Analytics", "Data Analytics tutorials for beginners", R.drawable.data_analytics, "coding"))
            list.add(ModelCategory("Testing Tools", "Testing Tools tutorials for beginners", R.drawable.testing_tools, "coding"))
            list.add(ModelCategory("Wire Framing", "Wire Framing in design tutorials for beginners", R.drawable.wire_framing, "coding"))
            list.add(ModelCategory("Laravel", "PHP Laravel tutorials for beginners", R.drawable.laravel, "coding"))
            list.add(ModelCategory("Machine Learning", "Machine Learning tutorials for beginners", R.drawable.machine_banner, "coding"))
            list.add(ModelCategory("Ethical Hacking", "Ethical Hacking tutorials for beginners", R.drawable.ethical_hacking, "coding"))
            list.add(ModelCategory("Google Cloud\nPlatform", "google cloud platform tutorials for beginners", R.drawable.google_cloud, "coding"))
            list.add(ModelCategory("Computer Basics", "computer basics and skills  tutorials for beginners", R.drawable.computer_basics, "coding"))
            list.add(ModelCategory("Visual Basic", "Visual Basics tutorials for beginners", R.drawable.visualbasic, "coding"))
            list.add(ModelCategory("Siebel\nAnalytics", "siebel analytics tutorials for beginners", R.drawable.siebel, "coding"))
            list.add(ModelCategory("iOS Development", "iOS development tutorials for beginners", R.drawable.ios, "coding"))
            list.sortWith(CodingNameComparator)
            return list
        }

    /**
     * Database group only: 12 entries tagged "databse", rebuilt on each access and sorted with
     * DatabaseNameComparator.
     */
    val database: ArrayList<ModelCategory>
        get() {
            val list = ArrayList<ModelCategory>()

            list.add(ModelCategory("SQL", "SQL tutorials for beginners ", R.drawable.sql, "databse"))
            list.add(ModelCategory("Database\nManagement", "DBMS tutorials for beginners", R.drawable.database_management, "databse"))
            list.add(ModelCategory("Database\nAdministration", "Database Administration tutorials for beginners", R.drawable.database_administrator, "databse"))
            list.add(ModelCategory("Linux OS", "Linux OS tutorials for beginners", R.drawable.linux, "databse"))
            list.add(ModelCategory("Windows Os", "Windows OS tutorials for beginners", R.drawable.windows, "databse"))
            list.add(ModelCategory("Mac OS", "MAC OS tutorials for beginners", R.drawable.macos, "databse"))
            list.add(ModelCategory("Data Mining", "Data Mining tutorials for beginners", R.drawable.data_mining, "databse"))
            list.add(ModelCategory("MS Office", "Microsoft Office tutorials for beginners", R.drawable.msoffice, "databse"))
            list.add(ModelCategory("SQL Server", "Sql Server tutorials for beginners", R.drawable.sql_server, "databse"))
            list.add(ModelCategory("Big Data", "Big Data tutorials for beginners", R.drawable.big_data, "databse"))
            list.add(ModelCategory("Big Data\n(Hadoop)", "Big Data Hadoop tutorials for beginners", R.drawable.bigdatahaddop, "databse"))
            list.add(ModelCategory("Amazon AWS", "Amazon AWS tutorials for beginners", R.drawable.aws, "databse"))
            list.sortWith(DatabaseNameComparator)
            return list
        }


    /**
     * Starts an asynchronous banner load on the given view and makes the view visible once an ad
     * arrives.
     */
    fun loadBannerAd(adViewBottom: AdView) {
        try {
            val adRequest = AdRequest.Builder().build()
            adViewBottom.loadAd(adRequest)
            // The listener is attached right after loadAd on the same call; the load completes
            // asynchronously, and its result is reported through this listener.
            adViewBottom.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    if (adViewBottom != null) {
                        // Only a successful load changes visibility; a failed load leaves the view
                        // as it was.
                        adViewBottom.visibility = View.VISIBLE
                    }
                }

                override fun onAdOpened() {
                    //do nothing
                }

                override fun onAdLeftApplication() {
                    //do nothing
                }

                override fun onAdClosed() {
                    //do nothing
                }
            }

        } catch (e: Exception) {
            // Any exception from building or loading the request is printed and swallowed, so the
            // caller gets no sign that the banner failed.
            e.printStackTrace()
        }

    }

    /**
     * Shared waiting dialog; showAdsDialog replaces it on each call, and the interstitial listener
     * dismisses whichever dialog it currently refers to.
     */
    internal var adsDialog: Dialog?=null
    /**
     * Replaced by each initFullAdd call, so only the most recent interstitial stays reachable from
     * here.
     */
    internal var mInterstitialAd: InterstitialAd?=null

    /**
     * Shows a blocking waiting dialog, builds and loads an interstitial, then ends the wait
     * through adsCallback. Load success, load failure and ad close each dismiss the dialog and
     * call onComplete, so the callback can run more than once for one ad: once on load and again
     * on close.
     */
    private fun initFullAdd(context: Context, adsCallback: AdsCallback) {
        showAdsDialog(context)
        mInterstitialAd = InterstitialAd(context)
        // The ad unit id comes from the INTERSTITIAL string resource and must be set before
        // loadAd.
        mInterstitialAd!!.setAdUnitId(context.getString(R.string.INTERSTITIAL))


        val adRequest = AdRequest.Builder().build()

        mInterstitialAd!!.loadAd(adRequest)


        mInterstitialAd!!.setAdListener(object : AdListener() {

            // A successful load ends the wait exactly as a failure does: the dialog goes away and
            // the caller continues.
            override fun onAdLoaded() {
                if (adsDialog != null) {
                    adsDialog!!.dismiss()
                }
                adsCallback.onComplete()
            }

            // A failed load still calls onComplete, so the caller is not left waiting behind the
            // dialog.
            override fun onAdFailedToLoad(i: Int) {
                if (adsDialog != null) {
                    adsDialog!!.dismiss()
                }
                adsCallback.onComplete()
            }

            override fun onAdLeftApplication() {

            }

            // Closing the ad dismisses the dialog again if it is still referenced and calls
            // onComplete a second time.
            override fun onAdClosed() {
                if (adsDialog != null) {
                    adsDialog!!.dismiss()
                }
                adsCallback.onComplete()
            }
        })


    }

    /**
     * The dialog is not cancelable, so Back cannot close it; only the interstitial callbacks in
     * initFullAdd dismiss it. Showing a Dialog needs a context with a window, such as an Activity.
     */
    private fun showAdsDialog(context: Context) {
        adsDialog = Dialog(context)
        adsDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        adsDialog!!.setContentView(R.layout.ads_dialog)
        adsDialog!!.setCancelable(false)
        adsDialog!!.show()
    }

    /**
     * Matches the whole sequence against Android's built-in email pattern; a valid address with
     * extra text around it fails, because matches() needs the pattern to cover every character.
     */
    fun isValidEmail(target: CharSequence): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    /**
     * Counts onClickButton calls between rewarded-video attempts; the state lives only in memory.
     */
    private var clickCount = 0


    /**
     * Counts words separated by single-space characters only; tabs and newlines do not split
     * words, so "hi\nthere" counts as 1. An empty string returns 0 because the loop never runs.
     */
    fun getWordCount(string: String): Int {
        var wordCount = 0

        val characters = CharArray(string.length)

        // Copies every character of the string into the array, from index 0 to the string's
        // length.
        string.toCharArray(characters, 0, 0, string.length)

        // a word starts at a non-space character that is first or follows a space
        for (i in 0 until string.length) {
            // && binds tighter than ||, so a word is counted either at a non-space that follows a
            // space, or at index 0 when the first character is not a space. Example: "hi there"
            // counts at i=0 ('h') and i=3 ('t') for 2; " hi  there" counts at i=1 and i=5 for 2,
            // because runs of spaces start no extra words.
            if (i > 0 && characters[i] != ' ' && characters[i - 1] == ' ' || characters[0] != ' ' && i == 0)
                wordCount++

        }
        return wordCount
    }

    // shows the rewarded video on every 15th click
    fun onClickButton() {
        // The counter starts at 0, so the first attempt comes on the 16th call. After the reset
        // below, the counter goes from 1 to 15 over the next 14 calls, and the attempt comes on
        // the 15th call after the reset.
        if (clickCount == 15) {
            if (Constant.IS_REWARD_VIDEO_LOADED) {
                // Relies on Constant.rewardedVideoAd being non-null whenever
                // IS_REWARD_VIDEO_LOADED is true; a null value here throws NullPointerException.
                Constant.rewardedVideoAd!!.show()
                // After showing, a fresh load replaces the stored instance so a video can be ready
                // for the next attempt.
                loadRewardVideo(AppControl.context)
            } else {
                // When no video is ready, this attempt only starts a load; nothing is shown until
                // the next attempt.
                loadRewardVideo(AppControl.context)
            }

            // Reset to 1 instead of 0; this is what makes later attempts come every 15 calls
            // rather than every 16.
            clickCount = 1
        } else
            clickCount++
    }

    /**
     * Initializes MobileAds, stores the rewarded-video instance in the shared Constant field,
     * starts loading the ad unit named by the REWARD string resource, and attaches
     * RewardVideoListener.
     */
    fun loadRewardVideo(context: Context) {
        MobileAds.initialize(context, "YOUR_ADMOB_APP_ID")
        // Overwrites the global reference that onClickButton shows, so the next show uses whatever
        // this call stored.
        Constant.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context)
        val adRequest = AdRequest.Builder().build()
        Constant.rewardedVideoAd!!.loadAd(context.resources.getString(R.string.REWARD), adRequest)
        // The listener is attached after loadAd is called, on the same thread; load results are
        // delivered to it through its callbacks.
        Constant.rewardedVideoAd!!.setRewardedVideoAdListener(RewardVideoListener())
    }

}
