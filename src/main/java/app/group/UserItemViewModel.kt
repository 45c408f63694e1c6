/*
 * Prepares one member card of the group screen. The constructor loads the avatar, switches the
 * card's views between a leader layout and a plain member layout, and builds observable text
 * fields for data binding. The card gets the leader layout when the user's id equals createdBy of
 * adapter.timers cast to Group. View switching needs adapter.context, while the texts are built
 * from the separate context argument. The leader branch may also open a help dialog and then
 * clears the guide flags on the user.
 */
package app.group

import android.content.Context
import android.view.View
import androidx.databinding.ObservableField
import app.cart.view.VariationAdapter
import app.ui.binding.ProfileCardBinding
import app.res.ColorResolver
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.user.User
import com.zalrivex.social.views.group.GroupActivity
import telnolor.ItemViewHolder

class UserItemViewModel(user: User, memberLabel: String?, context: Context?, binding: ItemViewHolder) {
    val binding: ItemViewHolder
    val firstNameField: ObservableField<String?>
    var prevLedField: ObservableField<String?>? = null
    val locationField: ObservableField<String?>
    val membersField: ObservableField<String?>
    val pickupField: ObservableField<String?>

    init {
        this.binding = binding
        // binding.adapter must be a VariationAdapter, or the non-null cast on the next line throws
        // and no card model is built.
        val bind = binding.binding as ProfileCardBinding?
        val adapter: VariationAdapter = binding.adapter as VariationAdapter
        if (bind != null) {
            if (bind.avatarImage != null) {
                adapter.imageLoader?.loadShapedImage(user.profileImg, bind.avatarImage, 1)
            }
        }
        // Without an adapter context the card's views keep whatever visibility and colours they
        // already had.
        if (adapter.context != null) {
            // The group's creator is shown as the leader card
            if (user.id == (adapter.timers as Group?)?.createdBy) {
                bind?.dateText?.visibility = View.GONE
                bind?.emailText?.visibility = View.GONE
                bind?.phoneText?.visibility = View.GONE
                bind?.nameText?.visibility = View.VISIBLE
                // The led count row shows only for a positive prevLed: 0 or null hides it, 3 shows
                // it.
                bind?.countText?.visibility = if (user.prevLed != null && user.prevLed!! > 0) View.VISIBLE else View.GONE
                bind?.cardPrimary?.setCardBackgroundColor(ColorResolver.getColor(adapter.context!!.resources, R.color.leader))
                // A location made only of spaces counts as empty and hides the info row.
                bind?.infoLayout?.visibility = if (user.location?.trim().isNullOrEmpty()) View.GONE else View.VISIBLE
                // A null isLeaderDeliver is treated like false and gets the state_leader text and
                // colour.
                if (user.isLeaderDeliver == true) {
                    bind?.statusText?.text = adapter.context?.getText(R.string.group_leader)
                    adapter.context?.resources?.let { resources ->
                        bind?.statusText?.text = resources.getText(R.string.group_leader)
                        bind?.statusText?.setTextColor(ColorResolver.getColor(resources, R.color.leader_deliver))
                    }
                } else {
                    adapter.context?.resources?.let { resources ->
                        bind?.statusText?.text = resources.getText(R.string.state_leader)
                        bind?.statusText?.setTextColor(ColorResolver.getColor(resources, R.color.state_leader))
                    }
                }
                val groupActivity = adapter.product as GroupActivity?
                if (groupActivity != null && user.isGuide) {
                    // A typeGuide of 1 anchors the help dialog to cardSecondary, and any other
                    // value anchors it to statusText.
                    if (user.typeGuide != null) {
                        val type = user.typeGuide!!.toInt()
                        if (user.typeGuide != 1) {
                            bind?.statusText?.let { groupActivity.showHelpDialog(type, it) }
                        } else {
                            bind?.cardSecondary?.let { groupActivity.showHelpDialog(type, it) }
                        }
                    }
                    // Clearing the flags on the user object keeps the dialog from opening again
                    // when the card is bound again.
                    user.isGuide = false
                    user.typeGuide = null
                }
            } else {
                bind?.nameText?.visibility = View.GONE
                bind?.statusText?.visibility = View.GONE
                bind?.countText?.visibility = View.GONE
                bind?.infoLayout?.visibility = View.GONE
                bind?.emailText?.visibility = View.VISIBLE
                bind?.dateText?.visibility = View.VISIBLE
                // Members show the phone row only when quantityMember is positive.
                bind?.phoneText?.visibility = if (user.quantityMember != null && user.quantityMember!! > 0) View.VISIBLE else View.GONE
                bind?.cardPrimary?.setCardBackgroundColor(ColorResolver.getColor(adapter.context!!.resources, R.color.group))
            }
        }
        val str: String
        var s: String?
        firstNameField = ObservableField(user.firstName)
        // prevLedField stays null unless prevLed is positive; a prevLed of 3 gives the led text,
        // then 3, then the times text.
        if (user.prevLed != null && user.prevLed!! > 0) {
            s = "${context?.getString(R.string.led)} ${user.prevLed} ${context?.getString(R.string.times)}"
            prevLedField = ObservableField(s)
        }
        val observableFieldLocation = ObservableField(user.location)
        locationField = observableFieldLocation
        val quantityMember = user.quantityMember
        // A count of 4 with the label members gives "4 (members)"; zero or null gives an empty
        // string.
        if (quantityMember != null && quantityMember > 0) {
            str = "${user.quantityMember?.toInt()} ($memberLabel)"
        } else {
            str = ""
        }
        val observableFieldMember = ObservableField<String?>(str)
        membersField = observableFieldMember
        // An isPickup of null or false selects the delivery text.
        if (user.isPickup == true) {
            s = context?.getString(R.string.pickup)
        } else {
            s = context?.getString(R.string.delivery)
        }
        val observableFieldPickup = ObservableField(s)
        pickupField = observableFieldPickup
    }
}
