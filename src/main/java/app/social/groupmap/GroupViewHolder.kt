/*
 * Binds one group from the adapter into a profile row and handles a tap on a group. bind sizes the
 * row in non-grid mode, builds a GroupItemViewModel from the group and the adapter's shared
 * settings, and attaches an ActionClickListener that carries this holder and position.
 * onGroupClick opens a screen chosen by the user's status in the group when the user is logged in.
 * Otherwise it may show the AuthFragment bottom sheet while the fragment has an update pending.
 */
package app.social.groupmap

import android.content.Intent
import android.os.Build
import app.adapters.ActionClickListener
import app.util3.AuthFragment as SignSocialFragment
import app.ui.base.BaseViewHolder
import app.ui.binding.BaseProfileBinding
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.share.ShareActivity

class GroupViewHolder(
    val host: GroupAdapter,
    val binding: BaseProfileBinding
) : BaseViewHolder(binding.root) {
    override fun bind(position: Int) {
        if (!host.isGrid) {
            // A single group in widened mode gets itemWidth and sets pendingRefresh, so a later
            // bind with more than one group switches the width to itemHeight; in any other case
            // the width is left as the recycled view had it.
            if (host.groups.size == 1 && host.isWidened) {
                host.pendingRefresh = true
                binding.container?.layoutParams?.width = host.itemWidth
            } else if (host.groups.size > 1 && host.pendingRefresh) {
                binding.container?.layoutParams?.width = host.itemHeight
            }
        }
        val group = host.groups[position]

        val viewModel = GroupItemViewModel(
            group,
            host.title,
            host.location,
            host.isSelectable,
            host.context,
            this
        )
        binding.setProfile(viewModel)
        itemView.setOnClickListener(
            ActionClickListener(
                host,
                group,
                this,
                position
            )
        )
        // Applies the new view model at once instead of on the next frame, so a recycled row does
        // not briefly show the previous group.
        binding.executePendingBindings()
    }

    fun onGroupClick(group: Group) {
        host.fragment?.let { fragment ->
            fragment.viewModel?.dataManager?.let { dataManager ->
                if (dataManager.isLoggedIn()) {
                    // The order matters: both status checks come before membership, so even a
                    // member with PAYMENT_PENDING or IN_PROGRESS status goes to navigateToMain,
                    // with true only for the pending payment, and a null id returns without
                    // navigating. Every branch returns, so a logged-in tap never reaches the
                    // update-pending block.
                    when {
                        group.statusUser == "PAYMENT_PENDING" -> {
                            group.id?.let { fragment.navigateToMain(it, true) }
                            return
                        }

                        group.statusUser == "IN_PROGRESS" -> {
                            group.id?.let { fragment.navigateToMain(it, false) }
                            return
                        }

                        (group.isMember == true) -> {
                            fragment.viewModel?.dataManager?.setShowExplore(false)
                            fragment.startActivity(
                                Intent(fragment.context, ShareActivity::class.java).apply {
                                    putExtra("INTENT_GROUP_ID", group.id)
                                })
                            return
                        }

                        else -> {
                            fragment.startActivity(
                                Intent(fragment.context, GroupActivity::class.java).apply {
                                    putExtra("INTENT_GROUP", group)
                                    putExtra("INTENT_GROUP_ID", group.id)
                                    putExtra("INTENT_IS_GROUP_MAP", true)
                                })
                            return
                        }
                    }
                }
            }
            // Reached when the user is not logged in, or when the fragment's view model or data
            // manager is null. The flag is cleared before the check and set back only when the
            // device is offline on API 30 or later and checkLocationPermission returns true, so a
            // later tap tries again; otherwise the sheet is shown and the flag stays cleared.
            if (fragment.updatePending) {
                fragment.viewModel?.let { model ->
                    fragment.activity?.let { activity ->
                        fragment.updatePending = false
                        if (!model.dataManager.connect.isConnected && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && AppUtils.checkLocationPermission(
                                activity,
                                false
                            )
                        ) {
                            fragment.updatePending = true
                            fragment.notifyErrorCode(R.string.error_device_not_in_range)
                        } else {
                            fragment.hideKeyboard()
                            SignSocialFragment.newInstance(
                                "TYPE_VIEW_MODEL_SOCIAL",
                                0,
                                false,
                                null,
                                null,
                                model
                            ).show(activity.supportFragmentManager, "Bottom Sheet Sign Social Fragment")
                            fragment.hideKeyboard()
                        }
                    }
                }
            }
        }
    }
}
