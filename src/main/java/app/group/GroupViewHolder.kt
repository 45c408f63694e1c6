/*
 * Binds one group card. Each bind builds a new GroupItemState for the group at that position and
 * installs a click listener carrying that group. It then flushes the bindings at once, so the card
 * shows current data.
 */
package app.group

import app.chat.ItemClickListener
import app.ui.base.BaseViewHolder
import app.ui.binding.AnimatedCardBinding

class GroupViewHolder(val adapter: GroupAdapter, binding: AnimatedCardBinding) :
        BaseViewHolder(binding.root) {

    val binding: AnimatedCardBinding? = binding

    override fun bind(position: Int) {

        val group = adapter.groups[position]
        val viewModel = GroupItemState(group, adapter.isOwnGroup, adapter.context, this)

        binding?.setViewModel(viewModel)

        itemView.setOnClickListener(ItemClickListener(8, adapter, group))

        binding?.executePendingBindings()

    }

}
