/*
 * Static wrappers that pass a context and a colour id or permission name straight to ContextCompat
 * and return its answer unchanged.
 */
package app.content

import android.content.Context
import androidx.core.content.ContextCompat

// A context's colour and permission lookups.
object ColorResources {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)
}
