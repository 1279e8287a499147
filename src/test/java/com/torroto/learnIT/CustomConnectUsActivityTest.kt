/*
 * Tests CustomConnectUsActivity as opened from the home screen's footer. It covers three social
 * icons that start view intents, an e-mail dialog that validates and posts feedback, an about-us
 * fragment, and an other-apps fragment with a grid and a search box. Each test reaches the screen
 * through openConnectUs, which starts the app from the splash, so permissions and the database are
 * set up as on a real start. Fragments are added and removed through the fragment manager, so the
 * main looper is idled after each click before views or fragments are checked.
 */
package com.torroto.learnIT

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.torroto.LearnIT.R
import com.torroto.learnIT.activity.CustomConnectUsActivity
import com.torroto.learnIT.adapter.MyAppAdapter
import com.torroto.learnIT.fragments.AboutUsFragment
import com.torroto.learnIT.fragments.OtherAppsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CustomConnectUsActivityTest {

    private fun openConnectUs(): CustomConnectUsActivity {
        val home = startHome()
        home.findViewById<View>(R.id.llConnectUs).performClick()
        // Idling the looper lets the work posted during creation run before the caller looks at
        // views.
        return follow<CustomConnectUsActivity>(home).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** Fills the e-mail dialog, presses Send and returns the toast that answers. */
    private fun send(name: String, email: String, message: String): String? {
        // The latest shown dialog is used, so the e-mail icon must be clicked first. The toast
        // returned right after the click holds only the synchronous validation messages, not the
        // network answer.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.et_email_name).text = name
        dialog.findViewById<TextView>(R.id.et_email_email).text = email
        dialog.findViewById<TextView>(R.id.et_email_meassage).text = message
        dialog.findViewById<View>(R.id.btn_email_Send).performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * The names come from the adapter's filtered list, which is what the grid shows after a
     * search.
     */
    private fun CustomConnectUsActivity.apps() =
        (findViewById<RecyclerView>(R.id.rvMyApp_custom).adapter as MyAppAdapter).filterCategory.map { it.appName }

    private fun CustomConnectUsActivity.openOtherApps() {
        findViewById<View>(R.id.txt_other_apps).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun linksFeedbackAboutUsAndOtherApps() {
        val connectUs = openConnectUs()
        for ((icon, address) in listOf(R.id.iv_facebook to "https://facebook.com/n/?examplecompany",
                R.id.iv_twitter to "https://twitter.com/examplecompany",
                R.id.iv_linkid to "https://www.linkedin.com/company/examplecompany")) {
            connectUs.findViewById<View>(icon).performClick()
            val intent = shadowOf(connectUs).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(address, intent.dataString)
        }

        StubServers.use()
        connectUs.findViewById<View>(R.id.iv_email).performClick()
        send("Ann Lee", "ann@example.com", "one two three four five six seven eight nine ten eleven")
        // There are two waits. The store must first hold the message, which proves the post
        // arrived, and then the success toast must appear on the main thread.
        idleUntil { StubServers.feedbackStore.readText().contains("one two three four five six seven eight nine ten eleven") }
        idleUntil { ShadowToast.getTextOfLatestToast() == "Email semd Successfully" }
        // The store gains one line per post, so its last line is this post, whose JSON carries the
        // name as typed.
        assertTrue(StubServers.feedbackStore.readLines().last().contains("\"Name\": \"Ann Lee\""))

        connectUs.findViewById<View>(R.id.txt_about_us).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val about = connectUs.findViewById<TextView>(R.id.tvAboutUs_custom).text.toString()
        // The year span is checked against the current calendar year, so the check does not age;
        // the text is passed as the failure message.
        assertTrue(about, about.contains("2014-" + Calendar.getInstance().get(Calendar.YEAR)))
        connectUs.findViewById<View>(R.id.ivBack_about_us).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(connectUs.supportFragmentManager.fragments.none { it is AboutUsFragment })

        connectUs.openOtherApps()
        assertEquals(17, connectUs.apps().size)
        val grid = connectUs.findViewById<RecyclerView>(R.id.rvMyApp_custom).layoutManager as GridLayoutManager
        // The TV app's row takes a span of 3 and every other row a span of 1. The expected spans
        // are built from the app names, so the check holds wherever that row falls.
        assertEquals((0 until 17).map { if (connectUs.apps()[it] == "PubMed HUB TV") 3 else 1 }, (0 until 17).map { grid.spanSizeLookup.getSpanSize(it) })
        val tvRow = connectUs.findViewById<RecyclerView>(R.id.rvMyApp_custom).rowAt(connectUs.apps().indexOf("PubMed HUB TV"))
        assertEquals("PubMed HUB TV", tvRow.findViewById<TextView>(R.id.tvTVApplicationName).text.toString())
        connectUs.findViewById<RecyclerView>(R.id.rvMyApp_custom).rowAt(1).performClick()
        // Tapping row 1 opens a market link for that app's package.
        assertEquals("market://details?id=com.healthtopics", shadowOf(connectUs).nextStartedActivity.dataString)
        connectUs.findViewById<View>(R.id.ivBack_otherapps).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(connectUs.supportFragmentManager.fragments.none { it is OtherAppsFragment })
    }

    @Test
    fun theEmailDialogRefusesIncompleteInput() {
        val connectUs = openConnectUs()
        connectUs.findViewById<View>(R.id.iv_email).performClick()
        val words = "one two three four five six seven eight nine ten"
        assertEquals("Please Enter Name", send("", "ann@example.com", words))
        assertEquals("Please Enter Email", send("Ann", "", words))
        assertEquals("Please Enter Valid Email", send("Ann", "ann@example", words))
        // The leading and doubled spaces must not count as words, so this nine-word message is
        // refused.
        assertEquals("Minimum 10 Words Is Required", send("Ann", "ann@example.com", " one  two three four five six seven eight nine"))
    }

    @Test
    fun theOtherAppsSearchFiltersByName() {
        val connectUs = openConnectUs()
        connectUs.openOtherApps()
        connectUs.findViewById<View>(R.id.iv_searchview_otherapps).performClick()
        assertEquals(View.VISIBLE, connectUs.findViewById<View>(R.id.ll_search_category_otherapps).visibility)
        val search = connectUs.findViewById<TextView>(R.id.et_search_otherapps)
        search.text = "GENE"
        // Upper-case input still finds the names, and the three matches keep the order they have
        // in the full list.
        idleUntil { connectUs.apps() == listOf("Genes & Diseases", "Gene Wiki", "Gene Networks") }
        search.text = ""
        // Clearing the text brings back all 17 apps.
        idleUntil { connectUs.apps().size == 17 }
        connectUs.findViewById<View>(R.id.iv_close_search_otherapps).performClick()
        assertEquals(View.GONE, connectUs.findViewById<View>(R.id.ll_search_category_otherapps).visibility)
    }
}
