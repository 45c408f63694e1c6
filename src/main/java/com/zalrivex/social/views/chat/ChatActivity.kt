/*
 * Runs one chat screen, either for a group or, when the contact flag is set, for a support chat
 * with no group. onCreate reads the intent extras and finishes at once if there is neither a
 * usable group id nor the contact flag. Otherwise it sets up the message list with its listeners
 * and asks the view model to load the chat. The view model gets this screen as viewRef, so it can
 * later call bindGroup to fill the header and markLastMessageSent to confirm a send. onResume and
 * onPause set and clear App.instance.label for as long as the screen is in front.
 */
package com.zalrivex.social.views.chat

import app.adapter.LayoutChangeListener
import app.chat.ChatView
import app.chat.ChatViewModel
import app.chat.ItemListAdapter
import app.paging.EndlessScrollListener
import app.ui.base.BaseActivity
import app.ui.base.BaseBindingActivity
import app.ui.binding.SearchBarBinding
import app.util3.AppUtils
import app.util3.ImageLoader
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalrivex.social.App
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.message.Message
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.zalrivex.social.views.main.MainActivity
import java.util.Calendar

class ChatActivity : BaseBindingActivity<SearchBarBinding, ChatViewModel>(), ChatView {
    var pendingFlag = false
    var pendingCount = 0
    var showHeaderFlag = true
    var showFooterFlag = true
    /**
     * Created with the activity and attached to the list in onCreate; markLastMessageSent edits
     * its items directly.
     */
    @JvmField var adapter: ItemListAdapter = ItemListAdapter()
    var isContact: Boolean = false
    @JvmField
    var groupId: String? = null
    /**
     * Assigned either by bindGroup or by the contact branch of onCreate; reading it before either
     * one runs throws UninitializedPropertyAccessException.
     */
    lateinit var group: Group
    var leaderProfileImg: String? = null
    /**
     * Assigned from viewDataBinding in onCreate, so bindGroup and markLastMessageSent must not run
     * before onCreate.
     */
    lateinit var binding: SearchBarBinding
    var isLoading = false
    var isLastPage = false
    var isScrolled = false
    /** Set by the message listener: the header's first and second member avatars are shown. */
    var firstProfile = false
    var secondProfile = false
    /** Set by the message listener when the last page shown was an older one. */
    var isNextPage = false
    /**
     * Paging of older messages (EndlessScrollListener kind 6): pageCount counts the pages shown;
     * canLoadMore is cleared when an older page is asked for and set again when a page arrives.
     */
    val messageAdapter: ItemListAdapter get() = adapter
    /**
     * Delegated to isScrolled, so reading or writing either property changes the same value.
     */
    var ignoreNextScroll: Boolean by this::isScrolled
    var pageCount = 0
    var canLoadMore = true
    /**
     * Null for a contact chat opened without a group id extra.
     */
    val chatId: String? get() = groupId
    val isGroup: Boolean get() = !isContact
    /** The signed-in user leads the group. */
    val isOwner: Boolean get() = !isContact && group.leader?.id == viewModel?.dataManager?.currentUserId

    override fun getLayoutId(): Int = R.layout.activity_chat

    override fun injectComponent(appComponent: ActivityComponent) {
        appComponent.inject(this)
    }

    /**
     * Marks the newest item as sent: it stamps it with the current time, formatted by AppUtils,
     * sets isSent and redraws only that row. For example, with 5 items only index 4 changes. The
     * item is cast to Message, so a last item of any other type throws.
     */
    fun markLastMessageSent() {
        val lastIndex = adapter.items.size - 1
        // Returns without a change when the adapter has no context or the list is empty.
        val context = adapter.context ?: return
        if (lastIndex < 0) {
            return
        }
        val time = Calendar.getInstance().time
        (adapter.items[lastIndex] as Message).let { lastMessage ->
            lastMessage.time = AppUtils.formatTimeOrDate(context, time)
            lastMessage.isSent = true
            adapter.items[lastIndex] = lastMessage
            adapter.notifyItemChanged(lastIndex)
        }
    }

    fun bindGroup(obj: Group) {
        group = obj
        groupId = group.id
        // Uses the leader if there is one, and otherwise the member whose id equals createdBy. For
        // example, with no leader, users [a, b] and createdBy equal to b's id, b is used.
        var user = group.leader
        if (user == null) {
            user = group.users?.find { it.id == group.createdBy }
        }
        leaderProfileImg = user?.profileImg
        // The trimmed value only decides whether to load; the untrimmed string is what is passed
        // to the loader.
        leaderProfileImg?.trim()?.let {
            if (it.isNotEmpty()) {
                ImageLoader(this).loadShapedImage(leaderProfileImg, binding.avatarOne, 1)
            }
        }
        // Defaults to the board label. It becomes the leader's trimmed first name followed by
        // single_quotation when that name is not blank, with single_dash in front only when the
        // language is "am".
        var str = getString(R.string.board)
        user?.firstName?.trim()?.let {
            if (it.isNotEmpty()) {
                val currentLanguage = viewModel?.dataManager?.getCurrentLanguage()
                str =
                    (if (currentLanguage == "am") getString(R.string.single_dash) else "") + user?.firstName?.trim() + getString(
                        R.string.single_quotation
                    )
            }
        }
        binding.emptyText.text = str
        // Member count and maximum members are written only when they are non-null; otherwise the
        // texts keep whatever they held before.
        group.membersCount?.let {
            binding.footerText.text = it.toString()
        }
        group.groupDeal?.let {
            it.maxGroupMembers?.let {
                binding.headerText.text = it.toString()
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = viewDataBinding as SearchBarBinding
        viewModel?.viewRef = this
        isContact = intent.getBooleanExtra("INTENT_IS_CONTACT", false)
        groupId = intent.getStringExtra("INTENT_GROUP_ID")
        // Continues when the trimmed group id is non-empty or the chat is a contact chat. A blank
        // id such as "  " without the contact flag ends in finish().
        if (!groupId?.trim().isNullOrEmpty() || isContact) {
            val linearLayoutManager = LinearLayoutManager(this)
            // Starts the layout from the bottom so the list opens at its newest messages.
            linearLayoutManager.stackFromEnd = true
            binding.resultList.setLayoutManager(linearLayoutManager)
            binding.resultList.adapter = adapter
            binding.resultList.addOnLayoutChangeListener(LayoutChangeListener(this, 3))
            binding.resultList.addOnScrollListener(
                EndlessScrollListener(
                    this,
                    6
                )
            )
            if (isContact) {
                // A support chat has no group: its messages find no member to name.
                group = Group()
                binding.avatarOne.visibility = View.GONE
                binding.emptyText.text = getString(R.string.head)
                binding.rootLayout.visibility = View.GONE
                // A contact chat is loaded with a null id and the contact flag set.
                viewModel?.loadChat(null, true)
            } else {
                binding.emptyText.text = ""
                binding.avatarOne.visibility = View.VISIBLE
                binding.emptyText.visibility = View.VISIBLE
                binding.rootLayout.visibility = View.VISIBLE
                groupId?.let { id ->
                    viewModel?.loadChat(id, false)
                }
                // The second and third header avatars always show these two bundled images.
                ImageLoader(this).loadShapedImage(
                    "avatar_user_image/avatar1.png",
                    binding.avatarTwo,
                    1
                )
                ImageLoader(this).loadShapedImage(
                    "avatar_user_image/avatar9.png",
                    binding.avatarThree,
                    1
                )
            }
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // When opened with the splash-notification flag, MainActivity is started with the same
        // flag as this screen finishes.
        if (isFinishing && intent.getBooleanExtra("INTENT_IS_SPLASH_NOTIFICATION", false)) {
            Intent(this, MainActivity::class.java).let {
                it.putExtra("INTENT_IS_SPLASH_NOTIFICATION", true)
                startActivity(it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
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
