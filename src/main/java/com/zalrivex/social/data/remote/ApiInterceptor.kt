/*
 * Adds headers to every outgoing OkHttp request: a bearer token and a language tag when the
 * ApiHeader it holds has non-blank values, and a fixed version header every time. It then passes
 * the rebuilt request on down the chain.
 */
package com.zalrivex.social.data.remote

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ApiInterceptor(private val mApiHeader: ApiHeader) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain
        val original = realChain.request()
        val requestBuilder: Request.Builder = original.newBuilder()
        // A null protectedApiHeader makes both values null, so neither of the two optional headers
        // is sent.
        val accessToken = mApiHeader.protectedApiHeader?.mAccessToken
        val laEnvironmental = mApiHeader.protectedApiHeader?.languageCurrent
        // Blank or whitespace-only values are skipped, but the value that is sent is the untrimmed
        // one. header() replaces any existing header of that name instead of adding a second one.
        if(accessToken?.trim()?.isNotEmpty() == true) requestBuilder.header("Authorization", "Bearer $accessToken")
        if(laEnvironmental?.trim()?.isNotEmpty() == true) requestBuilder.header("x-language", laEnvironmental)

        requestBuilder.header("x-version", "5")

        // The original request object is left as it was; only the rebuilt copy goes on.
        return realChain.proceed(requestBuilder.build())
    }

}
