/*
 * Serializable status entry: a required status plus optional timestamp and description.
 */
package com.zalrivex.social.data.remote.model.order

import java.io.Serializable

class OrderStatus(var status: String, var createdAt: String?, var desc: String?) :
    Serializable
