/*
 * Provides three tabs that list videos, and all three share the same category, search query and
 * category type. Each tab gets a new VideoListFragment whose arguments also carry the sort mode
 * for that position. The sort order of the tabs and their titles follow the same position mapping.
 */
package com.torroto.learnIT.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.fragments.VideoListFragment

class ViewPagerAdapter(fm: FragmentManager, var category: String, var searchQuery: String, var categoryType: String) :
    FragmentPagerAdapter(fm) {
    /**
     * Position 0 maps to NEWEST, 1 to VIEWED, and every other position to RATED, which matches the
     * titles in getPageTitle.
     */
    override fun getItem(position: Int): Fragment {
        val videoListFragment = VideoListFragment()
        val bundle = Bundle()
        bundle.putString(Constant.KEY_CATEGORY, category)
        bundle.putString(Constant.KEY_QUERY, searchQuery)
        bundle.putString("category_type", categoryType)

        when {
            position == 0 -> {
                bundle.putString(Constant.FRAGMENT_TYPE, Constant.NEWEST)
                bundle.putString("category_type", categoryType)

            }
            position == 1 -> {
                bundle.putString(Constant.FRAGMENT_TYPE, Constant.VIEWED)
                bundle.putString("category_type", categoryType)
            }
            else -> {
                bundle.putString(Constant.FRAGMENT_TYPE, Constant.RATED)
                bundle.putString("category_type", categoryType)
            }
        }

        videoListFragment.arguments = bundle
        return videoListFragment

    }


    override fun getPageTitle(position: Int): CharSequence? {
        // These titles must stay in the same order as the fragment types set in getItem.
        return when (position) {
            0 -> {
                "Newest"
            }
            1 -> {
                "Popular"
            }
            else -> {
                "Most Rated"
            }
        }
    }

    /**
     * This fixed count limits positions to 0, 1 and 2, so the else branches only ever handle
     * position 2.
     */
    override fun getCount(): Int {
        return 3
    }
}
