/*
 * Drives the group-cart screen. It turns one-shot ids left in the shared data manager into a
 * selected group and asks the viewModel to load carts; onCartsLoaded then lists one cart per
 * group, and showGroupCart renders the chosen group's leader or member view, delivery location,
 * note and countdown. Location and payment choices made elsewhere arrive through data-manager
 * hand-off fields, which restoreState reads and nulls on each resume, and onPause pushes the
 * location flags back. updateLocationView requests a bill summary and updatePayment applies the
 * discount and enables checkout. checkoutInitiated validates, logs analytics and either opens an
 * OTP sheet or calls payComplete, and finishCheckout or handlePaymentResult then routes to the
 * pay-link screen or the orders tab.
 */
package app.cart.group

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.MultiTypeListAdapter
import app.adapter2.SimpleListAdapter
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import androidx.appcompat.app.AlertDialog as AppAlertDialog
import app.cart.view.CartActionHandler
import app.cart.view.CartAdapter
import app.cart.view.VariationAdapter
import app.adapter.ActionClickListener as CloseClickListener
import app.res.ColorResolver
import app.contact.FunctionObserverAdapter
import app.ui.binding.ProfileScreenBinding
import app.dialog.ActionClickListener
import app.dispatch.DispatchRunnable
import app.dispatch.CallbackRouter as FragmentRefreshListener
import app.util3.AuthFragment as CheckoutOtpBottomSheet
import app.ui.base.BaseFragment
import app.ui.base.BaseBindingFragment
import app.util3.AppUtils
import app.util3.ImageLoader
import app.util3.VariationSheetFragment
import app.util3.VariationStateFactory
import com.zalrivex.social.App
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.carts.Cart
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.framework.di.component.FragmentComponent
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.cart.CartFragment
import com.zalrivex.social.views.payLink.PayLinkActivity
import kotlinx.coroutines.launch

class CartGroupFragment : BaseBindingFragment<ProfileScreenBinding, GroupCartPresenter>(),
    CartGroupView,
    CartActionHandler {

    /**
     * Group whose cart detail is shown; null means the grouped list. initViews takes it from
     * data-manager ids, resetSelection clears it, and onCartsLoaded puts it back only if a loaded
     * cart still has that idGroup.
     */
    var selectedGroupId: String? = null
    /**
     * onCartsLoaded compares this with each cart's idGroup when no group is selected, then clears
     * it, so it picks a group at most once.
     */
    var selectedGroupDealId: String? = null
    /**
     * True when the order goes to the group's admin delivery location; checkoutInitiated then uses
     * adminDeliveryLocationId as the order location, and the flag also makes willDeliver true.
     */
    var groupLocation = false
    /**
     * Chooses between the delivery_by_leader and delivery_to_each texts and is OR'ed with
     * groupLocation into the willDeliver and willingDeliver values sent with checkout and the bill
     * summary.
     */
    var leaderDistribute = false
    /**
     * Delivery location for checkout. It is restored from hand-off fields, inherited from an admin
     * location, or filled from the previous or default location in updateLocationView.
     */
    var location: LocationValue? = null
    var cartShown = false
    /**
     * Set in initViews when the data manager reports a return to the group cart; the next
     * onCartsLoaded drops the selection and location once and clears it.
     */
    var groupBack = false
    /**
     * onCartsLoaded sets it true when a restored location or payment exists, and showGroupCart
     * clears it at its end.
     */
    var firstLoad = false
    /**
     * One-shot hint for showGroupCart: when true and cartsAdapter already has items, the existing
     * adapter is updated in place instead of replaced. showGroupCart clears it on use;
     * reloadCarts, changeQuantity and onCartsLoaded set it.
     */
    var keepAdapter = false
    /**
     * When true, the next restoreState may mark a checkout as in progress; see restoreState.
     */
    var needsRefresh = false
    /**
     * Cart total before discount; 0.0 means a free order, which skips the payment requirement and
     * the wallet balance check.
     */
    var totalAmount = 0.0
    /**
     * Set only through setCheckoutEnabled together with the summary card colors. checkoutInitiated
     * clears it before submitting so a second tap is refused, and sets it back only in the offline
     * branch.
     */
    var canCheckout = false
    /**
     * Discount as a fraction of the total, set in updatePayment only when the payment's
     * discount_value is above 0; null means no discount.
     */
    var discountValue: Double? = null
    /**
     * Id of the last cart shown in leader mode, so that a note typed locally survives a reload of
     * the same cart.
     */
    var lastCartId: String? = null
    var deliveryNote: String? = null
    /**
     * Current payment choice. restoreState and onCartsLoaded keep it in step with
     * viewModel.payment, which is the value the paid checkout call actually sends.
     */
    var payment: Payment? = null
    var paymentMethod: String? = null
    var paymentAccount: String? = null
    var hasPendingSelection = false
    var needsCheckoutSheet = false
    /**
     * Last sheet opened by showVariationSheet; onResume dismisses it while variationAllowed is
     * false.
     */
    var variationSheet: VariationSheetFragment? = null
    /**
     * Copy of binding set in onViewCreated and nulled in onDestroyView. All view access goes
     * through safe calls on it, so callbacks that arrive after the view is gone change nothing on
     * screen.
     */
    var binding2: ProfileScreenBinding? = null
    var imageLoader: ImageLoader? = null
    /**
     * Countdown for the shown group's cart; at most one runs, because startTimer cancels any
     * existing one first.
     */
    var countdownTimer: CountdownTickHandler? = null
    /**
     * Product list adapter bound to postsList; showGroupCart replaces it with a fresh one each
     * time.
     */
    var productAdapter = MultiTypeListAdapter(1)
    /**
     * Adapter of the grouped list, bound to friendsList in onCartsLoaded. It owns per-row timers,
     * which must be cleared before its items are replaced or the view is destroyed.
     */
    var groupAdapter = VariationAdapter(1)


    /**
     * Adapter of the single group's cart detail. showGroupCart sets its updated flag when it
     * rebuilds it, and checkoutInitiated requires that flag; its items also feed
     * buildAnalyticsItems and updateLocationView.
     */
    var cartsAdapter = CartAdapter(true)


    /**
     * Fresh copy of the last list passed to onCartsLoaded.
     */
    var selectedCarts = ArrayList<Cart>()


    /**
     * Keeps variation sheets from stacking: showVariationSheet sets it false just before showing
     * one and refuses to open another while it is false.
     */
    var variationAllowed = true


    /**
     * Currency label for totals and analytics. initViews overwrites it from the app_currency
     * resource, but resetSelection sets it back to this literal.
     */
    var currency: String = "ETB"


    /**
     * Lets the checkout OTP sheet be shown once; checkoutInitiated clears it before showing the
     * sheet.
     */
    var pendingSelection = true

    override fun getLayoutId(): Int = R.layout.fragment_cart_group

    override fun injectDependencies(component: FragmentComponent) {
        component.inject(this)
    }

    /**
     * Each setup step has its own try, so a failure in one still lets the later ones run. The
     * selection is reset before initViews so that the ids initViews reads are not wiped
     * afterwards.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.binding2 = this.binding

        try {
            setMainCartEnabled(false)
        } catch (e2: Exception) {
            e2.printStackTrace()
        }

        try {
            resetSelection()
        } catch (e2: Exception) {
            e2.printStackTrace()
        }

        try {
            initViews()
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    /**
     * Binds layout managers, colors, and the refresh and reload listeners, and turns one-shot ids
     * left in the data manager into this fragment's selection. Each id is cleared after reading,
     * so it applies to one opening of the screen only. refresh calls this again.
     */
    fun initViews() {
        val context = this.context
        if (context != null) {
            // The resource currency replaces the default only while a context is attached.
            val cur = context.getString(R.string.app_currency)

            if (cur != null) {
                this.currency = cur
            }
        }
        val binding = this.binding2

        // postsList holds products and friendsList holds carts; both get vertical linear layouts.
        if (binding != null && binding.postsList != null) {
            binding.postsList.layoutManager = LinearLayoutManager(this.context)
        }


        val binding2 = this.binding2

        if (binding2 != null && binding2.friendsList != null) {
            val friendsList = binding2.friendsList
            friendsList.layoutManager = LinearLayoutManager(this.context)
        }

        this.binding2?.cardBalance?.visibility = View.VISIBLE



        this.binding2?.cardTitle?.setCardBackgroundColor(
            ColorResolver.getColor(
                resources,
                R.color.card_light_bg
            )
        )


        val diManager = App.instance
            .appComponent
            .dataManager


        // An explicit group id wins. Otherwise a return flag drops any selection and marks
        // groupBack, so that onCartsLoaded clears it as well.
        if (diManager.idGroup != null) {
            this.selectedGroupId = diManager.idGroup
            diManager.idGroup = null

        } else {
            if (viewModel?.dataManager?.isCartGroupBack == true) {
                this.selectedGroupId = null

                viewModel?.dataManager?.isCartGroupBack = false
                this.groupBack = true
            }

        }

        if (diManager.idGroupDeal != null) {
            this.selectedGroupDealId = diManager.idGroupDeal
            diManager.idGroupDeal = null
        }


        // Cart-group ids only fill a slot still empty after the ids above, but they are cleared
        // either way so they cannot apply on a later open.
        if (diManager.cartGroupID != null) {
            if (this.selectedGroupId == null) {
                this.selectedGroupId = diManager.cartGroupID

            }
            diManager.cartGroupID = null

        }
        if (diManager.cartGroupDealID != null) {
            if (this.selectedGroupDealId == null) {
                this.selectedGroupDealId = diManager.cartGroupDealID
            }
            diManager.cartGroupDealID = null

        }


        val refreshLayout = this.binding2?.refreshLayout

        if (refreshLayout != null) {
            // Pull-to-refresh calls back into this fragment through a router built with this
            // fragment and the code 24.
            refreshLayout.setOnRefreshListener(FragmentRefreshListener(this, 24))
        }


        val cartReload = viewModel?.dataManager?.cartReload


        // Observers for this lifecycle owner are removed first, because refresh reruns initViews
        // and a second observer would run the reload callback twice per change.
        if (cartReload != null) {
            cartReload.removeObservers(viewLifecycleOwner)
            cartReload.observe(
                viewLifecycleOwner,
                FunctionObserverAdapter(2, CallbackHandler(this, 0))
            )
        }
    }

    /**
     * attachView registers this fragment as the viewModel's view, which is what getMvpView later
     * returns and casts back to this class. The image loader needs a context, so it stays null if
     * none is attached yet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel?.attachView(this)
        val context = this.context

        if (context != null) {
            this.imageLoader =
                ImageLoader(context)

        }
    }

    /**
     * The location flags are handed to the data manager only when a location is chosen;
     * restoreState reads them on the next resume and then sets them to null.
     */
    override fun onPause() {
        super.onPause()


        val location = this.location


        if (location != null) {
            viewModel?.dataManager?.isGroupLocation =
                this.groupLocation

            viewModel?.dataManager?.isLeaderDistribute =
                this.leaderDistribute


        }
    }

    /**
     * A variation sheet still open while variationAllowed is false is dismissed before the
     * hand-off state is restored.
     */
    override fun onResume() {
        super.onResume()


        try {
            if (!this.variationAllowed) {
                val variationSheet = this.variationSheet
                if (variationSheet != null) {
                    variationSheet.dismiss()

                }
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
        this.restoreState()
    }

    /**
     * Teardown order: release the main cart screen, stop the countdown and the row timers, then
     * drop the binding so later callbacks touch no views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        setMainCartEnabled(false)
        cancelTimer()
        groupAdapter.clearTimers()
        this.binding2 = null
    }


    /**
     * A non-null link goes to a runnable posted on the main thread after 500 ms. A null link goes
     * straight to finishCheckout without a pay link, which resets the selection and opens the
     * orders tab.
     */
    fun openPayLinkDelayed(link: String?, discount: String?) {
        if (link != null) {
            Handler(Looper.getMainLooper()).postDelayed(
                DispatchRunnable(this, link, discount, 2),
                500L
            )
        } else {
            this.finishCheckout(null, false)
        }
    }


    /**
     * The TextView's text goes to the system clipboard as plain text, then a confirmation is
     * shown. Without an activity the manager is null and nothing is copied, but the message still
     * shows.
     */
    fun copyText(view: TextView?) {
        val activity = this.activity
        val manager = activity?.getSystemService("clipboard") as ClipboardManager?
        val data = ClipData.newPlainText("label_we_birr_copy", view?.text)
        manager?.setPrimaryClip(data)
        showMessage(getString(R.string.account_copied))
    }


    /**
     * Builds one bundle per cart in cartsAdapter, with a 1-based position and the group deal
     * price, or 0.0 when it is missing; two carts give positions 1 and 2. The bundles feed
     * begin_checkout, add_shipping_info and the item count of the second checkout event.
     */
    fun buildAnalyticsItems(): ArrayList<Bundle> {
        val items = ArrayList<Bundle>()

        var index = 0
        for (cart in this.cartsAdapter.items) {
            index++
            val priceOriginal: Double = cart.dealGroup?.priceGroup ?: 0.0


            val i2 = Bundle()


            i2.putLong("index", index.toLong())


            i2.putString("item_id", cart.id)


            i2.putString("item_name", cart.name)


            i2.putString("item_category", cart.idCategory)


            i2.putString("item_brand", cart.idVendor)
            i2.putDouble("price", priceOriginal)
            items.add(i2)
        }
        return items
    }


    /**
     * Shows the payment link in a non-cancelable dialog built from the item-count layout, with the
     * quantity field disabled and the add card hidden. The close icon gets an ActionClickListener
     * holding the dialog, with code 10.
     */
    fun showPaymentDialog(context: Context, link: String?) {
        val dialogView = this.layoutInflater.inflate(R.layout.bottom_sheet_item_count, null)
        val renderer = AlertDialogBuilder(context, R.style.alertMD3Theme)
            .setView(dialogView)
        val createObject =
            dialogView.findViewById<ImageView>(R.id.iconClose)
        val logo_list =
            dialogView.findViewById<ImageView>(R.id.iconLogo)
        val nameText =
            dialogView.findViewById<TextView>(R.id.nameText)
        val appName =
            dialogView.findViewById<EditText>(R.id.editQuantity)
        val card_add =
            dialogView.findViewById<CardView>(R.id.card_add)
        appName.isEnabled = false
        card_add.visibility = View.GONE
        val labelResource = getString(R.string.lbl_use_payment_link)
        val str = this.payment?.label

        // A null or empty label gives an empty suffix, so the title then ends with the separating
        // space.
        val blankString: String = if (str != null && !str.isEmpty()) {
            "(" + this.payment?.label + ")"


        } else {
            ""
        }
        val title = "$labelResource $blankString"
        appName.setText(link)

        ImageLoader(context).loadShapedImage(this.payment?.logo, logo_list, 0)
        nameText.text = title
        val builder = renderer.setCancelable(false)
            .create()
        createObject?.setOnClickListener(
            ActionClickListener(
                10,
                builder,
                this
            )
        )
        builder.show()
    }


    /**
     * Runs the checkout. It finds the selected group's cart, derives the order location and the
     * discounted price, and stops on the first failed check (location, payment, cart load, wallet
     * balance). It then either opens the OTP sheet or logs analytics and calls payComplete. Early
     * returns show an error code and leave canCheckout unchanged.
     */
    fun checkoutInitiated() {

        // Detail cart whose idGroup matches the selection; null if none is listed.
        val adapterCart =
            this.cartsAdapter.items.firstOrNull { it.idGroup == this.selectedGroupId }

        // Order location id. With groupLocation it is the admin delivery location id, and without
        // it the user's own location id. groupLocation with no admin id gives null, which stops
        // both submit paths below.
        val orderTypeForDealLocation: String? =
            if (this.groupLocation && adapterCart?.adminDeliveryLocationId != null) {
                adapterCart.adminDeliveryLocationId
            } else {
                if (!this.groupLocation) this.location?.id else null
            }

        val cartId =
            adapterCart?.id

        // Total less discountValue taken as a fraction, as in the shown amount. It is used only
        // for the wallet balance check. For example, a total of 300 with a discount of 0.1 gives
        // 270.
        var checkoutDealPrice = this.totalAmount

        val discount =
            this.discountValue
        // A fraction above 1 makes the result negative, so the undiscounted total is kept: a
        // discount of 1.5 on 200 gives -100, which leaves 200.
        if (discount != null) {
            val discounted = this.totalAmount - discount * this.totalAmount
            if (!(discounted < 0.0)) {
                checkoutDealPrice = discounted
            }
        }

        // Location and payment are required only while checkout is disabled; with checkout enabled
        // these two tests are skipped.
        if (!this.canCheckout && this.location == null) {
            this.notifyErrorCode(R.string.error_location)
            return
        }


        // Free orders, with a total of 0.0, need no payment.
        if (!this.canCheckout && this.payment == null && this.totalAmount > 0.0) {
            this.notifyErrorCode(R.string.error_payment)
            return

        }

        // showGroupCart sets this flag when it rebuilds cartsAdapter; false means the detail carts
        // were not loaded.
        if (!this.cartsAdapter.updated) {

            this.notifyErrorCode(R.string.err_cart_load_failed)
            return

        }

        // The wallet balance is compared with the discounted price. A total of 500 with a discount
        // of 0.2 needs 400, so a balance of 450 passes and 350 fails.
        if (this.totalAmount > 0.0) {
            val currentPaymentName = this.payment?.name


            if (currentPaymentName == "ZalriVex Wallet") {
                val currentWalletBalance =
                    viewModel?.dataManager?.currentWalletBalance

                if (currentWalletBalance!! < checkoutDealPrice) {


                    this.notifyErrorCode(R.string.error_empty_wallet_balance)
                    return

                }
            }
        }

        // With checkout OTP enabled, free or wallet payments are confirmed through the OTP sheet
        var useOtp = false

        // Both OTP flags must be true. OTP then applies only to free orders, or when
        // viewModel.payment (not the local field) has the wallet name.
        if (viewModel?.dataManager?.isCheckoutOTP == true) {
            if (viewModel?.dataManager?.isPayCheckOTP == true) {
                useOtp = totalAmount == 0.0 ||
                        viewModel?.payment?.name == "ZalriVex Wallet"
            }
        }

        // The OTP path always returns here, even when no sheet opens, so it never falls through to
        // payComplete. The sheet receives the viewModel and the group-cart type string.
        if (useOtp && this.canCheckout && this.currency.length > 0 && orderTypeForDealLocation != null) {
            if (this.pendingSelection) {
                val hostActivity = this.activity
                if (hostActivity != null) {
                    val viewModel2 = viewModel


                    if (viewModel2 != null) {

                        // Cleared before showing, so repeated taps cannot open several sheets.
                        this.pendingSelection = false
                        this.hideKeyboard()


                        CheckoutOtpBottomSheet.newInstance(
                            "TYPE_VIEW_MODEL_CART_GROUP",
                            0,
                            false,
                            null,
                            null,
                            viewModel2
                        ).show(
                            hostActivity.supportFragmentManager,
                            "Bottom Sheet Group Checkout OTP Fragment"
                        )
                        this.hideKeyboard()
                    }
                }
            }
            return
        }

        // The direct path needs the same three conditions as the OTP path: checkout enabled, a
        // non-empty currency and an order location.
        if (this.canCheckout && this.currency.length > 0 && orderTypeForDealLocation != null) {

            val idCategory = adapterCart?.idCategory

            val analytics =
                this.buildAnalyticsItems()


            // The leader is the cart creator; analytics label the checkout "Group Create" for the
            // leader and "Group Join" for members.
            val isGroupLeader = adapterCart?.createdBy == viewModel?.dataManager?.currentUserId


            // begin_checkout carries the undiscounted total.
            val start = Bundle()

            start.putString(
                "Type",
                if (isGroupLeader) "Group Create" else "Group Join"
            )
            start.putString(
                "currency",
                AppUtils.toCurrencyCode(this.currency)
            )
            start.putDouble("value", this.totalAmount)
            start.putParcelableArray(
                "items",
                analytics.toTypedArray()
            )
            AppUtils.logAnalyticsEvent("begin_checkout", start, false, null)


            // The second checkout event carries the cart id, the label with the category, the
            // number of analytics items, a payment-info flag of 1 and the currency, and gets the
            // total as a separate argument. When the trimmed category is non-empty, the untrimmed
            // idCategory is appended after " : ", for example "Group Join : c7".
            val fb = Bundle()

            fb.putString("fb_content_id", cartId)


            val label = if (isGroupLeader) "Group Create" else "Group Join"
            val category = idCategory?.trim()
            fb.putString(
                "fb_content_type",
                label + (if (category != null && category.length != 0) " : " + idCategory else "")
            )

            fb.putInt("fb_num_items", analytics.size)

            fb.putInt("fb_payment_info_available", 1)

            fb.putString(
                "fb_currency",
                AppUtils.toCurrencyCode(this.currency)
            )

            AppUtils.logAnalyticsEvent("fb_mobile_initiated_checkout", fb, true, this.totalAmount)

            // Cleared before the server call so a second tap is refused; the offline branch below
            // sets it back.
            this.canCheckout = false

            // The title falls back from locationTitle to name to the delivery_location_none text,
            // and the delivery type falls back to the same text. Both are null without a location.
            val loc = this.location
            val locationTitle: String?
            val orderTypeVal: String?
            if (loc != null) {
                locationTitle = if (!loc.locationTitle?.trim().isNullOrEmpty()) {
                    loc.locationTitle
                } else if (!loc.name?.trim().isNullOrEmpty()) {
                    loc.name
                } else {
                    getString(R.string.delivery_location_none)
                }
                orderTypeVal = if (!loc.typeDelivery?.trim().isNullOrEmpty()) {
                    loc.typeDelivery
                } else {
                    getString(R.string.delivery_location_none)
                }
            } else {
                locationTitle = null
                orderTypeVal = null
            }


            // Reset first, so a leader or a cart without a creator is never marked as last member.
            // For a member, remaining slots are the maximum minus current members, raised to at
            // least 1, and exactly 1 marks the last member. A maximum of 5 with 4 members gives 1
            // (last), and with 2 members gives 3. A missing count, or a missing maximum with any
            // non-negative count, also gives 1.
            viewModel?.dataManager?.isLastGroupMember = false


            val creatorId =
                adapterCart?.createdBy?.trim()
            if (adapterCart != null && creatorId != null && creatorId.length != 0 &&
                adapterCart.createdBy != viewModel?.dataManager?.currentUserId
            ) {
                val maxMembersInt: Int = adapterCart.dealGroup?.maxGroupMembers?.toInt() ?: 1


                val lastGroupMember = adapterCart.membersCount


                var remainingSlots = if (lastGroupMember != null) maxMembersInt - lastGroupMember.toInt() else 1

                if (remainingSlots < 1) {
                    remainingSlots = 1
                }

                viewModel?.dataManager?.isLastGroupMember = (remainingSlots == 1)
            }

            this.needsCheckoutSheet = false

            val viewModel = this.viewModel

            if (viewModel != null) {


                // True when either delivery flag is set.
                val willDeliver = if (!this.leaderDistribute && !this.groupLocation) false else true

                val currency = this.currency
                val totalAmount = this.totalAmount
                val paymentMethod = this.paymentMethod
                val paymentAccount = this.paymentAccount
                val deliveryNote = this.deliveryNote
                val groupLocation = this.groupLocation


                // When online, a free order is passed with no payment, and a paid order is passed
                // only when viewModel.payment is set. If viewModel.payment is null nothing is
                // called and canCheckout stays false. The two calls differ only in the payment
                // argument.
                if (viewModel.dataManager.connect.isConnected) {
                    if (totalAmount == 0.0) {
                        viewModel.dataManager.payComplete(
                            orderTypeForDealLocation,
                            cartId,
                            paymentMethod,
                            false,
                            willDeliver,
                            null,
                            currency,
                            totalAmount,
                            null,
                            null,
                            false,
                            paymentAccount,
                            deliveryNote,
                            locationTitle,
                            orderTypeVal,
                            groupLocation,
                            "TYPE_VIEW_MODEL_CART_GROUP",
                            viewModel
                        )
                    } else {
                        val payment = viewModel.payment
                        if (payment != null) {
                            viewModel.dataManager.payComplete(
                                orderTypeForDealLocation,
                                cartId,
                                paymentMethod,
                                false,
                                willDeliver,
                                payment,
                                currency,
                                totalAmount,
                                null,
                                null,
                                false,
                                paymentAccount,
                                deliveryNote,
                                locationTitle,
                                orderTypeVal,
                                groupLocation,
                                "TYPE_VIEW_MODEL_CART_GROUP",
                                viewModel
                            )
                        }
                    }
                } else {
                    // When offline, the registered view is this fragment, so checkout is enabled
                    // again and a network error code is shown.
                    val view = viewModel.getMvpView() as CartGroupView?

                    if (view != null) {
                        (view as CartGroupFragment).canCheckout =
                            true
                    }
                    val view2 = viewModel.getMvpView() as CartGroupView?

                    if (view2 != null) {
                        (view2 as BaseFragment).notifyErrorCode(
                            R.string.err_network_required
                        )
                    }
                }
            }
        }
    }


    /**
     * The trimmed note is saved and the dialog closed. Blank input sets an error on the field and
     * keeps the dialog open.
     */
    fun saveDeliveryNote(text: EditText, dialog: AppAlertDialog) {
        val note = text.text.trim().toString()
        if (note.length > 0) {
            hideKeyboard()
            deliveryNote = note
            dialog.dismiss()
        } else {
            text.error = getString(R.string.error_note_empty)
        }
    }


    /**
     * Builds a three-part message from string resources and shows it in the empty layout with the
     * network error view. The plain fallback text stays only if neither the fragment's context nor
     * the application's context is available.
     */
    fun showNetworkError() {

        var message: CharSequence = SpannableStringBuilder().append("Having network problems")


        if (this.context != null) {

            val context = this.context

            if (context != null) {
                val spannableString2 = SpannableStringBuilder()
                    .append(context.getString(R.string.network_problem_start))
                    .append(" ")
                val iStyleSpan = StyleSpan(1)

                val length = spannableString2.length

                val b =
                    ColorResolver.getColor(context.resources, R.color.brand_red)
                // Kotlin evaluates arguments left to right, so the start is read before the word
                // is appended and the end after, and the span covers exactly the word and its
                // trailing space. A 6-letter start plus its space gives 7, and a 7-letter word
                // plus space ends at 15, so the span is 7 to 15.
                spannableString2.setSpan(
                    ForegroundColorSpan(b),
                    spannableString2.length,
                    spannableString2.append(context.getString(R.string.network_problem_word)).append(" ").length,
                    17
                )
                // The style span reuses the length saved before the word, so it covers the same
                // range as the color span.
                spannableString2.setSpan(
                    iStyleSpan,
                    length,
                    spannableString2.length,
                    17
                )
                message = spannableString2.append(context.getString(R.string.network_problem_end)).append(" ")
            }
        } else {
            // The same construction with the application context, for calls made while the
            // fragment has no context.
            val applicationContext = App.instance.appComponent.context()
            if (applicationContext != null) {
                val spannableString2 = SpannableStringBuilder()
                    .append(applicationContext.getString(R.string.network_problem_start))
                    .append(" ")
                val iStyleSpan = StyleSpan(1)

                val length = spannableString2.length

                val b =
                    ColorResolver.getColor(applicationContext.resources, R.color.brand_red)
                spannableString2.setSpan(
                    ForegroundColorSpan(b),
                    spannableString2.length,
                    spannableString2.append(applicationContext.getString(R.string.network_problem_word)).append(" ").length,
                    17
                )
                spannableString2.setSpan(
                    iStyleSpan,
                    length,
                    spannableString2.length,
                    17
                )
                message = spannableString2.append(applicationContext.getString(R.string.network_problem_end)).append(" ")
            }
        }

        // The empty-cart image and actions are hidden so that only the network message and its
        // view show.
        this.binding2?.textEmptyCart?.text = message
        this.binding2?.emptyImage?.visibility = View.GONE
        this.binding2?.emptyActions?.visibility = View.GONE
        this.binding2?.networkErrorView?.visibility = View.VISIBLE
        this.binding2?.emptyLayout?.visibility = View.VISIBLE
    }


    /**
     * Shows a non-cancelable transfer-instructions dialog for a payment, with its logo, a title,
     * the list of steps and, when given, the account to copy. Nothing happens without a context.
     */
    fun showHowToPayDialog(list: ArrayList<String>, payment: Payment, account: String?) {
        val context = this.context
        if (context != null) {
            val dialogView = this.layoutInflater.inflate(R.layout.dialog_transfer, null)
            val renderer = AlertDialogBuilder(context, R.style.alertMD3Theme)
                .setView(dialogView)
            val logoImage = dialogView.findViewById<ImageView>(R.id.transferLogo)
            val titleText = dialogView.findViewById<TextView>(R.id.transferTitle)
            val accountLayout = dialogView.findViewById<LinearLayout>(R.id.transferAccountLayout)
            val copyLabel = dialogView.findViewById<TextView>(R.id.transferCopyLabel)
            val accountText = dialogView.findViewById<TextView>(R.id.transferAccountText)
            val copyButton = dialogView.findViewById<TextView>(R.id.transferCopyButton)
            val closeCard = dialogView.findViewById<CardView>(R.id.transferCloseCard)
            val stepsList = dialogView.findViewById<RecyclerView>(R.id.transferStepsList)
            // The four areas share the same account TextView and differ only in the code passed to
            // PaymentInfoClickListener.
            accountText?.setOnClickListener(PaymentInfoClickListener(this, accountText, 3))
            copyButton?.setOnClickListener(PaymentInfoClickListener(this, accountText, 0))
            copyLabel?.setOnClickListener(PaymentInfoClickListener(this, accountText, 1))
            accountLayout?.setOnClickListener(PaymentInfoClickListener(this, accountText, 2))
            // The account row shows only for a non-blank account.
            if (!account?.trim().isNullOrEmpty()) {
                accountLayout?.visibility = View.VISIBLE
                accountText?.text = account
            } else {
                accountLayout?.visibility = View.GONE
            }
            val stepsAdapter = SimpleListAdapter(1)
            stepsList?.layoutManager = LinearLayoutManager(context)
            stepsList?.adapter = stepsAdapter
            stepsAdapter.setItems(ArrayList<Any>(list))
            // The title is built in code; a payment labelled Wallet gives "How to Pay in Wallet?".
            titleText?.text = "How to Pay in " + payment.label + "?"
            ImageLoader(context).loadShapedImage(payment.logo, logoImage, 0)
            val dialog = renderer.setCancelable(false).create()
            // The close card gets its own listener with code 6, because setCancelable(false) stops
            // back presses and outside taps from dismissing the dialog.
            closeCard?.setOnClickListener(CloseClickListener(this, 6))
            dialog.show()
        }
    }


    /**
     * Switches to the detail of one group's cart. It rebuilds or updates cartsAdapter and settles
     * the delivery location. It then fills either the leader view (delivery note, leader name,
     * members needed) or the member view (leader note, leader stats, member counts, countdown),
     * and always ends with updateLocationView. With reset true the selection is cleared first,
     * dropping the location, payment and total from the list view.
     */
    fun showGroupCart(cart: Cart, reset: Boolean) {
        if (reset) {
            resetSelection()
        }
        // The cart is wrapped in a one-element list, so the list-based code below works on exactly
        // this cart.
        val list = ArrayList<Cart>()
        list.add(cart)
        if (!list.isEmpty()) {
            // The list row timer for this cart is cancelled in the current groupAdapter before
            // groupAdapter is replaced by a new one.
            val id = list[0].id
            if (id != null) {
                groupAdapter.cancelGroupTimer(id)
            }
        }
        cartShown = false
        // Tells the main activity that back returns to the cart list.
        setMainCartEnabled(true)
        groupAdapter = VariationAdapter(1)
        val newProductAdapter = MultiTypeListAdapter(1)
        productAdapter = newProductAdapter
        binding2?.postsList?.adapter = newProductAdapter
        // Same side padding as the list, but only 8 at the bottom instead of 64, scaled by the
        // display metrics; at a density of 2 this is 16 pixels.
        val padding = TypedValue.applyDimension(1, 8.0f, App.instance.resources.displayMetrics).toInt()
        binding2?.friendsList?.setPadding(padding, 0, padding, padding)
        if (list.isEmpty()) {
            showEmptyState(true)
        } else {
            showEmptyState(false)
            binding2?.rowPhone?.visibility = View.VISIBLE
            // With keepAdapter and existing items, the adapter is updated in place and the flag is
            // consumed. Otherwise a new adapter is bound to friendsList, with updated set to true,
            // this cart as its only item and a copy made by cloneCarts.
            if (keepAdapter && cartsAdapter.items.size > 0) {
                keepAdapter = false
                cartsAdapter.updateCarts(list)
            } else {
                val newCartsAdapter = CartAdapter(true)
                cartsAdapter = newCartsAdapter
                newCartsAdapter.fragment = this
                binding2?.friendsList?.adapter = newCartsAdapter
                val carts = cartsAdapter
                carts.updated = true
                carts.items = ArrayList()
                carts.items.addAll(list)
                carts.cloneCarts(list)
                carts.notifyDataSetChanged()
            }
            selectedGroupId = list[0].idGroup
            val cart1 = list[0]
            // A leader whose group uses admin delivery, and who has no location yet, gets the
            // admin delivery location.
            if (location == null && cart1.createdBy != null) {
                if (cart1.createdBy == viewModel?.dataManager?.currentUserId && cart1.isAdminDelivery == true) {
                    val adminDeliveryLocation = cart1.adminDeliveryLocation
                    if (adminDeliveryLocation != null) {
                        location = adminDeliveryLocation
                    }
                }
            }
            updateLocationView()
            // Each cart carries the chosen location.
            if (location != null) {
                for (cart2 in list) {
                    cart2.location = location
                }
            }
            // No location and no group location clears both delivery flags and skips the extra
            // location update. Otherwise the extra update runs when either flag is set, so a
            // location with both flags false gives false.
            val refreshLocation: Boolean
            if (location == null && !groupLocation) {
                groupLocation = false
                leaderDistribute = false
                refreshLocation = false
            } else {
                refreshLocation = if (groupLocation) true else leaderDistribute
            }
            var suffix = ""
            if (cart1.createdBy != null && cart1.createdBy == viewModel?.dataManager?.currentUserId) {
                // The current user leads this group
                binding2?.leaderPickLayout?.visibility = View.GONE
                binding2?.noteLayout?.visibility = View.GONE
                binding2?.iconEdit?.visibility = View.VISIBLE
                // A note is kept on a reload of the same cart while it is non-blank, and a
                // different cart always loads its own note. A note typed on cart c1 survives a
                // reload of c1, but opening c2 shows c2's note.
                if (lastCartId == cart1.id) {
                    if (deliveryNote?.trim().isNullOrEmpty()) {
                        deliveryNote = cart1.deliveryNote
                    }
                } else {
                    deliveryNote = cart1.deliveryNote
                }
                lastCartId = cart1.id
                updateNoteView()
                binding2?.cardNote?.visibility = View.VISIBLE
                cartShown = true
                val leaderImage = binding2?.imageLeader
                if (leaderImage != null) {
                    imageLoader?.loadShapedImage(viewModel?.dataManager?.currentUserProfilePic, leaderImage, 1)
                }
                val firstName = viewModel?.dataManager?.currentUserNameFirst
                val middleName = viewModel?.dataManager?.currentUserNameMiddle
                val lastName = viewModel?.dataManager?.currentUserNameLast
                // Joins at most two name parts, tried as first and middle, then first and last,
                // then middle and last, then any single part. A first name "A", an empty middle
                // and a last name "C" give "A C"; all empty gives null.
                val leaderName: String? =
                    if (!firstName.isNullOrEmpty() && !middleName.isNullOrEmpty()) {
                        "$firstName $middleName"
                    } else if (!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) {
                        "$firstName $lastName"
                    } else if (!middleName.isNullOrEmpty() && !lastName.isNullOrEmpty()) {
                        "$middleName $lastName"
                    } else if (!firstName.isNullOrEmpty()) {
                        firstName.toString()
                    } else if (!middleName.isNullOrEmpty()) {
                        middleName.toString()
                    } else if (!lastName.isNullOrEmpty()) {
                        lastName.toString()
                    } else {
                        null
                    }
                binding2?.textLeaderName?.text = leaderName
                binding2?.textLeaderInfo?.text = context?.getString(R.string.leader_first_group)
                binding2?.textLeaderInfo?.visibility = View.VISIBLE
                binding2?.textDeliveryOption?.text = getString(if (leaderDistribute) R.string.delivery_by_leader else R.string.delivery_to_each)
                // Members still needed is the maximum minus 1 (the leader) when that is positive,
                // otherwise the maximum itself; no maximum gives 1. A maximum of 5 gives 4, 1
                // gives 1, and 0 gives 0, which hides the info.
                val maxGroupMembers = cart1.dealGroup?.maxGroupMembers
                var remaining: Int
                if (maxGroupMembers != null) {
                    remaining = maxGroupMembers.toInt()
                    val others = remaining - 1
                    if (others > 0) {
                        remaining = others
                    }
                } else {
                    remaining = 1
                }
                if (remaining > 0) {
                    val string = getString(R.string.group_need)
                    val string1 = getString(R.string.group_more_members)
                    // The hours suffix is added only for a positive time; the text joins
                    // group_need, the count, group_more_members and the suffix.
                    val time = cart1.dealGroup?.time
                    if (time != null && time > 0) {
                        suffix = time.toString() + " " + getString(R.string.time_hours_left)
                    }
                    binding2?.textGroupInfo?.text = "$string $remaining $string1 $suffix"
                    binding2?.groupInfoLayout?.visibility = View.VISIBLE
                } else {
                    binding2?.groupInfoLayout?.visibility = View.GONE
                }
            } else {
                // Member view: the delivery note card and the members-needed info are hidden, and
                // a non-blank leader note is shown after a styled label.
                binding2?.cardNote?.visibility = View.GONE
                binding2?.groupInfoLayout?.visibility = View.GONE
                if (!cart1.note?.trim().isNullOrEmpty()) {
                    val builder = SpannableStringBuilder()
                    val span = StyleSpan(1)
                    val length = builder.length
                    builder.append(getString(R.string.leader_note_label))
                    builder.setSpan(span, length, builder.length, 17)
                    val noteText = builder.append(": " + cart1.note)
                    binding2?.textNote?.text = noteText
                    binding2?.noteLayout?.visibility = View.VISIBLE
                } else {
                    binding2?.noteLayout?.visibility = View.GONE
                }
                binding2?.rowNotifications?.visibility = View.VISIBLE
                binding2?.rowLogout?.visibility = View.VISIBLE
                binding2?.textLeaderName?.text = cart1.adminName
                // Fixed asset images fill the two member avatars.
                val firstAvatar = binding2?.imageAvatarFirst
                if (firstAvatar != null) {
                    imageLoader?.loadShapedImage("avatar_user_image/avatar1.png", firstAvatar, 1)
                }
                val secondAvatar = binding2?.imageAvatarSecond
                if (secondAvatar != null) {
                    imageLoader?.loadShapedImage("avatar_user_image/avatar9.png", secondAvatar, 1)
                }
                val prevLed = cart1.prevLed
                try {
                    // Shows how many groups the leader ran before and their success rate
                    val prevLedText = prevLed?.toString()?.trim()
                    // The text joins leader_has_led, the count, and the singular form for 0 or 1
                    // or the plural above that. For the "am" language a matching suffix follows,
                    // and a positive success rate adds " | ", the rate run through formatDecimal,
                    // "% " and its label.
                    if (prevLed != null && !prevLedText.isNullOrEmpty() && prevLed >= 0) {
                        val string = getString(R.string.leader_has_led)
                        val string1 = getString(if (prevLed <= 1) R.string.group_led_singular else R.string.group_led_plural)
                        if (viewModel?.dataManager?.currentLanguage == "am") {
                            suffix = if (prevLed <= 1) {
                                getString(R.string.leader_suffix_singular)
                            } else {
                                getString(R.string.leader_suffix_plural)
                            }
                        }
                        var info = "$string $prevLed $string1$suffix"
                        val prevLedSuccessRate = cart1.prevLedSuccessRate
                        if (prevLedSuccessRate != null && prevLedSuccessRate > 0.0) {
                            val rateText = AppUtils.formatDecimal(cart1.prevLedSuccessRate?.toString())
                            info = "$info | $rateText% " + getString(R.string.leader_success_rate)
                        }
                        binding2?.textLeaderInfo?.text = info
                        binding2?.textLeaderInfo?.visibility = View.VISIBLE
                    } else {
                        binding2?.textLeaderInfo?.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    binding2?.textLeaderInfo?.visibility = View.GONE
                }
                val leaderImage = binding2?.imageLeader
                if (leaderImage != null) {
                    imageLoader?.loadShapedImage(cart1.adminImg, leaderImage, 1)
                }
                // Missing counts are shown as 0.
                val maxMembers = cart1.dealGroup?.maxGroupMembers?.toInt() ?: 0
                val membersCount = cart1.membersCount?.toInt() ?: 0
                binding2?.textMembersCount?.text = membersCount.toString()
                binding2?.textMaxMembers?.text = maxMembers.toString()
                // Admin delivery with an admin location: with groupLocation the pickup layout
                // replaces the payment card and edit icon; without it they stay visible and pickup
                // is hidden.
                if (cart1.isAdminDelivery == true && cart1.adminDeliveryLocationId != null) {
                    binding2?.rowNotifications?.visibility = View.VISIBLE
                    binding2?.textAdminLocation?.text = list[0].adminDeliveryLocationName
                    if (groupLocation) {
                        binding2?.iconEdit?.visibility = View.GONE
                        binding2?.cardPayment?.visibility = View.GONE
                        binding2?.leaderPickLayout?.visibility = View.VISIBLE
                    } else {
                        binding2?.leaderPickLayout?.visibility = View.GONE
                        binding2?.cardPayment?.visibility = View.VISIBLE
                        binding2?.iconEdit?.visibility = View.VISIBLE
                    }
                } else {
                    // Without admin delivery the group location option is cleared.
                    groupLocation = false
                    binding2?.rowNotifications?.visibility = View.GONE
                    binding2?.leaderPickLayout?.visibility = View.GONE
                    binding2?.iconEdit?.visibility = View.VISIBLE
                }
                // The countdown starts only in the member view. refreshLocation adds a location
                // update before the one that always runs below.
                startTimer(cart1)
                if (refreshLocation) {
                    updateLocationView()
                }
            }
        }
        // A member of an admin-delivery group with no location adopts the admin location with
        // leaderDistribute true, but only when the admin location id and the selected group are
        // non-blank.
        if (cart.createdBy != viewModel?.dataManager?.currentUserId && cart.isAdminDelivery == true && location == null) {
            if (!cart.adminDeliveryLocationId?.trim().isNullOrEmpty()) {
                if (!selectedGroupId?.trim().isNullOrEmpty()) {
                    leaderDistribute = true
                    location = cart.adminDeliveryLocation
                }
            }
        }
        updateLocationView()
        // selectedGroupId always ends as the shown cart's idGroup.
        selectedGroupId = cart.idGroup
        if (firstLoad) {
            firstLoad = false
        }
    }


    /**
     * Ends a checkout. It refreshes the cart count and hides loading, and the last-member flag
     * from checkoutInitiated plus the viewModel's groupId as order id decide where to go. With a
     * pay link, the pay-link activity opens with group-pay, last-member, discount and
     * orders-position extras. Without one, the selection is reset, carts reload and the main
     * activity's orders tab opens.
     */
    fun finishCheckout(payLink: String?, z: Boolean) {
        viewModel?.dataManager?.setCountCarts()
        val lastMember = viewModel?.dataManager?.isLastGroupMember == true
        val orderId = if (!viewModel?.groupId?.trim().isNullOrEmpty()) viewModel?.groupId else null
        showLoading(false)
        if (payLink != null) {
            val intent = PayLinkActivity.newIntent(context)
            intent.putExtra("INTENT_PAY_LINK", payLink)
            // The discount goes through formatDecimal, as "0.0" when there is none.
            intent.putExtra("INTENT_PAY_DISCOUNT", AppUtils.formatDecimal(discountValue?.toString() ?: "0.0"))
            intent.putExtra("INTENT_IS_LAST_MEMBER", lastMember)
            // Orders position is 3 for the last member and 1 otherwise; INTENT_IS_TEL is true only
            // for one specific payment name.
            intent.putExtra("INTENT_MAIN_POS_ORDERS", if (lastMember) 3 else 1)
            intent.putExtra("INTENT_IS_TEL", payment?.name == "telebirr")
            intent.putExtra("INTENT_MAIN_POS", 4)
            intent.putExtra("INTENT_IS_GROUP_PAY", true)
            intent.putExtra("INTENT_ORDER_ID", orderId)
            startActivity(intent)
        } else {
            resetSelection()
            reloadCarts()
            // Orders mode: with an order id it is 2 for the last member and 0 otherwise, and
            // without one it is 1. A last member with an order gives 2.
            val hasOrder = !orderId?.trim().isNullOrEmpty()
            // Any failure, such as a host that is not MainActivity, is logged instead of
            // navigating.
            try {
                (activity as MainActivity).selectBottomNavTab(4)
                (activity as MainActivity).navigateToOrdersDelayed(if (hasOrder) (if (lastMember) 2 else 0) else 1, orderId)
            } catch (e: Exception) {
                val message = e.message!!
                timber.log.Timber.log(6, "LogAppZalriVex : $message")
            }
        }
    }


    /**
     * After a payment result, a non-blank groupId from the viewModel is passed as the link to
     * openPayLinkDelayed, with the discount text defaulting to "0.0". Otherwise checkout finishes
     * without a link.
     */
    fun handlePaymentResult() {
        if (!viewModel?.groupId?.trim().isNullOrEmpty()) {
            val orderId = viewModel?.groupId
            openPayLinkDelayed(orderId!!, discountValue?.toString() ?: "0.0")
        } else {
            finishCheckout(null, false)
        }
    }


    /**
     * Opens the variation sheet for a cart's product. Each needed value (variation list, product
     * variations, selected and option lists, ids, viewModel, activity) must be non-null, or it
     * returns with variationAllowed still true. The sheet gets the ids, a quantity defaulting to
     * 1, the price, the image, a "price/unit" label from price_label and measuringUnit, the
     * currency, the options and the selection.
     */
    fun showVariationSheet(product: Product, cart: Cart) {
        if (variationAllowed) {
            val dealGroup = cart.dealGroup
            if (dealGroup == null || dealGroup.priceGroup == null) {
                if (cart.dealSingle?.priceOriginal == null) {
                    cart.priceOriginal
                }
            }
            val list = AppUtils.cartVariationList(cart, true) ?: return
            val variations = product.variations ?: return
            val selected = AppUtils.buildSelectedVariations(list, variations, true, cart.currency) ?: return
            val options = AppUtils.buildVariationOptions(selected, variations, true, cart.currency) ?: return
            val id = product.id ?: return
            val idGroup = cart.idGroup ?: return
            val vm = viewModel ?: return
            val hostActivity = activity ?: return
            val fragmentManager = hostActivity.supportFragmentManager
            // Blocks further sheets until something sets it true again; onResume dismisses the
            // sheet while it is false.
            variationAllowed = false
            hideKeyboard()
            // Price falls back from group deal to single deal to the original cart price
            val price = product.groupDeal?.priceGroup
                ?: product.priceGroup
                ?: cart.dealGroup?.priceGroup
                ?: product.singleDeal?.priceOriginal
                ?: product.priceOriginal
                ?: cart.dealSingle?.priceOriginal
                ?: cart.priceOriginal
            val sheet = VariationStateFactory.createState(
                idGroup,
                id,
                cart.id,
                cart.name,
                cart.quantity ?: 1,
                price,
                false,
                null,
                true,
                false,
                cart.img,
                getString(R.string.price_label) + "/" + cart.measuringUnit,
                cart.currency,
                options,
                selected,
                cart,
                product,
                "TYPE_VIEW_MODEL_CART_GROUP",
                vm
            )
            variationSheet = sheet
            sheet.show(fragmentManager, "Bottom Sheet Cart Group Variation Fragment")
            hideKeyboard()
        }
    }


    /**
     * Clears the selection of a shown group. groupLocation, leaderDistribute, deliveryNote,
     * discountValue and canCheckout are kept, and currency returns to the literal default rather
     * than the resource value.
     */
    fun resetSelection() {


        this.keepAdapter = false

        this.cartShown = false


        this.selectedGroupId = null

        this.location = null

        this.payment = null

        this.paymentMethod = null

        this.paymentAccount = null

        this.totalAmount = 0.0

        this.currency = "ETB"

    }


    /**
     * Reloads carts, clearing the selection when no group is shown, and sets keepAdapter so that
     * the next showGroupCart reuses its cart adapter.
     */
    fun reloadCarts() {
        if (selectedGroupId == null) {
            resetSelection()
        }
        keepAdapter = true
        viewModel?.loadCart(true)
    }


    /**
     * Cancels the countdown and nulls the field; the nested call then sees null and returns, so
     * the recursion goes one level deep.
     */
    fun cancelTimer() {
        val countdownTimer = this.countdownTimer

        if (countdownTimer != null) {
            countdownTimer.cancel()

            this.countdownTimer = null

            cancelTimer()
        }
    }


    /**
     * Applies selections left by other screens on resume, and does nothing while a pull-to-refresh
     * is active. A pending checkout flag is consumed and skips the rest. Otherwise location,
     * pick-leader and payment values are read from the data manager, cleared there, and carts
     * reload.
     */
    fun restoreState() {
        val refreshLayout = binding2?.refreshLayout
        if (refreshLayout != null && !refreshLayout.isRefreshing) {
            // needsRefresh marks a checkout in progress only when there is no group location and
            // both isPickLeader and isLeaderDistribute are false rather than null.
            if (needsRefresh) {
                needsRefresh = false
                if (viewModel?.dataManager?.cartLocationGroup == null) {
                    if (viewModel?.dataManager?.isPickLeader == false) {
                        if (viewModel?.dataManager?.isLeaderDistribute == false) {
                            viewModel?.dataManager?.isGroupCartCheckout = true
                        }
                    }
                }
            }
            if (viewModel?.dataManager?.isGroupCartCheckout == true) {
                viewModel?.dataManager?.isGroupCartCheckout = false
            } else {
                // Selections saved while the personal cart was open are carried over
                val notPersonal = viewModel?.dataManager?.isCartPersonal == false
                var cartLocation: LocationValue? = null
                var cartLeaderPick: Boolean? = null
                var cartLeaderDistribute: Boolean? = null
                var cartPay: Payment? = null
                var cartPayMethod: String? = null
                var cartPayAccount: String? = null
                // Personal-cart values are read only when isCartPersonal is exactly false; null
                // leaves them all null.
                if (notPersonal) {
                    cartLocation = viewModel?.dataManager?.cartLocation
                    cartLeaderPick = viewModel?.dataManager?.isCartLeaderPick
                    cartLeaderDistribute = viewModel?.dataManager?.isCartLeaderDistribute
                    cartPay = viewModel?.dataManager?.cartPay
                    cartPayMethod = viewModel?.dataManager?.cartPayMethod
                    cartPayAccount = viewModel?.dataManager?.cartPayAccount
                }
                // The group location is preferred over the personal cart location, and both are
                // cleared once read.
                if (viewModel?.dataManager?.cartLocationGroup != null || cartLocation != null) {
                    location = viewModel?.dataManager?.cartLocationGroup ?: cartLocation
                    viewModel?.dataManager?.cartLocationGroup = null
                    if (cartLocation != null) {
                        viewModel?.dataManager?.cartLocation = null
                    }
                }
                // With a location, each delivery flag turns on if either of its sources is true.
                if (location != null) {
                    groupLocation = viewModel?.dataManager?.isGroupLocation == true || cartLeaderPick == true
                    leaderDistribute = viewModel?.dataManager?.isLeaderDistribute == true || cartLeaderDistribute == true
                }
                // If neither pick-leader source is true but either is false, both are cleared and
                // groupLocation turns off; isPickLeader null with cartLeaderPick false does this.
                // If either is true, groupLocation turns on and the location is dropped.
                if (viewModel?.dataManager?.isPickLeader != true && cartLeaderPick != true) {
                    if (viewModel?.dataManager?.isPickLeader == false || cartLeaderPick == false) {
                        viewModel?.dataManager?.isPickLeader = null
                        groupLocation = false
                        if (cartLeaderPick != null) {
                            viewModel?.dataManager?.isCartLeaderPick = null
                        }
                    }
                } else {
                    viewModel?.dataManager?.isPickLeader = null
                    groupLocation = true
                    location = null
                    if (cartLeaderPick != null) {
                        viewModel?.dataManager?.isCartLeaderPick = null
                    }
                }
                if (viewModel?.dataManager?.isPickLeader == true || cartLeaderPick == true) {
                    viewModel?.dataManager?.isPickLeader = null
                    groupLocation = true
                    if (cartLeaderPick != null) {
                        viewModel?.dataManager?.isCartLeaderPick = null
                    }
                }
                // A payment from the group source wins over the personal cart, and the group
                // method and account override the cart ones. All hand-off fields are cleared and
                // the choice is copied into the viewModel, which checkoutInitiated reads.
                if (viewModel?.dataManager?.paymentGroup != null || cartPay != null) {
                    payment = viewModel?.dataManager?.paymentGroup ?: cartPay
                    val paymentGroupMethod = viewModel?.dataManager?.paymentGroupMethod
                    if (paymentGroupMethod != null) {
                        cartPayMethod = paymentGroupMethod
                    }
                    paymentMethod = cartPayMethod
                    val paymentGroupAccount = viewModel?.dataManager?.paymentGroupAccount
                    if (paymentGroupAccount != null) {
                        cartPayAccount = paymentGroupAccount
                    }
                    paymentAccount = cartPayAccount
                    viewModel?.dataManager?.paymentGroup = null
                    viewModel?.dataManager?.paymentGroupMethod = null
                    viewModel?.dataManager?.paymentGroupAccount = null
                    if (cartPay != null) {
                        viewModel?.dataManager?.cartPay = null
                        viewModel?.dataManager?.cartPayMethod = null
                        viewModel?.dataManager?.cartPayAccount = null
                    }
                    val vm = viewModel
                    vm?.payment = payment
                    vm?.paymentMethodId = paymentMethod
                    vm?.paymentAccountId = paymentAccount
                }
                // The location flags pushed by onPause are cleared before the reload.
                viewModel?.dataManager?.isGroupLocation = null
                viewModel?.dataManager?.isLeaderDistribute = null
                viewModel?.loadCart(true)
            }
        }
    }


    /**
     * Shows the grouped list for a new set of carts and reopens the previous group if it is still
     * present. selectedGroupId and location are saved before resetSelection clears them. New
     * adapters are bound, detail-only rows are hidden, and carts are reduced to one per idGroup. A
     * pending deal id or the groupBack flag can change which group reopens.
     */
    fun onCartsLoaded(carts: ArrayList<Cart>) {

        this.selectedCarts = ArrayList()


        this.selectedCarts.addAll(carts)


        var selectedGroupId = this.selectedGroupId

        val location = this.location

        this.resetSelection()

        setMainCartEnabled(false)

        val newCartsAdapter = CartAdapter(true)
        this.cartsAdapter = newCartsAdapter
        newCartsAdapter.fragment = this

        this.groupAdapter =
            VariationAdapter(1)
        // Rows call back into this fragment through the adapter's product field.
        this.groupAdapter.product = this


        val adapter = this.groupAdapter


        val binding = this.binding2

        if (binding != null && binding.friendsList != null) {
            binding.friendsList.adapter = adapter
        }
        // Side padding of 8 and bottom padding of 64, scaled by the display metrics; at a density
        // of 2 these are 16 and 128 pixels.
        val valueOf8 = TypedValue.applyDimension(
            1,
            8.0f, App.instance.resources.displayMetrics
        ).toInt()


        val valueOf64 = TypedValue.applyDimension(
            1,
            64.0f, App.instance.resources.displayMetrics
        ).toInt()

        val binding2 = this.binding2

        if (binding2 != null && binding2.friendsList != null) {
            val friendsList = binding2.friendsList
            friendsList.setPadding(
                valueOf8,
                0,
                valueOf8,
                valueOf64
            )
        }


        val binding3 = this.binding2

        if (binding3 != null && binding3.rowNotifications != null) {
            binding3.rowNotifications.visibility = View.GONE
        }
        val binding4 = this.binding2

        if (binding4 != null && binding4.rowLogout != null) {
            binding4.rowLogout.visibility = View.GONE
        }
        val binding5 = this.binding2

        if (binding5 != null && binding5.rowPhone != null) {
            binding5.rowPhone.visibility = View.GONE
        }
        val binding6 = this.binding2

        if (binding6 != null && binding6.rowCurrency != null) {
            binding6.rowCurrency.visibility = View.GONE
        }
        val binding7 = this.binding2

        if (binding7 != null && binding7.postsList != null) {
            binding7.postsList.visibility = View.GONE
        }
        val binding8 = this.binding2

        if (binding8 != null && binding8.cardSettings != null) {
            binding8.cardSettings.visibility = View.GONE
        }
        val binding9 = this.binding2

        if (binding9 != null && binding9.cardSummary != null) {
            binding9.cardSummary.visibility = View.GONE
        }

        // An empty list shows the empty-cart state and returns before any scroll.
        if (carts.isEmpty()) {

            this.showEmptyState(true)
            return
        }



        this.showEmptyState(false)


        val filteredSet = ArrayList<Cart>()


        // Keeps the first cart of each idGroup in input order; carts in groups g1, g2, g1 give the
        // first g1 cart and the g2 cart.
        for (cart2 in carts) {
            var existing: Cart? = null
            for (g in filteredSet) {
                if (g.idGroup == cart2.idGroup) {
                    existing = g
                    break
                }
            }

            if (existing == null) {
                filteredSet.add(cart2)
            }
        }


        val h = this.groupAdapter
        // Row timers are cleared before the items are swapped so that none outlive their rows.
        if ((h.timers as ArrayList<*>).isNotEmpty()) {

            h.clearTimers()
        }

        h.items.clear()
        h.items.addAll(filteredSet)
        h.notifyDataSetChanged()


        // Only when no group was selected, a deal id picks the first cart whose idGroup equals it.
        // It is cleared either way, and no match leaves the selection null.
        if (this.selectedGroupDealId != null && selectedGroupId == null) {

            var targetId: String? = null
            for (i in carts.indices) {
                val cartFile = carts[i]
                if (cartFile.idGroup == this.selectedGroupDealId) {
                    targetId = cartFile.idGroup
                    break
                }
            }
            selectedGroupId = targetId
            this.selectedGroupDealId = null
        }

        // Returning to the group cart drops the selection and location for this load.
        if (this.groupBack) {
            this.selectedGroupId = null
            this.location = null
            this.groupBack = false

        } else {
            if (selectedGroupId != null) {
                var targetCart: Cart? = null
                for (i in carts.indices) {
                    val cartFile = carts[i]
                    if (cartFile.idGroup == selectedGroupId) {
                        targetCart = cartFile
                        break
                    }
                }

                // The saved group reopens only if a loaded cart still has it. The payment is taken
                // back from the viewModel, keepAdapter asks showGroupCart to reuse its adapter,
                // and firstLoad is true when a location or payment was restored.
                if (targetCart != null) {
                    this.selectedGroupId = selectedGroupId
                    this.location = location


                    val viewModel = this.viewModel

                    val savedPayment = viewModel?.payment
                    this.payment = savedPayment
                    this.paymentMethod = viewModel?.paymentMethodId
                    this.paymentAccount = viewModel?.paymentAccountId
                    this.keepAdapter = true
                    this.firstLoad = !(location == null && savedPayment == null)

                    this.showGroupCart(targetCart, false)
                }
            }

        }

        val list = this.binding2?.friendsList

        if (list != null) {
            // The list returns to its first row after each load that has carts.
            list.scrollToPosition(0)

            return
        }
    }

    /**
     * Tells the main activity whether back returns to the cart and, if the cart tab is selected,
     * shows or hides the CartFragment views. Without a MainActivity host the cast throws and is
     * caught, so the call has no effect.
     */
    fun setMainCartEnabled(enable: Boolean) {
        try {
            val mainActivity = this.activity as MainActivity

            mainActivity.isBackToCart = enable

            try {
                val selectedTabId = mainActivity.selectedTabId

                if (selectedTabId != null && selectedTabId == R.id.cartFragment) {


                    val cartFragment = mainActivity.fragmentsByTab[R.id.cartFragment]

                    (cartFragment as CartFragment).setViewsVisible(
                        enable
                    )
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        } catch (e3: Exception) {
            e3.printStackTrace()
        }
    }


    /**
     * Applies the brand background and text colors when enabled, or the unselected ones when
     * disabled, then stores the flag that checkoutInitiated reads.
     */
    fun setCheckoutEnabled(enable: Boolean) {
        val param: Int
        val colorRes: Int
        if (enable) {
            param = R.color.brand_red
            colorRes = R.color.text_on_brand

        } else {
            param = R.color.unselected_text
            colorRes = R.color.unselected_bg

        }

        val binding = this.binding2
        if (binding != null && binding.cardSummary != null) {
            binding.cardSummary.setCardBackgroundColor(
                ColorResolver.getColor(
                    resources,
                    param
                )
            )
        }

        val binding2 = this.binding2

        if (binding2 != null && binding2.titleText != null) {
            binding2.titleText.setTextColor(ColorResolver.getColor(resources, colorRes))
        }

        val binding3 = this.binding2
        if (binding3 != null && binding3.subtitleText != null) {
            binding3.subtitleText.setTextColor(ColorResolver.getColor(resources, colorRes))
        }

        val binding4 = this.binding2

        if (binding4 != null && binding4.variationTitle != null) {
            binding4.variationTitle.setTextColor(
                ColorResolver.getColor(
                    resources,
                    colorRes
                )
            )
        }

        this.canCheckout = enable
    }


    /**
     * A non-blank note gives the green card and the delivery_note_added text; otherwise the accent
     * colors and the delivery_note_none text are used.
     */
    fun updateNoteView() {
        val textColor: Int
        val cardColor: Int
        val textRes: Int
        if (!deliveryNote?.trim().isNullOrEmpty()) {
            textColor = R.color.text_on_brand
            cardColor = R.color.credit_green
            textRes = R.string.delivery_note_added
        } else {
            textColor = R.color.accent_text
            cardColor = R.color.accent_card_bg
            textRes = R.string.delivery_note_none
        }
        binding2?.textNoteButton?.text = getString(textRes)
        binding2?.textNoteButton?.setTextColor(ColorResolver.getColor(resources, textColor))
        binding2?.cardNote?.setCardBackgroundColor(ColorResolver.getColor(resources, cardColor))
    }


    /**
     * When empty, shows a message built like the one in showNetworkError, with the empty image and
     * actions, and hides the content and network error views. When not empty, it only swaps the
     * empty layout for the content.
     */
    fun showEmptyState(empty: Boolean) {
        if (empty) {
            var message: CharSequence = SpannableStringBuilder().append("You have no products in cart")
            if (this.context != null) {
                val context = this.context
                if (context != null) {
                    val builder = SpannableStringBuilder()
                        .append(context.getString(R.string.you_have))
                        .append(" ")
                    val span = StyleSpan(1)
                    val length = builder.length
                    val color = ColorResolver.getColor(context.resources, R.color.brand_red)
                    builder.setSpan(
                        ForegroundColorSpan(color),
                        builder.length,
                        builder.append(context.getString(R.string.cart_empty_word)).append(" ").length,
                        17
                    )
                    builder.setSpan(span, length, builder.length, 17)
                    message = builder.append(context.getString(R.string.cart_empty_end)).append(" ")
                }
            } else {
                val applicationContext = App.instance.appComponent.context()
                if (applicationContext != null) {
                    val builder = SpannableStringBuilder()
                        .append(applicationContext.getString(R.string.you_have))
                        .append(" ")
                    val span = StyleSpan(1)
                    val length = builder.length
                    val color = ColorResolver.getColor(applicationContext.resources, R.color.brand_red)
                    builder.setSpan(
                        ForegroundColorSpan(color),
                        builder.length,
                        builder.append(applicationContext.getString(R.string.cart_empty_word)).append(" ").length,
                        17
                    )
                    builder.setSpan(span, length, builder.length, 17)
                    message = builder.append(applicationContext.getString(R.string.cart_empty_end)).append(" ")
                }
            }
            binding2?.textEmptyCart?.text = message
            binding2?.contentLayout?.visibility = View.GONE
            binding2?.networkErrorView?.visibility = View.GONE
            binding2?.emptyActions?.visibility = View.VISIBLE
            binding2?.emptyImage?.visibility = View.VISIBLE
            binding2?.emptyLayout?.visibility = View.VISIBLE
        } else {
            binding2?.emptyLayout?.visibility = View.GONE
            binding2?.contentLayout?.visibility = View.VISIBLE
        }
    }


    /**
     * Settles the delivery location and its card, logs shipping info, then requests a bill
     * summary. A member of an admin-delivery group takes the admin location and sees a pickup
     * prompt; everyone else gets their own, previous or default location, shown with its delivery
     * type. The bill summary is requested only with a location id, a selected group, a viewModel
     * and a connection.
     */
    fun updateLocationView() {
        val firstCart: Cart? = if (!this.cartsAdapter.items.isEmpty()) {
            this.cartsAdapter.items.first()
        } else {
            null
        }

        if (this.location == null) {
            // Members of a group with admin delivery inherit the leader's delivery location
            if (firstCart != null &&
                firstCart.createdBy != viewModel?.dataManager?.currentUserId &&
                firstCart.isAdminDelivery == true
            ) {
                // When the cart has an admin location object it is used as is; otherwise a new one
                // is built from the admin id and name, with no delivery type.
                if (!firstCart.adminDeliveryLocationId?.trim().isNullOrEmpty() &&
                    !this.selectedGroupId?.trim().isNullOrEmpty()
                ) {
                    this.location = firstCart.adminDeliveryLocation
                    var strTrim20 = LocationValue()
                    if (firstCart.adminDeliveryLocation != null) {
                        val valueFile = firstCart.adminDeliveryLocation
                        if (valueFile != null) {
                            strTrim20 = valueFile
                        }
                    } else {
                        strTrim20.id = firstCart.adminDeliveryLocationId
                        strTrim20.locationTitle = firstCart.adminDeliveryLocationName
                    }
                    strTrim20.typeDelivery =
                        firstCart.adminDeliveryLocation?.typeDelivery
                    this.location = strTrim20
                    this.groupLocation = true
                }
            }
        }

        // The defaults describe a chosen location and switch to the choose look below when none is
        // found.
        val cart = firstCart
        var lineColor = R.color.credit_green_line
        var cardColor = R.color.credit_green
        var actionText = R.string.refund_change_account
        var shippingTier: String? = null

        // Member on the admin location: the pickup prompt shows in the payment card and editing is
        // hidden.
        if (this.location?.id == cart?.adminDeliveryLocationId &&
            cart != null &&
            cart.createdBy != viewModel?.dataManager?.currentUserId &&
            cart.isAdminDelivery == true &&
            !cart.adminDeliveryLocationId?.trim().isNullOrEmpty() &&
            !this.selectedGroupId?.trim().isNullOrEmpty()
        ) {
            this.binding2?.iconEdit?.visibility = View.GONE
            this.binding2?.cardPayment?.text = getString(R.string.leader_choose_pickup)
            this.binding2?.leaderPickLayout?.visibility = View.VISIBLE
            this.binding2?.cardPayment?.visibility = View.VISIBLE

            this.groupLocation = true
        } else {
            // Every other case turns group location off.
            this.groupLocation = false

            if (this.location == null) {
                // A previous location id takes precedence over the default location. For the
                // leader, leaderDistribute is true unless prevLocationIsPickUp is 1, so null and 0
                // both mean distribute; members never distribute. Without a previous id, the
                // leader distributes and the default location is used.
                if (!viewModel?.dataManager?.prevLocationID?.trim().isNullOrEmpty()) {
                    val isCurrentUserGroup = cart?.createdBy == viewModel?.dataManager?.currentUserId

                    if (isCurrentUserGroup) {
                        this.leaderDistribute = viewModel?.dataManager?.prevLocationIsPickUp != 1
                    } else {
                        this.leaderDistribute = false
                    }

                    val mapL = LocationValue()

                    mapL.id = viewModel?.dataManager?.prevLocationID
                    mapL.locationTitle =
                        viewModel?.dataManager?.prevLocationTitle
                    mapL.typeDelivery =
                        viewModel?.dataManager?.prevLocationType
                    this.location =
                        mapL
                } else {
                    this.leaderDistribute = cart?.createdBy == viewModel?.dataManager?.currentUserId


                    this.location =
                        viewModel?.dataManager?.defaultLocation
                }
            }

            var text: String? = context?.getString(R.string.delivery_location_prefix)
            val loc = this.location
            if (loc != null) {
                val title = if (!loc.locationTitle?.trim().isNullOrEmpty()) {
                    loc.locationTitle
                } else if (!loc.name?.trim().isNullOrEmpty()) {
                    loc.name
                } else {
                    getString(R.string.delivery_location_none)
                }
                // Only two delivery types map to a label. "LAST_MILE" with the title "Home" shows
                // the last-mile label, ": " and "Home", while an unknown type shows just the
                // title.
                shippingTier = when (loc.typeDelivery) {
                    "DROP_OF_POINT" -> getString(R.string.delivery_drop_point)
                    "LAST_MILE" -> getString(R.string.delivery_last_mile)
                    else -> null
                }
                val infoPrefix = if (shippingTier?.trim().isNullOrEmpty()) "" else "$shippingTier: "
                text = infoPrefix + if (!title?.trim().isNullOrEmpty()) title.toString() else ""
            } else {
                actionText = R.string.payment_choose
                cardColor = R.color.unselected_text
                lineColor = R.color.text_on_brand
                shippingTier = null
            }

            this.binding2?.cardPayment?.text = text
        }

        this.binding2?.textLocationAction?.text = getString(actionText)
        this.binding2?.cardLocation?.setCardBackgroundColor(ColorResolver.getColor(resources, cardColor))
        this.binding2?.locationIndicator?.setBackgroundColor(ColorResolver.getColor(resources, lineColor))

        // Logged only with a location; the shipping tier and items are added when present.
        if (this.location != null) {
            val bundle = Bundle()

            bundle.putString(
                "currency",
                AppUtils.toCurrencyCode(this.currency)
            )
            bundle.putDouble("value", this.totalAmount)
            if (shippingTier != null) {
                bundle.putString(
                    "shipping_tier",
                    shippingTier
                )
            }
            val analyticsItems = this.buildAnalyticsItems()
            if (analyticsItems.isNotEmpty()) {
                bundle.putParcelableArray(
                    "items",
                    analyticsItems.toTypedArray()
                )
            }
            AppUtils.logAnalyticsEvent("add_shipping_info", bundle, false, null)
        }

        val value2 = this.location?.id

        if (value2 != null) {
            val groupId = this.selectedGroupId
            if (groupId != null) {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    // Sent as the text "true" or "false".
                    val willingDeliver = (this.leaderDistribute || this.groupLocation).toString()
                    val variationGroupCarts = cart?.variationGroupCarts
                    // The cart is passed only when it has variation carts; otherwise null is
                    // passed.
                    val checkoutCart: Cart? =
                        if (variationGroupCarts != null && !variationGroupCarts.isEmpty()) cart else null
                    val context = this.context
                    if (viewModel.dataManager.connect.isConnected) {
                        viewModel.fetchBillSummary(
                                groupId,
                                value2,
                                willingDeliver,
                                context,
                                checkoutCart
                            )
                    } else {
                        val view = viewModel.getMvpView() as CartGroupView?
                        if (view != null) {
                            (view as BaseFragment).notifyErrorCode(R.string.err_network_required)
                        }
                    }
                }
            }
        }
    }


    /**
     * Stores the payment choice and updates the payment card, the discount, the logged events and
     * the displayed total, then enables checkout only when a payment is set. The shown total is
     * discounted as in checkoutInitiated: a total of 120 with a discount of 0.25 shows 90.
     */
    fun updatePayment(payment: Payment?, method: String?, account: String?) {
        this.payment = payment
        this.paymentMethod = method
        this.paymentAccount = account
        var amount = totalAmount
        val enabled: Boolean
        if (payment != null) {
            binding2?.textPaymentAction?.text = getString(R.string.refund_change_account)
            binding2?.textPaymentTitle?.text = getString(R.string.payment_method_title)
            val paymentImage = binding2?.imagePayment
            if (paymentImage != null) {
                imageLoader?.loadShapedImage(payment.logo, paymentImage, 0)
            }
            binding2?.imagePayment?.visibility = View.VISIBLE
            // The discount is kept only when its value is above 0.
            if (payment.discount != null) {
                val discountRate = payment.discount?.discount_value
                if (discountRate!! > 0.0) {
                    discountValue = payment.discount?.discount_value
                    payment.label
                } else {
                    discountValue = null
                }
            } else {
                discountValue = null
            }
            // add_payment_info uses the undiscounted total, and Type_Second is added only for a
            // non-blank method.
            val bundle = Bundle()
            bundle.putString("currency", AppUtils.toCurrencyCode(currency))
            bundle.putDouble("value", amount)
            bundle.putString("payment_type", payment.name)
            if (!method?.trim().isNullOrEmpty()) {
                bundle.putString("Type_Second", method)
            }
            bundle.putString("Type", "Group")
            AppUtils.logAnalyticsEvent("add_payment_info", bundle, false, null)
            val fb = Bundle()
            enabled = true
            fb.putInt("fb_success", 1)
            AppUtils.logAnalyticsEvent("fb_mobile_add_payment_info", fb, true, null)
            // The wallet payment name also logs a custom event.
            if (payment.name == "ZalriVex Wallet") {
                AppUtils.logCustomEvent("unique_purchase_group_leader")
            }
        } else {
            discountValue = null
            binding2?.textPaymentAction?.text = getString(R.string.payment_choose)
            binding2?.textPaymentTitle?.text = getString(R.string.payment_choose_title)
            binding2?.imagePayment?.visibility = View.GONE
            enabled = false
        }
        val discount = discountValue
        if (discount != null) {
            amount = totalAmount
            val discounted = amount - discount * amount
            if (!(discounted < 0.0)) {
                amount = discounted
            }
        }
        binding2?.subtitleText?.text = AppUtils.formatDecimal(amount.toString())
        binding2?.variationTitle?.text = currency
        binding2?.cardSummary?.visibility = View.VISIBLE
        binding2?.cardSettings?.visibility = View.VISIBLE
        setCheckoutEnabled(enabled)
    }


    /**
     * Starts the countdown from cart.time when it is positive. A running countdown is cancelled
     * and the call repeats, so the second pass creates the new one. The value is cut to a whole
     * number, so 90.7 becomes 90, and failures are logged.
     */
    fun startTimer(cart: Cart) {
        val time = cart.time
        if (time != null && time.toDouble() > 0.0) {
            val timer = countdownTimer
            if (timer != null) {
                timer.cancel()
                countdownTimer = null
                startTimer(cart)
            } else {
                try {
                    val time1 = cart.time
                    if (time1 != null) {
                        val seconds = time1.toDouble()
                        if (seconds > 0.0) {
                            val newTimer = CountdownTickHandler(this, seconds.toLong(), 0)
                            countdownTimer = newTimer
                            newTimer.start()
                        }
                    }
                } catch (e: Exception) {
                    val message = "Error time: " + e.message + " _|_ " + e
                    timber.log.Timber.log(6, "LogAppZalriVex : $message")
                }
            }
        }
    }


    /**
     * Full reload with each step guarded separately, so one failure does not stop the rest.
     * initViews re-reads ids and re-registers the reload observer, the timers stop, then carts
     * reload.
     */
    fun refresh() {
        try {
            resetSelection()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            groupAdapter.clearTimers()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            cancelTimer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            viewModel?.loadCart(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Handles a quantity change from a row; a removal first resets the selection and drops the
     * row. Because && binds tighter than ||, updateCart runs when removing with a positive
     * quantity or when there is no cart. Otherwise, for example a removal to 0 or any change with
     * a cart, the product is fetched in the viewModel's scope, with loading shown while the
     * fragment has a view, or a network error is shown when offline.
     */
    override fun changeQuantity(
        cartId: String?,
        groupId: String?,
        productId: String?,
        variationId: String?,
        quantity: Int,
        price: Double?,
        remove: Boolean,
        cart: Cart?
    ) {
        if (remove) {
            resetSelection()
            try {
                val adapter = groupAdapter
                adapter.cancelGroupTimer(cartId)
                val items = adapter.items
                // Items are treated as Cart; an index of -1 means no match and skips the removal.
                val index = items.indexOfFirst { (it as Cart).id == cartId }
                if (index >= 0) {
                    items.removeAt(index)
                    adapter.notifyItemRemoved(index)
                }
                // After the removal, the remaining items are copied, the timers cleared and the
                // same items put back with a full refresh, so every row binds again.
                val adapter2 = groupAdapter
                val listItems = ArrayList(adapter2.items)
                if ((adapter2.timers as ArrayList<*>).isNotEmpty()) {
                    adapter2.clearTimers()
                }
                val target = adapter2.items
                target.clear()
                target.addAll(listItems)
                adapter2.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        keepAdapter = true
        if (remove && quantity > 0 || cart == null) {
            viewModel?.updateCart(quantity, price, cartId, groupId, productId, variationId, null, remove)
        } else {
            val vm = viewModel
            if (vm != null) {
                if (vm.dataManager.connect.isConnected) {
                    val idProduct = cart.idProduct
                    if (idProduct != null) {
                        val mvpView = vm.getMvpView() as CartGroupView?
                        if ((mvpView as CartGroupFragment?)?.view != null) {
                            val mvpView2 = vm.getMvpView() as CartGroupView?
                            (mvpView2 as BaseFragment?)?.showLoading(true)
                        }
                        vm.viewModelScope.launch(block = ProductFetchLambda(vm, idProduct, cart))
                    }
                } else {
                    val mvpView = vm.getMvpView() as CartGroupView?
                    (mvpView as BaseFragment?)?.notifyErrorCode(R.string.err_network_required)
                }
            }
        }
    }


}
