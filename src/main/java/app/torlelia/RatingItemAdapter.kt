/*
 * Adapts a list of CountrySpec items to a RecyclerView, inflating rv_item_country_code for every
 * row and handing binding to the holder by position. Each holder creation refreshes the stored
 * context and replaces the image loader.
 */
package app.torlelia

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import telnolor.ItemViewHolder as MultiTypeViewHolder
import app.ui.base.BaseViewHolder
import app.ui.binding.ProfileCardBinding2
import app.util3.ImageLoader
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.countries.CountrySpec
import java.util.ArrayList

class RatingItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<CountrySpec>()
    var context: Context? = null
    var helper: ImageLoader? = null


    /**
     * Returning the position makes each row its own view type, so holders are never reused across
     * positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }



    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        context = viewGroup.context
        // A new ImageLoader replaces the previous one on every holder creation.
        helper = context?.let { ImageLoader(it) }
        val binding = DataBindingUtil.inflate<ProfileCardBinding2>(
            LayoutInflater.from(context),
            R.layout.rv_item_country_code,
            viewGroup,
            false
        )
        // The holder receives the adapter itself along with the binding.
        return MultiTypeViewHolder(this, binding)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // The cast throws if a holder is not a BaseViewHolder.
        val holder = viewHolder as BaseViewHolder
        holder.bind(i)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
