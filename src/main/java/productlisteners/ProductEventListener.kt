package productlisteners

import android.widget.ImageView
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.varunest.sparkbutton.SparkEventListener
import com.zalrivex.social.views.productProfile.ProductProfileActivity

/**
 * The product page's favourite button (adds the product to the wishlist when checked, removes it
 * when unchecked) and the end of its last guide showcase (the product guide is not shown again).
 */
class ProductEventListener(private val activity: ProductProfileActivity) :
    SparkEventListener, TapTargetSequence.Listener {
    override fun onEvent(button: ImageView?, buttonState: Boolean) {
        val product = activity.product ?: return
        activity.presenter?.toggleWishlist(product.id, null, product, buttonState)
    }

    override fun onSequenceFinish() {
        activity.presenter?.dataManager?.setShowGuideProduct(false)
    }

    override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {}

    override fun onSequenceCanceled(lastTarget: TapTarget?) {
        activity.presenter?.dataManager?.setShowGuideProduct(false)
    }
}
