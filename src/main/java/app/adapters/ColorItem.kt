package app.adapters

/** The row variable of rv_item_banner; ImageOnlyBinding accepts it but binds none of it to a view. */
class ColorItem
