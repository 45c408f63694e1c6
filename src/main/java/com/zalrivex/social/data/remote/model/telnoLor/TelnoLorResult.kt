/*
 * Plain result holder with no JSON mapping; each flag starts false and each value null.
 */
package com.zalrivex.social.data.remote.model.telnoLor

class TelnoLorResult {
    var isWin = false
    var isEntry = false
    var isMarket = false
    var name: String? = null
    var valueEntry : Int? = null
    var valueMarket : Int? = null
}
