/*
 * Tests the home screen. It checks the three category lists in Utils and how MainActivity shows
 * them with ad rows. It also checks switching between the design, coding and database tabs,
 * searching across all categories, and opening a category's video list. shown reads the adapter's
 * filtered names, where ad rows have an empty name, and withAds builds the expected list for a
 * given source. isSelected reads a tab button's state from both its background and its text
 * colour, and fails if the two disagree.
 */
package com.torroto.learnIT

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.torroto.LearnIT.R
import com.torroto.learnIT.activity.CustomConnectUsActivity
import com.torroto.learnIT.activity.FavoriteActivity
import com.torroto.learnIT.activity.MainActivity
import com.torroto.learnIT.activity.VideoListActivity
import com.torroto.learnIT.adapter.CategoryAdapter
import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.model.ModelCategory
import com.torroto.learnIT.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun MainActivity.shown() = (findViewById<RecyclerView>(R.id.rvCategory).adapter as CategoryAdapter).filterCategory.map { it.cateName }

    /** The names of [list] in order, with an ad row at position 6 and at each 7th after, within its length. */
    private fun withAds(list: List<ModelCategory>) = list.map { it.cateName }.toMutableList().apply {
        // The loop is bounded by the source size, not the growing list. With 14 names it inserts
        // at 6 and 13, giving 16 entries; with 13 names it inserts only at 6, giving 14.
        var j = 6
        while (j < list.size) { add(j, ""); j += 7 }
    }

    private fun MainActivity.isSelected(id: Int): Boolean {
        val button = findViewById<Button>(id)
        val selected = shadowOf(button.background).createdFromResId == R.drawable.selected_button
        // A selected background and white text must always go together.
        assertEquals(selected, button.currentTextColor == resources.getColor(R.color.colorWhite))
        return selected
    }

    @Test
    fun categoriesAreSortedByNameCaseSensitively() {
        // sorted compares strings by character code, so upper-case initials come before lower-case
        // ones; that is why the two names starting with "i" end the coding list.
        for (list in listOf(Utils.category, Utils.getdesign(), Utils.coding, Utils.database)) {
            val names = list.map { it.cateName }
            assertEquals(names.sorted(), names)
        }
        assertEquals(listOf("iOS Development", "iTunes"), Utils.coding.takeLast(2).map { it.cateName })
        // The all-categories list is exactly the three tab lists merged and sorted.
        assertEquals((Utils.getdesign() + Utils.coding + Utils.database).map { it.cateName }.sorted(), Utils.category.map { it.cateName })
    }

    @Test
    fun homeListsTabsSearchesAndOpensScreens() {
        val home = startHome()
        assertEquals(withAds(Utils.getdesign()), home.shown())
        val rows = home.findViewById<RecyclerView>(R.id.rvCategory)
        // Position 6 is the first ad row, and its AdView turns visible once the ad answers.
        idleUntil { rows.rowAt(6).findViewById<View>(R.id.adView).visibility == View.VISIBLE }
        assertEquals(listOf(true, false, false), listOf(R.id.btn_design, R.id.btn_coding, R.id.btn_database).map { home.isSelected(it) })

        home.findViewById<Button>(R.id.btn_coding).performClick()
        assertEquals(withAds(Utils.coding), home.shown())
        assertEquals(listOf(false, true, false), listOf(R.id.btn_design, R.id.btn_coding, R.id.btn_database).map { home.isSelected(it) })
        home.findViewById<Button>(R.id.btn_database).performClick()
        assertEquals(withAds(Utils.database), home.shown())

        home.findViewById<View>(R.id.iv_searchview_categories).performClick()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ll_search_category).visibility)
        // Opening the search shows every category with ads, whatever tab was selected.
        assertEquals(withAds(Utils.category), home.shown())
        val search = home.findViewById<EditText>(R.id.et_search)
        search.setText("java")
        // Lower-case input matches both names, and a filtered result has no ad rows.
        idleUntil { home.shown() == listOf("Java", "JavaScript") }
        search.setText("")
        idleUntil { home.shown() == withAds(Utils.category) }
        home.findViewById<View>(R.id.iv_close_search).performClick()
        // Closing the search restores the tab that was selected before it opened.
        assertEquals(withAds(Utils.database), home.shown())
        assertTrue(home.isSelected(R.id.btn_database))

        home.findViewById<View>(R.id.iv_searchview_categories).performClick()
        search.setText("JAVA")
        idleUntil { home.shown() == listOf("Java", "JavaScript") }
        rows.rowAt(1).findViewById<View>(R.id.tvCategoryName).performClick()
        val byName = started<VideoListActivity>(home)
        assertEquals("JavaScript", byName.getStringExtra(Constant.KEY_CATEGORY))
        assertEquals("Javascript tutorials for beginners", byName.getStringExtra(Constant.KEY_QUERY))
        // category_type is "coding" although the database tab was selected, so the type follows
        // the category itself, not the current tab.
        assertEquals("coding", byName.getStringExtra("category_type"))
        rows.rowAt(0).findViewById<View>(R.id.tvCategoryImage).performClick()
        assertEquals("Java", started<VideoListActivity>(home).getStringExtra(Constant.KEY_CATEGORY))

        home.findViewById<View>(R.id.llFavorite).performClick()
        started<FavoriteActivity>(home)
        home.findViewById<View>(R.id.llConnectUs).performClick()
        started<CustomConnectUsActivity>(home)
    }
}
