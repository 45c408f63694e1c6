package app.deals

import android.content.Context
import androidx.databinding.ObservableField
import app.ui.binding.ImageOnlyBinding2
import app.util3.AppUtils
import app.util3.ImageLoader
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.seller.SellerGroup
import telnolor.ItemViewHolder

/**
 * One row of the seller page's open groups (DealAdapter kind 0): the product's name, how many
 * groups are open on it and its image. A tap on the row's body selects it as the row itself does.
 */
class StatsViewModel(@JvmField val item: SellerGroup, context: Context?, holder: ItemViewHolder) {
    fun interface Listener {
        fun onClick(item: SellerGroup)
    }

    @JvmField
    val title = ObservableField<String?>(item.name)

    @JvmField
    val subtitle = ObservableField<String?>(
        item.countGroups?.let { count ->
            "${AppUtils.formatAmount(context, "$count")} ${context?.getString(if (count > 1) R.string.groups_plural else R.string.group_singular)}"
        }
    )

    @JvmField
    val listener = Listener { holder.selectSellerGroup(it) }

    init {
        val image = (holder.binding as ImageOnlyBinding2?)?.imageView
        if (context != null && image != null) ImageLoader(context).loadResizedImage(item.img, image)
    }
}
