package com.torroto.learnIT

import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.torroto.LearnIT.R
import com.torroto.learnIT.activity.VideoListActivity
import com.torroto.learnIT.activity.VideoPlayerActivity
import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.model.ModelVideo
import com.zenlavex.videosongs.video.play.databases.DbHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class VideoListActivityTest {

    /** The ids that the search stand-in answers for [query] in [order], first page. */
    private fun searchIds(order: String, query: String): List<String> {
        val items = JSONObject(URL(Constant.BASE_URL + "&order=" + order + "&q=" + query).readText()).getJSONArray("items")
        return (0 until items.length()).map { items.getJSONObject(it).getJSONObject("id").getString("videoId") }
    }

    private fun video(id: String) = ModelVideo().apply { videoId = id; videoTitle = "Stored $id" }

    @Test
    fun tabsListTheSearchInTheirOrderStoreItAndOpenThePlayer() {
        StubServers.use()
        val list = openCategory("Java")
        assertEquals("Java", list.findViewById<TextView>(R.id.tvCategory).text.toString())
        val tabLayout = list.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Newest", "Popular", "Most Rated"), (0 until tabLayout.tabCount).map { tabLayout.getTabAt(it)!!.text.toString() })

        val tabs = list.loadedTabs()
        val db = DbHelper(RuntimeEnvironment.getApplication())
        for ((table, order) in listOf(Constant.TABLE_MOST_VIEW to Constant.VIEWED, Constant.TABLE_MOST_RATED to Constant.RATED, Constant.TABLE_NEWEST to Constant.NEWEST)) {
            val ids = searchIds(order, "Java+tutorials+for+beginners").toMutableList().apply { add(4, ""); add(9, "") }
            assertEquals(ids, tabs.getValue(table).listOfVideo.map { it.videoId })
            assertEquals(ids.filter { it != "" }.sorted(), db.allOffline(table, "Java").map { it.videoId }.sorted())
        }

        val newest = tabs.getValue(Constant.TABLE_MOST_VIEW)
        val videos = newest.listOfVideo
        newest.rvVideoList.rowAt(5).findViewById<View>(R.id.rltVideo_videolist).performClick()
        val intent = started<VideoPlayerActivity>(list)
        assertEquals(videos[5].videoId, (intent.getSerializableExtra("VideoModel") as ModelVideo).videoId)
        assertEquals(videos[3].videoId, (intent.getSerializableExtra("VideoModelPrev") as ModelVideo).videoId)
        assertEquals(videos[6].videoId, (intent.getSerializableExtra("VideoModelNext") as ModelVideo).videoId)
        assertEquals(Constant.TABLE_MOST_VIEW, intent.getStringExtra("famous"))
    }

    @Test
    fun reachingTheBottomLoadsTheNextPage() {
        StubServers.use()
        val newest = openCategory("Java").loadedTabs().getValue(Constant.TABLE_MOST_VIEW)
        assertEquals(newest.listOfVideo.map { it.videoId }.toString(), 12, newest.listOfVideo.size)
        newest.rvVideoList.smoothScrollToPosition(11)
        idleUntil { newest.listOfVideo.size == 14 }
        assertEquals("", newest.nextPageToken)
        assertEquals(12, newest.listOfVideo.count { it.videoId != "" })
        assertEquals(12, DbHelper(RuntimeEnvironment.getApplication()).allOffline(Constant.TABLE_MOST_VIEW, "Java").size)
    }

    @Test
    fun withTheServerDownATabListsItsStoredVideos() {
        StubServers.use(up = false)
        val home = startHome()
        val db = DbHelper(home)
        for (id in listOf("a", "b", "c", "d", "e")) db.insertToOffline("Java", Constant.TABLE_MOST_VIEW, video(id))
        db.insertToOffline("Python", Constant.TABLE_MOST_VIEW, video("p"))
        db.insertToOffline("Java", Constant.TABLE_NEWEST, video("n"))

        val tabs = openCategory("Java").loadedTabs()
        val stored = tabs.getValue(Constant.TABLE_MOST_VIEW).listOfVideo
        assertEquals("", stored[4].videoId)
        assertEquals(listOf("a", "b", "c", "d", "e"), stored.map { it.videoId }.filter { it != "" }.sorted())
        assertEquals(listOf("n"), tabs.getValue(Constant.TABLE_NEWEST).listOfVideo.map { it.videoId })
        assertFalse(tabs.getValue(Constant.TABLE_MOST_RATED).listOfVideo.isNotEmpty())
    }
}
