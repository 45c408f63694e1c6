package app.chat

/**
 * The socket chat screen as ChatSocketViewModel sees it. The view model casts it back to
 * ChatSocketActivity (or BaseActivity) for everything it does, so it asks for nothing more.
 */
interface ChatView2
