/*
 * Sorts ModelCategory items by cateName in plain lexicographic, case-sensitive order through
 * String.compareTo.
 */
package com.torroto.learnIT.utils

import com.torroto.learnIT.model.ModelCategory

object CodingNameComparator: Comparator<ModelCategory> {
    override fun compare(a: ModelCategory, b: ModelCategory): Int {
        return a.cateName.compareTo(b.cateName)
    }
}
