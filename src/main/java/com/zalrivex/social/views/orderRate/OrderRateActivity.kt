/*
 * Shows one product for rating: its image, a title built from its name, and a rating bar whose
 * changes go to RatingChangeListener. onCreate binds the layout, registers the view with the
 * presenter and reads the product passed in the intent. When INTENT_PRODUCT_ID is missing or
 * blank, it fills that id from the product, then shows the passed product and asks the presenter
 * to fetch the product by that id.
 */
package com.zalrivex.social.views.orderRate

import android.os.Build
import android.os.Bundle
import app.ui.base.BaseActivity
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.framework.di.component.ActivityComponent
import app.ui.binding.ReviewEditBinding
import app.util3.ImageLoader
import app.orderrate.OrderRatePresenter
import app.orderrate.OrderRateView
import app.ui.orderrate.RatingChangeListener
import style.RatingBarStyler
import com.zalrivex.social.R

class OrderRateActivity : BaseActivity(), OrderRateView {

    lateinit var binding: ReviewEditBinding

    override fun getLayoutId(): Int =
        R.layout.activity_order_rate

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * The title is start text, then the name, then end text. A null or blank name, such as "  ",
     * is replaced by the generic product word.
     */
    fun showProduct(product: Product?) {
        ImageLoader(this).loadShapedImage(product?.img, binding.imageView, 0)
        binding.titleView?.text =
            "${getString(R.string.rate_title_start)} ${if (product?.name?.trim().isNullOrEmpty()) getString(R.string.rate_title_product) else product?.name} ${getString(
                R.string.rate_title_end
            )}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as ReviewEditBinding
        (dataHolder as OrderRatePresenter?)?.setViewRef(this)
        // The progress tint is applied only on API 26 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RatingBarStyler.applyProgressTint(binding.ratingBar)
        }

        binding.ratingBar.onRatingBarChangeListener = RatingChangeListener(this@OrderRateActivity)

        // From API 33 the typed overload is used, and below that a cast. A failed read is caught
        // and becomes null, so showProduct may receive null.
        val bundleProduct: Product? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (intent?.getSerializableExtra("INTENT_PRODUCT", Product::class.java) != null) {
                try {
                    intent?.getSerializableExtra("INTENT_PRODUCT", Product::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
        } else {
            if (intent?.getSerializableExtra("INTENT_PRODUCT") != null) {
                try {
                    intent.getSerializableExtra("INTENT_PRODUCT") as Product
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
        }
        val bundleProductId = intent.getStringExtra("INTENT_PRODUCT_ID")?.trim()
        if (bundleProductId.isNullOrEmpty()) {
            // If the product is also null, this stores a null id, getStringExtra then returns
            // null, and both fetchProduct calls are skipped.
            intent.putExtra("INTENT_PRODUCT_ID", bundleProduct?.id)
        }
        intent.getStringExtra("INTENT_PRODUCT_ID")?.let {
            (dataHolder as OrderRatePresenter?)?.fetchProduct(it)
        }
        showProduct(bundleProduct)

        // fetchProduct runs again with the same id, this time after the passed product has been
        // shown.
        intent.getStringExtra("INTENT_PRODUCT_ID")?.let {
            (dataHolder as OrderRatePresenter?)?.fetchProduct(it)
        }
    }

    companion object {
        const val defaultRating = 0
    }
}
