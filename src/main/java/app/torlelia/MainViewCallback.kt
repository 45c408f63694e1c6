package app.torlelia

/**
 * The main screen as its view model's navigator. MainActivity implements it; callers cast the
 * navigator back to the activity for what they need.
 */
interface MainViewCallback
