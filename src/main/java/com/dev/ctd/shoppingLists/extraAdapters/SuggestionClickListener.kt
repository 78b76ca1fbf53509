/*
 * Callback for a tapped suggestion, with its name, type, image and coupon id.
 */
package com.dev.ctd.shoppingLists.extraAdapters

interface SuggestionClickListener {

    fun onSuggestionItemClick(name: String, type: String, coupon_image: String, coupon_id: String)
}
