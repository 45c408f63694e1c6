/*
 * Recycler adapter whose rows all inflate the same rating row and are bound by position through
 * BaseViewHolder. Each holder is created with this adapter, so row items can reach its activity,
 * imageLoader and currency.
 */
package app.orders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import telnolor.ItemViewHolder as MultiTypeViewHolder
import app.ui.base.BaseViewHolder
import app.ui.binding.RatingRowBinding
import app.util3.ImageLoader
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.order.Order
import com.zalrivex.social.views.orderPackages.OrderPackagesActivity

class OrderPackagesAdapter() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var imageLoader: ImageLoader? = null
    var activity: OrderPackagesActivity? = null
    var enabled=false
    var context: Context? = null
    var currency: String? = null

    val items = ArrayList<Any>()
    var order:Order?=null

    /**
     * Returns the position unchanged, so each row gets its own view type, which onCreateViewHolder
     * ignores.
     */
    override fun getItemViewType(layoutRes: Int): Int =
        layoutRes

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Context, currency and image loader are reset each time a holder is created and stay null
        // until the first one is.
        context = parent.context
        currency = context?.getString(R.string.currency)
        imageLoader = context?.let {
            ImageLoader(it)
        }

        val view =  RatingRowBinding.inflate(LayoutInflater.from(context), parent, false)
        return MultiTypeViewHolder(this, view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ){
        (holder as BaseViewHolder).bind(position)
    }
}
