/*
 * Shows a contact screen made of four panels (main, email form, social links and the developer's
 * other apps) and switches between them by changing their visibility in click listeners. onCreate
 * sets the about text and then calls initDefine for fonts, initAction for listeners and initArray,
 * which builds a fixed list of ModelMyApp entries and gives it to a three-column grid
 * RecyclerView. Banner ads load last. onClickSend checks the email form one field at a time and
 * passes valid input to PostEmail, with this activity as the EmailCallback. responseResult reports
 * the outcome and clears the form on success.
 */
package com.torroto.learnIT.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.text.Html
import android.view.View
import android.widget.Toast

import com.torroto.LearnIT.R
import com.torroto.learnIT.adapter.MyAppAdapter
import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.custom.AppControl
import com.torroto.learnIT.custom.ItemOffsetDecoration
import com.torroto.learnIT.interfaces.EmailCallback
import com.torroto.learnIT.model.ModelMyApp
import com.torroto.learnIT.rest.PostEmail
import com.torroto.learnIT.utils.Utils

import kotlinx.android.synthetic.main.activity_connect_us.*

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

/**
 * Covers the one-argument Html.fromHtml used on devices below API 24.
 */
@Suppress("DEPRECATION")
class ConnectUsActivity : AppCompatActivity(), EmailCallback {

    /**
     * Assigned first thing in onCreate; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * Assigned in setRvMyAppAdapter; the grid's span lookup reads it for every position.
     */
    lateinit var myAppAdapter: MyAppAdapter
    /**
     * Filled once per activity instance by initArray with 17 entries, in the order they are added.
     */
    var arrOfMyApp: ArrayList<ModelMyApp> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connect_us)
        // The !! throws if the activity's theme provides no support action bar.
        supportActionBar!!.hide()

        context = this@ConnectUsActivity

        // API 24 and above use the two-argument form with compact mode. Older devices use the
        // deprecated form, which has no mode argument. Both branches build the same HTML except
        // for where a space sits inside the underline tag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvAboutUs.text = Html.fromHtml("Learn IT is a Mobile and Tablet App for Android and iOS devices, " +
                    "developed by <u> <font color='#F44336'><a href='http://google.com'>Sample Soft Inc, USA.</a></font></u><br><br>" +
                    "Learn IT app retrieves data from youtube to display in this application.<br><br>" +
                    "Copyright " + Constant.COPYRIGHTS + " 2014-" + Constant.CURRENT_YEAR + " Sample Soft Inc, USA." +
                    "<br>All rights reserved. ", Html.FROM_HTML_MODE_COMPACT)
        } else {
            tvAboutUs.text = Html.fromHtml("Learn IT is a Mobile and Tablet App for Android and iOS devices, " +
                    "developed by <u><font color='#F44336'> <a href='http://google.com'>Sample Soft Inc, USA.</a></font></u><br><br>" +
                    "Learn IT app retrieves data from youtube to display in this application.<br><br>" +
                    "Copyright " + Constant.COPYRIGHTS + " 2014-" + Constant.CURRENT_YEAR + " Sample Soft Inc, USA." +
                    "<br>All rights reserved. ")
        }

        // These calls run after context is assigned, which setRvMyAppAdapter needs for the layout
        // manager, decoration and adapter.
        initDefine()
        initAction()
        initArray()

        // apply only lets loadBannerAd be called without the Utils prefix; each of the four ad
        // views gets its own call.
        Utils.apply {
            loadBannerAd(adView)
            loadBannerAd(adViewEmail)
            loadBannerAd(adViewSocial)
            loadBannerAd(adViewDeveloper)
        }
    }

    /**
     * Gives the three panel-opening labels and the three section headers the bold typeface from
     * AppControl.
     */
    private fun initDefine() {
        tvEmail.typeface = AppControl.setBoldFont()
        tvSocial.typeface = AppControl.setBoldFont()
        tvDeveloper.typeface = AppControl.setBoldFont()
        tvEmailHeader.typeface = AppControl.setBoldFont()
        tvSocialHeader.typeface = AppControl.setBoldFont()
        tvOtherAppHeader.typeface = AppControl.setBoldFont()
    }

    private fun initAction() {
        ivBack.setOnClickListener { onClickBack() }
        llHome.setOnClickListener { onClickHome() }
        llFavorite.setOnClickListener { onClickFavoriteActivity() }

        btnSend.setOnClickListener { onClickSend() }
        ivFacebook.setOnClickListener { onClickSocialMedia(it) }
        ivTwitter.setOnClickListener { onClickSocialMedia(it) }
        ivLinkedin.setOnClickListener { onClickSocialMedia(it) }

        // Each panel-opening listener makes its own panel VISIBLE and sets the other three to
        // GONE, so exactly one panel shows after it runs.
        tvEmail.setOnClickListener {
            Utils.onClickButton()
            scrollViewEmail.visibility = View.VISIBLE
            scrollViewConnectUs.visibility = View.GONE
            scrollViewSocial.visibility = View.GONE
            scrollViewDeveloper.visibility = View.GONE
        }

        // Besides returning to the main panel, this clears the three input fields, so a reopened
        // form starts empty.
        ivCloseEmail.setOnClickListener {
            Utils.onClickButton()
            scrollViewEmail.visibility = View.GONE
            scrollViewSocial.visibility = View.GONE
            scrollViewConnectUs.visibility = View.VISIBLE
            etName.setText("")
            etEmail.setText("")
            etMessage.setText("")
        }

        tvSocial.setOnClickListener {
            Utils.onClickButton()
            scrollViewConnectUs.visibility = View.GONE
            scrollViewEmail.visibility = View.GONE
            scrollViewDeveloper.visibility = View.GONE
            scrollViewSocial.visibility = View.VISIBLE
        }

        // Restores the main panel and hides all three other panels.
        ivCloseSocial.setOnClickListener {
            Utils.onClickButton()
            scrollViewConnectUs.visibility = View.VISIBLE
            scrollViewEmail.visibility = View.GONE
            scrollViewSocial.visibility = View.GONE
            scrollViewDeveloper.visibility = View.GONE
        }

        ivCloseDeveloper.setOnClickListener {
            Utils.onClickButton()
            scrollViewConnectUs.visibility = View.VISIBLE
            scrollViewEmail.visibility = View.GONE
            scrollViewSocial.visibility = View.GONE
            scrollViewDeveloper.visibility = View.GONE
        }
        // Opens the other-apps grid built by initArray.
        llDeveloper.setOnClickListener {
            Utils.onClickButton()
            scrollViewDeveloper.visibility = View.VISIBLE
            scrollViewConnectUs.visibility = View.GONE
            scrollViewEmail.visibility = View.GONE
            scrollViewSocial.visibility = View.GONE
        }

    }

    private fun initArray() {

        // The variable is reassigned to a fresh ModelMyApp before each block. Every add therefore
        // stores a separate object, and later blocks do not change earlier entries. How appUrl is
        // used is left to MyAppAdapter.
        var modelMyApp = ModelMyApp()
        modelMyApp.appName = "Genes & Diseases"
        modelMyApp.appIcon = R.drawable.ic_genesandiseases
        modelMyApp.appUrl = "com.GnD"
        arrOfMyApp.add(modelMyApp)

        modelMyApp = ModelMyApp()
        modelMyApp.appName = "Health Topics"
        modelMyApp.appIcon = R.drawable.ic_health_topics
        modelMyApp.appUrl = "com.healthtopics"
        arrOfMyApp.add(modelMyApp)

        modelMyApp = ModelMyApp()
        modelMyApp.appName = "Journals DB"
        modelMyApp.appIcon = R.drawable.ic_journal_db
        modelMyApp.appUrl = "com.journalsdb"
        arrOfMyApp.add(modelMyApp)

        modelMyApp = ModelMyApp()
        modelMyApp.appName = "NIH RePORT Hub"
        modelMyApp.appIcon = R.drawable.ic_nih_report_hub
        modelMyApp.appUrl = "com.nihreporthub"
        arrOfMyApp.add(modelMyApp)

        modelMyApp = ModelMyApp()
        modelMyApp.appName = "PudMed Hub"
        modelMyApp.appIcon = R.drawable.ic_pubmed_hub
        modelMyApp.appUrl = "com.pubmedhub"
        arrOfMyApp.add(modelMyApp)

        modelMyApp = ModelMyApp()
        modelMyApp.appName = "Gene Wiki"
        modelMyApp.appIcon = R.drawable.ic_gene_wiki_icon
        modelMyApp.appUrl = "com.genewiki"
        arrOfMyApp.add(modelMyApp)

        modelMyApp = ModelMyApp()
        modelMyApp.appName = "PubMed HUB TV"
        modelMyApp.appIcon = R.drawable.ic_pubmed_hub
        modelMyApp.appUrl = "com.torroto.pubmedhubtv"
        arrOfMyApp.add(modelMyApp)

        modelMyApp = ModelMyApp()
        modelMyApp.appName = "VRI Press"
        modelMyApp.appIcon = R.drawable.ic_vri_press
        modelMyApp.appUrl = "com.omelettesoft.vripress"
        arrOfMyApp.add(modelMyApp)

        modelMyApp = ModelMyApp()
        modelMyApp.appName = "Med Wiki"
        modelMyApp.appIcon = R.drawable.ic_med_wiki
        modelMyApp.appUrl = "com.medwiki"
        arrOfMyApp.add(modelMyApp)

        modelMyApp = ModelMyApp()
        modelMyApp.appName = "Journal IF"
        modelMyApp.appIcon = R.drawable.ic_journal_if
        modelMyApp.appUrl = "com.journalif"
        arrOfMyApp.add(modelMyApp)

        modelMyApp = ModelMyApp()
        modelMyApp.appName = "Gene Networks"
        modelMyApp.appIcon = R.drawable.ic_gene_network
        modelMyApp.appUrl = "com.genenetworks"
        arrOfMyApp.add(modelMyApp)

        modelMyApp = ModelMyApp()
        modelMyApp.appName = "CrossRef Hub"
        modelMyApp.appIcon = R.drawable.ic_cross_ref
        modelMyApp.appUrl = "com.crossrefhub"
        arrOfMyApp.add(modelMyApp)

        modelMyApp = ModelMyApp()
        modelMyApp.appName = "Drug Wiki"
        modelMyApp.appIcon = R.drawable.ic_drug_wiki
        modelMyApp.appUrl = "com.drugwiki"
        arrOfMyApp.add(modelMyApp)

        modelMyApp = ModelMyApp()
        modelMyApp.appName = "AGTV"
        modelMyApp.appIcon = R.drawable.ic_agtv
        modelMyApp.appUrl = "com.torroto.agtv"
        arrOfMyApp.add(modelMyApp)

        modelMyApp = ModelMyApp()
        modelMyApp.appName = "Clinical Trials Hub"
        modelMyApp.appIcon = R.drawable.ic_clinical_hub
        modelMyApp.appUrl = "com.torroto.cthub"
        arrOfMyApp.add(modelMyApp)

        modelMyApp = ModelMyApp()
        modelMyApp.appName = "Research Notes"
        modelMyApp.appIcon = R.drawable.ic_research_notes
        modelMyApp.appUrl = "com.torroto.researchNotes"
        arrOfMyApp.add(modelMyApp)

        modelMyApp = ModelMyApp()
        modelMyApp.appName = "Med Help"
        modelMyApp.appIcon = R.drawable.ic_med_help
        modelMyApp.appUrl = "com.torroto.medhelp"
        arrOfMyApp.add(modelMyApp)

        // Passes the filled list on, so the adapter starts with all 17 entries.
        setRvMyAppAdapter(arrOfMyApp)
    }

    private fun setRvMyAppAdapter(arrOfMyApp: ArrayList<ModelMyApp>) {

        // A row holds 3 spans; getSpanSize below decides how many spans each item takes.
        val gridLayoutManager = GridLayoutManager(context, 3)
        rvMyApp.layoutManager = gridLayoutManager

        // Adds spacing between grid cells, sized from a dimension resource.
        val itemOffsetDecoration = ItemOffsetDecoration(context, com.intuit.sdp.R.dimen._2sdp)
        rvMyApp.addItemDecoration(itemOffsetDecoration)

        myAppAdapter = MyAppAdapter(
                context,
                arrOfMyApp
        )

        rvMyApp.adapter = myAppAdapter
        // The TV app takes the full row, the other apps one column
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Which positions count as the TV type is decided by MyAppAdapter.getItemViewType,
                // not here. For example, if positions 0–5 are mobile and 6 is TV, then 0–5 fill
                // two rows of three and 6 fills a row by itself.
                return when (myAppAdapter.getItemViewType(position)) {
                    myAppAdapter.TV_APP_VIEW_TYPE -> {
                        3
                    }

                    myAppAdapter.MOBILE_APP_VIEW_TYPE -> {
                        1
                    }
                    else -> {
                        -1
                    }
                }
            }
        }
    }


    /**
     * Closes this screen and returns to whatever is below it in the back stack.
     */
    private fun onClickBack() {
        finish()
    }

    private fun onClickHome() {
        Utils.onClickButton()
        // With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity is already in the task, the activities
        // above it are removed instead of a second copy being stacked. This screen then finishes
        // as well.
        startActivity(Intent(this@ConnectUsActivity, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    private fun onClickFavoriteActivity() {
        Utils.onClickButton()
        // Finishing here means that backing out of FavoriteActivity does not return to this
        // screen.
        startActivity(Intent(this@ConnectUsActivity, FavoriteActivity::class.java))
        finish()
    }

    /**
     * A single handler serves all three social icons and picks the URL from the clicked view's id.
     * ACTION_VIEW hands the URI to any app that can open it; if none can, startActivity throws
     * ActivityNotFoundException.
     */
    fun onClickSocialMedia(view: View) {
        val url = if (view.id == R.id.ivFacebook) {
            "https://facebook.com/n/?examplesoft"
        } else if (view.id == R.id.ivTwitter) {
            "https://twitter.com/exampleSoftUSA"
        } else if (view.id == R.id.ivLinkedin) {
            "https://www.linkedin.com/company/example-soft-inc"
        } else {
            "www.google.com"
        }
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * The checks run in order, and the first one that fails shows its toast and stops. For
     * example, a filled name and a valid email with a 9-word message reach the word-count check
     * and show the minimum-words toast. The count comes from Utils.getWordCount.
     */
    fun onClickSend() {

        val name = etName.text.toString()
        val email = etEmail.text.toString()
        val message = etMessage.text.toString()

        if (name.isEmpty()) {
            Toast.makeText(
                context,
                "Please Enter Name",
                Toast.LENGTH_SHORT
            ).show()

        } else if (email.isEmpty()) {
            Toast.makeText(
                context,
                "Please Enter Email",
                Toast.LENGTH_SHORT
            ).show()

        } else if (!Utils.isValidEmail(email)) {
            Toast.makeText(
                context,
                "Please Enter Valid Email",
                Toast.LENGTH_SHORT
            ).show()

        } else if (Utils.getWordCount(message) < 10) {
            Toast.makeText(
                context,
                "Minimum 10 Words Is Required",
                Toast.LENGTH_SHORT
            ).show()

        } else {

            // The request is made only when Utils.isOnline returns true. Otherwise this method
            // does nothing further and shows no message.
            if (Utils.isOnline(context)) {
                // The new PostEmail object is not stored. The result comes back through
                // responseResult on this activity, which is passed as the EmailCallback.
                PostEmail(context, name, email, message, this)
            }
        }
    }

    /**
     * On success the three fields are cleared. On failure they are kept, so the user can send
     * again without retyping.
     */
    override fun responseResult(isSuccess: Boolean) {
        if (isSuccess) {
            Toast.makeText(
                context,
                "Mail Sent Successfully",
                Toast.LENGTH_SHORT
            )
                .show()

            etName.setText("")
            etEmail.setText("")
            etMessage.setText("")

            Utils.onClickButton()
        } else {
            Toast.makeText(
                context,
                "Something wrong,Please try again",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Wraps the base context before any view is inflated in onCreate, so the Calligraphy wrapper
     * can set fonts on the views it inflates.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

}
