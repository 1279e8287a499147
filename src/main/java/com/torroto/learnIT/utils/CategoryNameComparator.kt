/*
 * Orders ModelCategory items by cateName using String.compareTo, so uppercase letters sort before
 * lowercase.
 */
package com.torroto.learnIT.utils

import com.torroto.learnIT.model.ModelCategory

object CategoryNameComparator : Comparator<ModelCategory> {
    override fun compare(a: ModelCategory, b: ModelCategory): Int {
        return a.cateName.compareTo(b.cateName)
   }
}
