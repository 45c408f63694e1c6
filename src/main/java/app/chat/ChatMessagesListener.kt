/*
 * Receives Firestore snapshot events for a chat's messages and merges them into the chat screen's
 * adapter. Each event maps documents to Message rows and reverses them to oldest-first. It then
 * blanks repeated day headers, fills each sender's image and name from the group's users, and
 * loads up to two other members' avatars. Known rows are replaced in place, matched by id or by a
 * pending local row. New rows are merged through DiffUtil, placed before the shown rows when
 * paging and after them otherwise. With an empty adapter, or while navigating, the list is
 * replaced outright; ChatTask follow-ups are then posted to the main looper.
 */
package app.chat

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.recyclerview.widget.DiffUtil
import app.chatview.ChatTask
import app.dialog.MultiTypeDiffCallback
import logging.AppLogger
import app.ui.base.BaseActivity
import app.util3.AppUtils
import app.util3.ImageLoader
import com.zalrivex.social.App
import com.zalrivex.social.data.remote.model.message.Message
import com.zalrivex.social.views.chat.ChatActivity
import com.google.firebase.Timestamp
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import java.util.Date

/**
 * One instance serves one subscription; subscribeToMessages passes its contactId as groupId, and
 * isFirstPage only feeds the activity's isNextPage.
 */
class ChatMessagesListener(
    val presenter: ChatViewModel,
    val groupId: String?,
    val isFirstPage: Boolean,
) : EventListener<QuerySnapshot> {

    override fun onEvent(snapshots: QuerySnapshot?, e: FirebaseFirestoreException?) {
        // On a listener error the event is only logged: the progress dialog is not hidden and no
        // state changes.
        if (e != null) {
            AppLogger.instance.log(Log.DEBUG, "LogAppZalriVex : ChatChip Messages Error: $e")
            return
        }

        // --- Hide progress loading ---
        presenter.viewRef?.let { (it as BaseActivity).showNonCancelableProgress(false) }
        presenter.isRefreshing = true

        // isPaging only decides, at the merge step, whether new rows are placed before or after
        // the rows already shown.
        val isPaging = groupId != null

        val context = App.getInstance().applicationContext

        // -- Mapping new Firestore data to current model result --
        val newMessages = ArrayList<Message>()
        val n = "ChatChip Messages Fetched => ${snapshots?.documents}"
        AppLogger.instance.log(Log.DEBUG, "LogAppZalriVex : $n")

        // Documents arrive newest first because the query orders by createdAt descending; a null
        // or empty snapshot adds nothing, so the adapter and isNavigating stay untouched.
        snapshots?.documents?.forEach { doc ->
            val id = doc.id
            val senderId = doc.data?.get("userId") as String
            // A missing or non-string content makes the cast throw, which is caught so the row is
            // kept with null text.
            val content: String? = try {
                doc.data?.get("content") as String
            } catch (ex: Exception) {
                AppLogger.instance.log(
                    Log.DEBUG,
                    "LogAppZalriVex : ChatChip Message content Error: ${ex.message}"
                )
                null
            }
            val isMe = senderId == presenter.dataManager.currentUserId
            val incoming = !isMe
            var date: Date? = null
            // Each readable createdAt overwrites presenter.lastUpdated. With newest-first order,
            // the oldest timestamp of the batch is left there, and subscribeToMessages uses it as
            // the startAfter cursor for the next page.
            val time: Long? = try {
                val ts = doc.data?.get("createdAt") as Timestamp
                presenter.lastUpdated = ts
                val createdAt = ts.toDate()
                date = createdAt
                createdAt.time
            } catch (ex: Exception) {
                AppLogger.instance.log(
                    Log.DEBUG,
                    "LogAppZalriVex : ChatChip Message Time Error: ${ex.message}"
                )
                null
            }

            // time and date become formatted strings, and the date string is what later decides
            // which rows show a day header; name set here is overwritten below from the group's
            // users.
            val m = Message(id).apply {
                idSender = senderId
                message = content
                name = if (isMe) presenter.dataManager.currentUserName else null
                this.time = AppUtils.formatTimeShort(context, time)
                this.date = AppUtils.formatDateWeekday(date)
                isIncoming = incoming
                isSent = true
            }
            newMessages.add(m)
        }

        if (newMessages.isNotEmpty()) {
            val vwc = presenter.viewRef
            if (vwc != null) {
                val viewGroup = presenter.isNavigating
                vwc as ChatActivity
                // pageCount grows on every non-empty event, including live updates to the first
                // page, not only on page loads.
                vwc.isNextPage = !isFirstPage
                vwc.pageCount++
                vwc.canLoadMore = true

                if (!newMessages.isEmpty()) {
                    // Reversing to oldest-first lets the first row of each day keep the header.
                    // For example, dates Mon, Mon, Tue become Mon, null, Tue.
                    newMessages.reverse()
                    var currentDate = newMessages[0].date

                    // --- Accumulate dates and view images for Messages ---
                    for ((index, item) in newMessages.withIndex()) {
                        if (index != 0 && currentDate == item.date) {
                            item.date = null
                        } else if (currentDate != item.date) {
                            currentDate = item.date
                        }
                        // --- Assign img/name to items ---
                        val groupUser = vwc.group?.users?.firstOrNull { it.id == item.idSender }
                        item.img = groupUser?.profileImg
                        item.name = groupUser?.firstName

                        // Fills at most two header avatars across all events: the first qualifying
                        // sender goes to avatarTwo, the next to avatarThree. Senders equal to the
                        // current user or sharing the leader's image are passed over.
                        if (!vwc.firstProfile || !vwc.secondProfile) {
                            if (groupUser?.id != vwc.dataHolder?.dataManager?.currentUserId
                                && groupUser?.profileImg != vwc.leaderProfileImg
                            ) {
                                val binding = vwc.binding
                                val avatar = if (!vwc.firstProfile) {
                                    binding.avatarTwo
                                } else {
                                    binding.avatarThree
                                }

                                // load avatar image
                                ImageLoader(vwc).loadShapedImage(
                                    groupUser?.profileImg, avatar, 1
                                )

                                if (!vwc.firstProfile) vwc.firstProfile = true
                                else vwc.secondProfile = true
                            }
                        }
                    }

                    val vAdp = vwc.adapter
                    // Rows are merged only when not navigating and the adapter already has rows;
                    // otherwise the else branch replaces the list.
                    if (!viewGroup && vAdp.items.isNotEmpty()) {
                        val refreshPart = ArrayList<Message>()
                        val addPart = ArrayList<Message>()

                        // removing same date header on refresh
                        if (newMessages.isNotEmpty()) {
                            // Any shown row whose date equals an incoming row's date loses its
                            // header, so that day's header is carried by the incoming row. This
                            // change is not notified on its own.
                            newMessages.forEach { newMessage ->
                                val existingMessage =
                                    vAdp.items.firstOrNull { it.date == newMessage.date }
                                existingMessage?.date = null
                            }
                        }

                        // --- Setup message updates and insertions ---
                        for (newMessage in newMessages) {
                            val existingMessage =
                                vAdp.items.firstOrNull { it.id == newMessage.id }
                            // For an unknown id, only the row with id "IDSending: <last index>" is
                            // checked. It counts as the same message when sender and text match.
                            val item = if (existingMessage == null && vAdp.items.isNotEmpty()) {
                                val index = vAdp.items.size - 1
                                val idkd = "IDSending: $index"
                                val ldc = vAdp.items.firstOrNull { it.id == idkd }
                                if (ldc != null) {
                                    if (ldc.idSender == newMessage.idSender && ldc.message == newMessage.message) {
                                        ldc
                                    } else {
                                        null
                                    }
                                } else {
                                    null
                                }
                            } else {
                                null
                            }

                            when {
                                // the pending row takes the stored message's id, so the refresh below replaces it
                                item != null -> refreshPart.add(newMessage.also { item.id = it.id })
                                // A row with a known id that differs in none of the four compared
                                // fields falls through and is left as is.
                                existingMessage == null -> addPart.add(newMessage)
                                newMessage.message != existingMessage.message ||
                                        newMessage.isSent != existingMessage.isSent ||
                                        newMessage.isRead != (existingMessage.isRead) ||
                                        newMessage.isOnline != existingMessage.isOnline ->
                                    refreshPart.add(newMessage)
                            }
                        }

                        // --- Refresh existing messages ---
                        if (refreshPart.isNotEmpty()) {
                            // Each shown row whose id matches a refreshed message is swapped and
                            // notified at its own position; this is where a matched pending row,
                            // now holding the stored id, gets replaced.
                            for (index in vAdp.items.indices) {
                                val existingMessage = vAdp.items[index]
                                val newInstance =
                                    refreshPart.firstOrNull { it.id == existingMessage.id }

                                if (newInstance != null) {
                                    vAdp.items[index] = newInstance
                                    vAdp.notifyItemChanged(index)
                                }
                            }
                        }

                        // --- Add new messages with diff callback ---
                        if (addPart.isNotEmpty()) {
                            // oldList is copied before any change so DiffUtil can compare the old
                            // and new contents.
                            val oldList = ArrayList(vAdp.items)
                            var updatedList = ArrayList(vAdp.items)

                            // an older page goes before the messages already shown
                            if (isPaging) {
                                updatedList = ArrayList(addPart).apply {
                                    addAll(vAdp.items)
                                }
                            } else {
                                updatedList.addAll(addPart)
                            }

                            val diffCallback = MultiTypeDiffCallback(
                                oldList, updatedList, 7
                            )
                            val diffResult = DiffUtil.calculateDiff(diffCallback)
                            // items is replaced before dispatching, so the adapter binds from the
                            // new list when the updates arrive.
                            vAdp.items = ArrayList(updatedList)

                            diffResult.dispatchUpdatesTo(vAdp)
                        }
                    } else {
                        // --- Full set fresh messages ---
                        vAdp.items.clear()
                        // The full replace notifies the whole data set, with no item animations.
                        vAdp.items.addAll(newMessages)
                        vAdp.notifyDataSetChanged()
                    }

                    // --- Deferred follow-up tasks ---
                    if (vwc.showFooterFlag) {
                        // The flag is cleared first, so the footer task runs once per raised flag.
                        vwc.showFooterFlag = false
                        Handler(Looper.getMainLooper()).postDelayed(
                            ChatTask(vwc, 0), 200L
                        )
                    }
                    // With pending messages and no navigation, ChatTask code 2 runs after 500 ms;
                    // otherwise code 1 runs after 1000 ms.
                    if (!viewGroup && vwc.pendingCount >= 1) {
                        Handler(Looper.getMainLooper()).postDelayed(
                            ChatTask(vwc, 2), 500L
                        )
                    } else {
                        Handler(Looper.getMainLooper()).postDelayed(
                            ChatTask(vwc, 1), 1000L
                        )
                    }
                }
                // pendingCount is reset only after a navigating load.
                if (viewGroup) {
                    vwc.pendingCount = 0
                }
            }

            // isNavigating is cleared after every non-empty batch, even when no view is attached.
            presenter.isNavigating = false
        }
    }
}
