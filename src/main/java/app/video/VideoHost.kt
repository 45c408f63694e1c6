package app.video

/** The video player screen as its view model sees it. */
interface VideoHost
