/*
 * Binds a group list card: four observable strings of a GroupItemState fill the title, spots-left,
 * location and status texts, and a tap on the card is routed to the adapter's guide callbacks
 * according to the group's user status. Field changes set one bit each in dirtyFlags through
 * onFieldChange, setViewModel sets 0x10 and invalidateAll sets 0x20, and each of these requests a
 * rebind. executeBindings takes and clears the flags under the lock and rewrites only the views
 * whose masks match.
 */
package app.ui.binding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import app.group.GroupItemState
import callback.ClickHandler
import callback.ClickListener
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.imageview.ShapeableImageView
import com.zalrivex.social.R

// The views of the layout arrive as an array indexed by their position in the layout.
class GroupStatusBinding private constructor(root: View, os: Array<out Any?>) :
    AnimatedCardBinding(
        root, os[11] as LottieAnimationView, os[4] as CardView, os[6] as ShapeableImageView,
        os[7] as ShapeableImageView, os[8] as ShapeableImageView, os[2] as TextView, os[10] as TextView,
        os[1] as TextView
    ), ClickHandler {

    /**
     * Bits 0x1 to 0x8 are title, spotsLeft, statusText and location in registration order, 0x10 is
     * a new view model and 0x20 a full refresh.
     */
    var dirtyFlags: Long = -1L
    val titleText: TextView
    val subtitleText: TextView
    val clickListener: ClickListener

    init {
        cardContainer.setTag(null)
        (os[0] as LinearLayout).setTag(null)
        titleText = os[3] as TextView
        titleText.setTag(null)
        subtitleText = os[5] as TextView
        subtitleText.setTag(null)
        textOne.setTag(null)
        textThree.setTag(null)
        setRootTag(root)
        // onClick ignores the sourceId, so what matters is that this listener is attached to
        // cardContainer on a full refresh.
        clickListener = ClickListener(1, 0, this)
        synchronized(this) {
            // Full-refresh bit only, so the first pass attaches the listener and reads every
            // field.
            dirtyFlags = 32L
        }
        requestRebind()
    }

    /**
     * Collects 12 views, with viewsWithIds giving the slots of the views found only by id.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 12, null, viewsWithIds))

    /**
     * The checks are ordered, so a PAYMENT_PENDING status wins over membership and a member with
     * that status gets onPaymentPendingClick, not onMemberGroupClick. For the first two statuses a
     * null group id means nothing is called and the later branches are not tried. A null
     * guideAdapter also makes the tap do nothing.
     */
    override fun onClick(sourceId: Int) {
        val state = viewModel
        if (state != null) {
            val holder = state.holder
            val group = state.group
            val statusUserPaymentPending: Boolean = group.statusUser == "PAYMENT_PENDING"
            val adapter = holder.adapter
            if (statusUserPaymentPending) {
                val id = group.id
                if (id != null) {
                    adapter.guideAdapter?.onPaymentPendingClick(id)
                }
            } else if (group.statusUser == "IN_PROGRESS") {
                val id = group.id
                if (id != null) {
                    adapter.guideAdapter?.onInProgressClick(id)
                }
            } else if (group.isMember == true) {
                adapter.guideAdapter?.onMemberGroupClick(group)
            } else {
                adapter.guideAdapter?.onGroupClick(group)
            }
        }
    }

    /**
     * Flags are read and cleared inside the lock, so a change arriving during the pass is kept for
     * the next one.
     */
    override fun executeBindings() {
        var dirty: Long
        synchronized(this) {
            dirty = dirtyFlags
            dirtyFlags = 0L
        }
        val state = viewModel
        var price: String? = null
        val title: String?
        val subtitle: String?
        val status: String?
        if ((dirty and 0x3fL) != 0L) {
            // Each mask is a field bit plus 0x10 and 0x20; a title change gives dirty 0x1, and 0x1
            // and 0x31 is non-zero, so on that pass only titleText is updated.
            if ((dirty and 0x31L) != 0L) {
                val titleField = state?.title
                // A null state passes null here, which drops the registration held under local id
                // 0.
                updateRegistration(0, titleField)
                title = titleField?.get() as String?
            } else {
                title = null
            }
            if ((dirty and 0x32L) != 0L) {
                val subtitleField = state?.spotsLeft
                updateRegistration(1, subtitleField)
                subtitle = subtitleField?.get() as String?
            } else {
                subtitle = null
            }
            if ((dirty and 0x34L) != 0L) {
                val statusField = state?.statusText
                updateRegistration(2, statusField)
                status = statusField?.get() as String?
            } else {
                status = null
            }
            if ((dirty and 0x38L) != 0L) {
                val priceField = state?.location
                updateRegistration(3, priceField)
                // A null location field leaves price null, which clears textOne.
                if (priceField != null) {
                    price = priceField.get() as String?
                }
            }
        } else {
            price = null
            title = null
            subtitle = null
            status = null
        }
        if ((dirty and 0x20L) != 0L) {
            cardContainer.setOnClickListener(clickListener)
        }
        if ((dirty and 0x31L) != 0L) {
            TextViewBindingAdapter.setText(titleText, title)
        }
        if ((dirty and 0x32L) != 0L) {
            TextViewBindingAdapter.setText(subtitleText, subtitle)
        }
        if ((dirty and 0x38L) != 0L) {
            TextViewBindingAdapter.setText(textOne, price)
        }
        if ((dirty and 0x34L) != 0L) {
            TextViewBindingAdapter.setText(textThree, status)
        }
    }

    /**
     * True while any bit is pending.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    /**
     * localFieldId uses the same 0 to 3 numbering that the fields carry in executeBindings().
     */
    override fun onFieldChange(localFieldId: Int, observableValue: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeTitleField(fieldId)
            }
            1 -> {
                return onChangeSubtitleField(fieldId)
            }
            2 -> {
                return onChangeStatusField(fieldId)
            }
            3 -> {
                // Only fieldId 0 sets the location bit 0x8; other ids return false and the flags
                // stay unchanged.
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var handled = true
        // Only variable id 1 is accepted; other ids return false.
        if (1 == variableId) {
            setViewModel(variable as GroupItemState?)
        } else {
            handled = false
        }
        return handled
    }

    override fun setViewModel(state: GroupItemState?) {
        viewModel = state
        synchronized(this) {
            // 0x10 matches every field mask, so all four fields are re-read from the new state and
            // re-registered.
            dirtyFlags = dirtyFlags or 0x10L
        }
        notifyChange()
        requestRebind()
    }

    fun onChangeTitleField(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
                return true
            }
        }
        return false
    }

    fun onChangeSubtitleField(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
                return true
            }
        }
        return false
    }

    fun onChangeStatusField(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x4L
                return true
            }
        }
        return false
    }

    companion object {

        // Ids of views without binding expressions, mapped to their index in the layout.
        @JvmField
        val viewsWithIds = SparseIntArray()

        init {
            // Indices 6 to 11 fill the thumbnail, secondary text and animation slots of the
            // superclass; index 9 is not passed to it.
            viewsWithIds.put(R.id.thumbOne, 6)
            viewsWithIds.put(R.id.thumbTwo, 7)
            viewsWithIds.put(R.id.thumbThree, 8)
            viewsWithIds.put(R.id.groupStatusView9, 9)
            viewsWithIds.put(R.id.textTwo, 10)
            viewsWithIds.put(R.id.animation, 11)
        }
    }

    override fun invalidateAll() {
        // The full-refresh bit alone replaces any pending bits, since it already matches every
        // mask.
        synchronized(this) { dirtyFlags = 32L }
        requestRebind()
    }
}
