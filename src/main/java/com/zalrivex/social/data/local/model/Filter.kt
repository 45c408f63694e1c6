/*
 * Holds a filter option's labels, type, and field name and value.
 */
package com.zalrivex.social.data.local.model

class Filter(
    val title: String,
    val titleSub: String?,
    val type: String,
    val fieldName: String,
    val fieldValue: String
) {
    /**
     * Stays null until set.
     */
    var img: Int? = null
    var isCheck: Boolean = false
    var isSelect: Boolean = false
}
