/*
 * Declares the chat contract: two untyped event streams and one method for sending a JSON
 * broadcast.
 */
package com.zalrivex.social.data.remote

import kotlinx.coroutines.flow.Flow

import org.json.JSONObject

interface ApiChatService {

    fun observeEvents() : Flow<*>
    fun observeScriptInfo() : Flow<*>
    fun sendBroadCast(chatInfo : JSONObject)

}
