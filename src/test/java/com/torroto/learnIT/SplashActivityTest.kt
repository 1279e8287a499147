/*
 * Tests SplashActivity with and without the storage permissions, and checks that an existing
 * database is not replaced. With the permissions granted, two seconds of looper time are enough
 * for the splash to create the database with all four tables, start MainActivity and finish. With
 * the permissions refused, answering the request finishes the splash without opening home.
 */
package com.torroto.learnIT

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.WindowManager
import android.widget.TextView
import com.torroto.LearnIT.R
import com.torroto.learnIT.activity.MainActivity
import com.torroto.learnIT.activity.SplashActivity
import com.torroto.learnIT.model.ModelVideo
import com.zenlavex.videosongs.video.play.databases.DbHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun grantedStartCreatesTheDatabaseAndOpensHome() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals("Example Labs, USA v1.0", splash.findViewById<TextView>(R.id.tvVersionName).text.toString())
        // The splash window must carry the full-screen flag.
        assertTrue(splash.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)

        // Advancing the looper two seconds lets delayed work posted by the splash run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val db = DbHelper(app).readableDatabase
        // sqlite_master lists every table, and all four names from Constant must be among them.
        val tables = db.rawQuery("select name from sqlite_master where type = 'table'", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet()
        }
        assertTrue(tables.containsAll(listOf("TableFavorite", "TableMostView", "TableMostRated", "TableNewest")))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aDatabaseThatIsThereIsNotCopiedAgain() {
        val home = startHome()
        val video = ModelVideo().apply { videoId = "kept"; videoTitle = "Kept" }
        // A favourite written before createDatabase must still be there afterwards, so a database
        // file that already exists is not copied over.
        DbHelper(home).insertToFavorite(video)
        DbHelper(home).createDatabase()
        assertEquals(listOf("kept"), DbHelper(home).allFavourite.map { it.videoId })
    }

    @Test
    fun refusedPermissionsCloseTheSplash() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Without granted permissions the splash asks for them, and the test answers its latest
        // request with two denials.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val request = shadowOf(splash).lastRequestedPermission
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))

        assertTrue(splash.isFinishing)
        // nextStartedActivity returns null once all started intents are drained, which ends the
        // sequence; MainActivity must not be among them.
        val startedNames = generateSequence { shadowOf(splash).nextStartedActivity }.map { it.component?.className }
        assertFalse(MainActivity::class.java.name in startedNames.toList())
    }
}
