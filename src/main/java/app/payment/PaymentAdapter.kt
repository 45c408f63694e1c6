/*
 * Shows the payments list in a RecyclerView, with each row built by a PaymentViewHolder that reads
 * payments, context, imageLoader and showDiscount straight from this adapter. onCreateViewHolder
 * refreshes context and builds a new ImageLoader on every call, so holders always see the ones
 * from the latest creation.
 */
package app.payment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseViewHolder
import app.ui.binding.BaseCheckBinding2
import app.util3.ImageLoader
import com.zalrivex.social.data.remote.model.payment.Payment
import com.zalrivex.social.views.payment.PaymentActivity
import com.zalrivex.social.R

class PaymentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val payments = ArrayList<Payment>()

    var imageLoader: ImageLoader? = null
    var showDiscount = false
    var context: Context? = null
    var paymentActivity: PaymentActivity? = null

    override fun getItemCount(): Int {
        return payments.size
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView never reuses a
     * holder made for one position at another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * The cast holds because onCreateViewHolder only returns PaymentViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val parentContext = parent.getContext()
        context = parentContext
        imageLoader = if (parentContext != null) {
            ImageLoader(parentContext)
        } else null
        val inflater = LayoutInflater.from(context)
        val binding = BaseCheckBinding2.layoutId
        return PaymentViewHolder(
            this,
            (DataBindingUtil.inflate<BaseCheckBinding2>(
                    inflater,
                    R.layout.rv_item_payment,
                    parent,
                    false
                ) as BaseCheckBinding2
                    )
        )
    }
}
