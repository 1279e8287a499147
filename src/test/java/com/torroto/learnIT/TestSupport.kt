package com.torroto.learnIT

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.torroto.LearnIT.R
import com.torroto.learnIT.activity.MainActivity
import com.torroto.learnIT.activity.SplashActivity
import com.torroto.learnIT.activity.VideoListActivity
import com.torroto.learnIT.activity.VideoPlayerActivity
import com.torroto.learnIT.adapter.CategoryAdapter
import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.fragments.VideoListFragment
import com.torroto.learnIT.model.ModelVideo
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.ServerSocket
import java.time.Duration

/** The stand-in servers of stubs/, each started once on a free port of 127.0.0.1. */
object StubServers {
    val feedbackStore: File = File.createTempFile("feedback", ".jsonl")
    val search: String by lazy { start("youtube_search_server.py") }
    val feedback: String by lazy { start("feedback_server.py", "--store", feedbackStore.path) }

    private fun start(script: String, vararg args: String): String {
        val process = ProcessBuilder(listOf("python3", "stubs/$script", "--port", "0") + args)
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        return process.inputStream.bufferedReader().readLine()
    }

    /** Points the app at the stand-ins, or at a port where nothing answers. */
    fun use(up: Boolean = true) {
        val down = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }
        System.setProperty("learnit.search.url", if (up) search else "$down/youtube/v3/search")
        System.setProperty("learnit.feedback.url", if (up) feedback else "$down/feedback")
    }
}

/** Runs the main looper, with short sleeps for answers from other threads, until [done] holds. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Starts the app from its launcher with the storage permissions granted, and opens the home screen. */
fun startHome(): MainActivity {
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    return follow(splash)
}

/** Opens a category from the home screen through its search box, as a user would. */
fun openCategory(name: String): VideoListActivity {
    val home = startHome()
    home.findViewById<View>(R.id.iv_searchview_categories).performClick()
    home.findViewById<EditText>(R.id.et_search).setText(name)
    val rows = home.findViewById<RecyclerView>(R.id.rvCategory)
    idleUntil { (rows.adapter as CategoryAdapter).filterCategory.firstOrNull()?.cateName == name }
    rows.rowAt(0).findViewById<View>(R.id.tvCategoryName).performClick()
    return follow(home)
}

/** The three tabs by their offline table, once each has had its answer. */
fun VideoListActivity.loadedTabs(): Map<String, VideoListFragment> {
    val tabs = { supportFragmentManager.fragments.filterIsInstance<VideoListFragment>().associateBy { it.tableName } }
    idleUntil { tabs().size == 3 && ShadowDialog.getShownDialogs().none { it.isShowing } }
    return tabs()
}

/** Opens the player from the Newest tab of the Java category: the 6th row, after the first ad row. */
fun openPlayer(): Pair<VideoPlayerActivity, List<ModelVideo>> {
    StubServers.use()
    val list = openCategory("Java")
    val newest = list.loadedTabs().getValue(Constant.TABLE_NEWEST)
    newest.rvVideoList.rowAt(5).findViewById<View>(R.id.rltVideo_videolist).performClick()
    return follow<VideoPlayerActivity>(list) to newest.listOfVideo
}

/** The next activity that [from] started, checked to be a [T]. */
inline fun <reified T : Activity> started(from: Activity): Intent {
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(T::class.java.name, intent.component!!.className)
    return intent
}

/** Opens the next activity that [from] started, as the system would. */
inline fun <reified T : Activity> follow(from: Activity): T =
    Robolectric.buildActivity(T::class.java, started<T>(from)).setup().get()

/** The row at [position], laid out on the screen. */
fun RecyclerView.rowAt(position: Int): View {
    scrollToPosition(position)
    idleUntil { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}
