package app.adapters

/**
 * Row variable of the free-reward day list (rv_item_free). The row shows only its card and day
 * text, filled by the adapter, so the model carries nothing of its own.
 */
class ItemModel
