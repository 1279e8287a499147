/*
 * Tests VideoListActivity's three tabs against the search server from StubServers and a small
 * local HTTP server. Each tab is a VideoListFragment tied to one offline table and one search
 * order. A tab lists the answer with empty-id ad entries at positions 4 and 9, saves the real
 * videos to its table and loads the next page at the bottom of the list. When the search fails or
 * returns unusable items, it falls back to its stored rows. searchIds asks the server directly, so
 * the expected ids follow whatever the server answers.
 */
package com.torroto.learnIT

import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixvivia.video.adapter.VideoListAdapter
import com.sun.net.httpserver.HttpServer
import com.torroto.LearnIT.R
import com.torroto.learnIT.activity.VideoListActivity
import com.torroto.learnIT.activity.VideoPlayerActivity
import com.torroto.learnIT.adapter.CustomVideoListAdapter
import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.fragments.VideoListFragment
import com.torroto.learnIT.model.ModelVideo
import com.zenlavex.videosongs.video.play.databases.DbHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class VideoListActivityTest {

    /** The ids that the search stand-in answers for [query] in [order], first page. */
    private fun searchIds(order: String, query: String): List<String> {
        // The URL starts from Constant.BASE_URL, so it follows the property set by
        // StubServers.use, just as the app's own requests do.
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
        // A pager fragment's tag ends in its position, so this ties each tab position to its
        // table: Newest, then Popular, then Most Rated.
        assertEquals(listOf(Constant.TABLE_NEWEST, Constant.TABLE_MOST_VIEW, Constant.TABLE_MOST_RATED),
            (0..2).map { (list.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:$it") as VideoListFragment).tableName })
        val db = DbHelper(RuntimeEnvironment.getApplication())
        for ((table, order) in listOf(Constant.TABLE_MOST_VIEW to Constant.VIEWED, Constant.TABLE_MOST_RATED to Constant.RATED, Constant.TABLE_NEWEST to Constant.NEWEST)) {
            // Inserting at 4 and then at 9 on the grown list puts the ad entries at their final
            // positions.
            val ids = searchIds(order, "Java+tutorials+for+beginners").toMutableList().apply { add(4, ""); add(9, "") }
            assertEquals(ids, tabs.getValue(table).listOfVideo.map { it.videoId })
            // Only real ids are stored, and their order in the table is not checked.
            assertEquals(ids.filter { it != "" }.sorted(), db.allOffline(table, "Java").map { it.videoId }.sorted())
        }

        val popular = tabs.getValue(Constant.TABLE_MOST_VIEW)
        val videos = popular.listOfVideo
        popular.rvVideoList.rowAt(5).findViewById<View>(R.id.rltVideo_videolist).performClick()
        val intent = started<VideoPlayerActivity>(list)
        assertEquals(videos[5].videoId, (intent.getSerializableExtra("VideoModel") as ModelVideo).videoId)
        // Position 4 is an ad entry, so the previous video for row 5 skips to row 3, while the
        // next one is row 6.
        assertEquals(videos[3].videoId, (intent.getSerializableExtra("VideoModelPrev") as ModelVideo).videoId)
        assertEquals(videos[6].videoId, (intent.getSerializableExtra("VideoModelNext") as ModelVideo).videoId)
        assertEquals(Constant.TABLE_MOST_VIEW, intent.getStringExtra("famous"))
    }

    @Test
    fun aQueryWithReservedCharactersFindsItsVideos() {
        StubServers.use()
        val tab = openCategory("C++").loadedTabs().getValue(Constant.TABLE_NEWEST)
        // The category name holds reserved URL characters, and the tab must still list exactly
        // these two ids.
        assertEquals(listOf("vid027", "vid026"), tab.listOfVideo.map { it.videoId })
    }

    @Test
    fun neighboursStopAtTheEndsOfTheList() {
        val home = startHome()
        // The entries on both sides of v1 have empty ids, so neither adapter may pass a previous
        // or next video.
        val videos = listOf(video(""), video("v1"), video(""))
        val parent = FrameLayout(home)
        val custom = CustomVideoListAdapter(home, videos, "Java", Constant.TABLE_NEWEST, "coding")
        // Each adapter is bound to position 1 on a bare parent, without a RecyclerView.
        custom.onCreateViewHolder(parent, 0).also { custom.onBindViewHolder(it, 1) }.rltVideo.performClick()
        val plain = VideoListAdapter(home, videos, "Java")
        plain.onCreateViewHolder(parent, 0).also { plain.onBindViewHolder(it, 1) }.rltVideo.performClick()
        for (intent in listOf(started<VideoPlayerActivity>(home), started<VideoPlayerActivity>(home))) {
            assertEquals("v1", (intent.getSerializableExtra("VideoModel") as ModelVideo).videoId)
            assertFalse(intent.hasExtra("VideoModelPrev") || intent.hasExtra("VideoModelNext"))
        }
    }

    @Test
    fun reachingTheBottomLoadsTheNextPage() {
        StubServers.use()
        val popular = openCategory("Java").loadedTabs().getValue(Constant.TABLE_MOST_VIEW)
        // The first page gives 10 videos plus 2 ad entries, 12 in all; the ids are printed if the
        // size differs.
        assertEquals(popular.listOfVideo.map { it.videoId }.toString(), 12, popular.listOfVideo.size)
        val rows = popular.rvVideoList
        // Scrolling to the last row puts the list at its bottom before the fling.
        rows.rowAt(11)
        // a next page that fails leaves the list as it is, and the bottom asks again
        StubServers.use(up = false)
        // The fling and the stop produce the scroll state changes that ask for the next page.
        rows.fling(0, 8000)
        rows.stopScroll()
        // With nothing listening, the fragment marks the response as failed and keeps its 12
        // entries.
        idleUntil { !popular.isResponseSuccess }
        assertEquals(12, popular.listOfVideo.size)
        // a fling's state changes at the bottom ask for the page once
        StubServers.use()
        rows.fling(0, 8000)
        rows.stopScroll()
        idleUntil { popular.listOfVideo.size >= 14 && popular.rltLoader.visibility == View.GONE }
        // The sleep and a further idle give a duplicate request time to land before the size is
        // checked.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // The list grows by exactly two entries with no real id, the token ends empty, and the
        // table still holds 12 rows.
        assertEquals(14, popular.listOfVideo.size)
        assertEquals("", popular.nextPageToken)
        assertEquals(12, popular.listOfVideo.count { it.videoId != "" })
        assertEquals(12, DbHelper(RuntimeEnvironment.getApplication()).allOffline(Constant.TABLE_MOST_VIEW, "Java").size)
    }

    @Test
    fun withTheServerDownOrAnswerUnusableATabListsItsStoredVideos() {
        StubServers.use(up = false)
        val home = startHome()
        val db = DbHelper(home)
        // Five Java rows are stored for Popular, one Python row that must not show, and one Java
        // row for Newest.
        for (id in listOf("a", "b", "c", "d", "e")) db.insertToOffline("Java", Constant.TABLE_MOST_VIEW, video(id))
        db.insertToOffline("Python", Constant.TABLE_MOST_VIEW, video("p"))
        db.insertToOffline("Java", Constant.TABLE_NEWEST, video("n"))

        // an answer whose item has no video id
        val unusable = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path gets an answer whose only item has an id without a videoId.
        unusable.createContext("/") { exchange ->
            val body = """{"pageInfo": {}, "items": [{"id": {"kind": "youtube#channel"}}]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        unusable.start()
        // The same checks run twice: first against the unreachable address set before startHome,
        // then against the unusable server.
        for (search in listOf(System.getProperty("learnit.search.url"), "http://127.0.0.1:${unusable.address.port}/youtube/v3/search")) {
            System.setProperty("learnit.search.url", search)
            val tabs = openCategory("Java").loadedTabs()
            val stored = tabs.getValue(Constant.TABLE_MOST_VIEW).listOfVideo
            // The stored rows also get an ad entry at position 4, and their order is not fixed, so
            // the ids are sorted.
            assertEquals("", stored[4].videoId)
            assertEquals(listOf("a", "b", "c", "d", "e"), stored.map { it.videoId }.filter { it != "" }.sorted())
            assertEquals(listOf("n"), tabs.getValue(Constant.TABLE_NEWEST).listOfVideo.map { it.videoId })
            // A table with nothing stored gives an empty tab.
            assertFalse(tabs.getValue(Constant.TABLE_MOST_RATED).listOfVideo.isNotEmpty())
        }
        unusable.stop(0)
    }
}
