/*
 * Sorts ModelCategory items by cateName using String.compareTo, so the order is case-sensitive.
 */
package com.torroto.learnIT.utils

import com.torroto.learnIT.model.ModelCategory

object DesignNameComparator : Comparator<ModelCategory> {
    override fun compare(a: ModelCategory, b: ModelCategory): Int {
        return a.cateName.compareTo(b.cateName)
    }
}
