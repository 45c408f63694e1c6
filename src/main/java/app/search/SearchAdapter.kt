package app.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

/**
 * A list adapter whose rows SwitchingTextWatcher (mode 3) filters as the user types: [results]
 * holds the rows shown, [emptyView] shows when none match and [clearView] clears the query.
 */
abstract class SearchAdapter(val emptyView: View, val clearView: View) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: ArrayList<String> = ArrayList()
    var results: ArrayList<String> = ArrayList()

    /** The rows containing [query] (already lower-cased by the caller), ignoring case. */
    fun filter(query: String): ArrayList<String> =
        items.filterTo(ArrayList()) { it.lowercase(Locale.getDefault()).contains(query) }
}
