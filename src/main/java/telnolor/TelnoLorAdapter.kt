/*
 * A RecyclerView adapter in which kind selects between a challenge layout (kind 0) and a history
 * layout (any other value). onCreateViewHolder inflates the chosen layout, records the parent's
 * context and wraps the binding in an ItemViewHolder together with this adapter. onBindViewHolder
 * hands the position to BaseViewHolder.bind, and updateLoading switches the isLoading flag on
 * items and notifies the rows it changes.
 */
package telnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import telnolor.ItemViewHolder as MultiTypeViewHolder
import app.ui.base.BaseViewHolder
import app.ui.binding.BaseDetailBinding2
import app.ui.binding.ItemCardBinding
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorChallenge
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorHistory
import com.zalrivex.social.views.telnoLor.TelnoLorActivity

/**
 * When kind is 0, items must all be TelnoLorChallenge; otherwise they must all be
 * TelnoLorHistory. A mismatched item fails the casts with ClassCastException.
 */
class TelnoLorAdapter(val kind: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set from the parent view each time a holder is created, so it is null until the first
     * onCreateViewHolder call.
     */
    var context: Context? = null
    var activity: TelnoLorActivity? = null
    var items = ArrayList<Any>()

    /**
     * Passing true flags only the last item, and only when the list holds at least two items. With
     * one item, lastPosition is 0 and nothing happens; an empty list gives -1 and is skipped.
     * Passing false clears every flagged item and notifies each changed position.
     */
    fun updateLoading(isLoading: Boolean) {
        when (kind) {
            0 -> {
                if (isLoading) {
                    val lastPosition = items.size - 1
                    if (lastPosition > 0 && !(items[lastPosition] as TelnoLorChallenge).isLoading) {
                        (items[lastPosition] as TelnoLorChallenge).isLoading = true
                        notifyItemChanged(lastPosition)
                    }
                } else {
                    for ((i, value) in items.withIndex()) {
                        val item = value as TelnoLorChallenge
                        if (item.isLoading) {
                            item.isLoading = false
                            notifyItemChanged(i)
                        }
                    }
                }
            }
            else -> {
                if (isLoading) {
                    val lastPosition = items.size - 1
                    if (lastPosition > 0 && !(items[lastPosition] as TelnoLorHistory).isLoading) {
                        (items[lastPosition] as TelnoLorHistory).isLoading = true
                        notifyItemChanged(lastPosition)
                    }
                } else {
                    for ((i, value) in items.withIndex()) {
                        val item = value as TelnoLorHistory
                        if (item.isLoading) {
                            item.isLoading = false
                            notifyItemChanged(i)
                        }
                    }
                }
            }
        }
    }

    /**
     * Both paths return the full item count, so kind has no effect on it.
     */
    override fun getItemCount(): Int {
        when (kind) {
            0 -> return items.size
        }
        return items.size
    }

    /**
     * Returning the position gives each row its own view type. As a result, RecyclerView never
     * reuses a holder for a different position, and onCreateViewHolder receives the position as i.
     */
    override fun getItemViewType(position: Int): Int {
        when (kind) {
        }
        return position
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        when (kind) {
            0 -> (viewHolder as BaseViewHolder).bind(i)
            else -> (viewHolder as BaseViewHolder).bind(i)
        }
    }

    /**
     * The i argument, which here equals the position, is not read; only kind chooses the layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        when (kind) {
            0 -> {
                context = viewGroup.context
                val from = LayoutInflater.from(viewGroup.context)
                // The inflated view is not attached to the parent, because RecyclerView adds it
                // itself.
                val binding = DataBindingUtil.inflate<ItemCardBinding>(
                    from,
                    R.layout.rv_item_game_benchmark_challenge,
                    viewGroup,
                    false
                )
                return MultiTypeViewHolder(this, binding)
            }
            else -> {
                context = viewGroup.context
                val from = LayoutInflater.from(viewGroup.context)
                val binding = DataBindingUtil.inflate<BaseDetailBinding2>(
                    from,
                    R.layout.rv_item_game_benchmark_history,
                    viewGroup,
                    false
                )
                return MultiTypeViewHolder(this, binding)
            }
        }
    }
}
