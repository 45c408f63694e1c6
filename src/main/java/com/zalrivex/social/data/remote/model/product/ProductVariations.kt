/*
 * Groups option values under a title; options is non-null and starts empty.
 */
package com.zalrivex.social.data.remote.model.product

import java.util.ArrayList

class ProductVariations(
    var title: String? = null,
    var options: ArrayList<ProductVariationsValue> = ArrayList()
)
