package app.location

import androidx.databinding.ObservableField

/** One address-search suggestion row (TextBinding): the place's text. */
class LabelViewModel(@JvmField val text: ObservableField<String?>)
