package app.group

/**
 * The group page as its view model's view: the variation sheet's toasts. GroupActivity implements
 * it (through BaseActivity); callers cast it back to the activity for the rest.
 */
interface GroupActivityRef {
    fun showToastResId(message: Int)
}
