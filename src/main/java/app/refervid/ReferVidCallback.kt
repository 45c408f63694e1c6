package app.refervid

/** The referral tutorial screen as its binding and view model see it. */
interface ReferVidCallback
