/*
 * A shared one-argument function, INSTANCE, that recovers from an unreadable sessions DataStore by
 * logging the error with the current process name and returning fresh preferences.
 */
package com.google.firebase.sessions

import android.util.Log
import androidx.datastore.core.CorruptionException
import kotlin.jvm.internal.Lambda
import preferences.SessionPreferences

class CorruptionHandler(arity: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    companion object {
        @JvmField
        val INSTANCE = CorruptionHandler(1)
    }

    // Logs the corruption and replaces the stored data with empty preferences.
    override fun invoke(p1: Any?): Any? {
        // Any argument other than a CorruptionException fails here.
        val ex = p1 as CorruptionException
        Log.w("FirebaseSessionsRepo", "CorruptionException in sessions DataStore in " + ProcessDetailsProvider.getProcessName() + ".", ex)
        return SessionPreferences(true)
    }
}
