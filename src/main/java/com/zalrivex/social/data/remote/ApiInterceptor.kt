package com.zalrivex.social.data.remote

import T5.k_2
import o9.I_2
import o9.w_2
import o9.x_2
import t9.f_2

class ApiInterceptor(private val mApiHeader: ApiHeader) : x_2 {

    override fun intercept(chain: w_2): I_2 {
        val realChain = chain as f_2
        val original = realChain.e
        val requestBuilder: k_2 = original.e()
        val accessToken = mApiHeader.protectedApiHeader?.mAccessToken
        val laEnvironmental = mApiHeader.protectedApiHeader?.languageCurrent
        // Blank or whitespace-only tokens add no Authorization value; trim only tests content, and
        // the untrimmed token is sent.
        if(accessToken?.trim()?.isNotEmpty() == true) requestBuilder.h("Authorization", "Bearer $accessToken")
        if(laEnvironmental?.trim()?.isNotEmpty() == true) requestBuilder.h("x-language", laEnvironmental)

        requestBuilder.h("x-version", "5")

        return realChain.b(requestBuilder.j())
    }

}
