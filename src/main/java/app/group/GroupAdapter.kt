/*
 * Feeds a RecyclerView with group cards. Each card is bound by a GroupViewHolder, which builds a
 * GroupItemState from the group at its position. The adapter holds the state those cards share:
 * the groups list, the context and image loader captured when holders are created, an optional
 * listener, and the running countdowns keyed by group id. submitList appends a page and animates
 * it through DiffUtil, while replaceGroups cancels the countdowns before swapping in a whole new
 * list.
 */
package app.group

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.dialog.MultiTypeDiffCallback
import app.ui.base.BaseViewHolder
import app.ui.binding.AnimatedCardBinding
import app.util3.ImageLoader
import com.zalrivex.social.data.local.model.CountTimer
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.R

class GroupAdapter(val isOwnGroup: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context: Context? = null
    var imageLoader: ImageLoader? = null
    var guideAdapter: GroupListener? = null

    var groups = ArrayList<Group>()
    val timers = ArrayList<CountTimer>()

    /**
     * Each position is its own view type, so a holder is never recycled into a different position.
     */
    override fun getItemViewType(position: Int) = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The context and image loader are replaced on every holder creation; GroupItemState reads
        // both through the adapter.
        this.context = parent.context
        this.imageLoader = if (context != null) ImageLoader(context!!) else null

        val inflater = LayoutInflater.from(this.context)
        val binding = DataBindingUtil.inflate<AnimatedCardBinding>(inflater, R.layout.rv_item_group, parent, false)

        return GroupViewHolder(this, binding)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = (holder as BaseViewHolder).bind(position)

    override fun getItemCount() = groups.size

    fun setLoadingFooter(add: Boolean) {

        if (add) {

            val lastPosition = groups.size - 1

            // The guard needs at least two items: with one item, lastPosition is 0 and nothing is
            // flagged.
            if (lastPosition > 0 && !groups[lastPosition].isLoading) {
                groups[lastPosition].isLoading = true
                notifyItemChanged(lastPosition)
            }

        } else {

            val lastPosition = groups.size - 1
            if (lastPosition > 0 && groups[lastPosition].isLoading) {
                groups[lastPosition].isLoading = false
                notifyItemChanged(lastPosition)
            }

            // Any other group still flagged is cleared too, and each cleared position is redrawn.
            val loadingPositions = ArrayList<Int>()

            groups.mapIndexed { index, group ->

                if (group.isLoading) { // Check if item is in loading state -> save index

                    group.isLoading = false
                    loadingPositions.add(index)

                }

            }

            for (position in loadingPositions) notifyItemChanged(position)

        }

    }

    fun submitList(groups: ArrayList<Group>) {

        setLoadingFooter(false)

        val oldList = ArrayList<Group>()

        oldList.addAll(this.groups)

        val newList = ArrayList<Group>()

        newList.addAll(this.groups)
        // The page is appended, so 20 current groups plus 10 new ones give 30 items, and the diff
        // compares the old 20 against those 30.
        newList.addAll(groups)

        val res = DiffUtil.calculateDiff(MultiTypeDiffCallback(oldList, newList, 17))

        this.groups = ArrayList()

        this.groups.addAll(newList)

        res.dispatchUpdatesTo(this)

    }

    // Cancels and removes the running countdowns one by one until the list is empty
    fun clearTimers() {

        // Needs a non-empty list. Each entry takes two calls: the first cancels its timer and sets
        // it to null, and the next sees null and removes the entry.
        if (timers[0].timer != null) {

            timers[0].timer?.cancel()

            timers[0].timer = null

            clearTimers()

        } else {

            timers.removeAt(0)

            if (timers.isEmpty().not()) clearTimers()
            else timers.clear()

        }

    }

    fun replaceGroups(groups: ArrayList<Group>) {

        // Countdowns belong to the outgoing groups and are cancelled first; the size check keeps
        // clearTimers off an empty list.
        if (timers.isEmpty().not()) clearTimers()

        this.groups.clear()
        this.groups.addAll(groups)
        notifyDataSetChanged()

    }

}
