package app.refer

/** The referral landing screen as its view model sees it. */
interface ReferHandler
