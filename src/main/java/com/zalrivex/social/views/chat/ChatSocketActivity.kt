/*
 * Runs a socket-backed chat screen for a group or a contact chat, with the same opening checks and
 * header binding as the other chat screen. onCreate reads the intent extras and either finishes or
 * builds the message list through setupMessageList, then asks the view model to open the chat.
 * sendMessage adds a local placeholder message right away. When the view model reports a
 * connection, it can publish the text over the view model's socket as a hand-built "pub" JSON
 * frame, guarded by the view model's joinPending flag. bindGroup and sendMessage depend on
 * binding, so they need onCreate to have run first.
 */
package com.zalrivex.social.views.chat

import app.adapter.LayoutChangeListener
import app.adapter.MultiViewAdapter
import app.chat.ChatSocketViewModel
import app.chat.ChatView2
import app.paging.EndlessScrollListener
import app.span.CommonUtils
import app.ui.base.BaseActivity
import app.ui.base.BaseBindingActivity
import app.ui.binding.BaseSearchBinding
import app.util3.ImageLoader
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalrivex.social.App
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.message.Message
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.zalrivex.social.views.main.MainActivity
import org.json.JSONObject

class ChatSocketActivity : BaseBindingActivity<BaseSearchBinding, ChatSocketViewModel>(), ChatView2 {

    var pendingFlag = false
    var showHeaderFlag = true
    var showFooterFlag = true
    var pendingCount = 0
    /**
     * This first instance is replaced in setupMessageList, so after onCreate both messageAdapter
     * and the list refer to the new one.
     */
    var adapter = MultiViewAdapter(8)
    lateinit var binding: BaseSearchBinding
    var isContact: Boolean = false
    var groupId: String? = null
    var isLoading = false
    var isLastPage = false
    var leaderProfileImg: String? = null
    /** Set by the message batch: the header's first and second member avatars are shown. */
    var headerImageOneShown = false
    var headerImageTwoShown = false
    /** Paging (EndlessScrollListener kind 7): the socket chat pages no older messages. */
    val messageAdapter: MultiViewAdapter get() = adapter
    /**
     * Delegated to pendingFlag, so both names read and write one value.
     */
    var ignoreNextScroll: Boolean by this::pendingFlag
    val pageCount: Int get() = 0
    var canLoadMore = false
    /**
     * Only bindGroup assigns this; no contact branch sets it, so reading it in a contact chat
     * before bindGroup throws.
     */
    lateinit var group: Group

    override fun getLayoutId(): Int = R.layout.activity_chat_socket

    override fun injectComponent(appComponent: ActivityComponent) = appComponent.inject(this)

    /**
     * Runs in this order: fires the input's done action, appends a sending placeholder at the end
     * of the list, scrolls to it and clears the input, then tries to publish. For example, with 3
     * items the placeholder gets id "IDSending: 3" and is inserted and scrolled to at position 3.
     */
    fun sendMessage(str: String) {
        binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Counted before the add, so this value is both the new item's index and part of its id;
        // items must be an ArrayList or the cast throws.
        val position = (adapter.items as ArrayList<*>).size
        // Local placeholder shown while the message is being sent
        val message = Message("IDSending: $position")
        viewModel?.dataManager?.getCurrentUserId()
            ?.let { userId -> message.idSender = userId }
        message.message = str
        message.img = viewModel?.dataManager?.getCurrentUserProfilePic()
        // The placeholder shows the dash string instead of a time while isSending is true.
        message.time = getString(R.string.singel_dash)
        message.isSending = true
        (adapter.items as ArrayList<Any?>).add(message)
        adapter.notifyItemInserted(position)
        binding.resultsList.smoothScrollToPosition(position)
        binding.searchInput.setText(null)
        // The placeholder is already in the list even when there is no view model and nothing is
        // sent.
        val viewModel = viewModel ?: return
        if (viewModel.dataManager.getConnect().get()) {
            val message1 = message.message
            // Publishes only when the text is non-null, the trimmed contact user id is not empty
            // and no join is pending. joinPending is set before sending, so while it stays true,
            // later calls still add placeholders but publish nothing.
            if (message1 != null
                && CommonUtils.trimmedLength(viewModel.contactUserId) > 0
                && !viewModel.joinPending
            ) {
                viewModel.joinPending = true
                // Only the content is passed through JSONObject.quote, which wraps it in quotes
                // and escapes it, so a message such as a"b becomes "a\"b"; id and topic are
                // concatenated as they are.
                viewModel.socket?.send(
                    "{\n\"pub\": {\n" + "\"id\": \"" + viewModel.subscriptionId + "\"," +
                        "\"topic\": \"" + viewModel.topic + "\"," +
                        "\"head\": {\"key\": \"value\"}," + "\"noecho\": true,\"content\": "
                        + JSONObject.quote(message1) + "\n}\n}"
                )
            }
        } else {
            // Without a connection the placeholder stays in the sending state and the no_network
            // message is shown through viewRef.
            viewModel.viewRef?.showMessageResId(R.string.no_network)
        }
    }

    /**
     * Each call builds a fresh adapter with host set to this screen, installs it with bottom-first
     * stacking, and adds one more layout-change listener and one more scroll listener to the list.
     */
    fun setupMessageList() {
        adapter = MultiViewAdapter(8)
        adapter.host = this
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.stackFromEnd = true
        binding.resultsList.setLayoutManager(linearLayoutManager)
        binding.resultsList.adapter = adapter
        binding.resultsList.addOnLayoutChangeListener(LayoutChangeListener(this, 4))
        binding.resultsList.addOnScrollListener(
            EndlessScrollListener(
                this, 7
            )
        )
    }

    fun bindGroup(group: Group) {
        this.group = group
        groupId = group.id
        // Falls back to the member whose id equals createdBy when there is no leader.
        val groupLeader =
            group.leader ?: group.users?.find { it.id == group.createdBy }
        leaderProfileImg = groupLeader?.profileImg
        leaderProfileImg?.trim()?.let {
            if (it.isNotEmpty()) {
                // The leader's picture goes into closeButton, which serves as the avatar slot on
                // this layout.
                ImageLoader(this).loadShapedImage(leaderProfileImg, binding.closeButton, 1)
            }
        }
        // The title is the board label unless the leader has a non-blank first name. In that case
        // it becomes that name plus single_quotation, with single_dash in front only for language
        // "am".
        var str = getString(R.string.board)
        groupLeader?.firstName?.trim()?.let {
            if (it.isNotEmpty()) {
                val currentLanguage =
                    viewModel?.dataManager?.getCurrentLanguage()
                str =
                    (if (currentLanguage == "am") getString(R.string.single_dash)
                    else "") + groupLeader?.firstName?.trim() + getString(
                        R.string.single_quotation
                    )
            }
        }
        // The name goes to statusText, the member count to countText and the maximum group size to
        // emptyText, each count only when it is non-null.
        binding.statusText.text = str
        group.membersCount?.let {
            binding.countText.text = it.toString()
        }
        group.groupDeal?.let {
            it.maxGroupMembers?.let {
                binding.emptyText.text = it.toString()
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = viewDataBinding as BaseSearchBinding
        viewModel?.viewRef = this
        isContact = intent.getBooleanExtra("INTENT_IS_CONTACT", false)
        groupId = intent.getStringExtra("INTENT_GROUP_ID")
        // A non-blank group id or the contact flag is required; otherwise the screen finishes
        // before setupMessageList runs.
        if (!groupId?.trim().isNullOrEmpty() || isContact) {
            setupMessageList()
            if (isContact) {
                binding.closeButton.visibility = View.GONE
                binding.statusText.text = getString(R.string.head)
                binding.rootLayout.visibility = View.GONE
                // A contact chat is opened with a null id and the contact flag set.
                viewModel?.openChat(null, true)
            } else {
                binding.statusText.text = ""
                binding.closeButton.visibility = View.VISIBLE
                binding.statusText.visibility = View.VISIBLE
                binding.rootLayout.visibility = View.VISIBLE
                groupId?.let { id ->
                    viewModel?.openChat(id, false)
                }
                // filterButton and sortButton show two fixed bundled avatar images in a group
                // chat.
                ImageLoader(this).loadShapedImage(
                    "avatar_user_image/avatar1.png",
                    binding.filterButton,
                    1
                )
                ImageLoader(this).loadShapedImage(
                    "avatar_user_image/avatar9.png",
                    binding.sortButton,
                    1
                )
            }
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The splash-notification flag makes finishing start MainActivity, carrying the same
        // flag.
        if (isFinishing && intent.getBooleanExtra("INTENT_IS_SPLASH_NOTIFICATION", false)) {
            Intent(this, MainActivity::class.java).let {
                it.putExtra(
                    "INTENT_IS_SPLASH_NOTIFICATION",
                    true
                )
                startActivity(it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause and set again in onResume, so the label holds this chat's key only
        // while the screen is resumed.
        App.instance.label = null
    }

    override fun onResume() {
        super.onResume()
        // Contact chats are keyed by the current user's id, group chats by the group id
        App.instance.label =
            if (isContact) viewModel?.dataManager?.getCurrentUserId() else groupId
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
