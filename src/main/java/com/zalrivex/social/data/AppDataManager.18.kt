/*
 * Implements DataManager over a context, API service, session manager and user DAO; the optional
 * QR token DAO is a plain constructor parameter, not a stored property.
 */
package com.zalrivex.social.data

import android.content.Context

@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
class AppDataManager(
    private val context: Context,
    private val apiService: ZalriVexApiService,
    private val sessionManager: SessionManager,
    private val userDao: UserDao,
    qrTokenDao: QrTokenDao? = null
) : DataManager {

    // Rethrows the given Throwable as is, without wrapping it.
    @Suppress("UNCHECKED_CAST")
    private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException {
        // T is erased at runtime, so this cast never fails, and the declared RuntimeException is
        // never actually returned.
        throw thrown as T
    }
}
