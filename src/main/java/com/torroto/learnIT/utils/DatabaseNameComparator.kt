/*
 * Compares two ModelCategory items by cateName, giving the case-sensitive lexicographic order of
 * String.compareTo.
 */
package com.torroto.learnIT.utils

import com.torroto.learnIT.model.ModelCategory

object DatabaseNameComparator : Comparator<ModelCategory> {
    override fun compare(a: ModelCategory, b: ModelCategory): Int {
        return a.cateName.compareTo(b.cateName)
    }
}
