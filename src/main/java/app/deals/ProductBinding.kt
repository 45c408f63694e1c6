/*
 * Turns one Product into observable text and values for a rating-item layout, and sets that
 * layout's view visibility directly while the object is built. All the work happens in init.
 * Prices go through formatDecimal, counts through formatAmount and the delivery time through
 * formatDaysAgo, and most fields fall back to empty text when their source is missing. Through
 * holder.adapter, which must be a DealAdapter, it borrows the adapter's current image loader for
 * the thumbnail and its listener for the two click handlers.
 */
package app.deals

import android.content.Context
import android.view.View
import androidx.databinding.ObservableField
import app.ui.binding.RatingItemBinding
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.product.Product
import telnolor.ItemViewHolder
import app.util3.AppUtils

class ProductBinding(@JvmField val product: Product, context: Context?, @JvmField val holder: ItemViewHolder) {
    @JvmField
    val name: ObservableField<String?> = ObservableField<String?>(product.name)
    @JvmField
    val priceUnit: ObservableField<String?>
    @JvmField
    val priceOriginal: ObservableField<String?>
    @JvmField
    val priceGroup: ObservableField<String?>
    @JvmField
    val rating: ObservableField<Float?>
    @JvmField
    val ratingsCountText: ObservableField<String?>
    @JvmField
    val currency: ObservableField<String?>
    @JvmField
    val maxMembers: ObservableField<String?>
    @JvmField
    val deliveryText: ObservableField<String?>
    @JvmField
    val activeGroups: ObservableField<String?>

    init {
        // Falls back to the literal "Price" when there is no context; for example, a unit of "kg"
        // yields "Price/kg", or the localized form of it.
        var string: String? = context?.getString(R.string.price)
        if (string == null) string = "Price"
        priceUnit =
            ObservableField<String?>(
                string + "/" + product.measuringUnit
            )
        // Prices are turned into text before formatting, so formatDecimal receives null when the
        // deal or its price is absent.
        priceOriginal =
            ObservableField<String?>(
                AppUtils.formatDecimal(
                    product.singleDeal?.priceOriginal
                        ?.toString()
                )
            )
        priceGroup =
            ObservableField<String?>(
                AppUtils.formatDecimal(
                    product.groupDeal?.priceGroup
                        ?.toString()
                )
            )
        ObservableField<String?>(if (product.discount != null) product.discount?.toInt()?.toString() + "%" else "")
        val ratingCount = product.ratingsCount
        val countTxt: String
        // Text appears only for a positive count: 12 becomes "(" plus formatAmount of "12", a
        // space, the ratings string and ")", while 0, a negative count or null gives empty text.
        countTxt = if (ratingCount != null) {
            if (ratingCount > 0) {
                "(" +
                    AppUtils.formatAmount(
                        context,
                        ratingCount.toString()
                    ) +
                    " " +
                    context?.getString(R.string.ratings) +
                    ")"
            } else {
                ""
            }
        } else {
            ""
        }
        rating = ObservableField<Float?>(product.rating)
        ratingsCountText = ObservableField<String?>(countTxt)
        ObservableField<String?>(
            AppUtils.formatAmount(
                context,
                product.sold
                    ?.toString()
            )
        )
        currency = ObservableField<String?>(product.currency)
        // Shows one less than maxGroupMembers, never below 1: a limit of 5 gives 4, a limit of 1
        // or 0 gives 1, and a missing deal or limit gives 1.
        val maxCount =
            if (product.groupDeal != null && product.groupDeal!!.maxGroupMembers != null) {
                Math.max(
                    1.0,
                    (product.groupDeal!!.maxGroupMembers!!
                        .toInt() - 1).toDouble()
                ).toInt()
            } else {
                1
            }
        val maxTxt: String? =
            AppUtils.formatAmount(
                context,
                maxCount.toString()
            )
        // If formatAmount returns null, the text falls back to "1".
        maxMembers = ObservableField<String?>(if (maxTxt != null) maxTxt else "1")
        // A blank delivery time gives empty text, and a null one fails the second check and also
        // gives empty text; only a non-blank value reaches formatDaysAgo.
        deliveryText =
            ObservableField<String?>(
                if (product.groupDeal?.timeDelivery?.trim().let {
                            if (it == null) {
                                false
                            } else {
                                (it.length == 0)
                            }
                        }
                ) {
                    ""
                } else if (product.groupDeal?.timeDelivery != null) {
                    AppUtils.formatDaysAgo(context, product.groupDeal?.timeDelivery)
                        .toString()
                } else {
                    ""
                }
            )

        activeGroups =
            ObservableField<String?>(
                AppUtils.formatAmount(
                    context,
                    product.activeGroups
                        ?.toString()
                )
            )

        // The cast is to a nullable type: a null binding skips every visibility change below, but
        // a binding of another type throws ClassCastException.
        val ratingItemBinding = holder.binding as RatingItemBinding?
        run {
            val b: RatingItemBinding? = ratingItemBinding
            if (b != null) {
                val deliveryVisible: Int
                val t = b.container

                // The container is hidden exactly when the trimmed delivery time is null or empty,
                // which matches the cases where deliveryText is empty.
                deliveryVisible =
                    if (product.groupDeal?.timeDelivery?.trim().isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                t?.setVisibility(deliveryVisible)
            }
        }

        // A positive count shows ratingBar and subtitleText and hides divider; a zero, negative or
        // null count does the reverse. Each case sets all three views, so a recycled row never
        // keeps a stale state.
        if (ratingCount != null) {
            if (ratingCount > 0) {
                val b = ratingItemBinding
                if (b != null) {
                    b.divider?.setVisibility(View.GONE)
                }
                val b2 = ratingItemBinding
                if (b2 != null) {
                    b2.ratingBar?.setVisibility(View.VISIBLE)
                }
                val b3 = ratingItemBinding
                if (b3 != null) {
                    b3.subtitleText?.setVisibility(View.VISIBLE)
                }
            } else {
                val b = ratingItemBinding
                if (b != null) {
                    b.ratingBar?.setVisibility(View.GONE)
                }
                val b2 = ratingItemBinding
                if (b2 != null) {
                    b2.subtitleText?.setVisibility(View.GONE)
                }
                val b3 = ratingItemBinding
                if (b3 != null) {
                    b3.divider?.setVisibility(View.VISIBLE)
                }
            }
        } else {
            val b = ratingItemBinding
            if (b != null) {
                b.ratingBar?.setVisibility(View.GONE)
            }
            val b2 = ratingItemBinding
            if (b2 != null) {
                b2.subtitleText?.setVisibility(View.GONE)
            }
            val b3 = ratingItemBinding
            if (b3 != null) {
                b3.divider?.setVisibility(View.VISIBLE)
            }
        }

        run {
            val b: RatingItemBinding? = ratingItemBinding
            if (b != null) {
                val icon = b.iconImage
                if (icon != null) {
                    // Uses the loader stored by DealAdapter.onCreateViewHolder; a null loader
                    // skips the load, and an adapter of another type throws.
                    val loader = (holder.adapter as DealAdapter).videoLoader
                    loader?.loadThumbnailImage(icon, product.videoExplainer)
                }
            }
        }
    }

    /**
     * Both click handlers read the listener when the click happens, so it can be set after
     * binding; while it is null, clicks do nothing.
     */
    fun onPrimaryClick() {
        val listener = (holder.adapter as DealAdapter).listener
        listener?.onProductPressed(product)
    }

    fun onSecondaryClick() {
        val listener = (holder.adapter as DealAdapter).listener
        listener?.joinProduct(product)
    }
}
