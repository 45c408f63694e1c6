/*
 * Feeds order sections to a RecyclerView, with each row being an OrderSectionViewHolder inflated
 * from rv_item_order_section and bound through BaseViewHolder.bind. Each time a holder is created,
 * it captures the parent's context and a new ImageLoader. It also holds the fragment that
 * countdown timers call back into and the CountTimer list that cancelTimers drains.
 */
package app.order.claim

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseViewHolder
import app.ui.binding.OrderSectionLayout
import app.util3.ImageLoader
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.CountTimer
import com.zalrivex.social.data.remote.model.order.OrderSection

class OrderSectionAdapter(val orderType: Int, val title: String?, val showIcon: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context? = null
    var fragment: OrderListFragment? = null
    var imageLoader: ImageLoader? = null
    var sections = ArrayList<OrderSection>()

    val timers = ArrayList<CountTimer>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        this.context = context
        imageLoader = if (context != null) {
            ImageLoader(context)
        } else {
            null
        }

        val inflater = LayoutInflater.from(context)
        val binding = DataBindingUtil.inflate<OrderSectionLayout>(inflater, R.layout.rv_item_order_section, parent, false)
        return OrderSectionViewHolder(this, binding)
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView does not hand a
     * holder built for one position to another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as BaseViewHolder
        h.bind(position)
    }

    /**
     * Recursive drain: it cancels and nulls the first entry's timer, recurses to remove that
     * entry, and repeats until the list is empty. It expects at least one entry on entry.
     */
    fun cancelTimers() {
        if(timers[0].timer != null){
            timers[0].timer?.cancel()
            timers[0].timer = null
            cancelTimers()
        } else {
            timers.removeAt(0)
            if (!timers.isEmpty()) {
                cancelTimers()
            } else {
                timers.clear()
            }
        }
    }

    fun updateLoadingState(showLoading : Boolean) {
        if(showLoading) {
            // Marks only the last section as loading, and only when there are at least two
            // sections and it is not already loading. E.g. with 3 sections, index 2 is flagged and
            // redrawn.
            var index = sections.size.dec()

            if(index > 0 && !sections[index].isLoading) {
                sections[index].isLoading = true
                notifyItemChanged(index)
            }
        } else {
            // Clears the flag on every loading section and redraws only those rows, with index
            // tracking the position alongside the loop.
            var index = 0
            for(section in sections) {

                if(section.isLoading) {
                    section.isLoading = false
                    notifyItemChanged(index)
                }

                index ++
            }
        }
    }
}
