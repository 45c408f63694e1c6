/*
 * Binds one OrderStatus row of a step timeline. The status and desc texts go into a fresh
 * StatusState set on the binding, while the colours of three cards and two connector views and the
 * image's visibility are picked from whether this status, and the next one, have createdAt.
 * Connectors at the ends of a multi-row list are hidden, and colours and visibilities are only
 * applied when the adapter has a context.
 */
package app.orders.ui

import app.adapter2.MultiTypeListAdapter
import android.view.View
import androidx.databinding.ObservableField
import app.ui.base.BaseViewHolder
import app.ui.binding.CardBinding
import app.res.ColorResolver
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.order.OrderStatus

class OrderStatusViewHolder(
    val adapter: MultiTypeListAdapter,
    val binding: CardBinding?,
) : BaseViewHolder(binding!!.root) {
    var state: StatusState? = null

    override fun bind(position: Int) {
        val data = adapter.items
        val status = data[position] as OrderStatus

        state = StatusState().apply {
            firstValue = ObservableField(status.status)
            secondValue = ObservableField(status.desc)
        }


        var color1 = R.color.colorGray2
        var color2 = R.color.colorGray2
        var color3 = R.color.colorGray2
        var view1 = R.color.colorBadgeStr
        var view2 = R.color.colorBadgeStr
        var imgView = View.GONE

        // Step colours depend on whether this status and the next one have a creation time
        if (position == 0 && status.createdAt != null) {
            color1 = R.color.colorGray2
            color2 = R.color.colorGray2
            color3 = R.color.colorGray2
            view1 = R.color.colorGray2
            imgView = View.VISIBLE
        } else if (status.createdAt == null) {
            color1 = R.color.colorBadgeStr
            color2 = R.color.colorBadgeStr
            color3 = R.color.colorRed_E
            view1 = R.color.colorBadgeStr
            imgView = View.GONE
        } else if (status.createdAt != null && data.size > 0 && position + 1 > data.size - 1) {
            color1 = R.color.colorGray2
            color2 = R.color.colorGray2
            color3 = R.color.colorGray2
            view1 = R.color.colorBadgeStr
            view2 = R.color.colorGray2
            imgView = View.VISIBLE
        } else if (status.createdAt != null && data.size > 0 && (data[position + 1] as OrderStatus).createdAt != null) {
            color1 = R.color.colorGray2
            color2 = R.color.colorGray2
            color3 = R.color.colorGray2
            view1 = R.color.colorGray2
            view2 = R.color.colorGray2
            imgView = View.VISIBLE
        } else {
            color1 = R.color.colorRed_B
            color2 = R.color.colorRed_B
            color3 = R.color.colorRed_E
            view1 = R.color.colorBadgeStr
            view2 = R.color.colorGray2
            imgView = View.GONE
        }


        var v2 = View.VISIBLE
        var v3 = View.VISIBLE

        // With one row both connectors stay visible; e.g. size 4 hides view1 at position 0 and
        // view2 at position 3.
        if (position == 0 && data.size > 1) {
            v2 = View.GONE
        }
        if (position == data.size - 1 && data.size > 1) {
            v3 = View.GONE
        }


        val mContext = adapter.context

        if (mContext != null) {
            binding?.cardView1?.setCardBackgroundColor(
                ColorResolver.resolve(mContext.resources, color1)
            )
            binding?.cardView3?.setCardBackgroundColor(
                ColorResolver.resolve(mContext.resources, color3)
            )
            binding?.cardView2?.setCardBackgroundColor(
                ColorResolver.resolve(mContext.resources, color2)
            )
            binding?.imageView?.visibility = imgView
            // Colours cross over: binding view1 is painted with the view2 choice and binding view2
            // with the view1 choice.
            binding?.view1?.setBackgroundColor(
                ColorResolver.resolve(mContext.resources, view2)
            )
            binding?.view2?.setBackgroundColor(
                ColorResolver.resolve(mContext.resources, view1)
            )
            binding?.view1?.visibility = v2
            binding?.view2?.visibility = v3
        }


        binding?.setItem(state)
        binding?.executePendingBindings()
    }
}
