/*
 * Runs a chat screen over a websocket. openChat checks connectivity and picks a topic: either the
 * stored direct-message topic, or a group topic built from the contact id. connect waits for a
 * chat token and then opens a ChatSocketClient. handleSocketMessage moves a numeric state through
 * login and subscription, and after that parses member metadata and data messages into users and
 * messages. The socket client and the launched lambdas share these public fields. onCleared
 * cancels queued reconnect retries and closes the socket.
 */
package app.chat

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import scheduler.SchedulerProvider
import app.ui.base.BaseActivity
import app.ui.base.BaseViewModel
import app.util3.AppUtils
import com.zalrivex.social.App
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.message.Message
import com.zalrivex.social.data.remote.model.user.User
import com.zalrivex.social.views.chat.ChatSocketActivity
import com.zalrivex.social.views.group.GroupActivity
import com.google.gson.internal.bind.util.ISO8601Utils
import org.json.JSONArray
import org.json.JSONObject
import java.net.URI
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatSocketViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<ChatView2>(dataManager, schedulerProvider) {
    /**
     * Created by connect each time it manages to build a client; sendReceipt and the handshake
     * sends do nothing while it is null.
     */
    var socket: ChatSocketClient? = null
    /**
     * Set from dataManager.currentChatContactTopic for direct chats or as "grp" plus the group id;
     * frames whose topic differs are ignored in state 3.
     */
    var topic: String? = null
    /**
     * Filled from params.user of the login reply; data messages from any other sender are marked
     * incoming, and read/received markers are only computed for this id.
     */
    var contactUserId: String = ""
    var isGroup: Boolean = false
    /**
     * Set to true at subscription time only when no messages are stored yet.
     */
    var initialLoad: Boolean = true
    /**
     * Like receivedMarker, assigned only while messages is empty: lastSeq when it differs from the
     * contact's stored position, otherwise null.
     */
    var readMarker: Int? = null
    var receivedMarker: Int? = null
    /**
     * Highest sequence seen before any message is stored; it feeds the markers.
     */
    var lastSeq: Int = 0
    /**
     * Messages are appended in arrival order; nothing in this class removes them.
     */
    var messages: ArrayList<Message?> =
        ArrayList<Message?>()
    /**
     * Member roster merged from meta sub arrays and matched by user id.
     */
    val users: ArrayList<User?> =
        ArrayList<User?>()
    /**
     * Within this class it only rises, one step per matching reply.
     */
    var state: Int = 0
    /**
     * The login and sub requests carry this id, and replies count as answers only when their id
     * equals it.
     */
    var subscriptionId: String? = null
    /**
     * Only read here; it gates the accepted and malformed join replies in state 3.
     */
    var joinPending: Boolean = false
    /**
     * Counts token retries in connect, which stops rescheduling at 10.
     */
    var retryCount: Int = 0
    /**
     * Bound to the main looper so retries run on the main thread and onCleared can cancel them.
     */
    private val retryHandler = Handler(Looper.getMainLooper())
    /**
     * Without connectivity it shows an error and stops. Otherwise it requests a chat token first,
     * then branches. For direct messages it uses the stored topic, closing the activity when that
     * topic is blank, and connects. For groups it prefixes the id, so id 42 gives topic grp42,
     * shows a blocking progress indicator and loads the group in a coroutine.
     */
    fun openChat(contactId: String?, forDirectMessages: Boolean) {
        val dataManager = this.dataManager
        if (!dataManager.connect.get()) {
            val view = viewRef
            if (view != null) {
                (view as BaseActivity).showMessageResId(R.string.app_error_no_internet_connection)
            }
            return
        }
        // connect reads dataManager.chatToken, so the token is requested before either branch
        // runs.
        dataManager.setTokenChat()
        if (forDirectMessages) {
            topic = dataManager.currentChatContactTopic
            val contactName: String? = topic?.trim()
            if (contactName == null || contactName.isEmpty()) {
                val view = viewRef
                if (view != null) {
                    (view as ChatSocketActivity).finish()
                }
                return
            } else {
                connect()
                return
            }
        } else {
            val trim: String? =
                contactId?.trim()
            // A blank group id returns without any message or progress shown.
            if (trim == null || trim.isEmpty()) {
                return
            } else {
                isGroup = true

                topic = "grp" + contactId
                val view = viewRef
                if (view != null) {
                    (view as BaseActivity).showNonCancelableProgress(true)
                }
                // contactId cannot be null here because its trimmed value passed the check above.
                coroutines.CoroutineLauncher.launch(viewModelScope) { loadGroup(this@ChatSocketViewModel, contactId!!) }
            }
        }
    }

    /**
     * Reads the group id from the attached activity and opens GroupActivity with it; a missing
     * view or blank id does nothing.
     */
    fun openGroup() {
        val view = viewRef
        if (view != null) {
            val chatSocketActivity = view as ChatSocketActivity
            val id: String? = chatSocketActivity.groupId?.trim()
            if (id == null || id.isEmpty()) {
                return
            } else {
                val intent: Intent =
                    Intent(chatSocketActivity, GroupActivity::class.java)
                intent.putExtra("INTENT_GROUP_ID", chatSocketActivity.groupId)
                chatSocketActivity.startActivity(intent)
            }
        }
    }

    /**
     * Builds the note frame by concatenation: seq 7 with read true sends what "read" and seq 7 for
     * the current topic, while read false sends "recv".
     */
    fun sendReceipt(seq: Int, read: Boolean) {
        val socket = this.socket
        if (socket != null) {
            socket.send(
                "{\n\"note\": {\n\"topic\": \"" +
                    topic +
                    "\",\"what\": \"" +
                    (if (read) "read" else "recv") +
                    "\",\"seq\": " +
                    seq +
                    "\n}\n}"
            )
        }
    }

    /**
     * Opens the websocket once both a chat token and a topic are non-blank. If only the token is
     * blank, it requests the token again and calls itself after 2000 ms. It does this at most 10
     * times.
     */
    fun connect() {
        val dataManager = this.dataManager
        val chatToken = dataManager.chatToken
        // At 10 retries this branch is skipped, so the call falls through to the checks below.
        if (retryCount < 10) {
            val trimmedToken: String? =
                chatToken?.trim()
            if (trimmedToken == null || trimmedToken.isEmpty()) {
                val trimmedTopic: String? =
                    topic?.trim()
                if (trimmedTopic != null && !trimmedTopic.isEmpty()) {
                    // The chat token is still loading: ask for it again and retry shortly
                    retryCount++
                    dataManager.setTokenChat()
                    retryHandler.postDelayed({ this.connect() }, 2000L)
                    return
                }
            }
        }
        val token: String? = chatToken?.trim()
        if (token != null && !token.isEmpty()) {
            val currentTopic: String? = topic?.trim()
            if (currentTopic != null && !currentTopic.isEmpty()) {
                // The counter is reset as soon as a client build is attempted, so a later blank
                // token gets a fresh 10 retries.
                retryCount = 0
                try {
                    val applicationContext: Context = App.Companion.getInstance().applicationContext
                    val uri: URI =
                        URI(System.getProperty("zalrivex.chat.url", "wss://chat.example/v0/channels?apikey=API_KEY_PLACEHOLDER"))
                    socket = ChatSocketClient(this, applicationContext, uri)
                    socket!!.connect()
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
            }
        }
        // Reached when the token or topic is still blank. After the tenth retry, the counter
        // resets and the progress indicator is hidden.
        if (retryCount >= 10) {
            retryCount = 0
            val view = this.viewRef
            if (view != null) {
                (view as BaseActivity).showNonCancelableProgress(false)
            }
        }
    }

    /**
     * The envelope key picks the payload: a ctrl reply, a meta frame, or a data frame; any other
     * frame leaves an empty object. Code, topic, id and text are then read from the payload, with
     * code -1 when absent. States 0 to 2 drive the login and subscription handshake. In state 3,
     * frames update the member list or append messages.
     */
    fun handleSocketMessage(data: String?, context: Context?) {
        val obj: JSONObject = JSONObject(data)
        var msg: JSONObject = JSONObject()
        var isMeta: Boolean
        var isData: Boolean
        if (obj.has("ctrl")) {
            msg = obj.getJSONObject("ctrl")
            isMeta = false
            isData = false
        } else if (obj.has("meta")) {
            msg = obj.getJSONObject("meta")
            // A meta frame counts as member metadata only when it carries a sub key.
            isMeta = msg.has("sub")
            isData = false
        } else {
            isData = obj.has("data")
            isMeta = false
            if (isData) {
                msg = obj.getJSONObject("data")
            }
        }
        var code: Int
        try {
            code = msg.getInt("code")
        } catch (e: Exception) {
            e.printStackTrace()
            code = -1
        }
        val msgTopic: String? = AppUtils.optJsonString(msg, "topic")
        val msgId: String? = AppUtils.optJsonString(msg, "id")
        val msgText: String? = AppUtils.optJsonString(msg, "text")
        // state: 0 before login, 1 login sent, 2 subscription sent, 3 subscribed
        when (state) {
            // Any frame whose id matches subscriptionId starts the token login, provided a token
            // exists. The state moves to 1 even if no socket is present to send on.
            0 -> {
                if (msgId == subscriptionId) {
                    val chatToken = dataManager.chatToken
                    if (chatToken != null) {
                        state = 1
                        val socket = this.socket
                        if (socket != null) {
                            socket.send(
                                "{\n\"login\": {\n\"id\": \"" +
                                    subscriptionId +
                                    "\",\"scheme\": \"token\",\"secret\": \"" +
                                    chatToken +
                                    "\"\n}\n}"
                            )
                        }
                    }
                }
                return
            }

            1 -> {
                // Only a 200 reply to the login moves on; a missing params object or user id
                // leaves the state at 1.
                if (code == 200 && msgId == subscriptionId) {
                    val params: JSONObject =
                        AppUtils.optJsonObject(msg, "params") ?: return
                    val userId: String? = AppUtils.optJsonString(params, "user")
                    if (userId == null) {
                        return
                    }
                    contactUserId = userId
                    state = 2
                    initialLoad = messages.isEmpty()
                    val socket2 = this.socket
                    if (socket2 != null) {
                        // Subscribes to the topic, asking for up to 24 data messages along with
                        // its subscriptions and description.
                        socket2.send(
                            "{\n\"sub\": {\n\"id\": \"" +
                                subscriptionId +
                                "\",\"topic\": \"" +
                                topic +
                                "\",\"get\": {\n\"data\": {\"limit\": 24},\"desc\": {\"ims\": \"2024-06-25T09:21:01.633Z\"},\"what\": \"data sub desc\"\n}\n}\n}"
                        )
                    }
                }
                return
            }

            2 -> {
                // Only a 200 reply to the subscription marks the session as subscribed.
                if (code == 200 && msgId == subscriptionId) {
                    state = 3
                }
                return
            }

            3 -> {
                // Every state-3 frame first launches the loading reset, before any topic or id
                // filtering.
                coroutines.CoroutineLauncher.launch(viewModelScope) { ChatLoadingResetLambda(this@ChatSocketViewModel)() }
                // While a join is pending, the reply text for this topic and id chooses between
                // the accepted lambda and the malformed reset.
                if (joinPending && msgTopic == topic && msgId == subscriptionId && msgText == "accepted") {
                    coroutines.CoroutineLauncher.launch(viewModelScope) { ChatAnalyticsLambda(this@ChatSocketViewModel)() }
                    return
                } else if (joinPending && msgTopic == topic && msgId == subscriptionId && msgText == "malformed") {
                    coroutines.CoroutineLauncher.launch(viewModelScope) { ChatViewResetLambda(this@ChatSocketViewModel)() }
                    return
                } else {
                    val userList: ArrayList<User?> = this.users
                    if (isMeta && msgTopic == topic) {
                        var subArray: JSONArray?
                        try {
                            subArray = msg.getJSONArray("sub")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            subArray = null
                        }
                        if (subArray != null) {
                            val subscribers = ArrayList<User?>()
                            // Each entry is parsed on its own, so an exception only skips that
                            // entry.
                            for (index in 0..<subArray.length()) {
                                try {
                                    val subJson = subArray.getJSONObject(index)
                                    if (subJson.has("user")) {
                                        val user: User? = User()
                                        var userId: String?
                                        try {
                                            userId = subJson.getString("user")
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            userId = null
                                        }
                                        user!!.id = userId
                                        var online: Boolean
                                        try {
                                            online = subJson.getBoolean("online")
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            online = false
                                        }
                                        user.isOnline = online
                                        if (subJson.has("public")) {
                                            val publicJson: JSONObject? =
                                                AppUtils.optJsonObject(subJson, "public")
                                            if (publicJson != null) {
                                                user.firstName = AppUtils.optJsonString(publicJson, "fn")
                                                val photoJson: JSONObject? =
                                                    AppUtils.optJsonObject(publicJson, "photo")
                                                if (photoJson != null) {
                                                    val photoData: String? =
                                                        AppUtils.optJsonString(photoJson, "data")
                                                    if (photoData != null) {
                                                        // Falls back to ".jpg"; a type of "png" gives the
                                                        // photo data followed by ".png".
                                                        var extension = ".jpg"
                                                        val photoType: String? =
                                                            AppUtils.optJsonString(photoJson, "type")
                                                        if (photoType != null) {
                                                            extension = "." + photoType
                                                        }
                                                        user.profileImg = photoData + extension
                                                    }
                                                }
                                            }
                                        }
                                        var recv: Int
                                        try {
                                            recv = subJson.getInt("recv")
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            recv = -1
                                        }
                                        var read: Int
                                        try {
                                            read = subJson.getInt("read")
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            read = -1
                                        }
                                        // Missing recv or read become -1, and only positive values
                                        // overwrite the user's stored positions.
                                        if (recv > 0) {
                                            user.posReceived = recv
                                        }
                                        if (read > 0) {
                                            user.posRead = read
                                        }
                                        // Entries whose user field could not be read as a string
                                        // are dropped.
                                        if (user.id != null) {
                                            subscribers.add(user)
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Unknown ids are appended to users, and known ids whose image, name
                            // and online flag all match are skipped. Otherwise the stored user is
                            // updated in place and recorded as changed.
                            if (!subscribers.isEmpty()) {
                                val changedItems = ArrayList<User?>()
                                for (sub in subscribers) {
                                    val existing: User? =
                                        userList.firstOrNull { it!!.id == sub!!.id }
                                    val id: String?
                                    if (existing != null) {
                                        id = existing.id
                                    } else {
                                        id = null
                                    }
                                    var trim: String? = null
                                    if (id != null) {
                                        trim = id.trim()
                                    }
                                    // A stored entry with a blank id is treated as not found, so
                                    // the subscriber is appended.
                                    if (trim == null || trim.isEmpty()) {
                                        userList.add(sub)
                                    } else {
                                        if (existing!!.profileImg == sub!!.profileImg && existing.firstName == sub.firstName && existing.isOnline == sub.isOnline) {
                                            continue
                                        }
                                        if (sub.id != null) {
                                            changedItems.add(sub)
                                        }
                                        val match: User? =
                                            userList.firstOrNull { it!!.id == sub.id }
                                        if (match != null) {
                                            match.profileImg = sub.profileImg
                                            match.firstName = sub.firstName
                                            match.isOnline = sub.isOnline
                                        }
                                    }
                                }
                                // Every adapter message from a changed sender gets the new image,
                                // name and online flag, and only those rows are redrawn.
                                if (!changedItems.isEmpty()) {
                                    val view = viewRef
                                    if (view != null) {
                                        val adapter = (view as ChatSocketActivity).adapter
                                        val indicesToUpdate = ArrayList<Int?>()
                                        for (changed in changedItems) {
                                            var index = 0
                                            for (message in adapter.items as ArrayList<Message?>) {
                                                if (message!!.idSender == changed!!.id) {
                                                    message.img = changed.profileImg
                                                    message.name = changed.firstName
                                                    message.isOnline = changed.isOnline
                                                    indicesToUpdate.add(index)
                                                }
                                                index++
                                            }
                                        }
                                        for (position in indicesToUpdate) {
                                            adapter.notifyItemChanged(
                                                position!!
                                            )
                                        }
                                    }
                                }
                                return
                            }
                            return
                        }
                        return
                    } else if (isData && msgTopic == topic) {
                        // Data frames without a from field are ignored.
                        val from: String? = AppUtils.optJsonString(msg, "from")
                        if (from == null) {
                            return
                        } else {
                            var seq: Int
                            try {
                                seq = msg.getInt("seq")
                            } catch (e: Exception) {
                                e.printStackTrace()
                                seq = -1
                            }
                            val content: String? = AppUtils.optJsonString(msg, "content")
                            val ts: String? = AppUtils.optJsonString(msg, "ts")
                            var date: Date?
                            if (ts != null) {
                                try {
                                    // On a parse failure the error is logged at priority 6, the
                                    // Android error level, and the message keeps a null date.
                                    date = ISO8601Utils.parse(ts, ParsePosition(0))
                                } catch (e: Exception) {
                                    timber.log.Timber.log(6, "LogAppExample : " + e.message!!)
                                    e.printStackTrace()
                                    date = null
                                }
                            } else {
                                date = null
                            }
                            val isIncoming: Boolean = from != contactUserId
                            val sender: User? =
                                userList.firstOrNull { it!!.id == from }
                            // Markers and lastSeq are adjusted only while no message is stored.
                            // Trace: lastSeq 0 with seq 5 gives 5. lastSeq 10 with seq 3 gives i =
                            // 2, so lastSeq becomes 12. seq 0 or -1 clamps i to 0 and leaves
                            // lastSeq unchanged.
                            if (messages.isEmpty()) {
                                if (seq > lastSeq) {
                                    lastSeq = seq
                                } else if (seq != lastSeq) {
                                    val m: Int = lastSeq
                                    var i: Int = seq - 1
                                    if (i < 0) {
                                        i = 0
                                    }

                                    lastSeq = m + i
                                }
                                if (sender != null && sender.id == contactUserId) {
                                    readMarker = if (lastSeq != sender.posRead) lastSeq else null
                                    receivedMarker =
                                        if (lastSeq != sender.posReceived) lastSeq else null
                                }
                            }
                            val message: Message? =
                                Message(topic + "_" + from + "_" + (if (date != null) date.time else ts))
                            message!!.idSender = from
                            message.message = content
                            // Time text is only produced when a context is passed in.
                            message.time =
                                if (context != null) AppUtils.formatTimeOrDate(
                                    context,
                                    date
                                ) else null
                            var dateText: String?
                            if (date != null) {
                                try {
                                    // The header text is in US English, with the weekday, month,
                                    // day and a two-digit year after an apostrophe.
                                    dateText = SimpleDateFormat("EEE, MMM d, ''yy", Locale.US).format(date)
                                } catch (e: Exception) {
                                    timber.log.Timber.log(6, "LogAppExample : " + e.message!!)
                                    e.printStackTrace()
                                    dateText = null
                                }
                            } else {
                                dateText = null
                            }
                            message.date = dateText
                            message.isIncoming = isIncoming
                            message.isSent = true
                            if (sender != null) {
                                // A message counts as read when its seq is at or below the
                                // sender's read position; for an unknown sender the flag is left
                                // at its default.
                                message.isRead = seq <= sender.posRead
                            }

                            message.isOnline = (sender != null && sender.isOnline)
                            message.img = if (sender != null) sender.profileImg else null
                            message.name = if (sender != null) sender.firstName else null
                            messages.add(message)
                            // The update lambda runs only for seq 1 or lower, including the -1
                            // used for a missing seq; later messages are only appended.
                            if (seq <= 1) {
                                coroutines.CoroutineLauncher.launch(viewModelScope) { ChatMessagesUpdateLambda(this@ChatSocketViewModel)() }
                            }
                            return
                        }
                    } else {
                        return
                    }
                }
            }
        }
    }

    /**
     * Queued retries are removed first so that a pending connect cannot open a new socket after
     * clearing. The socket is closed only when its webSocket exists, and close errors are printed.
     */
    public override fun onCleared() {
        super.onCleared()
        retryHandler.removeCallbacksAndMessages(null)
        try {
            val socket = this.socket
            if (socket != null && socket.webSocket != null) {
                socket.close()
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
