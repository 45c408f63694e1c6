package app.reviews

/**
 * The product reviews screen as its view model's view (ReviewsActivity names it AttachedView): the
 * messages a failed ratings load reports. ReviewsActivity implements it (through BaseActivity).
 */
interface ReviewsView {
    fun showMessage(message: String?)

    fun showMessageResId(message: Int)
}
