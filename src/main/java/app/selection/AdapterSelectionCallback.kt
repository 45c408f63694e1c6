package app.selection

/**
 * What a variation sheet's cart-line adapter hands back when a line is tapped (kind 3: the
 * variation sheet): the sheet, and the context its option lists are rebuilt in.
 */
class AdapterSelectionCallback(val kind: Int, val fragment: Any?, val context: Any?)
