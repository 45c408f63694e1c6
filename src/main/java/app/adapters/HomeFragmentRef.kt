package app.adapters

/**
 * The home tab as its presenter's view. HomeFragment implements it; callers cast it back to the
 * fragment for what they need.
 */
interface HomeFragmentRef {
    fun showToast(messageResId: Int)
}
