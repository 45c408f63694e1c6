package app.refer.share

/** The referral share screen as its view model sees it. */
interface ReferShareHandler
