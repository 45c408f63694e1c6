/*
 * Binds a group member card: five observable string fields of a UserItemViewModel feed the name,
 * email, phone, date, count and info text views, and a tap on the location row can open a map
 * bottom sheet. Change notifications land in onFieldChange, which sets one bit per field in
 * dirtyFlags, while setViewModel and invalidateAll set their own bits and request a rebind.
 * executeBindings then takes and clears the flags under the lock and rewrites only the views whose
 * masks match. The texts stay null until a view model has been set and a pass has run.
 */
package app.ui.binding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import app.cart.view.VariationAdapter
import app.group.UserItemViewModel
import app.group.GroupViewModel
import app.util3.MapBottomSheetFragment
import callback.ClickHandler
import callback.ClickListener
import com.zalrivex.social.views.group.GroupActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.imageview.ShapeableImageView
import com.zalrivex.social.R

// The views of the layout arrive as an array indexed by their position in the layout.
class GroupDetailBinding2 private constructor(root: View, os: Array<out Any?>) :
    ProfileCardBinding(
        root, os[0] as CardView, os[10] as CardView, os[8] as ShapeableImageView, os[9] as LinearLayout,
        os[3] as TextView, os[1] as TextView, os[2] as TextView, os[5] as TextView, os[4] as TextView,
        os[11] as TextView
    ), ClickHandler {

    /**
     * Bits 0x1 to 0x10 are the five fields in registration order, 0x20 is a new view model and
     * 0x40 a full refresh; the field starts at all ones and init narrows it to 0x40.
     */
    var dirtyFlags: Long = -1L
    val locationLayout: LinearLayout
    val infoText: TextView
    /**
     * Attached to locationLayout on a full refresh; onClick ignores the sourceId it receives, so
     * the id given here does not change its behaviour.
     */
    val clickListener: ClickListener

    init {
        cardPrimary.setTag(null)
        locationLayout = os[6] as LinearLayout
        locationLayout.setTag(null)
        infoText = os[7] as TextView
        infoText.setTag(null)
        nameText.setTag(null)
        emailText.setTag(null)
        phoneText.setTag(null)
        dateText.setTag(null)
        countText.setTag(null)
        setRootTag(root)
        clickListener = ClickListener(1, 0, this)
        // Sets only the full-refresh bit, so the first pass attaches the click listener and reads
        // every field.
        synchronized(this) {
            dirtyFlags = 64L
        }
        requestRebind()
    }

    /**
     * Collects the 12 views of the layout into the array the private constructor indexes, using
     * viewsWithIds for the views found only by id.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 12, null, viewsWithIds))

    /**
     * Acts only when the view model's adapter holds a GroupActivity whose group uses admin
     * delivery; with a null view model, activity or any other group the tap does nothing.
     */
    override fun onClick(sourceId: Int) {
        val ref = viewModel
        if (ref != null) {
            val adapter = ref.binding.adapter as VariationAdapter
            val activity = adapter.product as GroupActivity?
            if (activity != null) {
                if (activity.group?.isAdminDelivery == true) {
                    val group = activity.group
                    if (group != null) {
                        val coords = group.adminDeliveryLocation
                        if (coords != null) {
                            val latitude = coords.latitude
                            if (latitude != null) {
                                val latitudeValue = latitude.toDouble()
                                val longitude = coords.longitude
                                if (longitude != null) {
                                    val longitudeValue = longitude.toDouble()
                                    // Both coordinates must be strictly positive; a location at
                                    // latitude -33.9 and longitude 18.4 fails this check, so no
                                    // sheet opens, though onUserInteraction still runs.
                                    if (latitudeValue > 0.0 && longitudeValue > 0.0) {
                                        val groupViewModel = activity.viewModel as GroupViewModel?
                                        if (groupViewModel != null) {
                                            // The sheet's shared companion fields are filled
                                            // before show(), with no delivery location and the
                                            // collapsed layout.
                                            MapBottomSheetFragment.viewModel = groupViewModel
                                            MapBottomSheetFragment.viewModelType = "TYPE_VIEW_MODEL_GROUP"
                                            MapBottomSheetFragment.selectedLocation = LatLng(
                                                latitudeValue,
                                                longitudeValue
                                            )
                                            MapBottomSheetFragment.deliveryLocation = null
                                            MapBottomSheetFragment.isExpandedLayout = false
                                            MapBottomSheetFragment().show(
                                                activity.supportFragmentManager,
                                                "Bottom Sheet Map View Group"
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs for every admin-delivery group, whether or not the map sheet was shown.
                    activity.onUserInteraction()
                }
            }
        }
    }

    /**
     * Flags are read and cleared inside the lock, so a field change that arrives during the pass
     * sets new bits for the next pass instead of being lost.
     */
    override fun executeBindings() {
        var dirty: Long
        synchronized(this) {
            dirty = dirtyFlags
            dirtyFlags = 0L
        }
        val ref = viewModel
        var info: String? = null
        val title: String?
        val subtitle: String?
        val header: String?
        val price: String?
        if ((dirty and 0x7fL) != 0L) {
            // Each field mask is its own bit plus 0x20 and 0x40; setViewModel yields dirty 0x20,
            // and 0x20 and 0x61 is non-zero, so firstNameField is re-read and re-registered under
            // local id 0.
            if ((dirty and 0x61L) != 0L) {
                val titleField = ref?.firstNameField
                // Registering under a local id routes later changes of this observable to
                // onFieldChange with that id; a null field from a null view model drops the old
                // registration.
                updateRegistration(0, titleField)
                title = titleField?.get() as String?
            } else {
                title = null
            }
            if ((dirty and 0x62L) != 0L) {
                val subtitleField = ref?.prevLedField
                updateRegistration(1, subtitleField)
                subtitle = subtitleField?.get() as String?
            } else {
                subtitle = null
            }
            if ((dirty and 0x64L) != 0L) {
                val headerField = ref?.membersField
                updateRegistration(2, headerField)
                header = headerField?.get() as String?
            } else {
                header = null
            }
            if ((dirty and 0x68L) != 0L) {
                val priceField = ref?.pickupField
                updateRegistration(3, priceField)
                price = priceField?.get() as String?
            } else {
                price = null
            }
            if ((dirty and 0x70L) != 0L) {
                val infoField = ref?.locationField
                updateRegistration(4, infoField)
                // A null location field leaves info null, which clears infoText.
                if (infoField != null) {
                    info = infoField.get() as String?
                }
            }
        } else {
            info = null
            title = null
            subtitle = null
            price = null
            header = null
        }
        if ((dirty and 0x40L) != 0L) {
            locationLayout.setOnClickListener(clickListener)
        }
        if ((dirty and 0x70L) != 0L) {
            TextViewBindingAdapter.setText(infoText, info)
        }
        // firstNameField drives both nameText and emailText.
        if ((dirty and 0x61L) != 0L) {
            TextViewBindingAdapter.setText(nameText, title)
            TextViewBindingAdapter.setText(emailText, title)
        }
        if ((dirty and 0x64L) != 0L) {
            TextViewBindingAdapter.setText(phoneText, header)
        }
        if ((dirty and 0x68L) != 0L) {
            TextViewBindingAdapter.setText(dateText, price)
        }
        if ((dirty and 0x62L) != 0L) {
            TextViewBindingAdapter.setText(countText, subtitle)
        }
    }

    /**
     * True while any dirty bit is set, including bits raised by field changes that no pass has
     * bound yet.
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
     * localFieldId uses the same 0 to 4 numbering that the fields carry in executeBindings().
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
                return onChangeHeaderField(fieldId)
            }
            3 -> {
                return onChangePriceField(fieldId)
            }
            4 -> {
                // Only fieldId 0 sets the location bit 0x10; any other id returns false and leaves
                // the flags unchanged, as the helpers for ids 0 to 3 do.
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x10L
                }
                return true
            }
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var handled = true
        // Only variable id 1 is accepted; any other id returns false without touching the binding.
        if (1 == variableId) {
            setViewModel(variable as UserItemViewModel?)
        } else {
            handled = false
        }
        return handled
    }

    override fun setViewModel(ref: UserItemViewModel?) {
        viewModel = ref
        synchronized(this) {
            // 0x20 matches every field mask on the next pass, so all five fields are re-read from
            // the new view model and re-registered.
            dirtyFlags = dirtyFlags or 0x20L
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

    fun onChangeHeaderField(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x4L
                return true
            }
        }
        return false
    }

    fun onChangePriceField(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x8L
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
            // Indices 8 to 11 are views with ids only; they fill the card image, info layout,
            // secondary card and status text slots passed to the superclass.
            viewsWithIds.put(R.id.cardImageImageView, 8)
            viewsWithIds.put(R.id.groupDetail2InfoLayout, 9)
            viewsWithIds.put(R.id.cardSecondary, 10)
            viewsWithIds.put(R.id.statusText, 11)
        }
    }

    override fun invalidateAll() {
        // Resets to the full-refresh bit alone and discards pending field bits, since 0x40 already
        // matches every mask.
        synchronized(this) { dirtyFlags = 64L }
        requestRebind()
    }
}
