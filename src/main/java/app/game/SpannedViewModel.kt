package app.game

import android.text.SpannableStringBuilder
import androidx.databinding.ObservableField

/** Row model of a styled one-text row (the game's how-to rows): its text. */
class SpannedViewModel {
    @JvmField
    var text = ObservableField<SpannableStringBuilder>()
}
