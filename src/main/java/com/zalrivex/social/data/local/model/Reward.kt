/*
 * Holds a reward whose type is fixed at construction; every other field is mutable and starts at
 * zero, false or null.
 */
package com.zalrivex.social.data.local.model

class Reward(
    val type: Int
) {
    var chipReward: Double = 0.0
    var currency: String? = null
    var desc: String? = null
    var duration: String? = null
    var id: String? = null
    var isFirst: Boolean = false
    var name: String? = null
    var price: Float = 0f
    var remaining: Int = 0
    var time: Long = 0
    var total: Int = 0
}
