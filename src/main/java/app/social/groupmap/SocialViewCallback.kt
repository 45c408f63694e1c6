package app.social.groupmap

/**
 * The social tab as its presenter's view (GroupMapPresenter names its bound GroupMapMvpView).
 * SocialFragment implements it; callers cast it back to the fragment for what they need.
 */
interface SocialViewCallback
