package telnolor

import androidx.databinding.ObservableField

/** Row model of a benchmark history row: header, title, name, subtitle and date. */
class ContentModel {
    @JvmField
    var header = ObservableField<String>()
    @JvmField
    var title = ObservableField<String>()
    @JvmField
    var name = ObservableField<String>()
    @JvmField
    var subtitle = ObservableField<String>()
    @JvmField
    var date = ObservableField<String>()
}
