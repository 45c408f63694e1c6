/*
 * Tests group chat through ChatActivity, whose messages are stored in Firestore's "messages"
 * collection under a groupId. It also checks the messaging service's handling of push messages
 * while a chat is open, and the socket chat's connection to a local listener. Helpers open a chat
 * by group id, type and send text, and query what Firestore stored for grp-1. Several tests switch
 * the signed-in user between steps while earlier screens stay alive, so both members' screens can
 * be checked.
 */
package com.zalrivex.social.jobs

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.binding.ChatBinding
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.zalrivex.social.JobTest
import com.zalrivex.social.framework.service.ZalriVexFirebaseMessagingService
import com.zalrivex.social.views.chat.ChatActivity
import com.zalrivex.social.views.chat.ChatSocketActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A group chat kept in Firestore, and push messages for an open chat. */
@RunWith(RobolectricTestRunner::class)
class ChatPushTest : JobTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** A second customer signs up and joins the seeded group grp-1 of user 911000001. */
    private fun secondMember(phone: String) {
        // The JSON body joins grp-1 with quantity 1, sent as the customer created for this phone.
        call("POST", "v1/groups/join", """{"group_id":"grp-1","quantity":1}""", customer(phone))
    }

    private fun openChat(groupId: String): ChatActivity =
        Robolectric.buildActivity(ChatActivity::class.java, Intent(app, ChatActivity::class.java).putExtra("INTENT_GROUP_ID", groupId))
            .setup().get().also { settle() }

    /**
     * Reads .result at once, so it relies on the Firestore query task having finished. Only each
     * message's content field is kept.
     */
    private fun stored() = FirebaseFirestore.getInstance().collection("messages").where(Filter.equalTo("groupId", "grp-1"))
        .get().result.documents.map { it.data["content"] }

    private fun send(chat: ChatActivity, text: String) {
        chat.binding.searchInput.setText(text)
        tap((chat.binding as ChatBinding).buttonSend)
        settle()
    }

    @Test
    fun groupMessageIsStoredAndShowsForTheOtherMember() {
        // The second member opens the chat and sends first; that screen stays open while the first
        // user signs in.
        secondMember("944000001")
        signInWithProfile("944000001", "pw944000001")
        val other = openChat("grp-1")
        send(other, "Hi all")

        signInWithProfile("911000001", "secret1")
        val chat = openChat("grp-1")
        send(chat, "Hello group")
        send(chat, "Hello again")

        assertTrue(stored().toString(), stored().contains("Hello group"))
        assertTrue(texts(other.binding.resultList).toString(), texts(other.binding.resultList).contains("Hello again"))
        // the other member's message arrived, and each sent message is listed once, on both phones
        for (screen in listOf(chat, other))
            // Messages not starting with "H" are filtered out. The exact list then checks order
            // and that no message is shown twice, on both screens.
            assertEquals(listOf("Hi all", "Hello group", "Hello again"), screen.adapter.items.map { it.message }.filter { it!!.startsWith("H") })
    }

    @Test
    fun emptyMessageIsNotSent() {
        signInWithProfile("911000001", "secret1")
        val chat = openChat("grp-1")
        val before = stored().size
        send(chat, "")
        assertEquals(before, stored().size)
        // No row with an empty message may appear either.
        assertEquals(0, chat.adapter.items.count { it.message.isNullOrEmpty() })
    }

    /**
     * Builds a RemoteMessage from a bundle with a title, a body, and TYPE and ID entries, then
     * hands it straight to a freshly created service.
     */
    private fun push(type: String, id: String) {
        val bundle = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "New message")
            putString("gcm.n.body", "You have a new message")
            putString("TYPE", type)
            putString("ID", id)
        }
        Robolectric.buildService(ZalriVexFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
    }

    @Test
    fun messagePushForTheOpenChatPostsNoNotification() {
        // Grants notification permission so that posting is not blocked by a missing grant.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        signInWithProfile("911000001", "secret1")
        openChat("grp-1")
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        push("MESSAGE", "grp-1")
        // A MESSAGE push for the chat that is open posts nothing.
        assertEquals(0, notifications.allNotifications.size)

        push("MESSAGE", "grp-2")
        // The same push for another group posts exactly one notification.
        assertEquals(1, notifications.allNotifications.size)
        // The shadow's last saved intent is the one that tapping the notification would start.
        val tap = shadowOf(notifications.allNotifications[0].contentIntent).savedIntents.last()
        assertEquals(ChatActivity::class.java.name, tap.component!!.className)
        assertEquals("grp-2", tap.getStringExtra("INTENT_GROUP_ID"))
    }

    @Test
    fun twoPushesEachOpenTheirOwnGroup() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        signInWithProfile("911000001", "secret1")
        push("GROUP", "grp-1")
        push("GROUP", "grp-2")
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        val targets = posted.map { shadowOf(it.contentIntent).savedIntents.last().getStringExtra("INTENT_GROUP_ID") }
        // Comparing sets ignores order, but both groups must be present, so the second push cannot
        // replace the first.
        assertEquals(setOf("grp-1", "grp-2"), targets.toSet())
    }

    @Test
    fun socketChatOpensByItsIntentAndConnects() {
        // Port 0 lets the system choose a free port; the listener has a backlog of 1 and listens
        // on loopback only.
        val listener = java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())
        System.setProperty("zalrivex.chat.url", "ws://127.0.0.1:${listener.localPort}/v0/channels")
        // Accepts one connection on another thread and returns its first request line, which for a
        // websocket opening is an HTTP GET line.
        val firstLine = java.util.concurrent.CompletableFuture.supplyAsync {
            listener.accept().use { it.getInputStream().bufferedReader().readLine() }
        }
        signInWithProfile("911000001", "secret1")
        val chat = Robolectric.buildActivity(ChatSocketActivity::class.java, Intent(app, ChatSocketActivity::class.java).putExtra("INTENT_GROUP_ID", "grp-1"))
            .setup().get()
        settle(5000)
        // The activity must still be running and hold a chat token.
        assertTrue(!chat.isFinishing && !dataManager.chatToken.isNullOrBlank())
        // Waits at most 5 seconds; a timeout fails the test.
        assertEquals("GET /v0/channels HTTP/1.1", firstLine.get(5, java.util.concurrent.TimeUnit.SECONDS))
        listener.close()
        System.clearProperty("zalrivex.chat.url")
    }
}
