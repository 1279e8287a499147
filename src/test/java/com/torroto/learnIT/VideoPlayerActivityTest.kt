/*
 * Drives VideoPlayerActivity under Robolectric and checks what it shows: the opened video's title,
 * category label and cued id, its previous and next cards, the bottom bar's screen links, and the
 * favourite heart backed by DbHelper. State is read through three extension helpers: a TextView's
 * text, the id last cued on the YouTubePlayerView, and the resource the heart drawable came from.
 * Favourite tests check each click both in the database and on the heart icon.
 */
package com.torroto.learnIT

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.youtube.player.YouTubePlayerView
import com.torroto.LearnIT.R
import com.torroto.learnIT.activity.CustomConnectUsActivity
import com.torroto.learnIT.activity.FavoriteActivity
import com.torroto.learnIT.activity.MainActivity
import com.torroto.learnIT.activity.VideoPlayerActivity
import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.interfaces.VideoPlayer
import com.zenlavex.videosongs.video.play.databases.DbHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {

    private fun VideoPlayerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * cuedVideoId holds the id passed last to cueVideo, so it tells which video the activity
     * handed to the player.
     */
    private fun VideoPlayerActivity.cued() = findViewById<YouTubePlayerView>(R.id.youTubePlayerView).cuedVideoId
    /**
     * Robolectric's shadow records the resource id the drawable was built from, so comparing it
     * with R.drawable ids tells filled heart from empty.
     */
    private fun VideoPlayerActivity.heart() = shadowOf(findViewById<ImageView>(R.id.btnFavorite).drawable).createdFromResId

    @Test
    fun playerCuesTheVideoAndItsNeighboursAndOpensScreens() {
        // The asserts below expect the player opened on index 5 of the returned list, with the
        // previous card showing index 3 and the next card index 6.
        val (player, videos) = openPlayer()
        assertEquals(videos[5].videoTitle, player.text(R.id.txt_video_plyername))
        assertEquals("Newest", player.text(R.id.tvCategory_toolbar_video_player))
        assertEquals(videos[5].videoId, player.cued())
        assertEquals(videos[3].videoTitle, player.text(R.id.tvVideoTitlePrev))
        assertEquals(videos[6].videoTitle, player.text(R.id.tvVideoTitleNext))
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.cardPrev).visibility)

        player.findViewById<View>(R.id.cardNext).performClick()
        assertEquals(videos[6].videoId, player.cued())
        assertEquals(videos[6].videoTitle, player.text(R.id.txt_video_plyername))
        // After moving to videos[6], the previous card is expected to cue videos[3], not
        // videos[5].
        player.findViewById<View>(R.id.cardPrev).performClick()
        assertEquals(videos[3].videoId, player.cued())
        assertEquals(videos[3].videoTitle, player.text(R.id.txt_video_plyername))

        player.findViewById<View>(R.id.llHome).performClick()
        started<MainActivity>(player)
        player.findViewById<View>(R.id.llFavorite).performClick()
        started<FavoriteActivity>(player)
        player.findViewById<View>(R.id.llConnectUs).performClick()
        started<CustomConnectUsActivity>(player)
    }

    @Test
    fun theFirstVideoHasNoPreviousCard() {
        StubServers.use()
        val list = openCategory("Java")
        // Opening the first row of the Most Rated tab puts the player at position 0, where the
        // previous card must be GONE while next stays VISIBLE.
        list.loadedTabs().getValue(Constant.TABLE_MOST_RATED).rvVideoList
            .rowAt(0).findViewById<View>(R.id.rltVideo_videolist).performClick()
        val player = follow<VideoPlayerActivity>(list)
        assertEquals("Most Rated", player.text(R.id.tvCategory_toolbar_video_player))
        assertEquals(View.GONE, player.findViewById<View>(R.id.cardPrev).visibility)
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.cardNext).visibility)
    }

    @Test
    fun heartAddsAndRemovesTheFavouriteOfTheShownVideo() {
        val (player, videos) = openPlayer()
        val db = DbHelper(player)
        assertEquals(R.drawable.ic_heart, player.heart())
        player.findViewById<View>(R.id.btnFavorite).performClick()
        assertTrue(db.isFavouriteOrNot(videos[5].videoId))
        assertEquals(R.drawable.ic_favourited, player.heart())

        player.findViewById<View>(R.id.cardNext).performClick()
        // The heart reflects the shown video, so moving to the unfavourited videos[6] turns it
        // back to the empty heart.
        assertEquals(R.drawable.ic_heart, player.heart())
        player.findViewById<View>(R.id.cardPrev).performClick()
        player.findViewById<View>(R.id.btnFavorite).performClick()
        assertTrue(db.isFavouriteOrNot(videos[3].videoId))
        // The expected order lists videos[3] before videos[5], even though videos[5] was added
        // first.
        assertEquals(listOf(videos[3].videoId, videos[5].videoId), db.allFavourite.map { it.videoId })

        // A second click on the same video removes only that favourite and leaves videos[5]
        // stored.
        player.findViewById<View>(R.id.btnFavorite).performClick()
        assertFalse(db.isFavouriteOrNot(videos[3].videoId))
        assertEquals(R.drawable.ic_heart, player.heart())
        assertEquals(listOf(videos[5].videoId), db.allFavourite.map { it.videoId })

        (player as VideoPlayer).setVideoPlayer(videos[6])
        assertEquals(videos[6].videoTitle, player.text(R.id.txt_video_plyername))
        // After setVideoPlayer switches the shown video, the heart click stores videos[6] along
        // with its title.
        player.findViewById<View>(R.id.btnFavorite).performClick()
        assertEquals(videos[6].videoTitle, db.allFavourite.first { it.videoId == videos[6].videoId }.videoTitle)
    }
}
