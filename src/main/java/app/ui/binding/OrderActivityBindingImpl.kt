/*
 * Wires the order screen's click targets to an order activity and turns each click into an action
 * on that activity. The views come from ViewDataBinding.mapBindings, indexed through
 * sViewsWithIds, and go into ListScreenBindingBase. The init block clears their tags, builds one
 * ClickListener per action id and sets dirty bit 2, so the first executeBindings attaches them.
 * Each listener calls onClick with its id, which reads mViewModel at that moment, takes its
 * navigator as OrderActivity and opens a screen or sheet, copies to the clipboard, toggles the
 * note or starts payment. setVariable must supply the view model first, since every branch stops
 * when it is null.
 */
package app.ui.binding

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import callback.ClickHandler
import callback.ClickListener
import app.res.ColorResolver
import logging.AppLogger
import app.order.fetch.MainViewModel
import app.util3.MapBottomSheetFragment
import app.util3.PaymentMethodDialog as SetLocationBottomSheetFragment
import com.zalrivex.social.R
import com.zalrivex.social.views.chat.ChatActivity
import com.zalrivex.social.views.order.OrderActivity
import com.zalrivex.social.views.orderDetails.OrderDetailsActivity
import com.zalrivex.social.views.orderPackages.OrderPackagesActivity
import com.zalrivex.social.views.payment.PaymentActivity
import com.google.android.gms.maps.model.LatLng

/**
 * Binding for the order screen that is also the ClickHandler for its own listeners. The private
 * constructor takes the mapped view array and hands fixed slots of it to the base class as cards,
 * images, a list, a refresh layout and text views.
 */
class OrderActivityBindingImpl private constructor(view: View, os: Array<Any?>) : ListScreenBindingBase(view, os[11] as CardView, os[6] as CardView, os[5] as CardView, os[8] as CardView, os[3] as ImageView, os[25] as ImageView, os[15] as ImageView, os[22] as LinearLayout, os[12] as SwipeRefreshLayout, os[23] as RecyclerView, os[31] as TextView, os[21] as TextView, os[10] as TextView, os[26] as TextView, os[18] as TextView, os[16] as TextView, os[13] as TextView, os[17] as TextView, os[14] as TextView, os[2] as TextView, os[20] as TextView), ClickHandler {

  /**
   * Dirty bitmask guarded by synchronized(this). Bit 1L means the view model was replaced, and bit
   * 2L means the click listeners must be attached. The starting -1L is replaced with 2L by init.
   */
  var mDirtyFlags:Long = -1L
  val layoutBack:LinearLayout
  val cardOrderDetails:CardView
  val textMap:TextView
  val layoutDeliveryEdit:LinearLayout
  /**
   * Each listener carries the action id that onClick switches on. The ids 1 to 11 are distinct,
   * and each must match its case in onClick or a click runs another action.
   */
  val noteClickListener:ClickListener
  val refreshClickListener:ClickListener
  val actionClickListener:ClickListener
  val orderDetailsClickListener:ClickListener
  val copyIdClickListener:ClickListener
  val chatClickListener:ClickListener
  val paymentClickListener:ClickListener
  val deliveryEditClickListener:ClickListener
  val mapClickListener:ClickListener
  val packagesClickListener:ClickListener
  val backClickListener:ClickListener

  /**
   * Public entry point. It asks mapBindings for a 32-slot array, placing untagged views at the
   * slots given by sViewsWithIds, then delegates to the private constructor.
   */
  constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 32, null, sViewsWithIds))

  /**
   * Runs after the base constructor has received its views. It clears the tags of the bound views
   * and the root, creates the listeners, then sets only bit 2 and schedules a rebind so the first
   * executeBindings attaches them.
   */
  init {
    firstCard.setTag(null)
    secondCard.setTag(null)
    thirdCard.setTag(null)
    fourthCard.setTag(null)
    firstImage.setTag(null)
    (os[0] as LinearLayout).setTag(null)
    this.layoutBack = os[1] as LinearLayout
    this.layoutBack.setTag(null)
    this.cardOrderDetails = os[4] as CardView
    this.cardOrderDetails.setTag(null)
    this.textMap = os[7] as TextView
    this.textMap.setTag(null)
    this.layoutDeliveryEdit = os[9] as LinearLayout
    this.layoutDeliveryEdit.setTag(null)
    captionText.setTag(null)
    statusText.setTag(null)
    setRootTag(view)
    // listeners
    this.noteClickListener = ClickListener(10, 0, this)
    this.refreshClickListener = ClickListener(8, 0, this)
    this.actionClickListener = ClickListener(6, 0, this)
    this.orderDetailsClickListener = ClickListener(4, 0, this)
    this.copyIdClickListener = ClickListener(2, 0, this)
    this.chatClickListener = ClickListener(3, 0, this)
    this.paymentClickListener = ClickListener(11, 0, this)
    this.deliveryEditClickListener = ClickListener(9, 0, this)
    this.mapClickListener = ClickListener(7, 0, this)
    this.packagesClickListener = ClickListener(5, 0, this)
    this.backClickListener = ClickListener(1, 0, this)
    synchronized(this) {
      mDirtyFlags = 2L
    }
    requestRebind()
  }

  /**
   * Reports pending work whenever any dirty bit is set, reading the flags under the same lock the
   * setters use.
   */
  override fun hasPendingBindings():Boolean {
    synchronized(this) {
      if (mDirtyFlags == 0L) {
        return false
      }
    }
    return true
  }

  /**
   * No observable fields are tracked, so field changes never trigger a rebind.
   */
  override fun onFieldChange(localFieldId:Int, obj:Any?, fieldId:Int):Boolean {
    return false
  }

  /**
   * Only variable id 1 is accepted, as the MainViewModel. Other ids return false so the caller
   * knows this binding does not hold them.
   */
  override fun setVariable(variableId:Int, variable:Any?): Boolean  {
    var variableSet:Boolean = true
    if (1 == variableId) {
      mViewModel = variable as MainViewModel?
      synchronized(this) {
        // Bit 1 triggers nothing in executeBindings. Clicks read mViewModel when they fire, so a
        // new view model takes effect without rewiring the listeners.
        mDirtyFlags = mDirtyFlags or 1L
      }
      notifyChange()
      requestRebind()
    } else {
      variableSet = false
    }
    return variableSet
  }

  public override fun executeBindings() {
    var dirtyFlags:Long = 0
    // Copies and clears the flags under the lock, so a change arriving during binding sets fresh
    // bits and schedules another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags
      mDirtyFlags = 0
    }

    // Only bit 2 does work here: listeners are attached at start and again after invalidateAll.
    if ((dirtyFlags and 2L) != 0L) {
      this.firstCard.setOnClickListener(this.paymentClickListener)
      this.secondCard.setOnClickListener(this.actionClickListener)
      this.thirdCard.setOnClickListener(this.packagesClickListener)
      this.fourthCard.setOnClickListener(this.refreshClickListener)
      this.firstImage.setOnClickListener(this.chatClickListener)
      this.layoutBack.setOnClickListener(this.backClickListener)
      this.cardOrderDetails.setOnClickListener(this.orderDetailsClickListener)
      this.textMap.setOnClickListener(this.mapClickListener)
      this.layoutDeliveryEdit.setOnClickListener(this.deliveryEditClickListener)
      this.captionText.setOnClickListener(this.noteClickListener)
      this.statusText.setOnClickListener(this.copyIdClickListener)
    }
  }

  /**
   * Dispatches on the listener id. Every case needs a non-null view model and navigator, and the
   * navigator must be an OrderActivity because each case casts it.
   */
  override fun onClick(flag:Int) {
    when (flag) {
      1 -> {
        val viewModel = mViewModel
        if (viewModel != null) {
          val navigator = viewModel.getNavigator()
          if (navigator != null) {
            (navigator as OrderActivity).finish()
          }
        }
      }
      2 -> {
        val viewModel = mViewModel
        if (viewModel != null) {
          val navigator = viewModel.getNavigator()
          if (navigator != null) {
            val activity = navigator as OrderActivity
            // Nothing is copied when the order or its id is null.
            val id = activity.order?.id
            if (id != null) {
              // Clipboard errors go to the activity's handleError and are logged at level 6
              // instead of escaping the click.
              try {
                val clipboard = activity.getSystemService("clipboard") as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("Order ID", id))
                activity.showToastResId(R.string.order_id_copied)
              } catch (e: Exception) {
                activity.handleError(e)
                AppLogger.logger.log(6, "LogAppMarket : " + "Error Copy", e.toString())
              }
            }
          }
        }
      }
      3 -> {
        val viewModel = mViewModel
        if (viewModel != null) {
          val navigator = viewModel.getNavigator()
          if (navigator != null) {
            val activity = navigator as OrderActivity
            // The chat opens only when the order has a group id.
            val idGroup = activity.order?.idGroup
            if (idGroup != null) {
              val intent = Intent(activity, ChatActivity::class.java)
              intent.putExtra("INTENT_GROUP_ID", idGroup)
              activity.startActivity(intent)
            }
          }
        }
      }
      4 -> {
        val viewModel = mViewModel
        if (viewModel != null) {
          val navigator = viewModel.getNavigator()
          if (navigator != null) {
            val activity = navigator as OrderActivity
            val intent = Intent(activity, OrderDetailsActivity::class.java)
            intent.putExtra("INTENT_ORDER", activity.order)
            activity.startActivity(intent)
          }
        }
      }
      5 -> {
        val viewModel = mViewModel
        if (viewModel != null) {
          val navigator = viewModel.getNavigator()
          if (navigator != null) {
            val activity = navigator as OrderActivity
            val intent = Intent(activity, OrderPackagesActivity::class.java)
            intent.putExtra("INTENT_ORDER", activity.order)
            activity.startActivity(intent)
          }
        }
      }
      6 -> {
        val viewModel = mViewModel
        if (viewModel != null) {
          val navigator = viewModel.getNavigator()
          if (navigator != null) {
            (navigator as OrderActivity).performAction()
          }
        }
      }
      7 -> {
        val viewModel = mViewModel
        if (viewModel != null) {
          val navigator = viewModel.getNavigator()
          if (navigator != null) {
            val activity = navigator as OrderActivity
            val orderViewModel = activity.viewModel
            if (orderViewModel != null) {
              // Both coordinates must be present, or no map sheet is shown.
              val latitude = activity.order?.orderLocation?.deliveryLocation?.location?.latitude
              if (latitude != null) {
                val lat = latitude.toDouble()
                val longitude = activity.order?.orderLocation?.deliveryLocation?.location?.longitude
                if (longitude != null) {
                  val latLng = LatLng(lat, longitude.toDouble())
                  // The sheet is configured through companion fields before a new instance is
                  // shown. deliveryLocation and isExpandedLayout are reset on every opening, so values from an
                  // earlier opening do not carry over.
                  MapBottomSheetFragment.viewModel = orderViewModel
                  MapBottomSheetFragment.viewModelType = "TYPE_VIEW_MODEL_ORDER"
                  MapBottomSheetFragment.selectedLocation = latLng
                  MapBottomSheetFragment.deliveryLocation = null
                  MapBottomSheetFragment.isExpandedLayout = false
                  MapBottomSheetFragment().show(activity.supportFragmentManager, "Bottom Sheet Map View Order")
                }
              }
            }
            activity.onSheetOpened()
          }
        }
      }
      8 -> {
        val viewModel = mViewModel
        if (viewModel != null) {
          val navigator = viewModel.getNavigator()
          if (navigator != null) {
            (navigator as OrderActivity).performRefreshOrder()
          }
        }
      }
      // The delivery-edit target refreshes the order, just like the refresh card.
      9 -> {
        val viewModel = mViewModel
        if (viewModel != null) {
          val navigator = viewModel.getNavigator()
          if (navigator != null) {
            (navigator as OrderActivity).performRefreshOrder()
          }
        }
      }
      10 -> {
        // toggles the delivery note between its full and its shortened form
        val viewModel = mViewModel
        if (viewModel != null) {
          val navigator = viewModel.getNavigator()
          if (navigator != null) {
            val activity = navigator as OrderActivity
            // A collapsed note longer than noteMaxLength is expanded and the method returns.
            // Otherwise a note longer than the limit is collapsed. A note at or under the limit is
            // left unchanged.
            val isNoteCollapsed = activity.isNoteCollapsed
            val noteMaxLength = activity.noteMaxLength
            if (isNoteCollapsed) {
              if (activity.order?.deliveryNote?.length != null) {
                if (activity.order?.deliveryNote?.length!! > noteMaxLength) {
                  activity.isNoteCollapsed = false
                  val builder = SpannableStringBuilder()
                  val note = activity.order?.deliveryNote?.trim()
                  // The full note is trimmed and followed by a space before the label is appended.
                  val noteText = builder.append(note).append(" ")
                  val span = StyleSpan(1)
                  val start = noteText.length
                  val color = ColorResolver.getColor(activity.resources, R.color.brand_red)
                  // Arguments are evaluated left to right. The start is the length before the
                  // label, and the end is the length after appending the label and a space, so the
                  // color covers just the label and its trailing space. The StyleSpan below uses
                  // the same range.
                  noteText.setSpan(ForegroundColorSpan(color), noteText.length, noteText.append(activity.getString(R.string.note_label)).append(" ").length, 17)
                  noteText.setSpan(span, start, noteText.length, 17)
                  activity.binding.captionText.text = noteText
                  return
                }
              }
            }
            if (activity.order?.deliveryNote?.length != null) {
              if (activity.order?.deliveryNote?.length!! > noteMaxLength) {
                activity.isNoteCollapsed = true
                val builder = SpannableStringBuilder()
                // The length check and substring use the untrimmed note. Example: noteMaxLength 5
                // and the note "Leave at door" give "Leave", then "Leave… " of length 7, so both
                // spans run from 7 to the end of the appended label and space.
                val note = activity.order?.deliveryNote?.substring(0, noteMaxLength)?.trim()
                val noteText = builder.append(note).append("\u2026 ")
                val span = StyleSpan(1)
                val start = noteText.length
                val color = ColorResolver.getColor(activity.resources, R.color.brand_red)
                noteText.setSpan(ForegroundColorSpan(color), noteText.length, noteText.append(activity.getString(R.string.note_group_label)).append(" ").length, 17)
                noteText.setSpan(span, start, noteText.length, 17)
                activity.binding.captionText.text = noteText
              }
            }
          }
        }
      }
      11 -> {
        val viewModel = mViewModel
        if (viewModel != null) {
          val navigator = viewModel.getNavigator()
          if (navigator != null) {
            val activity = navigator as OrderActivity
            // The pay path runs only when the activity was started with INTENT_IS_PAY_ORDER true
            // and has an order. Otherwise control falls through to the status check below.
            if (activity.intent.getBooleanExtra("INTENT_IS_PAY_ORDER", false)) {
              val order = activity.order
              if (order != null) {
                val currency = order.currency?.trim()
                // A blank order currency falls back to the data manager's current currency.
                val currentCurrency = if (!currency.isNullOrEmpty()) {
                  activity.order?.currency
                } else {
                  activity.viewModel?.dataManager?.currentCurrency
                }
                var total:Double? = activity.order?.total
                val idGroup = activity.order?.idGroup?.trim()
                // The group cart is chosen only when idGroup is non-blank and differs from the
                // fixed literal. Otherwise the personal cart is used.
                val cartId = if (!idGroup.isNullOrEmpty() && activity.order?.idGroup != "00000000-0000-0000-0000-000000000000") {
                  activity.order?.idGroupCart
                } else {
                  activity.order?.idPersonalCart
                }
                val locationId = activity.order?.orderLocation?.id?.trim()
                // A zero total with a non-blank location id completes payment through the data
                // manager with no payment screen. A null total fails this comparison and goes to
                // the screen path.
                if (total == 0.0 && !locationId.isNullOrEmpty()) {
                  val orderViewModel = activity.viewModel
                  if (orderViewModel != null) {
                    val dataManager = orderViewModel.dataManager
                    if (dataManager != null) {
                      val groupId = activity.order?.idGroup?.trim()
                      // Personal pay is true when idGroup is blank or equals the fixed literal,
                      // the inverse of the group-cart test above.
                      val isPersonalPay = if (!groupId.isNullOrEmpty()) {
                        activity.order?.idGroup == "00000000-0000-0000-0000-000000000000"
                      } else {
                        true
                      }
                      val isLeaderPickup = activity.order?.isLeaderPickup == true
                      // Cannot be null here, because total == 0.0 already held.
                      val amount = total!!
                      val deliveryNote = activity.order?.deliveryNote
                      val locationTitle = activity.order?.orderLocation?.deliveryLocation?.locationTitle
                      val typeDelivery = activity.order?.orderLocation?.deliveryLocation?.typeDelivery
                      // true only for a leader pickup whose leader is not the current user
                      var isLeaderDelivery = true
                      if (activity.order?.isLeaderPickup == true) {
                        val adminId = activity.order?.adminID
                        val currentUserId = activity.viewModel?.dataManager?.currentUserId
                        if (adminId == currentUserId) {
                          isLeaderDelivery = false
                        }
                      } else {
                        isLeaderDelivery = false
                      }
                      dataManager.payComplete(locationId, cartId, null, isPersonalPay, isLeaderPickup, null, currentCurrency,
                        amount, null, null, false, null, deliveryNote, locationTitle,
                        typeDelivery, isLeaderDelivery, "TYPE_VIEW_MODEL_ORDER", activity)
                    }
                  }
                  return
                }
                val orderForTotal = activity.order
                if (orderForTotal != null) {
                  val orderTotal = orderForTotal.total
                  if (orderTotal != null) {
                    // The screen total is the order total plus the INTENT_ORDER_DISCOUNT extra,
                    // which defaults to 0.0. For example, 40.0 and 5.0 give 45.0. A null order
                    // total leaves total null.
                    total = activity.intent.getDoubleExtra("INTENT_ORDER_DISCOUNT", 0.0) + orderTotal.toDouble()
                  }
                }
                val intent = Intent(activity, PaymentActivity::class.java)
                intent.putExtra("INTENT_TOTAL", total)
                intent.putExtra("INTENT_TOTAL_CURRENCY", currentCurrency)
                val paymentGroupId = activity.order?.idGroup?.trim()
                // Same cart rule as above, recomputed for the payment screen.
                val paymentCartId = if (!paymentGroupId.isNullOrEmpty() && activity.order?.idGroup != "00000000-0000-0000-0000-000000000000") {
                  activity.order?.idGroupCart
                } else {
                  activity.order?.idPersonalCart
                }
                intent.putExtra("INTENT_CART_ID", paymentCartId)
                intent.putExtra("INTENT_MAIN_POS_ORDERS", 1)
                intent.putExtra("INTENT_LOCATION_ID", activity.order?.orderLocation?.id)
                intent.putExtra("INTENT_LOCATION_NAME", activity.order?.orderLocation?.deliveryLocation?.name)
                intent.putExtra("INTENT_LOCATION_TYPE", activity.order?.orderLocation?.deliveryLocation?.typeDelivery)
                intent.putExtra("INTENT_IS_DELIVER_LEADER", activity.order?.isLeaderPickup)
                val personalGroupId = activity.order?.idGroup?.trim()
                val isPersonalPay = if (!personalGroupId.isNullOrEmpty()) {
                  activity.order?.idGroup == "00000000-0000-0000-0000-000000000000"
                } else {
                  true
                }
                intent.putExtra("INTENT_IS_PERSONAL_PAY", isPersonalPay)
                val adminId = activity.order?.adminID
                val currentUserId = activity.viewModel?.dataManager?.currentUserId
                // True when the order's adminID equals the current user id.
                intent.putExtra("INTENT_IS_LOCATION_LEADER", adminId == currentUserId)
                val note = activity.order?.deliveryNote?.trim()
                // The extra is added only when the trimmed note has text, but the untrimmed note
                // is what gets sent.
                if (!note.isNullOrEmpty()) {
                  intent.putExtra("INTENT_DELIVERY_NOTE", activity.order?.deliveryNote)
                }
                activity.startActivity(intent)
                return
              }
            }
            val orderStatus = activity.orderStatus
            // Outside the pay path the sheet opens only for orderStatus 0. A null status or any
            // other value does nothing.
            if (orderStatus == null || orderStatus != 0) {
              return
            }
            val order = activity.order
            if (order != null) {
              val orderViewModel = activity.viewModel
              if (orderViewModel != null) {
                // PaymentMethodDialog, imported under the SetLocationBottomSheetFragment alias, is
                // configured through companion fields before a new instance is shown.
                SetLocationBottomSheetFragment.viewModel = orderViewModel
                SetLocationBottomSheetFragment.order = order
                SetLocationBottomSheetFragment().show(activity.supportFragmentManager, "Bottom Sheet Set Location Fragment")
              }
              activity.onSheetOpened()
            }
          }
        }
      }
      else -> {
      }
    }
  }

  companion object {
    @JvmField
    val sViewsWithIds:SparseIntArray = SparseIntArray().apply{ put(R.id.btnBack,12)
      put(R.id.btnDeliveryEdit,13)
      put(R.id.btnDeliveryTitle,14)
      put(R.id.btnMapExit,15)
      put(R.id.btnMapView,16)
      put(R.id.btnOrderNumber,17)
      put(R.id.btnPassword,18)
      put(R.id.cardDeliveryNote,19)
      put(R.id.cardPassword,20)
      put(R.id.layoutAction,21)
      put(R.id.listItem,22)
      put(R.id.orderNoteView,23)
      put(R.id.overflowButton,24)
      put(R.id.overflowContainer,25)
      put(R.id.textGoogleMap,26)
      put(R.id.textMap,27)
      put(R.id.textMapPmFixed,28)
      put(R.id.textOrderNumber,29)
      put(R.id.textOrderNumberPmFixed,30)
      put(R.id.textStatus,31)
    }
  }

    /**
     * Resets the flags to 2L alone. This drops a pending bit 1, which executeBindings ignores
     * anyway, and schedules the listeners to be attached again.
     */
    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 2L }
        requestRebind()
    }
}
