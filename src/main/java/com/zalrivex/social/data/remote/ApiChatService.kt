package com.zalrivex.social.data.remote

import flow.FirebaseSessionDataFlow

import org.json.JSONObject

interface ApiChatService {

    fun observeEvents() : FirebaseSessionDataFlow
    fun observeScriptInfo() : FirebaseSessionDataFlow
    /**
     * The payload is a raw JSONObject, so its shape is not checked at compile time.
     */
    fun sendBroadCast(chatInfo : JSONObject)

}
