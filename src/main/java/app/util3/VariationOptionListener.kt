package app.util3

import android.content.Context
import app.dialog.HistoryAdapter

/**
 * Listener held by a variation sheet's option-group list (also read as VariationBinder): a tapped
 * option value reaches the sheet through it.
 */
class VariationOptionListener(
    val fragment: VariationSheetFragment,
    val context: Context,
    val adapter: HistoryAdapter
)
