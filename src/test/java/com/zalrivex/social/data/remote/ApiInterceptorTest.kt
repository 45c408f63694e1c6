/*
 * Checks the headers ApiInterceptor adds to outgoing requests, built from an ApiHeader whose
 * protected part reads the token and language from a PreferencesHelper. Each test builds a new
 * client around a dynamic proxy of that interface, sends one GET to a local MockWebServer and
 * inspects the request the server recorded. The x-version header is expected to be "5" in both
 * cases, whatever the token or language.
 */
package com.zalrivex.social.data.remote

import com.zalrivex.social.data.local.prefs.PreferencesHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.lang.reflect.Proxy

class ApiInterceptorTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun stop() = server.shutdown()

    /** Sends one request through the app's interceptor with the given stored token and language. */
    private fun send(token: String?, language: String?): okhttp3.mockwebserver.RecordedRequest {
        // The proxy answers only getAccessToken and getCurrentLanguage; a call to any other
        // interface method returns null.
        val prefs = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferencesHelper::class.java)) { _, method, _ ->
            when (method.name) {
                "getAccessToken" -> token
                "getCurrentLanguage" -> language
                else -> null
            }
        } as PreferencesHelper
        val header = ApiHeader(ApiHeader.PublicApiHeader(), ApiHeader.ProtectedApiHeader(prefs))
        val client = OkHttpClient.Builder().addInterceptor(ApiInterceptor(header)).build()
        // One response is queued for each send, because takeRequest waits for a recorded request;
        // the response is closed so its connection is released.
        server.enqueue(MockResponse().setBody("{}"))
        client.newCall(Request.Builder().url(server.url("/v1/users")).build()).execute().close()
        return server.takeRequest()
    }

    @Test
    fun storedTokenAndLanguageAreSentWithTheVersion() {
        val request = send("tok-1", "am")
        assertEquals("Bearer tok-1", request.getHeader("Authorization"))
        assertEquals("AMH", request.getHeader("x-language"))
        assertEquals("5", request.getHeader("x-version"))
    }

    @Test
    fun blankTokenAndUnknownLanguageSendNeither() {
        // A whitespace-only token and the language "fr" both produce no header, so a blank token
        // counts as missing and only mapped languages are sent.
        val request = send("   ", "fr")
        assertNull(request.getHeader("Authorization"))
        assertNull(request.getHeader("x-language"))
        assertEquals("5", request.getHeader("x-version"))
    }
}
