/*
 * Shows a seller's profile header and a five-tab pager of that seller's products, all keyed by a
 * vendor id kept in the intent extra "INTENT_VENDOR_ID". onCreate goes straight to setupViewPager
 * when that extra exists. Otherwise it shows a non-cancelable progress and resolves a Firebase
 * dynamic link, falling back to handleSharedVendor, which may move a pending shared vendor id from
 * the presenter's data manager into the intent. setupViewPager asks the presenter to load the
 * seller and builds the tabs, or finishes the activity when no id can be found. bindSeller fills
 * the header views from a Seller.
 */
package com.zalrivex.social.views.seller

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.adapters.SellerPagerAdapter
import app.res.ColorResolver
import app.deals.SellerPresenter
import app.deals.SellerView
import app.deals.VendorProductsFragment
import app.seller.listeners.SellerShareHandler
import app.seller.listeners.SellerTabListener
import app.ui.base.BaseActivity
import app.ui.binding.BaseHeaderBinding
import app.util3.AppUtils
import app.util3.ImageLoader
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.seller.Seller
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.zalrivex.social.views.main.MainActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.dynamicLinks

class SellerActivity : BaseActivity(), SellerView {
    /**
     * Assigned in onCreate right after super.onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BaseHeaderBinding
    /**
     * Stays null until bindSeller is called.
     */
    var seller: Seller? = null

    private var pagerAdapter: SellerPagerAdapter? = null
    private var firstTabFragment: VendorProductsFragment? = null
    private var secondTabFragment: VendorProductsFragment? = null
    private var thirdTabFragment: VendorProductsFragment? = null
    private var fourthTabFragment: VendorProductsFragment? = null

    var shouldLoadOnCreate = true

    companion object {
        const val DEFAULT_TAB_POSITION = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_seller
    }

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Replaces the stored seller and rewrites every header view from it. The review count is
     * written only when rating is non-null, so a seller with a total but no rating shows no count.
     */
    fun bindSeller(seller: Seller) {
        this.seller = seller

        val imageLoader = ImageLoader(this)
        imageLoader.loadShapedImage(seller.logo, binding.img, 1)
        binding.ratingText.text = seller.name
        seller.rating?.let {
            binding.ratingBar.rating = it.toFloat()
            // The total is taken through Double to Int, which drops any fraction, so 12.9 is
            // formatted as 12.
            seller.ratingTotal?.let { totalRatings ->
                binding.reviewCountText.text =
                    "(${AppUtils.formatAmount(this, totalRatings.toDouble().toInt().toString())})"
            }
        }
        binding.priceText.text =
            getString(R.string.joined_seller) + " " + AppUtils.formatDateTime(this, AppUtils.parseDate(seller.createdAt)?.time)
        // Null counts show a formatted "0". Non-null values are truncated to Int before
        // formatting.
        binding.dateText.text = AppUtils.formatAmount(this, seller.followers?.toInt()?.toString() ?: "0")
        binding.timeText.text = AppUtils.formatAmount(this, seller.items?.toInt()?.toString() ?: "0")
        binding.shareText.text = AppUtils.formatAmount(this, seller.sold?.toInt()?.toString() ?: "0")
        binding.subtitleText.text =
            if (seller.isFollowing == true) getString(R.string.text_followedd) else getString(R.string.text_follow)

        // A shortened description gets a bold, coloured "more" suffix
        val truncatedText = AppUtils.truncateName(this.seller?.description)
        // A length difference means truncateName shortened the text. For example, a 250-character
        // description cut to 100 characters takes this branch. A null result from truncateName for
        // a non-null description also differs in length and lands here.
        if (this.seller?.description?.length != null &&
            this.seller?.description?.trim()?.length != truncatedText?.length
        ) {
            val builder = SpannableStringBuilder()
            builder.append(truncatedText).append("\u2026 ")
            val boldSpan = StyleSpan(Typeface.BOLD)
            // The span start is recorded after the ellipsis so that only the "more" word and its
            // trailing space are styled.
            val start = builder.length
            builder.append(getString(R.string.more)).append(" ")
            // With INCLUSIVE_EXCLUSIVE, text inserted at the span start takes the style, but text
            // appended at the end does not.
            builder.setSpan(
                ForegroundColorSpan(
                    ColorResolver.getColor(
                        this.resources,
                        R.color.text_color_green
                    )
                ), start, builder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            builder.setSpan(boldSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.titleText.text = builder
            binding.titleText.visibility = View.VISIBLE
        } else if (!this.seller?.description?.trim().isNullOrEmpty()) {
            binding.titleText.text = this.seller?.description
            binding.titleText.visibility = View.VISIBLE
        }
    }

    fun setupViewPager() {
        // Deep-link fallback: a URI ending in /abc123 yields "abc123" as the vendor id.
        if (intent.getStringExtra("INTENT_VENDOR_ID") == null) {
            val linkData: Uri? = intent.data
            linkData?.let {
                intent?.putExtra("INTENT_VENDOR_ID", it.lastPathSegment)
            }
        }
        intent.getStringExtra("INTENT_VENDOR_ID")?.let {
            (dataHolder as SellerPresenter?)?.loadSeller(it, true)

            // Positions 0 to 4 match the five tab titles set in the mediator below.
            firstTabFragment = VendorProductsFragment().newInstance(0, it)
            secondTabFragment = VendorProductsFragment().newInstance(1, it)
            thirdTabFragment = VendorProductsFragment().newInstance(2, it)
            fourthTabFragment = VendorProductsFragment().newInstance(3, it)
            val fifthTabFragment = VendorProductsFragment().newInstance(4, it)
            // If any of the four stored fragments is null, pagerAdapter keeps its previous value,
            // which can be null, and the pager gets no adapter.
            if (firstTabFragment != null && secondTabFragment != null && thirdTabFragment != null && fourthTabFragment != null)
                pagerAdapter = SellerPagerAdapter(
                    supportFragmentManager, lifecycle, 1
                ).apply {
                    firstFragment = firstTabFragment!!
                    secondFragment = secondTabFragment!!
                    thirdFragment = thirdTabFragment!!
                    fourthFragment = fourthTabFragment!!
                    fifthFragment = fifthTabFragment
                }

            binding.tabs.addOnTabSelectedListener(SellerTabListener(this))

            binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            binding.viewPager.adapter = pagerAdapter
            // attach() needs the adapter already set on the ViewPager2, so this must stay after
            // the adapter assignment. Each tab is titled by its position.
            TabLayoutMediator(binding.tabs, binding.viewPager) { tab: TabLayout.Tab?, position: Int ->
                when (position) {
                    0 -> tab?.text = getString(R.string.newest)
                    1 -> tab?.text = getString(R.string.highest_price)
                    2 -> tab?.text = getString(R.string.lowest_price)
                    3 -> tab?.text = getString(R.string.popularity)
                    4 -> tab?.text = getString(R.string.text_discounts)
                }
            }.attach()

        } ?: kotlin.run {
            // Reached when neither the extras nor the intent URI supply a vendor id.
            finish()
        }
    }

    /**
     * Reads the pending shared vendor id from the presenter's data manager before the pager is
     * built. A user who is not logged in is sent to MainActivity with the task cleared, and
     * setupViewPager is skipped.
     */
    fun handleSharedVendor() {
        if ((dataHolder as SellerPresenter?)?.dataManager?.getShareVendor()?.trim()
                ?.isNullOrBlank() == false
        ) {
            if ((dataHolder as SellerPresenter?)?.dataManager?.isLoggedIn != true) {
                startActivity(
                    Intent(
                        this, MainActivity::class.java
                    )
                )
                finishAffinity()
                return
            } else {
                val sharedVendorID =
                    (dataHolder as SellerPresenter?)?.dataManager?.getShareVendor()
                val sharerID = (dataHolder as SellerPresenter?)?.dataManager?.getSharerID()
                // The stored vendor and sharer ids are cleared right after use, so a later launch
                // does not reopen the same shared vendor.
                intent?.putExtra("INTENT_VENDOR_ID", sharedVendorID)
                (dataHolder as SellerPresenter?)?.dataManager?.setShareVendor(null)
                (dataHolder as SellerPresenter?)?.dataManager?.setSharerID(null)

                val analyticsParams = Bundle()
                analyticsParams.putString("Type", "Vendor")
                analyticsParams.putString("Type_Second", sharedVendorID)
                sharerID?.let {
                    analyticsParams.putString("Share_ID_By", it)
                }
                // The same "Share_Open" event is logged twice; the two calls differ only in the
                // boolean argument.
                AppUtils.logAnalyticsEvent("Share_Open", analyticsParams, false, null)
                AppUtils.logAnalyticsEvent("Share_Open", analyticsParams, true, null)
            }
        }
        // Also runs when no shared vendor is stored. setupViewPager then tries the intent URI or
        // finishes the activity.
        setupViewPager()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set here, before any presenter callback or setupViewPager touches
        // the views.
        binding = viewDataBinding as BaseHeaderBinding
        (dataHolder as SellerPresenter?)?.setViewRef(this)

        // Only launches without an explicit vendor id wait on dynamic-link resolution, under a
        // progress dialog the user cannot dismiss.
        if (intent.getStringExtra("INTENT_VENDOR_ID") == null) {
            showNonCancelableProgress(true)
            try {
                Firebase.dynamicLinks.getDynamicLink(intent).addOnSuccessListener(
                    this@SellerActivity
                ) { pending: PendingDynamicLinkData? ->
                    SellerShareHandler(this, 0)(pending)
                }.addOnFailureListener(this@SellerActivity) {
                    // Both a failed lookup and an exception thrown synchronously by getDynamicLink
                    // fall back to the stored shared vendor.
                    handleSharedVendor()
                }
            } catch (_: Exception) {
                handleSharedVendor()
            }
        } else setupViewPager()
    }
}
