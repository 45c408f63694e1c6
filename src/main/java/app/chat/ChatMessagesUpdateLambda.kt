/*
 * Applies a batch of socket messages held by ChatSocketViewModel to the chat screen's adapter,
 * then sends any pending delivery and read receipts. The batch is copied, cleared and reversed.
 * Each run of equal dates keeps one date label, and missing sender names and images are filled
 * from the group, which also supplies up to two header images. A first load replaces the adapter
 * list outright. Later batches swap placeholder rows, replace changed rows by id and prepend
 * unknown rows through a DiffUtil pass. Scrolling and the read receipt are posted to the main
 * looper with delays.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.DiffUtil
import app.dialog.MultiTypeDiffCallback
import app.util3.ImageLoader
import com.zalrivex.social.data.remote.model.message.Message
import com.zalrivex.social.views.chat.ChatSocketActivity
import kotlin.jvm.internal.Ref
import app.adapter.MultiViewAdapter

/** The socket chat's adapter holds Message rows. */
@Suppress("UNCHECKED_CAST")
private val MultiViewAdapter.messages get() = items as ArrayList<Message>

class ChatMessagesUpdateLambda(val presenter: ChatSocketViewModel) : suspend (CoroutineScope) -> Unit {
    // The coroutine scope is ignored; the suspend entry point just runs the plain operator invoke.
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    operator fun invoke() {
                // The flag is read before it is reset, and it is reset only while a screen is
                // attached, so a batch that arrives with no screen leaves the next batch treated
                // as initial.
                val isInitial = presenter.initialLoad
                if (presenter.viewRef != null) presenter.initialLoad = false
                // The batch is copied and presenter.messages is emptied when the screen is attached,
                // so each message is handled once. The Message objects are shared, so the date and name edits below
                // change them too.
                val newMessages = ArrayList<Message>()
                // Null entries in the batch are dropped here.
                newMessages.addAll(presenter.messages.filterNotNull())
                if (presenter.viewRef != null) presenter.messages = ArrayList()
                
                (presenter.viewRef as ChatSocketActivity?)?.apply {
                    val displayList = ArrayList<Message>()
                    displayList.addAll(newMessages)
                    if (displayList.isNotEmpty()) {
                        setupMessageList()
                        // Reversed in place, so the date pass and every adapter insert below see
                        // the batch in the opposite of presenter.messages order.
                        displayList.reverse()
                        
                        // Keep the date only on the first message of each date
                        var lastDate = displayList[0].date
                        // Dates are cleared only within consecutive runs: dates A, A, B, B become
                        // A, null, B, null, while A, B, A stays unchanged because lastDate is B
                        // when the second A arrives.
                        for ((i, msg) in displayList.withIndex()) {
                            if (i != 0 && lastDate == msg.date) {
                                msg.date = null
                            } else if (lastDate != msg.date) {
                                lastDate = msg.date
                            }
                            
                            // Fill in sender image and name from the group members if missing
                            val user = group?.users?.find { it.id == msg.idSender }
                            // A blank or whitespace-only image or name counts as missing.
                            if (msg.img?.trim().isNullOrEmpty()) {
                                msg.img = user?.profileImg
                            }
                            if (msg.name?.trim().isNullOrEmpty()) {
                                msg.name = user?.firstName
                            }

                            // Show up to two other members' images in the header
                            if (!headerImageOneShown || !headerImageTwoShown) {
                                val isMe = user?.id == (dataHolder as ChatSocketViewModel?)?.dataManager?.currentUserId
                                val notLeaderImage = (user?.profileImg != leaderProfileImg)
                                
                                // A sender qualifies when they are not the current user and their
                                // image differs from leaderProfileImg; the first qualifying sender
                                // fills filterButton and the next fills sortButton.
                                if (!isMe && notLeaderImage) {
                                    if (!headerImageOneShown) {
                                        ImageLoader(this).loadShapedImage(user?.profileImg, binding.filterButton, 1)
                                        headerImageOneShown = true
                                    } else if (!headerImageTwoShown) {
                                        ImageLoader(this).loadShapedImage(user?.profileImg, binding.sortButton, 1)
                                        headerImageTwoShown = true
                                    }
                                }
                            }
                        }

                        // Because isInitial was captured before the reset above, this branch
                        // covers the first attached batch and also any batch that arrives while
                        // the adapter holds no rows.
                        if (isInitial || adapter.messages.isEmpty()) {
                            // Initial load or empty adapter: replace the whole list
                            adapter.items = ArrayList<Message>()
                            adapter.messages.addAll(displayList)
                            adapter.notifyDataSetChanged()
                        } else {
                            // Live update: patch the existing list
                            val itemsToUpdate = ArrayList<Message>()
                            val incomingNewItems = ArrayList<Message>()
                            
                            // Clear dates that the adapter already shows
                            if (displayList.isNotEmpty()) {
                                for (newMsg in displayList) {
                                    // find returns only the first adapter row with an equal date,
                                    // which may be null, and that row loses its date label and is
                                    // redrawn.
                                    val duplicate = adapter.messages.find { it.date == newMsg.date }
                                    duplicate?.date = null
                                    duplicate?.let { adapter.notifyItemChanged(adapter.messages.indexOf(it)) }
                                }
                            }
                            
                            for (newMsg in displayList) {
                                val exactIdMatch = adapter.messages.find { it.id == newMsg.id }
                                // Without an id match, the message is checked against a
                                // placeholder row: with 5 rows the lookup is for id "IDSending:
                                // 4", which is accepted only if the sender and the text match.
                                val optimisticMatch = if (exactIdMatch == null && adapter.messages.isNotEmpty()) {
                                    adapter.messages.find { it.id == "IDSending: ${adapter.messages.size - 1}" }
                                        ?.takeIf { it.idSender == newMsg.idSender && it.message == newMsg.message }
                                } else null
                                
                                when {
                                    optimisticMatch != null -> {
                                        val idx = adapter.messages.indexOf(optimisticMatch)
                                        // The placeholder is swapped for the real message at the
                                        // same index, so row positions stay put.
                                        adapter.messages[idx] = newMsg
                                        adapter.notifyItemChanged(idx)
                                    }
                                    // Unknown ids are collected so they can be inserted together
                                    // through the diff below.
                                    exactIdMatch == null -> incomingNewItems.add(newMsg)
                                    // Text or status changed
                                    newMsg.message != exactIdMatch.message ||
                                    newMsg.isSent != exactIdMatch.isSent ||
                                    newMsg.isRead != exactIdMatch.isRead ||
                                    newMsg.isOnline != exactIdMatch.isOnline -> {
                                        // A known id is queued only when its text or its sent,
                                        // read or online state differs; unchanged duplicates are
                                        // ignored.
                                        itemsToUpdate.add(newMsg)
                                    }
                                }
                            }

                            // Replace updated messages in place
                            if (itemsToUpdate.isNotEmpty()) {
                                // Assigning by index does not change the list's size, so replacing
                                // rows while iterating is allowed.
                                for ((idx, existingMsg) in adapter.messages.withIndex()) {
                                    val updatedMsg = itemsToUpdate.find { it.id == existingMsg.id }
                                    if (updatedMsg != null) {
                                        adapter.messages[idx] = updatedMsg
                                        adapter.notifyItemChanged(idx)
                                    }
                                }
                            }

                            // Add new messages and dispatch the diff
                            if (incomingNewItems.isNotEmpty()) {
                                // This snapshot of the rows before merging gives the diff its old
                                // list.
                                val oldList = ArrayList(adapter.messages)
                                val mergedList = if (isInitial) {
                                    ArrayList(adapter.messages).apply { addAll(incomingNewItems) }
                                } else {
                                    // incomingNewItems itself becomes the merged list, with new
                                    // rows first: existing [m1, m2] and new [m3] give [m3, m1,
                                    // m2].
                                    incomingNewItems.apply { addAll(adapter.messages) }
                                }
                                
                                // The diff is computed before the adapter's list changes, so
                                // dispatchUpdatesTo sends row-level notifications that match the
                                // new contents.
                                val diffResult = DiffUtil.calculateDiff(MultiTypeDiffCallback(oldList, mergedList, 8))
                                adapter.items = ArrayList<Message>()
                                adapter.messages.addAll(mergedList)
                                diffResult.dispatchUpdatesTo(adapter)
                            }
                        }

                        // showFooterFlag is a one-shot: it is cleared here and triggers an instant
                        // jump to position 0 after 200 ms.
                        if (showFooterFlag) {
                            showFooterFlag = false
                            Handler(Looper.getMainLooper()).postDelayed({
                                binding?.resultsList?.scrollToPosition(0)
                            }, 200)
                        }
                        
                        // An initial load or a pendingCount below 1 gets a smooth scroll to
                        // position 0 after 1000 ms; otherwise the list jumps there after 500 ms,
                        // and binding is read when the delayed block runs.
                        if (isInitial || pendingCount < 1) {
                             Handler(Looper.getMainLooper()).postDelayed({
                                 binding?.resultsList?.smoothScrollToPosition(0)
                             }, 1000)
                        } else {
                             Handler(Looper.getMainLooper()).postDelayed({
                                 binding?.resultsList?.scrollToPosition(0)
                             }, 500)
                        }
                    }
                    
                    if (isInitial) {
                        // This reset happens only for an initial batch while the screen is
                        // attached, even when that batch was empty.
                        pendingCount = 0
                    }
                }

                // Handle pending received/read markers
                if (presenter.readMarker != null || presenter.receivedMarker != null) {
                    presenter.receivedMarker?.let {
                        // The marker is cleared before sending, so each received marker is sent
                        // once as sendReceipt(position, false) and stored as posReceived on the
                        // contact's user record.
                        presenter.receivedMarker = null
                        presenter.sendReceipt(it.toInt(), false)
                        val dbUser = presenter.users.find { u -> u?.id == presenter.contactUserId }
                        dbUser?.posReceived = it.toInt()
                    }
                    if (presenter.readMarker != null) {
                        // IntRef carries the position into the delayed closure; it starts at
                        // lastSeq and is overwritten by the read marker's value.
                        val lastVisible = Ref.IntRef()
                        lastVisible.element = presenter.lastSeq
                        presenter.readMarker?.let { lastVisible.element = it.toInt() }
                        // The marker is cleared at once, but the read receipt and the contact's
                        // posRead update run 1000 ms later on the main looper.
                        presenter.readMarker = null
                        Handler(Looper.getMainLooper()).postDelayed({
                            presenter.sendReceipt(lastVisible.element, true)
                            presenter.users.find { u -> u?.id == presenter.contactUserId }?.posRead = lastVisible.element
                        }, 1000)
                    }
                }
            }
}
