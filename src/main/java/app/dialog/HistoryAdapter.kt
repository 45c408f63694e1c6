/*
 * Adapter whose whole list uses one layout, picked by the viewType given at construction and not
 * by position. onCreateViewHolder records the parent's context, which HistoryViewHolder later
 * reads for colours and icons. Each holder binds itself by reading the items list back from this
 * adapter.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseViewHolder
import telnolor.ItemViewHolder as MultiTypeViewHolder
import app.ui.binding.IconRowBinding
import app.ui.binding.LabelBinding2
import app.ui.binding.LinearItemBinding
import app.ui.binding.RecyclerListBinding
import app.ui.binding.SpannableTextBinding
import app.adapters.FilterCallback
import app.adapters.FilterViewHolder
import telnolor.ItemViewHolder

class HistoryAdapter(val viewType: Int) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Renames the generated setter on the JVM so that it does not clash with
     * setItems(ArrayList<*>) below.
     */
    @set:JvmName("assignItems")
    lateinit var items: ArrayList<Any?>

    var context: Context? = null
    var listener: Any? = null

    init {
        // Mode 3 does not create a list of its own
        if (viewType != 3) {
            items = ArrayList()
        }
    }

    fun setListener(listener: FilterCallback) {
        this.listener = listener
    }

    fun setItems(listItems: ArrayList<*>) {
        items.clear()
        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // are not shown.
        items.addAll(listItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // In mode 3, items must first be assigned through the property, or this access throws.
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets its own view type, so the viewType argument of onCreateViewHolder
        // plays no part in choosing the layout.
        return position
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        context = viewGroup.context
        val inflater: LayoutInflater = LayoutInflater.from(context)

        when (this.viewType) {
            0 -> {
                val itemBinding = IconRowBinding.inflate(inflater, viewGroup, false)
                return HistoryViewHolder(this, itemBinding)
            }
            1 -> {
                val labelBinding = LabelBinding2.inflate(inflater, viewGroup, false)
                return FilterViewHolder(this, labelBinding)
            }
            2 -> {
                val labelBinding = SpannableTextBinding.inflate(inflater, viewGroup, false)
                // Modes 2 and 3 build the same holder class as the default branch, because
                // MultiTypeViewHolder is an import alias of ItemViewHolder.
                return MultiTypeViewHolder(this, labelBinding)
            }
            3 -> {
                val multiAdapterBinding = RecyclerListBinding.inflate(inflater, viewGroup, false)
                return MultiTypeViewHolder(this, multiAdapterBinding)
            }
            else -> {
                val itemBinding = LinearItemBinding.inflate(inflater, viewGroup, false)
                return ItemViewHolder(this, itemBinding)
            }
        }
    }

    override fun onBindViewHolder(baseViewHolder: BaseViewHolder, position: Int) {
        baseViewHolder.bind(position)
    }
}
