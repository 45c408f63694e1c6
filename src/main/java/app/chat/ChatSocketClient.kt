package app.chat

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import logging.AppLogger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.net.URI

/**
 * The socket chat's WebSocket connection to the chat server: every text frame it receives goes to
 * the view model on the main thread; the view model sends its login, subscribe and receipt frames
 * through send().
 */
class ChatSocketClient(
    private val viewModel: ChatSocketViewModel,
    private val context: Context,
    private val uri: URI
) : WebSocketListener() {

    /** The open socket, null before connect() and after it closed. */
    var webSocket: WebSocket? = null
        private set

    fun connect() {
        webSocket = OkHttpClient().newWebSocket(Request.Builder().url(uri.toString()).build(), this)
    }

    fun send(text: String) {
        webSocket?.send(text)
    }

    fun close() {
        webSocket?.close(1000, "")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        Handler(Looper.getMainLooper()).post { viewModel.handleSocketMessage(text, context) }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        this.webSocket = null
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        this.webSocket = null
        AppLogger.instance.log(Log.ERROR, "LogAppZalriVex : Chat socket error: $t")
    }
}
