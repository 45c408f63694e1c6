package language

import android.graphics.drawable.Drawable
import androidx.databinding.ObservableField

/** Row model of a language: its flag and name (read by the row binding as image and title). */
class ImageViewModel {
    @JvmField var image = ObservableField<Drawable>()
    @JvmField var title = ObservableField<String>()

    var flag: ObservableField<Drawable>
        get() = image
        set(value) { image = value }

    var name: ObservableField<String>
        get() = title
        set(value) { title = value }
}
