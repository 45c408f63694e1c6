/*
 * Shows one product page: it reads the product from a stored share, a deep link or intent extras,
 * draws prices, images, tags, bulk deals, delivery, reward and ratings, and lists open groups.
 * onCreate resolves a dynamic link, then handleShareLink and loadProductFromIntent ask the
 * presenter for group details, nearby groups, related lists and ratings. View callbacks such as
 * bindSeller, onSetGroups and bindGroupOrders, plus public binders such as bindProduct and
 * bindRatings, draw the sections. Purchases go through showGroupDealDialog, openGroupOrder,
 * buySingle and onGroupClick, which choose a variation sheet, a details reload or a direct
 * presenter call. quantity, selectedVariations, fromShare and sharerId feed the prices and every
 * purchase call, and boolean gates stop sheets and dialogs from opening twice.
 */
package com.zalrivex.social.views.productProfile

import app.adapter.MultiViewAdapter
import app.ui.base.BaseActivity
import app.ui.base.BaseBindingActivity
import app.adapters.MultiTypeAdapter
import app.adapters.PagingScrollListener
import app.productshare.ProductShareCallback
import app.ui.binding.ScreenBinding
import app.group.GroupAdapter
import app.group.GroupListener
import com.getkeepsafe.taptargetview.TapTargetSequence
import pagerindicator.PageChangeListener as PagerIndicatorListener
import productlisteners.BulkSpinnerListener
import productlisteners.GuideStepListener
import productlisteners.ProductEventListener
import app.product.wishlist.BulkDealAdapter
import app.product.wishlist.ProductProfilePresenter
import app.product.wishlist.ProductProfileView
import com.getkeepsafe.taptargetview.TapTarget as ShowcaseTarget
import app.util3.AuthFragment as SignInSheetFactory
import app.adapter2.SimpleListAdapter
import app.util3.AppUtils as CommonUtils
import app.util3.ImageLoader
import app.util3.formatOneDecimal
import app.util3.VariationStateFactory
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.product.ProductVariation
import com.zalrivex.social.data.remote.model.rating.Ratings
import com.zalrivex.social.data.remote.model.seller.Seller
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.share.ShareActivity
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.dynamicLinks
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.RecyclerView
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import com.zalrivex.social.R

/**
 * Implements ProductProfileView for presenter callbacks and GroupListener for clicks from the
 * group adapters; every GroupAdapter built here gets this activity as its guideAdapter.
 */
class ProductProfileActivity : BaseBindingActivity<ScreenBinding, ProductProfilePresenter>(), ProductProfileView,
    GroupListener {

    /**
     * Timer that cycles the group list; onSetGroups cancels and rebuilds it, and onDestroy cancels
     * it so no tick runs after the views are gone.
     */
    var autoScrollTimer: CountDownTimer? = null
    /**
     * Set by markGuideStepDone; the closing highlight step is shown only once all four of these
     * flags are true.
     */
    var guideStep0Done = false
    var guideStep1Done = false
    var guideStep2Done = false
    var guideStep3Done = false
    /**
     * True when the page was opened from a stored share; it is passed with sharerId to each cart,
     * group and variation call.
     */
    var fromShare = false
    /**
     * Set by openGroupOrder before it reloads details for a product whose variations exist but are
     * not loaded; showGroupDealDialog clears it and opens the variation sheet once variations are
     * present.
     */
    var pendingGroupVariation = false
    var sharerId: String? = null
    /**
     * Set by updatePrice when a variation cheaper than the first one is found; showVariationSheet
     * consumes it once.
     */
    var useCheapestVariation = false
    /**
     * True after bindGroupOrders receives a non-empty page, false after an empty one and whenever
     * the groups dialog opens.
     */
    var hasGroupList = false
    lateinit var binding: ScreenBinding

    var product: Product? = null
    /**
     * Purchase quantity; updatePrice sets it to the summed quantity of the priced variations, or 1
     * when they add to zero or less, and it goes into every cart and group call.
     */
    var quantity = 1
    var isInitial = true
    /**
     * Adapter for the groups card; onSetGroups replaces it with a new one, and markGuideStepDone
     * reads its size.
     */
    var groupAdapter = GroupAdapter(false)
    /**
     * Replaced on every bind; showGuideTooltips adds a guide step for each related list only when
     * its adapter holds items.
     */
    var topProductsAdapter = MultiViewAdapter(5)
    var bottomProductsAdapter = MultiViewAdapter(5)
    /**
     * Gate for showVariationSheet: it is set false when a sheet opens, and further calls do
     * nothing while it stays false.
     */
    var canOpenVariationSheet = true
    /**
     * Lets updatePrice search for the cheapest variation on its first run only.
     */
    var canAutoSelectVariation = true
    /**
     * Variations the user picked; updatePrice prices them, and each variation sheet receives this
     * list.
     */
    var selectedVariations = ArrayList<ProductVariation>()
    /**
     * Gate for showSignInSheet; it is cleared when a sheet is shown and set back to true when the
     * location-permission message is shown instead.
     */
    var canShowSignIn = true
    /**
     * Next page for the groups dialog list; showProductDialog resets it to 1 and bindGroupOrders
     * stores the received page plus one.
     */
    var currentPage = 1
    /**
     * Reset together with currentPage each time the groups dialog opens.
     */
    var canLoadMore = true
    /**
     * Blocks a second groups dialog; the dialog's dismiss listener sets it back to true.
     */
    var canShowGroupDialog = true
    /**
     * Adapter for the paged list in the groups dialog; it is recreated when the dialog opens and
     * again when bindGroupOrders receives page 1.
     */
    var groupOrdersAdapter = GroupAdapter(false)

    override fun getLayoutId() = R.layout.activity_product_profile

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Shows a blocking progress indicator that bindProduct hides, then asks Firebase Dynamic Links
     * for a link in the launch intent. Success goes to ProductShareCallback; a failure or a thrown
     * exception falls back to handleShareLink, so the product is still read from the intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as ScreenBinding
        // The view reference is set before any presenter call below, since presenter callbacks are
        // made on this activity.
        presenter?.setViewRef(this)
        showNonCancelableProgress(true)
        try {
            Firebase.dynamicLinks.getDynamicLink(intent)
                .addOnSuccessListener(this) {
                    ProductShareCallback(this, 4)(it)
                }.addOnFailureListener(this) {
                    handleShareLink()
                }
        } catch (e: Exception) {
            handleShareLink()
        }
    }

    /**
     * Applies a share stored in the data manager, if any, before the intent is read.
     */
    fun handleShareLink() {
        val sharedLinkId = presenter?.dataManager?.shareProduct?.trim()
        // A null or blank stored id counts as no share, and the method goes straight to
        // loadProductFromIntent.
        if (!sharedLinkId.isNullOrEmpty()) {
            // A share opened while signed out sends the user to MainActivity and clears this task;
            // the stored share is left in place.
            if (presenter?.dataManager?.isLoggedIn != true) {
                val mainIntent = Intent(this, MainActivity::class.java)
                startActivity(mainIntent)
                finishAffinity()
                return
            }
            val newLinkId = presenter?.dataManager?.shareProduct
            val sharerID = presenter?.dataManager?.sharerID
            // The shared id overrides any INTENT_PRODUCT_ID the intent carried, because
            // loadProductFromIntent reads that extra.
            intent?.putExtra("INTENT_PRODUCT_ID", newLinkId)
            // Cleared so that the same share is not applied again on a later launch.
            presenter?.dataManager?.shareProduct = null
            presenter?.dataManager?.sharerID = null
            fromShare = true
            sharerId = sharerID
            val eventParams = Bundle()
            eventParams.putString("Type", "Product")
            eventParams.putString("item_id", newLinkId)
            // The sharer key is added only when a sharer id was stored.
            if (sharerID != null) eventParams.putString("Share_ID_By", sharerID)
            // Logged twice with the same parameters, once with each value of the boolean argument.
            CommonUtils.logEvent("Share_Open", eventParams, false, null)
            CommonUtils.logEvent("Share_Open", eventParams, true, null)
        }
        loadProductFromIntent()
    }

    @Suppress("DEPRECATION")
    fun loadProductFromIntent() {
        val window: Window = this.window
        val sdkVersion = Build.VERSION.SDK_INT
        // On API 23 and above the status bar icons switch to the dark style, so they stay visible
        // over the transparent bar set next.
        if (sdkVersion >= 23) {
            val decor: View = window.decorView
            WindowInsetsControllerCompat(window, decor)
                .isAppearanceLightStatusBars = true
        }
        window.statusBarColor = Color.parseColor("#00000000")

        // A deep link without an id extra supplies the id from its last path segment; a path
        // ending in /items/42 gives "42".
        if (intent.getStringExtra("INTENT_PRODUCT_ID") == null) intent.data?.let {
            intent?.putExtra("INTENT_PRODUCT_ID", it.lastPathSegment)
        }
        // API 33 offers the typed getSerializableExtra; older versions use the deprecated untyped
        // call with a cast, which the catch guards.
        if (sdkVersion >= 33) {
            if (intent?.getSerializableExtra("INTENT_PRODUCT", Product::class.java) != null) {
                try {
                    product = intent?.getSerializableExtra("INTENT_PRODUCT", Product::class.java)
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
            }
        } else {
            if (intent?.getSerializableExtra("INTENT_PRODUCT") != null) {
                try {
                    product = intent.getSerializableExtra("INTENT_PRODUCT") as Product
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
            }
        }
        val currentProduct = product
        // Without a full product, a bare Product carrying only the id is held and bindProduct is
        // not called here; with one, the screen is bound at once from the extra.
        if (currentProduct == null) {
            product = Product().apply { id = intent.getStringExtra("INTENT_PRODUCT_ID") }
        } else {
            bindProduct(currentProduct, false)
        }
        // Without an id the activity finishes; the id-dependent loads below are skipped because
        // productId is null, but the method still goes on to register the observer at its end.
        if (product?.id == null) finish()
        val productId = product?.id
        if (productId != null) {
            presenter?.loadGroupDetails(productId, false, null, false)
            presenter?.let { viewModel ->
                val dataManager = viewModel.dataManager
                // Nearby groups are requested only while connected, filtered to rows whose p.id
                // equals this product id, with the default location's coordinates, either of which
                // may be null.
                if (dataManager.connect.isConnected) {
                    val filter = JSONObject()
                    filter.put("columnField", "p.id")
                    filter.put("operatorValue", "=")
                    filter.put("value", productId)
                    val filters = JSONArray()
                    filters.put(filter)
                    val latitude = dataManager.defaultLocation?.location?.latitude
                    val longitude = dataManager.defaultLocation?.location?.longitude
                    viewModel.viewModelScope.launch {
                        viewModel.fetchNearbyGroups(latitude, longitude, filters)
                    }
                }
            }
            // Related lists use kind 0 with the seller id and kind 1 with the category id; each
            // runs only when its id is known. bindProduct repeats these calls when the product
            // held at that point lacked the ids.
            product?.idSeller?.let { idSeller ->
                presenter?.loadRelatedProducts(0, idSeller, productId)
            }
            product?.idCategory?.let { idCategory ->
                presenter?.loadRelatedProducts(1, idCategory, productId)
            }
            // Ratings load only while connected, in the presenter's viewModelScope.
            presenter?.let { viewModel ->
                if (viewModel.dataManager.connect.isConnected) {
                    viewModel.viewModelScope.launch {
                        viewModel.loadRatings(productId)
                    }
                }
            }
        }
        // Each change of cartCount after the page opened reruns onAddToCartClicked; the count held
        // when the observer is registered does not. Every call of this method registers another
        // observer.
        val cartCountAtOpen = presenter?.dataManager?.cartCount?.value
        presenter?.dataManager?.cartCount?.observe(this) {
            if (it != cartCountAtOpen) onAddToCartClicked()
        }
    }

    /**
     * Signed-in users go to the group deal dialog; others get the sign-in sheet with the held
     * product, using 9 when a product is held and 0 otherwise.
     */
    fun onAddToCartClicked() {
        if (presenter?.dataManager?.isLoggedIn == true) {
            product?.let {
                showGroupDealDialog(it)
            }
            return
        }
        val currentProduct = product
        showSignInSheet(
            if (currentProduct != null) 9 else 0,
            false,
            null,
            currentProduct
        )
    }

    /**
     * Runs the full intent load again, which also registers another cartCount observer.
     */
    override fun reloadProduct() {
        this.loadProductFromIntent()
    }

    /**
     * Fills every product section from one product and makes it the held product. When isDeepLink
     * is true the highlight card is shown, which the last guide step in markGuideStepDone points
     * at.
     */
    fun bindProduct(product: Product, isDeepLink: Boolean) {
        // Hides the blocking progress that onCreate showed.
        showNonCancelableProgress(false)
        // A product without a unit takes the unit of the product held before, so a response
        // missing it keeps the earlier unit; the result is trimmed either way.
        val measuringUnit = if (product.measuringUnit == null) this.product?.measuringUnit?.trim() else product.measuringUnit?.trim()
        product.measuringUnit = measuringUnit

        val emptyGuid = "00000000-0000-0000-0000-000000000000"
        // These checks read the product held before the assignment below, so the related lists
        // load here only when that earlier product's id was null or equal to emptyGuid.
        val missingSellerId = this.product?.idSeller == null || this.product?.idSeller == emptyGuid
        val missingCategoryId = this.product?.idCategory == null || this.product?.idCategory == emptyGuid

        if (missingSellerId) {
            val productId = product.id
            val idSeller = product.idSeller
            if (productId != null && idSeller != null) {
                presenter?.loadRelatedProducts(0, idSeller, productId)
            }
        }
        if (missingCategoryId) {
            val productId = product.id
            val idCategory = product.idCategory
            if (productId != null && idCategory != null) {
                presenter?.loadRelatedProducts(1, idCategory, productId)
            }
        }

        // Must precede updatePrice and the sections below, which read this.product rather than the
        // parameter.
        this.product = product
        // With no video the card becomes INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (!product.videoExplainer?.trim().isNullOrEmpty()) {
            ImageLoader(this)
                .loadThumbnailImage(binding.imgVidProductProfile, this.product?.videoExplainer.toString())
            binding.cardVideo.visibility = View.VISIBLE
        } else binding.cardVideo.visibility = View.INVISIBLE
        val productEventListener =
            ProductEventListener(this)
        binding.favoriteButton.setEventListener(productEventListener)
        updatePrice()

        val imageUrls = ArrayList<String>()
        // The main image, or an empty string when there is none, is always the first page, so the
        // gallery never starts empty; extra images follow in their list order.
        if (!product.img?.trim().isNullOrEmpty()) imageUrls.add(product.img!!)
        else imageUrls.add("")
        product.imgs?.let { imageUrls.addAll(it) }
        val multiTypeAdapter = MultiTypeAdapter(3)
        val linearLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.listImages.apply {
            layoutManager = linearLayoutManager
            adapter = multiTypeAdapter
        }
        multiTypeAdapter.items.apply {
            clear()
            addAll(imageUrls)
        }
        multiTypeAdapter.notifyDataSetChanged()
        // The indicator follows the gallery list, and the snap helper makes each swipe stop on one
        // image.
        val pagerIndicatorListener = PagerIndicatorListener()
        binding.pagerIndicator.attachToPager(binding.listImages, pagerIndicatorListener)
        // attachToRecyclerView throws IllegalStateException when the list already has a fling
        // listener, as on a second bind; the catch keeps the snap helper already attached.
        try {
            val pagerSnapHelper: SnapHelper = PagerSnapHelper()
            pagerSnapHelper.attachToRecyclerView(binding.listImages)
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        val productName = product.name?.trim()
        // A unit spelled "null" in any case counts as missing; otherwise the name becomes, for
        // example, "Rice (kg)".
        val hasUnit = !measuringUnit?.trim().isNullOrEmpty() && !measuringUnit.equals("null", ignoreCase = true)
        val displayName = if (hasUnit) "$productName ($measuringUnit)" else productName
        binding.labelProductName.text = displayName

        val favStatus = product.isFav == true
        binding.favoriteButton.isChecked = favStatus
        // When truncation shortened the long description, the label shows the truncated short
        // description, an ellipsis and a coloured label; otherwise it shows the full long
        // description.
        val longDesc = CommonUtils.truncateName(this.product?.descriptionLong)
        if (longDesc != null && longDesc.length < this.product?.descriptionLong?.trim()?.length!!) {
            val builder = SpannableStringBuilder()
            builder.append(CommonUtils.truncateName(this.product?.descriptionShort))
                .append("… ")
            val spanStyle =
                StyleSpan(Typeface.BOLD)
            val boldStart = builder.length
            val color = ResourcesCompat.getColor(resources, R.color.brand_red, null)
            // Arguments are evaluated left to right, so the colour starts at the length before the
            // label is appended and ends after the label and a space; the bold span covers the
            // same range.
            builder
                .setSpan(
                    ForegroundColorSpan(color),
                    builder.length,
                    builder.append(getString(R.string.note_group_label)).append(" ").length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            builder.setSpan(
                spanStyle, boldStart, builder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.labelDescription.text = builder
        } else binding.labelDescription.text = this.product?.descriptionLong

        // A positive sold count also reveals the ratings row; with no sales the row keeps whatever
        // visibility it had.
        val sold = product.sold
        if (sold != null && sold > 0) {
            val soldText =
                "(${CommonUtils.formatAmount(this, product.sold?.toString())} ${getString(R.string.sold_word)})"
            binding.labelSold.text = soldText
            binding.rowRatings.visibility = View.VISIBLE
        } else if (binding.rowRatings.visibility == View.GONE) binding.rowRatings.visibility = View.GONE

        // Blank tags are dropped, and the tag list is shown only when at least one remains.
        val tagsList = ArrayList<String>()
        product.tags?.let { tags ->
            for (tag in tags) {
                if (tag.trim().isNotEmpty()) tagsList.add(tag)
            }
        }
        if (tagsList.isNotEmpty()) {
            val tagsAdapter = SimpleListAdapter(2)
            binding.listTags.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            binding.listTags.adapter = tagsAdapter
            tagsAdapter.items.clear()
            tagsAdapter.items.addAll(tagsList)
            tagsAdapter.notifyDataSetChanged()
            binding.listTags.visibility = View.VISIBLE
        } else binding.listTags.visibility = View.GONE

        // Each bulk deal becomes one spinner line: label, minimum quantity and unit, then the
        // per-unit price with priceBulk truncated to an Int, so 95.9 shows as 95. The per-unit
        // prefix is added only for language "am".
        if (!product.bulkDeals.isNullOrEmpty()) {
            val bulkDealList = ArrayList<String>()
            for (bulkDeal in product.bulkDeals!!) {
                val aboveLabel = getString(R.string.above_quantity)
                val minQty = bulkDeal.quantity
                val measureUnit = this.product?.measuringUnit
                val measureUnitRef = this.product?.measuringUnit
                val pricePrefix = if (presenter?.dataManager?.currentLanguage == "am") getString(R.string.price_per_prefix) else ""
                val initialPrice = bulkDeal.priceBulk?.toInt()
                val currencyRef = this.product?.currency
                val displayString =
                    "$aboveLabel $minQty $measureUnit (1 $measureUnitRef $pricePrefix$initialPrice $currencyRef)"
                bulkDealList.add(displayString)
            }
            val adapterHelper = BulkDealAdapter(
                this,
                bulkDealList,
                product.bulkDeals!!,
                this.product,
                presenter?.dataManager?.currentLanguage == "am"
            )
            binding.spinnerBulkDeals.adapter = adapterHelper
            val spinnerListener = BulkSpinnerListener()
            binding.spinnerBulkDeals.onItemSelectedListener = spinnerListener
            binding.rowBulkDeals.visibility = View.VISIBLE
        } else binding.rowBulkDeals.visibility = View.GONE

        // A missing, zero or negative maxGroupMembers all display as 2.
        var minPersons = product.groupDeal?.maxGroupMembers?.toInt() ?: 2
        if (minPersons <= 0) minPersons = 2
        val groupSizeText =
            "$minPersons ${getString(R.string.group_min_or_more)} ${getString(R.string.group_members_label)}"
        binding.labelGroupSize.text = groupSizeText
        // The delivery row is hidden only when there is no delivery time and the label is already
        // hidden; a blank time with a visible label leaves the row as it was.
        if (product.groupDeal?.timeDelivery?.trim().isNullOrEmpty()
            && binding.labelDeliveryTime.visibility == View.GONE) {
            binding.dividerDelivery.visibility = View.GONE
            binding.imageDelivery.visibility = View.GONE
            binding.labelDeliveryTime.visibility = View.GONE
            binding.cardDelivery.visibility = View.GONE
        } else if (!product.groupDeal?.timeDelivery?.trim().isNullOrEmpty()) {
            var deliveryValue = product.groupDeal?.timeDelivery
            val checkDelivery = presenter?.dataManager?.currentLanguage == "am"

            // Only the digits of the time are kept and read as hours. From 24 to 47 hours no date
            // is added; from 48 hours the date that many whole days ahead is added, so 50 hours
            // gives the date two days from today; 2 to 23 hours give today's date; 0 or 1 hour
            // gets the ready-today text, with an extra phrase for language "am". Without digits
            // toInt throws and the extra text is dropped.
            if (deliveryValue != null) {
                val stringBuilder = StringBuilder()
                deliveryValue.forEach { character ->
                    if (Character.isDigit(character)) {
                        stringBuilder.append(character)
                    }
                }
                val parsedValue = stringBuilder.toString()
                try {
                    val delayHour = parsedValue.toInt()
                    val dayDelivery = delayHour / 24
                    deliveryValue = when {
                        dayDelivery == 1 -> null
                        delayHour > 1 -> {
                            val dateFormat: DateFormat = SimpleDateFormat("EEE dd MMM", Locale.getDefault())
                            val calendar = Calendar.getInstance()
                            calendar.time = Date()
                            calendar.add(Calendar.DAY_OF_MONTH, dayDelivery)
                            val formattedDate = dateFormat.format(calendar.time)
                            if (formattedDate.trim().isNotEmpty())
                                "($formattedDate)"
                            else null
                        }
                        else -> "(${getString(R.string.delivery_ready_today)}, ${getString(R.string.delivery_ready_in)} $delayHour ${if (delayHour == 1) getString(R.string.time_hour) else getString(R.string.time_hours)}${if (checkDelivery) " ${getString(R.string.delivery_extra)}" else ""})"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    deliveryValue = null
                }
            }

            val deliveryInfo: String = CommonUtils.formatDeliveryTime(this, product.groupDeal?.timeDelivery).toString()
            // The duration is rebuilt from the digits: more than one whole day shows days, so 72
            // hours reads as 3 days; anything else shows the hour count, so 30 hours reads as 30
            // with the singular hour word. If the digits cannot be parsed the raw text stays.
            var deliveryDuration = product.groupDeal?.timeDelivery
            if (deliveryDuration != null) {
                val digits = CommonUtils.extractDigits(deliveryDuration)
                try {
                    val timeValue = digits.toInt()
                    val days = timeValue / 24
                    deliveryDuration = if (days > 1 || timeValue > 1) {
                        if (days > 1) "$days ${getString(R.string.time_days)}" else "$timeValue ${getString(R.string.time_hour)}"
                    } else {
                        "$timeValue ${getString(R.string.time_hour)}"
                    }
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
            }
            // The label joins the duration, the delivery word and the date or ready-today text
            // when one was built.
            val delivery = "$deliveryDuration ${getString(R.string.delivery_time_label)} ${if (!deliveryValue?.trim().isNullOrEmpty()) deliveryValue.toString() else ""}"
            binding.labelDeliveryTime.text = delivery
            binding.labelDeliveryInfo.text = deliveryInfo
            binding.dividerDelivery.visibility = View.VISIBLE
            binding.imageDelivery.visibility = View.VISIBLE
            binding.labelDeliveryTime.visibility = View.VISIBLE
            binding.cardDelivery.visibility = View.VISIBLE
        }

        // A non-blank reward message shows the reward row and hides the no-reward label; otherwise
        // the reverse.
        val rewardMessage = CommonUtils.getRewardMessage(
            product,
            this@ProductProfileActivity,
            presenter?.dataManager
        )
        if (!rewardMessage?.trim().isNullOrEmpty()) {
            binding.labelNoReward.visibility = View.GONE
            binding.labelReward.text = rewardMessage
            binding.rowReward.visibility = View.VISIBLE
        } else {
            binding.rowReward.visibility = View.GONE
            binding.labelNoReward.visibility = View.VISIBLE
        }
        if (isDeepLink) binding.cardHighlight.visibility = View.VISIBLE
    }

    /**
     * Rebuilds the top list with a fresh adapter each time, so earlier items are dropped; the row
     * and list are hidden when the list is empty. showGuideTooltips reads this adapter's size.
     */
    fun bindTopProducts(topProducts: ArrayList<Product?>) {
        topProductsAdapter = MultiViewAdapter(5)
        val linearLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.listTopProducts.apply {
            layoutManager = linearLayoutManager
            adapter = topProductsAdapter
        }
        topProductsAdapter.host = this
        (topProductsAdapter.items as ArrayList<Any?>).apply {
            clear()
            addAll(topProducts)
        }
        topProductsAdapter.notifyDataSetChanged()
        if (topProducts.isNotEmpty()) {
            binding.rowTopProducts.visibility = View.VISIBLE
            binding.listTopProducts.visibility = View.VISIBLE
        } else {
            binding.rowTopProducts.visibility = View.GONE
            binding.listTopProducts.visibility = View.GONE
        }
    }

    /**
     * Works like bindTopProducts for the bottom list and its own adapter.
     */
    fun bindBottomProducts(bottomProducts: ArrayList<Product?>) {
        bottomProductsAdapter = MultiViewAdapter(5)
        val linearLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.listBottomProducts.apply {
            layoutManager = linearLayoutManager
            adapter = bottomProductsAdapter
        }
        bottomProductsAdapter.host = this
        (bottomProductsAdapter.items as ArrayList<Any?>).apply {
            clear()
            addAll(bottomProducts)
        }
        bottomProductsAdapter.notifyDataSetChanged()
        if (bottomProducts.isNotEmpty()) {
            binding.rowBottomProducts.visibility = View.VISIBLE
            binding.listBottomProducts.visibility = View.VISIBLE
        } else {
            binding.rowBottomProducts.visibility = View.GONE
            binding.listBottomProducts.visibility = View.GONE
        }
    }

    /**
     * Shows the seller row with logo and name; a blank name is made INVISIBLE so the layout keeps
     * its place.
     */
    override fun bindSeller(seller: Seller) {
        ImageLoader(this)
            .loadShapedImage(seller.logo, binding.imgSeller, 1)
        binding.labelSellerName.text = seller.name
        binding.labelSellerName.visibility =
            if (!seller.name?.trim().isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
        binding.rowSeller.visibility = View.VISIBLE
    }

    /**
     * Draws the open groups card. The count uses totalGroups when it parses as an Int, otherwise
     * the list size, and 1 or fewer takes the singular word. One group uses the single-group list;
     * two or more use the scrolling list, and more than two also start the auto-scroll unless the
     * product guide is showing.
     */
    override fun onSetGroups(totalGroups: String?, groups: ArrayList<Group>) {
        groupAdapter.setLoadingFooter(false)
        // Any running auto-scroll stops first, so repeated results never leave two timers driving
        // the list.
        autoScrollTimer?.cancel()
        autoScrollTimer = null
        if (groups.isNotEmpty()) {
            binding.rowGroups.visibility = View.VISIBLE
            var numberGroups = groups.size
            totalGroups?.let {
                try {
                    numberGroups = it.toInt()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            val labelNumberBuyers = "${CommonUtils.formatAmount(
                this, numberGroups.toString()
            )} ${if (numberGroups <= 1) getString(R.string.group_count_singular) else getString(R.string.group_count_plural)}"
            binding.labelGroupCount.text = labelNumberBuyers
            val isAmharic = presenter?.dataManager?.currentLanguage == "am"
            // A new adapter is made each time, set for language "am" when that is the current
            // language.
            this.groupAdapter = GroupAdapter(isAmharic)

            val layoutManager = object : LinearLayoutManager(this) {
            }
            if (groups.size == 1) {
                binding.listGroups.visibility = View.GONE
                binding.listSingleGroup.layoutManager = layoutManager
                binding.listSingleGroup.adapter = groupAdapter
                groupAdapter.guideAdapter = this
                groupAdapter.replaceGroups(groups)
                binding.listSingleGroup.visibility = View.VISIBLE
                binding.cardGroups.visibility = View.VISIBLE
            } else {
                binding.listSingleGroup.visibility = View.GONE
                binding.listGroups.layoutManager = layoutManager
                try {
                    // While the list is scrolling and its layout manager can scroll horizontally,
                    // a move is intercepted and the parent is told not to take it, so the gesture
                    // stays with this list. A new listener is added on every call with two or more
                    // groups.
                    binding.listGroups.addOnItemTouchListener(object :
                        RecyclerView.OnItemTouchListener {
                        override fun onInterceptTouchEvent(
                            rv: RecyclerView,
                            e: MotionEvent
                        ): Boolean {
                            if (e.actionMasked == MotionEvent.ACTION_MOVE) if (rv.scrollState != RecyclerView.SCROLL_STATE_IDLE) if (rv.layoutManager!!.canScrollHorizontally()) {
                                rv.requestDisallowInterceptTouchEvent(true)
                                return true
                            }
                            return false
                        }

                        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                        }

                        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                        }
                    })
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
                binding.listGroups.adapter = groupAdapter
                groupAdapter.guideAdapter = this
                groupAdapter.replaceGroups(groups)
                binding.listGroups.visibility = View.VISIBLE
                binding.cardGroups.visibility = View.VISIBLE

                if (groups.size > 2) {
                    // While the product guide is showing, the method returns before the touch
                    // listener and timer are set.
                    if (presenter?.dataManager?.isShowGuideProduct == true) return
                    // The interval grows with the list: 4 groups give 3000 + 4000 = 7000 ms per
                    // tick and a 14000 ms run.
                    val duration: Long = 3000 + groupAdapter.groups.size * 1000L
                    try {
                        // Touching the list pauses the auto-scroll, and lifting or cancelling
                        // restarts it; returning false lets the list still handle the touch.
                        binding.listGroups.setOnTouchListener { _: View, motionEvent: MotionEvent ->
                            when (motionEvent.action) {
                                MotionEvent.ACTION_DOWN -> if (autoScrollTimer != null) autoScrollTimer!!.cancel()
                                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> if (autoScrollTimer != null) autoScrollTimer!!.start()
                            }
                            return@setOnTouchListener false
                        }
                    } catch (ignore: Exception) {
                        ignore.printStackTrace()
                    }
                    // A one-slot array lets the timer callbacks change the index.
                    val index = intArrayOf(0)
                    index[0] = groupAdapter.groups.size - 1
                    binding.listGroups.smoothScrollToPosition(index[0])
                    autoScrollTimer =
                        object : CountDownTimer(duration + duration, duration) {
                            // With 4 groups, an index of 3 scrolls to 3 and becomes 4; the next
                            // tick finds 4 equal to the size, resets to 0 and scrolls there
                            // without incrementing.
                            override fun onTick(millisUntilFinished: Long) {
                                if (index[0] < groupAdapter.groups.size) {
                                    binding.listGroups.smoothScrollToPosition(index[0]++)
                                } else {
                                    index[0] = 0
                                    binding.listGroups.smoothScrollToPosition(index[0])
                                }
                            }

                            // Each finished run points back at the last group and starts again, so
                            // the timer loops until something cancels it.
                            override fun onFinish() {
                                index[0] = groupAdapter.groups.size - 1
                                binding.listGroups.smoothScrollToPosition(index[0])
                                start()
                            }
                        }.start()
                }
            }
        } else {
            // With no groups the row is hidden and the count label shows the no-open-groups text.
            binding.rowGroups.visibility = View.GONE
            binding.labelGroupCount.text = getString(R.string.group_none_open)
        }
    }

    /**
     * Shows the first rating as a sample review and the totals as a summary. The review row
     * appears only for a rating above 0, and the summary only when total is above 0; either one
     * also reveals the ratings row. A null rating keeps the review hidden.
     */
    fun bindRatings(ratings: Ratings) {
        var averageRating = 0f
        if (!ratings.ratings.isNullOrEmpty()) {
            val ratingObj = ratings.ratings?.get(0)
            if (ratingObj != null) {
                binding.labelReviewerName.text = ratingObj.nameUser
                val hasRatings: Boolean
                val ratingNumber = ratingObj.rating
                if (ratingNumber != null) {
                    val ratingValue = ratingNumber.toFloat()
                    hasRatings = ratingValue > 0
                    binding.ratingReview.rating = ratingValue
                    val ratingText =
                        "(${ratingValue.toString().formatOneDecimal()})"
                    binding.labelReviewRating.text = ratingText
                } else hasRatings = false
                binding.labelReviewDate.text = CommonUtils.formatDate(CommonUtils.parseDate(ratingObj.createdAt))
                binding.labelReviewComment.text = ratingObj.comment
                ImageLoader(this)
                    .loadShapedImage(ratingObj.imgUser, binding.imgProfileReview, 1)
                binding.rowReview.visibility = if (hasRatings) View.VISIBLE else View.GONE
                binding.rowRatings.visibility = View.VISIBLE
            }
        } else {
            binding.rowReview.visibility = View.GONE
        }

        val totalRatings = ratings.total?.toInt() ?: 0
        if (totalRatings <= 0) binding.rowRatingSummary.visibility = View.GONE
        else {
            // averageRating stays 0 when the response carries none.
            ratings.averageRating?.let { averageRating = it.toDouble().toFloat() }
            val labelRating =
                "(${CommonUtils.formatAmount(this, totalRatings.toString())} ${getString(R.string.ratings_word)})"
            binding.labelRatingCount.text = labelRating
            binding.ratingAverage.rating = averageRating
            binding.rowRatingSummary.visibility = View.VISIBLE
            binding.rowRatings.visibility = View.VISIBLE
        }
    }

    /**
     * Computes the single and group prices shown on the page, from the picked variations or from
     * the product's own prices and bulk deals, and updates quantity on the way.
     */
    fun updatePrice() {
        // Works on a copy, so the variation picked automatically below is never added to
        // selectedVariations.
        val picked = ArrayList<ProductVariation>().apply {
            addAll(selectedVariations)
        }

        // When nothing is selected but the product requires a variation, one is priced anyway. The
        // first call searches for the cheapest, comparing each to the current cheapest and
        // flagging useCheapestVariation when a cheaper one exists; later calls use the first
        // variation. If the first has no price, the search keeps it.
        if (picked.isEmpty() && !product?.variations.isNullOrEmpty() &&
            product?.isRequireVariation == true) {
            var cheapGroup = product?.variations!![0]
            if (canAutoSelectVariation) {
                canAutoSelectVariation = false
                for (variation in product?.variations!!) {
                    val price = cheapGroup.price ?: continue
                    val second = variation.price
                    if (second != null && price.toDouble() > second.toDouble()) {
                        useCheapestVariation = true
                        cheapGroup = variation
                    }
                }
            }
            picked.add(cheapGroup)
        }

        val currentProduct = this@ProductProfileActivity.product
        var price = 0.0
        var priceGroup: Double

        // For each priced variation, one whose id equals the product id uses the product's
        // converted single and group prices times its quantity; others go through
        // computeTotalPrice with false for the single total and true for the group total.
        // Variations without a price are skipped.
        if (picked.isNotEmpty()) {
            val priceConverted =
                currentProduct?.groupDeal?.priceGroup?.let { CommonUtils.convertPrice(it.toDouble(), this.product) }
                    ?: 0.0
            val priceOriginalConverted =
                currentProduct?.singleDeal?.priceOriginal?.let { CommonUtils.convertPrice(it.toDouble(), this.product) }
                    ?: 0.0
            priceGroup = 0.0
            var quantDiff = 0
            for (variation in picked) {
                val priceValue = variation.price ?: continue
                val priceVariable = priceValue.toDouble()
                val priceOriginalVariable = if (variation.id == this.product?.id) {
                    variation.quantity * priceOriginalConverted
                } else {
                    CommonUtils.computeTotalPrice(variation.quantity, priceVariable, false, this.product)
                }
                val priceGroupVariable = if (variation.id == this.product?.id) {
                    variation.quantity * priceConverted
                } else {
                    CommonUtils.computeTotalPrice(variation.quantity, priceVariable, true, this.product)
                }
                price += priceOriginalVariable
                priceGroup += priceGroupVariable
                quantDiff += variation.quantity
            }
            // Quantities 2 and 3 give quantity 5. If they add to 0 or less, quantity becomes 1 and
            // both prices fall back to the product's converted prices where present.
            quantity = if (quantDiff > 0) quantDiff else 1
            if (quantDiff <= 0) {
                this.product?.singleDeal?.priceOriginal?.let { price = CommonUtils.convertPrice(it.toDouble(), this.product) }
                this.product?.groupDeal?.priceGroup?.let { priceGroup = CommonUtils.convertPrice(it.toDouble(), this.product) }
                if (quantity > 0) {
                    price *= quantity.toDouble()
                    priceGroup *= quantity.toDouble()
                }
            }
        } else {
            // With nothing picked, both prices are the converted product prices times quantity,
            // and a missing price counts as 0.
            var singlePrice = currentProduct?.singleDeal?.priceOriginal
                ?.let { CommonUtils.convertPrice(it.toDouble(), this.product) } ?: 0.0
            var groupPrice = 0.0
            this.product?.groupDeal?.priceGroup?.let {
                groupPrice = CommonUtils.convertPrice(it.toDouble(), this.product)
            }

            if (quantity > 0) {
                singlePrice *= quantity.toDouble()
                groupPrice *= quantity.toDouble()
            }
            priceGroup = groupPrice
            price = singlePrice

            // The last bulk deal in list order whose quantity is at or below the purchase quantity
            // sets the single price: quantity 5 with a deal of 3 at 10 gives (5 - 3) * 10 + 10 =
            // 30. priceBulk is used as stored, without convertPrice, and the group price is not
            // changed.
            val bulkProduct = this.product
            var quantInt: Number? = null
            var priceInt: Number? = null
            if (bulkProduct != null && bulkProduct.bulkDeals != null) {
                var count = 0
                for (bulkDeal in bulkProduct.bulkDeals!!) {
                    val bulkQuantity = bulkDeal.quantity
                    if (bulkQuantity != null && quantity >= bulkQuantity.toInt()) {
                        quantInt = bulkDeal.quantity
                        priceInt = bulkDeal.priceBulk
                        if (count > 0) {
                            try {
                                bulkProduct.bulkDeals?.get(count - 1)?.priceBulk
                            } catch (ignore: Exception) {
                                ignore.printStackTrace()
                            }
                        }
                    }
                    count += 1
                }
            }
            if (quantInt != null && priceInt != null) {
                price =
                    (quantity - quantInt.toInt()) * priceInt.toDouble() + priceInt.toDouble()
            }
        }
        // The group card is shown or hidden by isFreePrice on the formatted group price; the label
        // text and both currencies are set either way.
        binding.labelPriceSingle.text = CommonUtils.formatPrice(price.toString())
        val priceGroupS = CommonUtils.formatPriceWithReward(priceGroup, this, null)
        val hidePriceGroup =
            CommonUtils.isFreePrice(this, priceGroupS)
        if (!hidePriceGroup) {
            if (binding.cardPriceGroup.visibility == View.GONE) binding.cardPriceGroup.visibility =
                View.VISIBLE
        } else {
            if (hidePriceGroup) {
                if (binding.cardPriceGroup.visibility == View.VISIBLE)
                    binding.cardPriceGroup.visibility = View.GONE
            }
        }
        binding.labelPriceGroup.text = priceGroupS
        binding.labelCurrencySingle.text = this.product?.currency
        binding.labelCurrencyGroup.text = this.product?.currency
    }

    /**
     * Scrolls the page to the top, then shows one guide target on the given group view, with
     * GuideStepListener given step 1. Errors in either part are only logged.
     */
    override fun onGuideRv(view: View) {
        try {
            binding.scrollView.post { binding.scrollView.fullScroll(View.FOCUS_UP) }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        try {
            val session = TapTargetSequence(this)
            val target = ShowcaseTarget.forView(
                view, getString(R.string.guide_product_groups_title),
                getString(R.string.guide_product_groups_desc) + getString(R.string.guide_tap_to_continue)
            )
            target.outerCircleColor(R.color.accent_card_bg)
            target.targetCircleColor(R.color.brand_red)
            target.outerCircleAlpha(0.7f)
            target.drawShadow(true)
            target.titleTextColor(R.color.text_on_brand)
            target.descriptionTextColor(R.color.text_on_brand)
            target.titleTextSize(24)
            target.descriptionTextSize(16)
            target.textTypeface(Typeface.DEFAULT_BOLD)
            target.descriptionTextAlpha(0.8f)
            target.tintTarget(true)
            session.targets(target)
            session.listener(GuideStepListener(this, 1))
            session.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Chooses what a group purchase opens. If shouldShowDealDialog agrees, the shared deal dialog
     * opens and nothing else runs. Otherwise a pending variation reload whose variations are now
     * present opens the variation sheet; with no reload pending, isMinGroupOrders goes straight to
     * openGroupOrder, and anything else shows the bonus dialog whose info card calls
     * openGroupOrder.
     */
    override fun showGroupDealDialog(product: Product) {
        if (CommonUtils.shouldShowDealDialog(
                product,
                this@ProductProfileActivity,
                presenter?.dataManager
            )
        ) {
            presenter?.let { viewModel ->
                CommonUtils.showDealDialog(
                    product,
                    this@ProductProfileActivity,
                    layoutInflater,
                    "TYPE_VIEW_MODEL_PRODUCT",
                    viewModel
                )
            }
            return
        }
        // The flag is cleared before the sheet opens, so only the first call after the reload
        // takes this path; a product without a group deal id returns here after the flag is
        // cleared.
        if (pendingGroupVariation && !product.variations.isNullOrEmpty()) {
            pendingGroupVariation = false
            val groupId = product.groupDeal?.id ?: return
            product.variations?.let { variations ->
                val groupPrice: Double? = product.priceGroup
                    ?: product.groupDeal?.priceGroup
                showVariationSheet(
                    groupId,
                    product.id,
                    product.name,
                    groupPrice, fromShare, sharerId,
                    true, false,
                    product.img,
                    "${getString(R.string.price_label)}/${product.measuringUnit}",
                    product.currency, quantity, product, selectedVariations,
                    variations
                )
            }
            return
        }
        if (!pendingGroupVariation) {
            if (presenter?.dataManager?.isMinGroupOrders == true) {
                openGroupOrder(product)
                return
            }
            val dialogView: View = layoutInflater.inflate(R.layout.dialog_bonus, null)
            val alertDialogBuilder = AlertDialog.Builder(
                this,
                R.style.DialogTheme
            )
                .setView(dialogView)
            val labelName =
                dialogView.findViewById<TextView>(R.id.bonusDialogTitle)
            val labelTitle =
                dialogView.findViewById<TextView>(R.id.bonusDialogText)
            val cardBonus =
                dialogView.findViewById<CardView>(R.id.bonusDialogCard)
            val imageClose =
                dialogView
                    .findViewById<ImageView>(R.id.bonusDialogClose)
            val cardInfo = dialogView.findViewById<CardView>(R.id.bonusDialogInfo)
            // The invite text counts members besides the user: 5 gives 4, 1 stays 1 because 0 is
            // not above 0, and a missing value gives 1.
            val maxGroupMembers = product.groupDeal?.maxGroupMembers
            var maxMembers: Int
            if (maxGroupMembers != null) {
                maxMembers = maxGroupMembers.toInt()
                if (maxMembers - 1 > 0) maxMembers -= 1
            } else {
                maxMembers = 1
            }
            labelName.text =
                CommonUtils.buildInviteText(
                    maxMembers, product.groupDeal?.time,
                    this
                )
            // The bonus card appears only when the data manager holds a non-blank group reward; it
            // reads "+" with the reward and the bonus word in bold brand red, then a plain label.
            val info = presenter?.dataManager?.rewardGroup?.trim()
            if (info.isNullOrEmpty()) {
                cardBonus.visibility = View.GONE
            } else {
                val builder = SpannableStringBuilder()
                val spanStyle =
                    StyleSpan(Typeface.BOLD)
                val boldStart = builder.length
                val color = ResourcesCompat.getColor(resources, R.color.brand_red, null)
                val colorSpan = ForegroundColorSpan(color)
                val colorStart = builder.length
                builder.append("+" + presenter?.dataManager?.rewardGroup + " " + getString(R.string.reward_group_bonus))
                builder.setSpan(colorSpan, colorStart, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.setSpan(
                    spanStyle, boldStart, builder.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                labelTitle.text = builder.append(" " + getString(R.string.reward_bonus_label) + " ")
                cardBonus.visibility = View.VISIBLE
            }
            // The dialog closes on back or outside tap as well as from the close icon.
            val alertDialog = alertDialogBuilder.setCancelable(true).create()
            imageClose.setOnClickListener {
                alertDialog.cancel()
            }
            cardInfo.setOnClickListener {
                openGroupOrder(product)
                alertDialog.cancel()
            }
            alertDialog.show()
        }
    }

    /**
     * Starts a new group for the product. Loaded variations open the variation sheet at the group
     * price; variations that exist but are not loaded set pendingGroupVariation and reload
     * details, a flag showGroupDealDialog checks; any other product creates the group at once.
     * Without a group deal id nothing happens.
     */
    fun openGroupOrder(product: Product) {
        val groupId = product.groupDeal?.id ?: return
        if (!product.variations.isNullOrEmpty()) {
            product.variations?.let {
                val groupPrice: Double? = product.priceGroup
                    ?: product.groupDeal?.priceGroup
                showVariationSheet(
                    groupId,
                    product.id,
                    product.name,
                    groupPrice,
                    fromShare,
                    sharerId,
                    true,
                    false,
                    product.img,
                    "${getString(R.string.price_label)}/${product.measuringUnit}",
                    product.currency,
                    quantity,
                    product,
                    selectedVariations,
                    it
                )
            }
        } else if (product.variationExist == true) {
            val productId = product.id
            if (productId != null) {
                pendingGroupVariation = true
                presenter?.loadGroupDetails(
                    productId,
                    true, null, true
                )
            }
        } else {
            // The product's own priceGroup wins over the group deal's.
            presenter?.createGroup(
                quantity, (product.priceGroup ?: product.groupDeal?.priceGroup),
                groupId, product.id, product.name, sharerId, null,
                fromShare
            )
        }
    }

    /**
     * Buys without a group. Signed-out users get the sign-in sheet. Signed-in users with loaded
     * variations get the variation sheet, with the product id in the group-id slot and null as
     * product id; variations that exist but are not loaded trigger a details reload; otherwise
     * count units go to the cart at priceOriginal, or the single deal's price when that is null. A
     * product without an id does nothing.
     */
    fun buySingle(product: Product, count: Int) {
        if (presenter?.dataManager?.isLoggedIn == true) {
            val productId = product.id ?: return
            if (!product.variations.isNullOrEmpty()) {
                product.variations?.let { variations ->
                    val singlePrice: Double? = product.priceOriginal
                        ?: product.singleDeal?.priceOriginal
                    showVariationSheet(
                        productId,
                        null,
                        product.name,
                        singlePrice,
                        fromShare,
                        sharerId,
                        false,
                        false,
                        product.img,
                        "${getString(R.string.price_label)}/${product.measuringUnit}",
                        product.currency,
                        quantity,
                        product,
                        selectedVariations,
                        variations
                    )
                }
                return
            }
            if (product.variationExist == true) {
                presenter?.loadGroupDetails(productId, false, null, true)
                return
            }
            presenter?.addToCart(
                count, (product.priceOriginal ?: product.singleDeal?.priceOriginal),
                productId, product.name, sharerId, null, fromShare
            )
            return
        }
        showSignInSheet(9, true, null, product)
    }

    /**
     * Leaves for a main tab, and tab 3 needs sign-in. For tab 1 or 3 with a previous position in
     * INTENT_PRODUCT_PREV, the activity just finishes, storing the tab in homeBackPos when it
     * differs: previous "1" and tab 3 store 3. Any other case starts MainActivity on that tab and
     * finishes.
     */
    fun openMainTab(position: Int) {
        val previousPosition = intent.getStringExtra("INTENT_PRODUCT_PREV")?.trim()
        if (position == 3 && presenter?.dataManager?.isLoggedIn != true) {
            showSignInSheet(3, false, null, null)
            return
        }
        if (position != 1 && position != 3 || previousPosition.isNullOrEmpty()) {
            presenter?.dataManager?.isExtraProcessed = false
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.putExtra("INTENT_MAIN_POS", position)
            startActivity(mainIntent)
            finish()
        } else {
            if (position.toString() != previousPosition) {
                presenter?.dataManager?.homeBackPos = position
            }
            finish()
        }
    }

    /**
     * Opens the group screen with the group id, the held product and the current quantity.
     */
    override fun onGroupSelected(group: Group) {
        val groupIntent = Intent(this, GroupActivity::class.java)
        groupIntent.putExtra("INTENT_GROUP_ID", group.id)
        groupIntent.putExtra("INTENT_PRODUCT", product)
        groupIntent.putExtra("INTENT_CART_COUNT", quantity)
        startActivity(groupIntent)
    }

    /**
     * Opens MainActivity on tab 3, cart sub-position 1, for the given group, and leaves this
     * activity open.
     */
    override fun onPaymentPendingClick(groupId: String?) {
        presenter?.dataManager?.isExtraProcessed = false
        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.putExtra("INTENT_MAIN_POS", 3)
        mainIntent.putExtra("INTENT_MAIN_POS_CART", 1)
        mainIntent.putExtra("INTENT_GROUP_ID", groupId)
        startActivity(mainIntent)
    }

    /**
     * Sends the same extras as onPaymentPendingClick.
     */
    fun openCart(groupId: String?) {
        presenter?.dataManager?.isExtraProcessed = false
        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.putExtra("INTENT_MAIN_POS", 3)
        mainIntent.putExtra("INTENT_MAIN_POS_CART", 1)
        mainIntent.putExtra("INTENT_GROUP_ID", groupId)
        startActivity(mainIntent)
    }

    /**
     * Joins an existing group. Loaded variations open the sheet with isLaterGroup true; variations
     * that exist but are not loaded reload details for the group's product id with the group
     * attached; otherwise the presenter joins at the product's group price, or the group deal's
     * when that is null. A group without an id does nothing.
     */
    override fun onGroupClick(group: Group) {
        val groupId = group.id ?: return
        if (!product?.variations.isNullOrEmpty()) {
            val variations = product?.variations
            val currentProduct = product
            if (variations != null && currentProduct != null) {
                val groupPrice: Double? = currentProduct.priceGroup
                    ?: currentProduct.groupDeal?.priceGroup
                showVariationSheet(
                    groupId,
                    currentProduct.id,
                    currentProduct.name,
                    groupPrice,
                    fromShare,
                    sharerId,
                    false,
                    true,
                    currentProduct.img,
                    "${getString(R.string.price_label)}/${currentProduct.measuringUnit}",
                    currentProduct.currency,
                    quantity,
                    currentProduct,
                    selectedVariations,
                    variations
                )
            }
        } else if (product?.variationExist == true) {
            group.idProduct?.let { productId ->
                presenter?.loadGroupDetails(productId, true, group, true)
            }
        } else {
            presenter?.let { viewModel ->
                val groupPrice: Double? = if (product?.priceGroup != null) product?.priceGroup
                else product?.groupDeal?.priceGroup
                viewModel.joinGroup(
                    quantity, groupPrice, groupId,
                    product?.id, product?.name, sharerId, null, fromShare
                )
            }
        }
    }

    /**
     * Opens the join variation sheet for a given product and group; with no variations or no group
     * id it does nothing.
     */
    fun openGroupVariations(product: Product, group: Group) {
        val groupId = group.id ?: return
        if (!product.variations.isNullOrEmpty()) {
            product.variations?.let { variations ->
                val groupPrice: Double? = product.priceGroup
                    ?: product.groupDeal?.priceGroup
                showVariationSheet(
                    groupId,
                    product.id,
                    product.name,
                    groupPrice,
                    fromShare,
                    sharerId,
                    false,
                    true,
                    product.img,
                    "${getString(R.string.price_label)}/${product.measuringUnit}",
                    product.currency,
                    quantity,
                    product,
                    selectedVariations,
                    variations
                )
            }
        }
    }

    /**
     * Draws one page of the groups dialog into the views it is given. Page 1 builds a fresh
     * adapter, layout and paging listener; later pages go to submitList. The stored currentPage
     * becomes the received page plus one, so page 1 leaves 2 for the next request.
     */
    override fun bindGroupOrders(
        totalGroups: String?, orderGroups: ArrayList<Group>,
        listView: RecyclerView, label: TextView, progressView: LottieAnimationView?,
        emptyView: LottieAnimationView?, totalRowCount: String?, currentPage: Int
    ) {
        groupOrdersAdapter.setLoadingFooter(false)
        if (orderGroups.isNotEmpty()) {
            // The loading and empty animations are hidden only on the first switch from a hidden
            // list to a visible one.
            if (listView.visibility == View.GONE) {
                progressView?.visibility = View.GONE
                emptyView?.visibility = View.GONE
                listView.visibility = View.VISIBLE
            }
            var numberGroups = orderGroups.size
            totalRowCount?.let {
                try {
                    numberGroups = it.toInt()
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
            }
            val labelGroups = (CommonUtils.formatAmount(this, numberGroups.toString())
                    + " "
                    + (if (numberGroups <= 1) getString(R.string.group_count_singular) else getString(R.string.group_count_plural)))
            label.text = labelGroups
            if (currentPage > 1) {
                groupOrdersAdapter.submitList(orderGroups)
            } else {
                // Short first pages get a fixed height of 200 pixels per group, so 3 groups make
                // the list 600 pixels tall; six or more keep the layout height.
                if (orderGroups.size < 6) {
                    val layoutParams = listView.layoutParams as? ViewGroup.MarginLayoutParams
                    layoutParams?.height = orderGroups.size * 200
                    listView.layoutParams = layoutParams
                }
                groupOrdersAdapter =
                    GroupAdapter(presenter?.dataManager?.currentLanguage == "am")
                listView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                listView.adapter = groupOrdersAdapter
                groupOrdersAdapter.guideAdapter = this
                groupOrdersAdapter.replaceGroups(orderGroups)

                // Page 1 with results needs a non-null totalGroups, which the paging listener
                // receives.
                listView.addOnScrollListener(
                    PagingScrollListener(this, totalGroups!!, listView, label, 1)
                )
            }
            this.currentPage = currentPage + 1
            hasGroupList = true

        } else {
            // An empty page shows the empty animation and no-groups text only while the adapter
            // holds nothing; after earlier pages the animation stays hidden.
            hasGroupList = false
            if (listView.visibility == View.GONE) progressView?.visibility = View.GONE
            if (emptyView != null) {
                var emptyVisibility = View.VISIBLE
                if (groupOrdersAdapter.groups.size < 1) {
                    label.text = getString(R.string.group_none_open)
                } else {
                    emptyVisibility = View.GONE
                }
                emptyView.visibility = emptyVisibility
            }
        }
    }

    /**
     * Opens the sign-in bottom sheet with the given intent code, cart flag, country code and
     * product. While offline on API 30 and above, when checkLocationPermission returns true, it
     * shows the location-permission message instead and reopens the gate. Without a presenter it
     * returns before closing the gate.
     */
    fun showSignInSheet(intent: Int, isFromCart: Boolean, countryCode: String?, product: Product?) {
        if (canShowSignIn) {
            val viewModel = presenter ?: return
            canShowSignIn = false
            if (!viewModel.dataManager.connect.isConnected && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                CommonUtils.checkLocationPermission(this, false)
            ) {
                canShowSignIn = true
                showMessageResId(R.string.error_location_permission_denied)
            } else {
                // The keyboard is hidden both before and after the sheet is shown.
                hideKeyboard()
                SignInSheetFactory.newInstance(
                    "TYPE_VIEW_MODEL_PRODUCT", intent, isFromCart, countryCode, product, viewModel
                ).show(supportFragmentManager, "Bottom Sheet Sign Product Fragment")
                hideKeyboard()
            }
        }
    }

    /**
     * Signed-in users see the open groups of the held product, but a product reporting fewer than
     * 1 active group goes to the group deal dialog instead. Signed-out users get the sign-in
     * sheet.
     */
    fun showProductDialog(product: Product) {
        if (presenter?.dataManager?.isLoggedIn == true) {
            val activeGroups = product.activeGroups
            if (activeGroups != null && activeGroups.toInt() < 1) {
                showGroupDealDialog(product)
                return
            }
            val currentProduct = this.product
            // Needs a held product and an open gate; the gate reopens when the dialog is
            // dismissed.
            if (currentProduct != null && canShowGroupDialog) {
                canShowGroupDialog = false
                val dialogView: View =
                    layoutInflater.inflate(R.layout.dialog_groups, null)
                val alertDialogBuilder = AlertDialog.Builder(
                    this,
                    R.style.DialogTheme
                ).setView(dialogView)
                val labelGroups = dialogView.findViewById<TextView>(R.id.groupFailedTextView)
                val alertText = dialogView.findViewById<TextView>(R.id.groupsDialogAlert)
                val labelTitle = dialogView.findViewById<TextView>(R.id.groupsDialogTitle)
                val emptyRow = dialogView.findViewById<LinearLayout>(R.id.groupsDialogEmpty)
                val groupList = dialogView.findViewById<RecyclerView>(R.id.groupsDialogList)
                val progressPane = dialogView.findViewById<LottieAnimationView>(R.id.groupsDialogLoading)
                val emptyPane =
                    dialogView.findViewById<LottieAnimationView>(R.id.groupsDialogEmptyAnimation)
                val imageClose = dialogView.findViewById<CardView>(R.id.groupsDialogClose)

                val rewardMessage =
                    CommonUtils.getRewardMessage(currentProduct, this, presenter?.dataManager)
                val info = rewardMessage?.trim()
                // Without a reward message the alert text shows; with one, the title takes the
                // message and the empty row shows.
                if (info.isNullOrEmpty()) {
                    emptyRow?.visibility = View.GONE
                    alertText?.visibility = View.VISIBLE
                } else {
                    alertText?.visibility = View.GONE
                    labelTitle?.text = rewardMessage
                    emptyRow?.visibility = View.VISIBLE
                }
                val alertDialog: Dialog = alertDialogBuilder.setCancelable(true).create()
                imageClose.setOnClickListener { alertDialog.cancel() }
                alertDialog.setOnDismissListener {
                    canShowGroupDialog = true
                }
                alertDialog.show()
                // Paging state resets before the first request, which asks for page 1 and hands
                // over the dialog's list, label and animations; bindGroupOrders takes the same set
                // of views and page.
                currentPage = 1
                hasGroupList = false
                canLoadMore = true
                val isAmharic = presenter?.dataManager?.currentLanguage == "am"
                groupOrdersAdapter = GroupAdapter(isAmharic)
                val productId = currentProduct.id
                if (productId != null) {
                    presenter?.loadProduct(
                        productId,
                        groupList, labelGroups, progressPane, emptyPane, currentPage
                    )
                }
            }
            return
        }
        showSignInSheet(9, false, null, product)
    }

    /**
     * Opens ShareActivity for a group the user belongs to, after clearing isShowExplore.
     */
    override fun onMemberGroupClick(group: Group) {
        presenter?.dataManager?.isShowExplore = false
        val shareIntent =
            Intent(this, ShareActivity::class.java)
        shareIntent.putExtra("INTENT_GROUP_ID", group.id)
        startActivity(shareIntent)
    }

    /**
     * Opens the variation bottom sheet once: the gate closes on entry and this method never
     * reopens it. The fragment gets a copy of the variation list and the full product; without a
     * presenter no sheet is made, but the gate still closes.
     */
    fun showVariationSheet(
        groupID: String?,
        productID: String?,
        productName: String?,
        productPrice: Double?,
        fromShare: Boolean,
        sharer: String?,
        isUpdatePrice: Boolean?, isLaterGroup: Boolean?,
        img: String?,
        variationsText: String?,
        productCurrency: String?,
        productQuantity: Int,
        product: Product?,
        selectedVariation: ArrayList<ProductVariation>,
        variation: ArrayList<ProductVariation>
    ) {
        if (canOpenVariationSheet) {
            canOpenVariationSheet = false
            hideKeyboard()

            val variations = ArrayList<ProductVariation>()
            variations.addAll(variation)

            // The cheapest-variation flag is consumed once. It replaces selectedVariations with a
            // new list holding the cheapest variation.
            if (productID == this.product?.id && useCheapestVariation) {
                useCheapestVariation = false
                // A null price counts as Double.MAX_VALUE, so prices 30, null and 20 pick the
                // variation at 20.
                val cheapGroup = this.product?.variations!!.minByOrNull { it.price?.toDouble() ?: Double.MAX_VALUE }!!
                selectedVariations = ArrayList<ProductVariation>()
                selectedVariations.add(cheapGroup)
            }
            val fragment = presenter?.let { viewModel ->
                VariationStateFactory.createState(
                    groupID,
                    productID,
                    null,
                    productName,
                    productQuantity,
                    productPrice,
                    fromShare, sharer,
                    isUpdatePrice, isLaterGroup,
                    img, variationsText,
                    productCurrency, variations, selectedVariation, null, product!!,
                    "TYPE_VIEW_MODEL_PRODUCT", viewModel
                )
            }
            // As in showSignInSheet, the keyboard is hidden before and after the sheet is shown.
            fragment?.show(supportFragmentManager, "Bottom Sheet Product Variation Fragment")
            hideKeyboard()
        }
    }

    /**
     * Opens MainActivity on tab 4, orders sub-position 2, for the given order, after setting
     * isOrderGroup.
     */
    override fun onInProgressClick(orderID: String?) {
        presenter?.dataManager?.isExtraProcessed = false
        presenter?.dataManager?.isOrderGroup = true
        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.putExtra("INTENT_MAIN_POS", 4)
        mainIntent.putExtra("INTENT_MAIN_POS_ORDERS", 2)
        mainIntent.putExtra("INTENT_ORDER_ID", orderID)
        startActivity(mainIntent)
    }

    /**
     * The timer is cancelled before the views go. When the activity finishes after being opened
     * with INTENT_IS_SPLASH_NOTIFICATION, MainActivity is started and the task cleared.
     */
    override fun onDestroy() {
        autoScrollTimer?.cancel()
        autoScrollTimer = null
        super.onDestroy()
        if (isFinishing && intent.getBooleanExtra("INTENT_IS_SPLASH_NOTIFICATION", false)) {
            val mainIntent = Intent(this, MainActivity::class.java)
            startActivity(mainIntent)
            finishAffinity()
        }
    }

    /**
     * Records a finished guide step; steps outside 0 to 3 are ignored. Once all four are done and
     * the product guide is on, the app bar collapses when groups exist, and a final target is
     * shown on the highlight card, with GuideStepListener given step 0.
     */
    override fun markGuideStepDone(step: Int) {
        when (step) {
            0 -> guideStep0Done = true
            1 -> guideStep1Done = true
            2 -> guideStep2Done = true
            3 -> guideStep3Done = true
        }

        if (guideStep0Done && guideStep1Done && guideStep2Done && guideStep3Done &&
            presenter?.dataManager?.isShowGuideProduct == true
        ) {
            try {
                if (groupAdapter.groups.size > 0) {
                    try {
                        binding.appBar.setExpanded(false)
                    } catch (ignore: Exception) {
                        ignore.printStackTrace()
                    }
                }
                val session = TapTargetSequence(this)
                val target = ShowcaseTarget.forView(
                    binding.cardHighlight, getString(R.string.guide_product_highlight_title),
                    getString(R.string.guide_product_highlight_desc) + getString(R.string.guide_tap_to_continue)
                )
                target.outerCircleColor(R.color.accent_card_bg)
                target.targetCircleColor(R.color.brand_red)
                target.outerCircleAlpha(0.7f)
                target.drawShadow(true)
                target.titleTextColor(R.color.text_on_brand)
                target.descriptionTextColor(R.color.text_on_brand)
                target.titleTextSize(24)
                target.descriptionTextSize(16)
                target.textTypeface(Typeface.DEFAULT_BOLD)
                target.descriptionTextAlpha(0.8f)
                target.tintTarget(true)
                session.targets(target)
                session.listener(GuideStepListener(this, 0))
                session.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the product guide: the top and bottom list targets come first, each only when its
     * adapter has items, then the two action cards, which are always added. The whole sequence
     * reports to ProductEventListener, and any error is only logged.
     */
    fun showGuideTooltips() {
        try {
            val targets = ArrayList<ShowcaseTarget>()

            if ((topProductsAdapter.items as ArrayList<*>).size > 0) {
                val topTarget = ShowcaseTarget.forView(
                    binding.labelTopProducts,
                    getString(R.string.guide_product_top_title),
                    getString(R.string.guide_product_top_desc) + getString(R.string.guide_tap_to_continue)
                )
                topTarget.outerCircleColor(R.color.accent_card_bg)
                topTarget.targetCircleColor(R.color.brand_red)
                topTarget.outerCircleAlpha(0.7f)
                topTarget.drawShadow(true)
                topTarget.titleTextColor(R.color.text_on_brand)
                topTarget.descriptionTextColor(R.color.text_on_brand)
                topTarget.titleTextSize(24)
                topTarget.descriptionTextSize(16)
                topTarget.textTypeface(Typeface.DEFAULT_BOLD)
                topTarget.descriptionTextAlpha(0.8f)
                topTarget.id(3)
                targets.add(topTarget)
            }

            if ((bottomProductsAdapter.items as ArrayList<*>).size > 0) {
                val bottomTarget = ShowcaseTarget.forView(
                    binding.labelBottomProducts,
                    getString(R.string.guide_product_bottom_title),
                    getString(R.string.guide_product_bottom_desc) + getString(R.string.guide_tap_to_continue)
                )
                bottomTarget.outerCircleColor(R.color.accent_card_bg)
                bottomTarget.targetCircleColor(R.color.brand_red)
                bottomTarget.outerCircleAlpha(0.7f)
                bottomTarget.drawShadow(true)
                bottomTarget.titleTextColor(R.color.text_on_brand)
                bottomTarget.descriptionTextColor(R.color.text_on_brand)
                bottomTarget.titleTextSize(24)
                bottomTarget.descriptionTextSize(16)
                bottomTarget.textTypeface(Typeface.DEFAULT_BOLD)
                bottomTarget.descriptionTextAlpha(0.8f)
                bottomTarget.id(4)
                targets.add(bottomTarget)
            }

            val primaryTarget = ShowcaseTarget.forView(
                binding.cardPrimaryAction,
                getString(R.string.guide_product_buy_group_title),
                getString(R.string.guide_product_buy_group_desc) + getString(R.string.guide_tap_to_continue)
            )
            primaryTarget.outerCircleColor(R.color.accent_card_bg)
            primaryTarget.targetCircleColor(R.color.brand_red)
            primaryTarget.outerCircleAlpha(0.7f)
            primaryTarget.drawShadow(true)
            primaryTarget.titleTextColor(R.color.text_on_brand)
            primaryTarget.descriptionTextColor(R.color.text_on_brand)
            primaryTarget.titleTextSize(24)
            primaryTarget.descriptionTextSize(16)
            val typeface = Typeface.DEFAULT_BOLD
            primaryTarget.textTypeface(typeface)
            primaryTarget.descriptionTextAlpha(0.8f)
            primaryTarget.tintTarget(true)
            targets.add(primaryTarget)

            val secondaryTarget = ShowcaseTarget.forView(
                binding.cardSecondaryAction,
                getString(R.string.guide_product_buy_alone_title),
                getString(R.string.guide_product_buy_alone_desc) + getString(R.string.guide_tap_to_continue)
            )
            secondaryTarget.outerCircleColor(R.color.accent_card_bg)
            secondaryTarget.targetCircleColor(R.color.brand_red)
            secondaryTarget.outerCircleAlpha(0.7f)
            secondaryTarget.drawShadow(true)
            secondaryTarget.titleTextColor(R.color.text_on_brand)
            secondaryTarget.descriptionTextColor(R.color.text_on_brand)
            secondaryTarget.titleTextSize(24)
            secondaryTarget.descriptionTextSize(16)
            secondaryTarget.textTypeface(typeface)
            secondaryTarget.descriptionTextAlpha(0.8f)
            secondaryTarget.tintTarget(true)
            targets.add(secondaryTarget)

            val showcaseSession = TapTargetSequence(this)
            showcaseSession.targets(targets)
            showcaseSession.listener(ProductEventListener(this))
            showcaseSession.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val NO_STATE = 0
        /**
         * An intent from newIntent has no extras; unless a share is stored, loadProductFromIntent
         * finishes the activity when it finds no INTENT_PRODUCT_ID, INTENT_PRODUCT or data URI.
         */
        fun newIntent(context: android.content.Context?): Intent = Intent(context, ProductProfileActivity::class.java)
    }
}
