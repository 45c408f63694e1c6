package app.res

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

/** Loads a drawable resource without a theme. */
object DrawableLoader {
    fun getDrawable(resources: Resources, id: Int): Drawable? {
        return ResourcesCompat.getDrawable(resources, id, null)
    }
}
