/*
 * Mutable holder for a home-list entry: boolean flags describe its kind or state, and lists carry
 * banners, categories, products, filters and rewards.
 */
package com.zalrivex.social.data.local.model

import com.zalrivex.social.data.remote.model.banner.Banner
import com.zalrivex.social.data.remote.model.category.Category
import com.zalrivex.social.data.remote.model.product.Product

class Home {
    var isAd: Boolean = false
    var isBanner: Boolean = false
    var isCategory: Boolean = false
    var isDefault: Boolean = false
    var isFilter: Boolean = false
    var isHeader: Boolean = false
    var isHide: Boolean = false
    var isLoading: Boolean = false
    var isReward: Boolean = false
    var isSection: Boolean = false
    var isGuide: Boolean = false
    /**
     * Null until assigned.
     */
    var titleTxt: String? = null
    /**
     * Each instance gets its own empty ArrayLists, so lists are shared only if a property is
     * reassigned.
     */
    var banners: ArrayList<Banner> = ArrayList()
    var categories: ArrayList<Category> = ArrayList()
    var sections: ArrayList<Product> = ArrayList()
    var filters: ArrayList<Filter> = ArrayList()
    var default: ArrayList<Product> = ArrayList()
    var rewards: ArrayList<Reward> = ArrayList()
}
