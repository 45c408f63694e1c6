/*
 * Binds one OrderClaimStatus row of a MultiTypeAdapter by building a ClaimViewModel, which styles
 * the views directly, and then flushing the binding at once.
 */
package app.order.claim

import app.adapters.MultiTypeAdapter
import app.ui.base.BaseViewHolder
import app.ui.binding.BaseProfileBinding2
import com.zalrivex.social.data.remote.model.order.OrderClaimStatus

class ClaimViewHolder(val adapter: MultiTypeAdapter, val binding: BaseProfileBinding2?) : BaseViewHolder(binding!!.root) {
    override fun bind(position: Int) {
        val model = adapter.items[position] as OrderClaimStatus

        val viewModel = ClaimViewModel(model, this)
        binding?.setItem(viewModel)
        binding?.executePendingBindings()
    }
}
