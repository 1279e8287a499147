/*
 * Holds one category's display name, search query, drawable resource id (0 when not given) and a
 * selected-category text.
 */
package com.torroto.learnIT.model

class ModelCategory constructor(cateNameParam: String, searchQueryParam: String, var image_drawable: Int = 0, var selcet_category: String) {

    var cateName: String = ""
    var searchQuery: String = ""

    fun getImage_drawables(): Int {
        return image_drawable
    }

    fun setImage_drawables(image_drawable: Int) {
        this.image_drawable = image_drawable
    }

    /**
     * Copies the two constructor-only parameters into the mutable properties.
     */
    init {
        this.cateName = cateNameParam
        this.searchQuery = searchQueryParam
    }
}
