package com.torroto.learnIT.custom

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Leaves the same offset, a dimension resource, on each side of every item
 */
class ItemOffsetDecoration(context: Context, itemOffsetId: Int) : RecyclerView.ItemDecoration() {

    private val itemOffset = context.resources.getDimensionPixelSize(itemOffsetId)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset)
    }
}
