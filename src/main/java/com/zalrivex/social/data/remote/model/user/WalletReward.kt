/*
 * Plain pair of integer amount and chip count, with no Gson annotations and not Serializable.
 */
package com.zalrivex.social.data.remote.model.user

class WalletReward(val amount: Int, val chips: Int)
