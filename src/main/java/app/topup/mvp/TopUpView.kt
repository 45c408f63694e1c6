package app.topup.mvp

/**
 * The top-up screen as TopUpViewModel's view. FetchUserTopUps casts it back to TopUpActivity (or
 * BaseActivity) for everything it does, so it asks for nothing more.
 */
interface TopUpView
