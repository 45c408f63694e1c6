/*
 * Fills one product row from the adapter's item list at the bound position. Each bind loads the
 * image through the adapter's helper and toggles the highlight and loading views from the item. It
 * then builds a fresh ProductRowModel of ObservableFields for name, quantity, price and details,
 * where the details wording and bold parts depend on whether the current language is "am". Finally
 * it attaches a click listener carrying the item and flushes the binding at once.
 */
package app.calroto

import app.adapter.MultiViewAdapter
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.text.bold
import androidx.databinding.ObservableField
import app.ui.base.BaseViewHolder
import app.ui.binding.BaseLottieBinding
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProduct
import appcontext.AppContextHolder
import app.chat.ItemClickListener
import app.util3.formatDecimal
/**
 * Binds one TorleLiaProduct row into the Lottie layout, rebuilding its row model on every bind.
 */
class TorleLiaProductViewHolder(val state: MultiViewAdapter, val binding: BaseLottieBinding) : BaseViewHolder(binding.root) {

    override fun bind(position: Int) {

        // The adapter must hold a TorleLiaProduct at this position, or the cast throws
        // ClassCastException.
        val item = (state.items as ArrayList<*>)[position] as TorleLiaProduct
        // The context may be null; then every getString below gives null, and string templates
        // render it as the text "null".
        val context = state.context as android.content.Context?
        val gameProductName: String
        val gameProductCurrency: String
        val gameProductDetails: SpannableStringBuilder
        // A new model is created on every bind, so no text carries over when the view holder is
        // recycled.
        val torleLiaProductRowViewModel: ProductRowModel = ProductRowModel()

        val imageView = binding?.imageView
        imageView?.let {
            (state.helper as app.util3.ImageLoader?)?.loadShapedImage(
                item.img,
                imageView,
                0
            )
        }

        // products with an expiry of 3 or less are highlighted
        val isProductExpiring = item.expiryTime?.let { it.toInt() <= 3 } == true

        // For example, an expiryTime of 2 shows the container, 5 hides it, and a null expiryTime
        // hides it because the let yields null, which is not true.
        binding?.container?.visibility = if (isProductExpiring) View.VISIBLE else View.GONE
        binding?.animationView?.visibility = if (item.isLoading) View.VISIBLE else View.GONE


        gameProductName = item.name.toString()
        torleLiaProductRowViewModel.name = ObservableField(gameProductName)
        // For example, quantity 4 gives "4 " followed by the users string; a null quantity gives
        // "null " followed by it, because String? plus String stringifies null.
        val gameProductQuantity: String = item.quantity?.toString() + " " + context?.getString(R.string.txt_game_rush_users)
        torleLiaProductRowViewModel.quantity = ObservableField(gameProductQuantity)

        // The price text is the formatted price, a space, and the currency that fetchSession set
        // on the product.
        val gameProductPriceAfterAddingCurrency = item.price?.toString().formatDecimal() + " " + item.currency
        torleLiaProductRowViewModel.price = ObservableField(gameProductPriceAfterAddingCurrency)

        gameProductCurrency = item.currency.toString()
        ObservableField(gameProductCurrency)

        // The language is read on every bind, so rows bound after a language change pick up the
        // other word order.
        gameProductDetails = if (AppContextHolder.getInstance().getAppComponent().dataManager.currentLanguage == "am") {
            SpannableStringBuilder()
                .append("${context?.getString(R.string.txt_ans_all_there)} ")
                .bold { append("${item.maxMember} ") }
                .append("${context?.getString(R.string.txt_and_user_has)} ")
                .bold { append("${item.expiryTime?.toString().formatDecimal()} ") }
                .append("${context?.getString(R.string.txt_hour_left)} ")
        } else {
            SpannableStringBuilder()
                .append("${context?.getString(R.string.txt_all_there)} ")
                .bold { append("${item.maxMember} ${context?.getString(R.string.txt_users)}") }
                .append(" ${context?.getString(R.string.txt_and_has)}")
                .bold { append(" ${item.expiryTime?.toString().formatDecimal()}") }
                .append(" ${context?.getString(R.string.txt_hour_left)}")
        }
        torleLiaProductRowViewModel.details = ObservableField(gameProductDetails)


        binding?.details = torleLiaProductRowViewModel
        // A fresh listener is set on each bind, replacing the one from any item this recycled view
        // showed before, so a click reports the current item.
        itemView.setOnClickListener(ItemClickListener(
            7,
            state,
            item
        ))
        // Applying the binding now, instead of on the next frame, stops a recycled row from
        // briefly showing the previous item's values.
        binding?.executePendingBindings()
    }
}
