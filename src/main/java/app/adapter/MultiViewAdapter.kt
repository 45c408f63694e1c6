/*
 * Backs a RecyclerView in which every row uses one layout, chosen by the viewType passed to the
 * constructor: values 1 through 11 each pick their own layout, and any other value takes the last
 * one. Callers fill the untyped items list through replaceItems. onCreateViewHolder then inflates
 * the matching data-binding layout and hands this adapter to a holder, and onBindViewHolder passes
 * the position to that holder's bind. The holders and the helper methods share the items, context,
 * helper and host fields; context and the image loader are set only once a holder is created. The
 * other methods flip selection, loading or sent flags on list entries and notify only the rows
 * that changed, except selection and replacement, which refresh the whole list.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import telnolor.ItemViewHolder as MultiTypeViewHolder
import app.calroto.TorleLiaProductViewHolder
import app.payment.PaymentMethodViewHolder
import app.product.wishlist.VariationViewHolder
import app.refund.RefundItemHolder
import app.ui.base.BaseViewHolder
import app.ui.binding.BaseCardImageBinding
import app.ui.binding.BaseCheckItemBinding
import app.ui.binding.BaseDetailBinding
import app.ui.binding.BaseLottieBinding
import app.ui.binding.BaseTitleBinding
import app.ui.binding.CardBindingBase
import app.ui.binding.GridCardBindingBase
import app.ui.binding.ImageCardBindingBase
import app.ui.binding.ItemCardImageBinding
import app.ui.binding.RatingItemBinding2
import app.ui.binding.SliderCardBinding
import app.ui.binding.ThreeCardBinding
import app.util3.AppUtils
import app.util3.ImageLoader
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorProduct
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProduct
import com.zalrivex.social.data.remote.model.message.Message
import com.zalrivex.social.data.remote.model.rating.Rating
import com.zalrivex.social.data.remote.model.refund.RefundResult
import telnolor.MarketViewHolder
import telnolor.ProductViewHolder
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Callers must keep the element type of items in line with what each method casts it to. That is
 * RefundResult for toggleSelection, Rating for clearLoading and for setAllLoading with type 9,
 * TelnoLorProduct for type 11, TorleLiaProduct for every other type, and Message for
 * markLastMessageSent. The generic casts are unchecked, so a mismatch shows up as a
 * ClassCastException only when an element is read.
 */
class MultiViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val viewType: Int
    var items: Any? = null
    /**
     * Assigned only by the type 9 branch of onCreateViewHolder, which stores its ImageLoader here
     * instead of in helper.
     */
    var host: Any? = null
    /**
     * Stays null until onCreateViewHolder first runs, and is overwritten with the parent's context
     * on every call; markLastMessageSent does nothing while it is null.
     */
    var context: Any? = null
    @JvmField
    var helper: Any? = null

    // View type 12 starts without a backing list
    constructor(viewType: Int) {
        this.viewType = viewType
        this.items = if (viewType == 12) null else ArrayList<Any>()
    }

    /**
     * Single-selection toggle matched by id. Example: with A selected, toggling B selects only B;
     * toggling B again clears every entry. The result must be non-null whenever the list is
     * non-empty, because the id lookup dereferences it with !!.
     */
    fun toggleSelection(result: RefundResult?) {
        var isSelected = false
        run {
            val resulty = (items as ArrayList<RefundResult>).firstOrNull() { it.id == result!!.id }
            if (resulty != null) {
                val selectedResult = resulty
                isSelected = !selectedResult.isSelected
            } else isSelected = true
        }
        ((items as ArrayList<RefundResult>)).forEach { sResult: RefundResult ->
            sResult.isSelected = false
        }
        // When no entry has the given id, isSelected is true but the second lookup also finds
        // nothing, so the call just clears all selections.
        if (isSelected) {
            val res = ((items as ArrayList<RefundResult>)).firstOrNull() { it.id == result!!.id }
            res?.let { it.isSelected = true }
        }
        // A full refresh is needed because any row, not just the matched one, may have lost its
        // selection.
        notifyDataSetChanged()
    }

    /**
     * Clears and refills the existing list instead of swapping the reference, so holders that read
     * items through this adapter see the new contents. For type 12 the cast throws until a list
     * has been assigned.
     */
    fun replaceItems(listItems: ArrayList<out Any>) {
        (this.items as ArrayList<Any>).clear()
        (this.items as ArrayList<Any>).addAll(listItems)
        notifyDataSetChanged()
    }

    /**
     * Sets or clears the "loading more" flag, which lives on the list's entries. When turning it
     * on, only the last entry is marked; when turning it off, every flagged entry is cleared. Each
     * changed row gets its own notifyItemChanged.
     */
    fun setAllLoading(state: Boolean) {
        when (viewType) {
            9 -> {
                val itemsRating = (items as ArrayList<Rating>)
                val loading =  itemsRating.firstOrNull {
                    it.isLoading
                }

                if (loading != null) {
                    (items as ArrayList<Rating>?)?.forEachIndexed { i, rating ->
                        if (rating.isLoading) {
                            // With state true, only the last index passes, so earlier loading rows
                            // are left as they are. With state false, every loading row is
                            // cleared. Example: five ratings with rows 1 and 4 loading: true keeps
                            // row 4 on and leaves row 1; false clears both.
                            if (!state || i == (items as ArrayList<Rating>?)!!.size - 1) {
                                if (i == (items as ArrayList<Rating>).size - 1) {
                                    rating.isLoading = state
                                    notifyItemChanged(i)
                                } else {
                                    rating.isLoading = false
                                    notifyItemChanged(i)
                                }
                            }
                        }
                    }
                } else {
                    // Reached only when no rating is flagged; the last rating is then set to
                    // state, and an empty list is left alone.
                    if (itemsRating.size > 0) {
                        with(itemsRating[itemsRating.size-1]) {
                            // Already in the requested state, so setAllLoading returns without
                            // notifying.
                            if(isLoading==state) return
                            else {
                                isLoading = state
                                notifyItemChanged(itemsRating.size-1)
                            }
                        }
                    }
                }
            }
            11 -> {
                val itemsProduct = (items as ArrayList<TelnoLorProduct>)
                with(itemsProduct) {
                    if (state) {
                        // size - 1 > 0 needs at least two entries, so a one-item list never gets a
                        // loading flag here. Example: size 1 gives 0 > 0, which is false, so
                        // nothing changes.
                        if ((size - 1)>0) with(this[itemsProduct.size - 1]) {
                            if (!isLoading) {
                                isLoading = true
                                notifyItemChanged(itemsProduct.size - 1)
                            }
                        }
                    } else {
                        forEachIndexed { index, product ->
                            if (product.isLoading) {
                                product.isLoading = false
                                notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
            else -> {
                // Covers type 12 and every type other than 9 and 11, all treated as lists of
                // TorleLiaProduct.
                val itemsProduct = (items as ArrayList<TorleLiaProduct>)
                with(itemsProduct) {
                    if (state) {
                       if ((size - 1)>0) with(this[itemsProduct.size - 1]) {
                            if (!isLoading) {
                                isLoading = true
                                notifyItemChanged(itemsProduct.size - 1)
                            }
                        }
                    } else {
                        forEachIndexed { index, product ->
                            if (product.isLoading) {
                                product.isLoading = false
                                notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Every type needs an ArrayList in items, so type 12 throws here until one is assigned.
     */
    override fun getItemCount(): Int {
        return when (viewType) {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10,11,12 -> (items as ArrayList<*>).size
            else -> (items as ArrayList<*>).size
        }
    }

    /**
     * Every type falls back to RecyclerView's default of NO_ID.
     */
    override fun getItemId(position: Int): Long {
        return when (viewType) {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10,11,12 -> super.getItemId(position)
            else -> super.getItemId(position)
        }
    }

    // Every position is its own view type for the list-backed adapters
    override fun getItemViewType(position: Int): Int {
        // Because each position has a type of its own, RecyclerView only hands a recycled holder
        // back to the same position. onCreateViewHolder ignores this value and picks the layout
        // from this.viewType. Types outside 1 to 12 get 0 from super.
        return when (viewType) {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10,11,12 -> position
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Stamps the last message with the current time, formatted by AppUtils.formatTimeOrDate, and
     * marks it sent. It is skipped when the list is empty (index -1) or before any holder has set
     * context.
     */
    fun markLastMessageSent() {
        val itemz = (items as ArrayList<Any?>)
        with(itemz.size - 1) {
            if (this >= 0 && context != null) {
                val time: Date = Calendar.getInstance().time
                val message: Message = (items as ArrayList<Message>)[this]
                message.time = AppUtils.formatTimeOrDate(context as Context, time)
                message.isSent = true
                (items as ArrayList<Message>)[this] = message
                notifyItemChanged(this)
            }
        }
    }

    /**
     * Clears the loading flag on every rating, like setAllLoading(false) for type 9. The local
     * items shadows the field. The !! means a null element throws, and the firstOrNull check only
     * decides whether the loop runs.
     */
    fun clearLoading() {
        var items = (items as ArrayList<Rating?>)
        var loading = items.firstOrNull { item ->
            item!!.isLoading }
        if (loading != null) {
            items?.forEachIndexed { index, dataItem ->
                if (dataItem!!.isLoading) {
                    dataItem.isLoading = false
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Branches on this.viewType, not on the viewType parameter, which here is the row position
     * from getItemViewType. Each branch refreshes context from the parent and inflates with
     * attachToRoot false so RecyclerView can attach the view itself. It then casts the binding to
     * the class the holder expects; the !! throws if inflation yields null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
         var binding: ViewDataBinding? = null

        when (this.viewType) {
            1 -> {
                this.context = parent.getContext()
                // Each created holder triggers a new ImageLoader, replacing the one held before.
                this.helper = if (context != null)       ImageLoader(
                    (this.context as Context)
                ) else null
                binding = DataBindingUtil.inflate<ViewDataBinding?>(
                    LayoutInflater.from(
                        (this.context as Context?)
                    ),
                    R.layout.rv_item_category, parent, false
                )
                return MultiTypeViewHolder(this, (binding as ImageCardBindingBase?)!!)
            }

            2 -> {
                this.context = parent.getContext()
                helper = if (context != null) ImageLoader((context as Context)) else null
                binding = DataBindingUtil.inflate<ViewDataBinding?>(
                    LayoutInflater.from(
                        (context as Context?)
                    ),
                    R.layout.rv_item_home_section, parent, false
                )
                return MultiTypeViewHolder(this, (binding as GridCardBindingBase?)!!)
            }
            3 -> {
                this.context = parent.getContext()
                helper = if (context != null) ImageLoader((context as Context)) else null
                binding = DataBindingUtil.inflate<ViewDataBinding?>(
                    LayoutInflater.from(
                        (context as Context?)
                    ),
                    R.layout.rv_item_social_filter, parent, false
                )
                return MultiTypeViewHolder(this, (binding as BaseCardImageBinding?)!!)
            }
            // Type 4, like type 6, builds no image loader and leaves helper as it was.
            4 -> {
                this.context = parent.getContext()
                binding = DataBindingUtil.inflate<ViewDataBinding?>(
                    LayoutInflater.from(
                        (this.context as Context?)
                    ),
                    R.layout.rv_item_pay_method, parent, false
                )
                return PaymentMethodViewHolder(this, (binding as BaseTitleBinding?)!!)
            }
            5 -> {
                this.context = parent.getContext()
                helper = if (context != null) ImageLoader((context as Context)) else null
                binding = DataBindingUtil.inflate<ViewDataBinding?>(
                    LayoutInflater.from(
                        (context as Context?)
                    ),
                    R.layout.rv_item_profile, parent, false
                )
                return MultiTypeViewHolder(this, (binding as CardBindingBase?)!!)
            }
            6 -> {
                this.context = parent.getContext()
                binding = DataBindingUtil.inflate<ViewDataBinding?>(
                    LayoutInflater.from(
                        (context as Context?)
                    ),
                    R.layout.rv_item_variation_value, parent, false
                )
                return VariationViewHolder(this, (binding as ThreeCardBinding?)!!)
            }
            7 -> {
                this.context = parent.getContext()
                helper = if (context != null) ImageLoader((context as Context)) else null
                binding = DataBindingUtil.inflate<ViewDataBinding?>(
                    LayoutInflater.from(
                        (context as Context?)
                    ),
                    R.layout.rv_item_account, parent, false
                )
                return RefundItemHolder(this, (binding as BaseCheckItemBinding?)!!)
            }
            8 -> {
                this.context = parent.getContext()
                helper = if (context != null) ImageLoader((context as Context)) else null
                binding = DataBindingUtil.inflate<ViewDataBinding?>(
                    LayoutInflater.from(
                        (context as Context?)
                    ),
                    R.layout.rv_item_chat_socket, parent, false
                )
                return MultiTypeViewHolder(this, (binding as BaseDetailBinding?)!!)
            }
            9 -> {
                this.context = parent.getContext()
                // Unlike the other branches, the loader goes into host, so helper is not updated
                // for type 9.
                host = if (context != null) ImageLoader((context as Context)) else null
                binding = DataBindingUtil.inflate<ViewDataBinding?>(
                    LayoutInflater.from(
                        (context as Context?)
                    ),
                    R.layout.rv_item_review_seller, parent, false
                )
                return MultiTypeViewHolder(this, (binding as RatingItemBinding2?)!!)
            }
            10 -> {
                this.context = parent.getContext()
                helper = if (context != null) ImageLoader((context as Context)) else null
                binding = DataBindingUtil.inflate<ViewDataBinding?>(
                    LayoutInflater.from(
                        (context as Context?)
                    ),
                    R.layout.rv_item_game_benchmark_market_type, parent, false
                )
                return MarketViewHolder(this, (binding as ItemCardImageBinding?)!!)
            }
            11 -> {
                this.context = parent.getContext()
                helper = if (context != null) ImageLoader((context as Context)) else null
                binding = DataBindingUtil.inflate<ViewDataBinding?>(
                    LayoutInflater.from(
                        (context as Context?)
                    ),
                    R.layout.rv_item_game_benchmark_product, parent, false
                )
                return ProductViewHolder(this, (binding as SliderCardBinding?)!!)
            }
            else -> {
                this.context = parent.getContext()
                helper = if (context != null) ImageLoader((context as Context)) else null
                binding = DataBindingUtil.inflate<ViewDataBinding?>(
                    LayoutInflater.from(
                        (context as Context?)
                    ),
                    R.layout.rv_item_game_rush_product, parent, false
                )
                return TorleLiaProductViewHolder(this, (binding as BaseLottieBinding?)!!)
            }
        }
    }

    // Override onBindViewHolder to set your layout elements with data
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both branches do the same thing, and type 9 reaches the else branch. Every holder built
        // in onCreateViewHolder must extend BaseViewHolder, or this cast throws a
        // ClassCastException.
        when (viewType) {
            1, 2, 3, 4, 5, 6, 7, 8, 10,11,12 -> {
                val baseHolder = holder as BaseViewHolder
                baseHolder.bind(position)
            }
            else        -> {
                val baseHolder = holder as BaseViewHolder
                baseHolder.bind(position)
            }
        }
    }
}
