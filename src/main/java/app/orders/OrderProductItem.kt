/*
 * Turns one ordered product into observable strings for a rating row and sets the row's rating,
 * delivered and rejected markers from the product's status. The constructor reads the binding and
 * the OrderPackagesAdapter from the holder and loads the image. It then works out price, total and
 * quantity with a local function before filling the fields. The adapter's activity receives the
 * guide and rate requests, and the adapter's imageLoader must already exist for the image to load.
 */
package app.orders

import android.view.View
import androidx.databinding.ObservableField
import telnolor.ItemViewHolder as MultiTypeViewHolder
import app.ui.binding.RatingRowBinding
import app.util3.AppUtils
import com.zalrivex.social.data.remote.model.product.Product

class OrderProductItem(
    val product: Product,
    userPriceGroup: Boolean,
    currency: String?,
    val holder: MultiTypeViewHolder
) {
    @JvmField
    val name: ObservableField<String>
    @JvmField
    val unit: ObservableField<String>
    @JvmField
    val quantity: ObservableField<String>
    @JvmField
    val price: ObservableField<String>
    @JvmField
    val total: ObservableField<String>


    init {
        // The holder's adapter must be an OrderPackagesAdapter or the cast throws. A null binding
        // only skips the view updates.
        val binding = holder.binding as RatingRowBinding?
        val ratingAdapter = holder.adapter as OrderPackagesAdapter

        // Load image
        binding?.iconView?.let { itemImage ->
            ratingAdapter.imageLoader?.loadShapedImage(
                if (product.imgVariation?.trim()
                        .isNullOrEmpty()
                ) product.img else product.imgVariation, itemImage, 0
            )
        }

        // A null isRated counts as not rated, so the rating bar shows for every delivered product
        // that has not been rated.
        binding?.ratingBar?.visibility =
            if (product.isRated != true && product.statusTrack == "DELIVERED") View.VISIBLE else View.GONE

        binding?.leftRow?.visibility =
            if (product.statusTrack == "DELIVERED") View.VISIBLE else View.GONE

        binding?.rightRow?.visibility =
            if (product.statusTrack == "REJECTED_BY_VENDOR") View.VISIBLE else View.GONE

        // isGuide is cleared after the first matching row, even when the activity is null, so the
        // guide is requested at most once per product object.
        if (product.isGuide && product.statusTrack == "DELIVERED" && product.isRated != true) {
            val activity = ratingAdapter.activity
            if (activity != null) {
                binding?.ratingBar?.let { activity.onGuideRv(it) }
            }
            product.isGuide = false
        }









        // Returns price, total and quantity. The first matching case below wins, and quantity
        // starts at 1.
        fun getProductPriceAndTotal(): Triple<Double?, Double?, Int> {
            var price: Double? = if (userPriceGroup) product.priceGroup else product.priceOriginal
            var total: Double? = product.total
            var quantity = 1

            // A positive priceTotal is taken as the total. For example, priceTotal 45,
            // variationPrice 15 and quantity 3 give (15.0, 45.0, 3). A non-positive variationPrice
            // keeps the base price, and a non-positive quantity keeps 1.
            when {
                (product.priceTotal != null) && (product.priceTotal ?: 0.0) > 0 -> {
                    price = product.variationPrice?.toDouble()?.takeIf { it > 0 } ?: price
                    total = product.priceTotal
                    quantity = product.quantity?.toInt()?.takeIf { it > 0 } ?: quantity
                }

                // variationPrice is used even when it is zero. The total becomes price times
                // quantity only for a positive quantity; otherwise product.total stays.
                product.variationPrice != null -> {
                    price = product.variationPrice?.toDouble()
                    product.quantity?.toInt()?.takeIf { it > 0 }?.let {
                        quantity = it
                        price?.let { p -> total = p * it }
                    }
                }

                product.priceWithVariation != null -> {
                    price = product.priceWithVariation?.toDouble()
                    product.quantity?.toInt()?.takeIf { it > 0 }?.let {
                        quantity = it
                        price?.let { p -> total = p * it }
                    }
                }

                else -> {
                    // recalculate unless a positive total is known and no variation needs pricing
                    if ((total ?: 0.0) <= 0.0 || !userPriceGroup &&
                        !product.idVariation?.trim()
                            .isNullOrEmpty() && product.idVariation != "00000000-0000-0000-0000-000000000000"
                    ) {
                        // A positive quantity sets the base total to price times quantity, e.g.
                        // 10.0 × 3 = 30.0.
                        product.quantity?.let {
                            if (it.toInt() > 0) {
                                quantity = it.toInt()
                                price?.let { p -> total = p * it.toInt() }
                            }
                        }
                        // Each variation adds (its price + base price) × its quantity. The total
                        // becomes that sum plus any leftover units at the base price. With base
                        // 10, quantity 3, and variations priced 2 and 3 with quantity 1 each: 12 +
                        // 13 + (3 − 2) × 10 = 35.
                        if (product.variations?.isNotEmpty() == true) {
                            var totalPriceVariation = 0.0
                            var countVariation = 0
                            val pricePro = price ?: 0.0
                            val variations = product.variations
                            if (variations != null) {
                                for (variation in variations) {
                                    val quantity = variation.quantity
                                    countVariation += quantity
                                    variation.price?.toDouble()?.let {
                                        totalPriceVariation += (it + pricePro) * quantity
                                    }
                                }
                            }

                            // The shown quantity is the larger of the variations' summed quantity
                            // and the product quantity.
                            quantity = if (countVariation > quantity) {
                                countVariation
                            } else {
                                quantity
                            }

                            var total2 = 0.0

                            // units beyond the listed variations are charged at the base price
                            product.quantity?.toInt()?.let { q ->
                                if (q > (product.variations?.size ?: 0)) {
                                    total2 = (q - (product.variations?.size
                                        ?: 0)) * (price ?: 0.0)
                                }
                            }

                            // When the variation sum is zero, the base total stays and total2 is
                            // dropped.
                            if (totalPriceVariation > 0.0) {
                                total = totalPriceVariation + total2
                            }
                        } else {
                            // Without a variation list, a positive priceVariation is added to the
                            // base price per unit. For example, 2 + 10 at quantity 3 gives 36. A
                            // missing quantity counts as 1.
                            if ((product.priceVariation ?: 0.0) > 0.0) {
                                val priceVariations = price ?: 0.0
                                val totalPriceVariations =
                                    product.priceVariation?.toDouble()?.plus(priceVariations)
                                var count = 1
                                product.quantity?.toInt()?.let { count = it }
                                val totalVariations = totalPriceVariations?.times(count) ?: 0.0
                                if (totalVariations > 0.0) {
                                    total = totalVariations
                                }
                            }
                        }
                    }
                }
            }

            // The returned quantity is never below the product's own quantity.
            if ((product.quantity?.toInt() ?: 0) > quantity) {
                quantity = product.quantity?.toInt() ?: quantity
            }

            return Triple(price, total, quantity)
        }


        val (price, total, productQuantity) = getProductPriceAndTotal()
        name = ObservableField(product.name)
        unit = ObservableField(product.measuringUnit)
        // With currency "USD", quantity 3 and unit "kg" this reads "USD/3 kg". A blank or null
        // currency drops the prefix.
        quantity = ObservableField(
            if (!currency?.trim()
                    .isNullOrEmpty()
            ) "$currency/$productQuantity ${product.measuringUnit}" else "$productQuantity ${product.measuringUnit}"
        )
        // Price and total use product.currency, not the constructor's currency argument.
        this.price = ObservableField(
            "${AppUtils.formatDecimal(price?.toString())} ${product.currency}"
        )

        this.total =
            ObservableField("Total ${AppUtils.formatDecimal(total?.toString())} ${product.currency}")

    }



     /**
      * Only delivered, unrated products open the rate screen, the same rule as the rating bar's
      * visibility. Nothing happens without an activity.
      */
     fun rateProduct() {
         if ((product.statusTrack == "DELIVERED") && (product.isRated!=true)) {
             (holder.adapter as OrderPackagesAdapter).activity?.openRateScreen(product)
         }
     }

}
