/*
 * Drives ConnectUsActivity in one Robolectric test. It checks the about text and four scroll
 * sections, of which exactly one is visible at a time. It also checks the app list count, a social
 * link, and the contact form. The form is tried with a bad address, a short message, a reachable
 * feedback server and a port where nothing listens, and each attempt is answered by a toast.
 * StubServers.use sets system properties that Constant reads on every access, so switching servers
 * between sends takes effect on the next send.
 */
package com.torroto.learnIT

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.torroto.LearnIT.R
import com.torroto.learnIT.activity.ConnectUsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ConnectUsActivityTest {

    private val sections = listOf(R.id.scrollViewConnectUs, R.id.scrollViewEmail, R.id.scrollViewSocial, R.id.scrollViewDeveloper)

    /**
     * single throws unless exactly one section is visible, so each check also proves that the
     * other three are hidden.
     */
    private fun ConnectUsActivity.shownSection() = sections.single { findViewById<View>(it).visibility == View.VISIBLE }

    private fun ConnectUsActivity.send(name: String, email: String, message: String) {
        findViewById<EditText>(R.id.etName).setText(name)
        findViewById<EditText>(R.id.etEmail).setText(email)
        findViewById<EditText>(R.id.etMessage).setText(message)
        findViewById<View>(R.id.btnSend).performClick()
    }

    @Test
    fun sectionsOpenAndCloseAndTheMailIsPosted() {
        val connectUs = Robolectric.buildActivity(ConnectUsActivity::class.java).setup().get()
        assertTrue(connectUs.findViewById<TextView>(R.id.tvAboutUs).text.startsWith("Learn IT is a Mobile and Tablet App"))
        assertEquals(R.id.scrollViewConnectUs, connectUs.shownSection())
        // Each triple is an opener, its close button and the section it shows; every close must
        // bring back the main section.
        for ((open, close, section) in listOf(Triple(R.id.tvEmail, R.id.ivCloseEmail, R.id.scrollViewEmail),
                Triple(R.id.tvSocial, R.id.ivCloseSocial, R.id.scrollViewSocial),
                Triple(R.id.llDeveloper, R.id.ivCloseDeveloper, R.id.scrollViewDeveloper))) {
            connectUs.findViewById<View>(open).performClick()
            assertEquals(section, connectUs.shownSection())
            connectUs.findViewById<View>(close).performClick()
            assertEquals(R.id.scrollViewConnectUs, connectUs.shownSection())
        }
        assertEquals(17, connectUs.findViewById<RecyclerView>(R.id.rvMyApp).adapter!!.itemCount)
        connectUs.findViewById<View>(R.id.ivTwitter).performClick()
        assertEquals("https://twitter.com/exampleSoftUSA", shadowOf(connectUs).nextStartedActivity.dataString)

        val words = "one two three four five six seven eight nine ten"
        // The message has ten words here, so only the address, which has no dot after the at sign,
        // can cause the refusal.
        connectUs.send("Ann", "ann@example", words)
        assertEquals("Please Enter Valid Email", ShadowToast.getTextOfLatestToast())
        // With a valid address, a two-word message falls below the ten-word minimum.
        connectUs.send("Ann", "ann@example.com", "one two")
        assertEquals("Minimum 10 Words Is Required", ShadowToast.getTextOfLatestToast())

        StubServers.use()
        // The send runs off the main thread. The test waits for the success toast, then finds the
        // text in the server's store file and sees the message box emptied.
        connectUs.send("Ann", "ann@example.com", "$words from the single screen")
        idleUntil { ShadowToast.getTextOfLatestToast() == "Mail Sent Successfully" }
        assertTrue(StubServers.feedbackStore.readText().contains("$words from the single screen"))
        assertEquals("", connectUs.findViewById<EditText>(R.id.etMessage).text.toString())

        StubServers.use(up = false)
        // With nothing listening, the failure toast shows and the message box keeps its text for
        // another try.
        connectUs.send("Ann", "ann@example.com", words)
        idleUntil { ShadowToast.getTextOfLatestToast() == "Something wrong,Please try again" }
        assertEquals(words, connectUs.findViewById<EditText>(R.id.etMessage).text.toString())
    }
}
