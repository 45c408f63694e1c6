package app.product.wishlist

/** The row variable of rv_item_pic; ItemHeaderBinding accepts it but binds none of it to a view. */
class ItemState
