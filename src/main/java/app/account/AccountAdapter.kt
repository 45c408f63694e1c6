/*
 * A RecyclerView adapter over an untyped item list, meant to be filled by outside code. Each
 * holder is inflated from a data-binding layout and wrapped in a MultiTypeViewHolder that gets
 * this adapter. Binding is handed off to BaseViewHolder.bind with the row position. Because the
 * view type equals the position, RecyclerView only reuses a holder at the position it was made
 * for.
 */
package app.account

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import telnolor.ItemViewHolder as MultiTypeViewHolder
import app.ui.base.BaseViewHolder
import app.ui.binding.ImageCardBinding
import app.util3.ImageLoader
import com.zalrivex.social.R
import com.zalrivex.social.views.main.ui.account.AccountFragment

class AccountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
        val items: ArrayList<Any> = ArrayList<Any>()
        var context: Context? = null
        var itemHelper: ImageLoader? = null
        var fragment: AccountFragment? = null

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Every position is its own view type, so holders are never shared between rows.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        /**
         * The cast throws ClassCastException if a holder from onCreateViewHolder is not a
         * BaseViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as BaseViewHolder).bind(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // context and itemHelper are replaced on every holder creation, so they follow the
            // latest parent.
            context = parent.context
            itemHelper = context?.let { ImageLoader(it) }
            val binding: ImageCardBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.rv_item_game,
                parent,
                false
            )
            return MultiTypeViewHolder(this, binding)
        }
}
