/*
 * One option with an optional value and id, plus selection, enabled and header flags that all
 * default to false.
 */
package com.zalrivex.social.data.remote.model.product

class ProductVariationsValue(
    var value: String? = null,
    var isSelect: Boolean = false,
    var isEnabled: Boolean = false,
    var isHeader: Boolean = false,
    var id: String? = null
)
