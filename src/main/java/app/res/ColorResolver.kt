/*
 * Gives Java callers static colour lookups by resource id. resolve and resolveColor only forward
 * to getColor, so each overload returns the value ResourcesCompat or ContextCompat gives for that
 * id.
 */
package app.res

import android.content.Context
import android.content.res.Resources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

// Resolves a colour resource to its colour value, with no theme.
object ColorResolver {
    @JvmStatic
    fun getColor(resources: Resources, id: Int): Int = ResourcesCompat.getColor(resources, id, null)

    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun resolve(resources: Resources, id: Int): Int = getColor(resources, id)

    @JvmStatic
    fun resolve(context: Context, id: Int): Int = getColor(context, id)

    @JvmStatic
    fun resolveColor(resources: Resources, id: Int): Int = getColor(resources, id)
}
