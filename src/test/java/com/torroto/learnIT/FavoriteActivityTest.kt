/*
 * Checks FavoriteActivity both with favourites added from the player and with none. The first test
 * marks the Newest video that openPlayer opens in the Java category. It then steps to the next
 * video and marks that too, goes home and opens the favourites. From the favourites it plays a
 * row, searches by title and leaves through the footer. The second test starts with an empty
 * database and expects an empty list.
 */
package com.torroto.learnIT

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.torroto.LearnIT.R
import com.torroto.learnIT.activity.CustomConnectUsActivity
import com.torroto.learnIT.activity.FavoriteActivity
import com.torroto.learnIT.activity.MainActivity
import com.torroto.learnIT.activity.VideoPlayerActivity
import com.torroto.learnIT.adapter.FavouriteAdapter
import com.torroto.learnIT.model.ModelVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoriteActivityTest {

    private fun FavoriteActivity.shown() =
        (findViewById<RecyclerView>(R.id.rvFavourite).adapter as FavouriteAdapter).filterCategory.map { it.videoId }

    @Test
    fun favouritesFromThePlayerAreListedSearchedAndPlayed() {
        // videos is the Newest tab's list, ad entries included, and openPlayer taps index 5.
        val (player, videos) = openPlayer()
        player.findViewById<View>(R.id.btnFavorite).performClick()
        player.findViewById<View>(R.id.cardNext).performClick()
        player.findViewById<View>(R.id.btnFavorite).performClick()
        player.findViewById<View>(R.id.llHome).performClick()
        val home = follow<MainActivity>(player)
        home.findViewById<View>(R.id.llFavorite).performClick()
        val favourites = follow<FavoriteActivity>(home)
        // Newest marks come first: the video reached with the next button (index 6) is listed
        // before index 5.
        assertEquals(listOf(videos[6].videoId, videos[5].videoId), favourites.shown())

        val rows = favourites.findViewById<RecyclerView>(R.id.rvFavourite)
        rows.rowAt(0).findViewById<View>(R.id.rltVideo_favourite).performClick()
        val intent = started<VideoPlayerActivity>(favourites)
        // The first favourite gets the row below it as next, and no previous because nothing is
        // above it.
        assertEquals(videos[6].videoId, (intent.getSerializableExtra("VideoModel") as ModelVideo).videoId)
        assertEquals(videos[5].videoId, (intent.getSerializableExtra("VideoModelNext") as ModelVideo).videoId)
        assertFalse(intent.hasExtra("VideoModelPrev"))

        // The search text is the part of the title after ": ", in upper case. A match must
        // therefore ignore case and find text past the title's start.
        favourites.findViewById<EditText>(R.id.et_search_favourite).setText(videos[5].videoTitle.substringAfter(": ").uppercase())
        idleUntil { favourites.shown() == listOf(videos[5].videoId) }
        favourites.findViewById<View>(R.id.llConnectUs).performClick()
        started<CustomConnectUsActivity>(favourites)
    }

    @Test
    fun withNoFavouritesTheListIsEmpty() {
        val home = startHome()
        home.findViewById<View>(R.id.llFavorite).performClick()
        val favourites = follow<FavoriteActivity>(home)
        // With nothing stored the list is empty, and the home button still starts MainActivity.
        assertEquals(emptyList<String>(), favourites.shown())
        favourites.findViewById<View>(R.id.llHome).performClick()
        started<MainActivity>(favourites)
    }
}
