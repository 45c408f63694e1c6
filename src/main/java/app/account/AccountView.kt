package app.account

/**
 * The account tab as AccountViewModel's view. Its helpers cast it back to AccountFragment for
 * everything they do, so it asks for nothing more.
 */
interface AccountView
