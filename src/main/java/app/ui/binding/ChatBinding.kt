/*
 * Binds the chat layout and handles its taps. The public constructor builds a 13-slot array with
 * ViewDataBinding.mapBindings and the companion's id table. The private constructor hands that
 * array to SearchBarBinding and keeps buttonSend and layoutInput. Five ClickListeners built in
 * init are attached by executeBindings when bit 0x2 of mDirtyFlags is set; init and invalidateAll
 * set that bit, while setVariable stores the view model in searchState and sets 0x1. onClick reads
 * searchState at tap time and does one of three things: calls openGroupInfo, finishes the
 * ChatActivity, or sends the typed text.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatViewModel
import callback.ClickHandler
import callback.ClickListener
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.message.Message
import com.zalrivex.social.views.chat.ChatActivity
import com.google.android.material.imageview.ShapeableImageView

/**
 * Each os[...] index is a slot of the 13-entry mapBindings array, and slots 6 to 12 are placed by
 * sViewsWithIds. A layout that no longer matches makes a cast here fail at construction.
 */
class ChatBinding private constructor(view: View, vararg os: Any?) :
        SearchBarBinding(
                view,
                os[12] as EditText,
                os[6] as ShapeableImageView,
                os[2] as ShapeableImageView,
                os[7] as ShapeableImageView,
                os[4] as ConstraintLayout,
                os[10] as RecyclerView,
                os[9] as TextView,
                os[8] as TextView,
                os[3] as TextView
), ClickHandler {
    /**
     * 0x2 asks executeBindings() to attach the five listeners; 0x1 marks a new view model and does not rewire
     * them.
     */
    var mDirtyFlags: Long = -1

    /**
     * Field names do not match listener ids here: mCallback3 carries id 5 (send), mCallback4
     * carries id 3 and mCallback5 carries id 4. To trace a tap into onClick, follow the first
     * ClickListener argument, not the name.
     */
    val mCallback2: ClickListener
    val mCallback1: ClickListener
    val mCallback3: ClickListener
    val mCallback4: ClickListener
    val mCallback5: ClickListener

    /**
     * buttonSend comes from slot 5 and leads to id 5, which sends the message; layoutInput comes
     * from slot 1 and leads to id 1, which finishes the activity.
     */
    val buttonSend: ImageButton
    val layoutInput: LinearLayout

    init {
        this.avatarTwo.tag = null
        this.rootLayout.tag = null
        (os[0] as LinearLayout).tag = null
        this.layoutInput = os[1] as LinearLayout
        this.layoutInput.tag = null
        this.buttonSend = os[5] as ImageButton
        this.buttonSend.tag = null
        this.emptyText.tag = null
        setRootTag(view)
        // listeners
        mCallback2 = ClickListener(2, 0, this)
        mCallback1 = ClickListener(1, 0, this)
        mCallback3 = ClickListener(5, 0, this)
        mCallback4 = ClickListener(3, 0, this)
        mCallback5 = ClickListener(4, 0, this)
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Id 1 stores a ChatViewModel, or null, in searchState; any other id returns false. While
     * searchState is null, every onClick branch does nothing.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        when (variableId) {
            // view model variable
            1 -> {
                variable as ChatViewModel?
                this.searchState = variable
                synchronized(this) {
                    mDirtyFlags =
                            mDirtyFlags or 0x1L
                }
                notifyChange()
                requestRebind()
            }
            else -> variableSet = false
        }
        return variableSet
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Only 0x2 wires listeners. Bit 0x1 needs no work here, because onClick reads searchState
        // when tapped.
        if ((dirtyFlags and 0x2L) != 0L) {
            this.avatarTwo.setOnClickListener(mCallback2)
            this.emptyText.setOnClickListener(mCallback4)
            this.layoutInput.setOnClickListener(mCallback1)
            this.buttonSend.setOnClickListener(mCallback3)
            this.rootLayout.setOnClickListener(mCallback5)
        }
    }

    /**
     * Ids 2, 3 and 4 (avatarTwo, emptyText and rootLayout) all open group info.
     */
    override fun onClick(sourceView: Int) {
        when (sourceView) {
            2 -> {
                searchState?.openGroupInfo()
            }
            3 -> {
                searchState?.openGroupInfo()
            }
            4 -> {
                searchState?.openGroupInfo()
            }
            5 -> {
                val viewModel = searchState
                if (viewModel != null) {
                    val viewModelViewRef = viewModel.viewRef
                    if (viewModelViewRef != null) {
                        val actMain = viewModelViewRef as ChatActivity
                        // do not send while the socket connection is down
                        if(actMain.dataHolder?.dataManager?.connect?.get()==false)
                        {
                            actMain.showMessageResId(R.string.error_load_failed)
                            return
                        }

                       // Empty input does nothing. Any non-empty text, whitespace included, is
                       // sent.
                       if(actMain.binding.searchInput.text.length>0) {
                           val value = actMain.binding.searchInput.text.toString()
                           actMain.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
                           // size is read before the add, so it equals the new message's index.
                           // With 4 messages, the new one lands at position 4, which is the
                           // position notifyItemInserted reports and where smoothScrollToPosition
                           // scrolls.
                           val size = actMain.adapter.items.size
                           val s = "IDSending: $size"
                           val m = Message(s)
                           // idSender is assigned only when currentUserId is non-null.
                           actMain.dataHolder?.dataManager?.currentUserId?.let {
                               m.idSender = it
                           }
                           m.message = value
                           m.img = actMain.dataHolder?.dataManager?.currentUserProfilePic
                           m.time = actMain.getString(R.string.chat_time_now)
                           // The message is shown locally before sendMessage is called, and the
                           // value was copied out before the input is cleared below.
                           actMain.adapter.items.add(m)
                           actMain.adapter.notifyItemInserted(actMain.adapter.items.size - 1)
                           actMain.binding.resultList.smoothScrollToPosition(size)
                           actMain.binding.searchInput.setText(null)
                           // Contacts are sent with a null third argument. For a group, a null
                           // groupId skips sendMessage, but the message already added stays in the
                           // list.
                           if (actMain.isContact) {
                               actMain.viewModel?.sendMessage(true, m, null)
                           } else {
                               actMain.groupId?.let {
                                   actMain.viewModel?.sendMessage(false, m, it)
                               }
                           }
                       }
                    }
                }
            }
            1 -> {
                val viewModel = searchState
                if (viewModel != null) {
                    val viewModelViewRef = viewModel.viewRef
                    if (viewModelViewRef != null) {
                        val actMain = viewModelViewRef as ChatActivity
                        actMain.finish()
                    }
                }
            }
        }
    }

    constructor(view: View) : this(view, *ViewDataBinding.mapBindings(null, view, 13, null, sViewsWithIds)) {
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.wrap_contact_options, 6)
            sViewsWithIds.put(R.id.avatar_receiver, 7)
            sViewsWithIds.put(R.id.search_view, 8)
            sViewsWithIds.put(R.id.text_profile_status, 9)
            sViewsWithIds.put(R.id.result_list, 10)
            sViewsWithIds.put(R.id.icon, 11)
            sViewsWithIds.put(R.id.search_input, 12)
        }
    }

    /**
     * Assigns 0x2, dropping any pending 0x1; no work is lost, since executeBindings() ignores 0x1.
     */
    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }
}
