package app.group

/**
 * The group page as its view model's view. GroupActivity implements it; callers cast it back to
 * the activity for what they need.
 */
interface GroupActivityRef
