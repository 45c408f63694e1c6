/*
 * Holds one reflective reference describing a dataStore extension property on Context that returns
 * a DataStore.
 */
package com.google.firebase.sessions

import kotlin.jvm.internal.PropertyReference2Impl
import kotlin.reflect.KProperty

class SessionProperties {
    companion object {
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf<KProperty<*>>(PropertyReference2Impl(SessionProperties::class.java, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0))
    }
}
