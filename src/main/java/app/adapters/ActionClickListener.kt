/*
 * Dispatches a single View click to one of ten actions chosen by an integer type fixed at
 * construction. Each action reads its collaborators back out of three untyped slots by casting
 * them. Several branches hand a Product to a screen's group-deal handler and then dismiss an
 * AlertDialog. Others start an activity through an Intent, focus a group, or launch a location
 * delete or default-location task on the address presenter's viewModelScope. Because every slot is
 * cast only when the view is clicked, arguments in the wrong order for the chosen type fail with
 * ClassCastException at click time, not at construction.
 */
package app.adapters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import telnolor.ItemViewHolder as MultiTypeViewHolder
import coroutines.CoroutineLauncher
import app.social.groupmap.GroupAdapter
import app.social.groupmap.GroupViewHolder
import androidx.appcompat.app.AlertDialog as AlertDialog3
import app.ui.base.BaseActivity
import app.ui.binding.CardItemBinding
import app.util3.AppUtils
import address.location.AddressAdapter
import address.location.AddressPresenter
import address.location.AddressView
import address.location.DeleteLocationTask
import address.location.PostDefaultLocationTask
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.banner.Banner
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.location.LocationDeleteRequest
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.views.address.AddressActivity
import com.zalrivex.social.views.favorite.FavoriteActivity
import com.zalrivex.social.views.groupFailed.GroupFailedActivity
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.main.ui.social.SocialFragment
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.products.ProductsActivity
import com.zalrivex.social.views.refer.ReferActivity
import kotlin.jvm.internal.Ref
import com.zalrivex.social.R

// type selects the click action; the meaning of the three stored arguments depends on it
class ActionClickListener : View.OnClickListener {
    /**
     * Branch selector read on every click: values 0 to 8 have their own branch, and any other
     * value, negative or above 8, falls to the final branch.
     */
    val type: Int
    /**
     * Typed Any? so one class can serve every action; each branch casts these back to the concrete
     * types it expects.
     */
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(first: GroupAdapter, second: Group, third: GroupViewHolder, ignored: Int) {
        // The group-card constructor always sets type 2 and ignores its last argument, so passing
        // another number here cannot select a different action.
        type = 2
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * The caller must pass first, second and third in the order that the chosen type's branch
     * casts them.
     */
    constructor(first: Any?, second: Any?, third: Any?, type: Int) {
        this.type = type
        this.first = first
        this.second = second
        this.third = third
    }

    override fun onClick(view: View) {
        when (this.type) {
            0 -> {
                // The bundle may be null; it is passed unchanged to both logEvent calls.
                val bundle = first as Bundle?
                AppUtils.logEvent("select_promotion", bundle, false, null)
                // Same event logged a second time, with the third argument true instead of false.
                AppUtils.logEvent("select_promotion", bundle, true, null)
                val adapter = second as MultiTypeAdapter
                val intent = Intent(adapter.context, ProductProfileActivity::class.java)
                // Only the banner's productId is sent, whereas HomeListAdapter.openProductProfile
                // also sends the whole Product under INTENT_PRODUCT.
                intent.putExtra("INTENT_PRODUCT_ID", (third as Banner).productId)
                intent.putExtra("INTENT_IS_FIRST_PRODUCT", true)
                intent.putExtra("INTENT_PRODUCT_PREV", "1")
                // With a null adapter context no activity starts, but both events have already
                // been logged.
                adapter.context?.startActivity(intent)
            }
            1 -> {
                (first as HomeFragment).handleGroupDeal(second as Product)
                (third as AlertDialog3).dismiss()
            }
            2 -> {
                val adapter = first as GroupAdapter
                val group = second as Group
                // In grid mode a group with a non-blank id is handed to the view holder and the
                // method returns early. List mode, or a null or blank id, falls through to
                // focusing the group on the social fragment.
                if (adapter.isGrid) {
                    var groupId: String? = group.id
                    // Trimming makes an id of only spaces count as empty, so it skips the holder
                    // and reaches focusGroup.
                    groupId = if (groupId != null) groupId.trim() else null
                    if (groupId != null && !groupId.isEmpty()) {
                        (third as GroupViewHolder).onGroupClick(group)
                        return
                    }
                }
                // With no fragment attached, the click in this path does nothing.
                val fragment: SocialFragment? = adapter.fragment
                if (fragment != null) {
                    fragment.focusGroup(group)
                }
            }
            3 -> {
                (first as AlertDialog3).dismiss()
                // The DataManager is read from a shared reference cell at click time, so a value
                // stored after this listener was built is still seen. A null element only skips
                // the counter.
                val dm = (second as Ref.ObjectRef<*>).element as DataManager?
                dm?.countMesrat("Detail_Info")
                // The third slot must be a Context that can start activities; the dialog is
                // dismissed before the activity is launched.
                val context = third as Context
                context.startActivity(Intent(context, ReferActivity::class.java))
            }
            4 -> {
                (first as ProductProfileActivity).openGroupOrder(second as Product)
                (third as AlertDialog3).dismiss()
            }
            5 -> {
                (first as ProductsActivity).handleGroupDealClick(second as Product)
                (third as AlertDialog3).dismiss()
            }
            6 -> {
                // A location with a null id only dismisses the dialog. Otherwise the delete runs
                // only while dataManager.connect is true, with a loading indicator shown first;
                // when it is false, an error message is shown instead.
                val value = first as LocationValue
                val id = value.id
                if (id != null) {
                    // The presenter comes from the activity's dataHolder. If it is null, no
                    // request is made.
                    val presenter = (third as AddressActivity).dataHolder as AddressPresenter?
                    if (presenter != null) {
                        val request = LocationDeleteRequest(id)
                        if (presenter.dataManager.connect.get()) {
                            // The view reference is cast to BaseActivity to show loading, so the
                            // AddressView it holds must also be a BaseActivity.
                            val addressView = presenter.getViewRef() as AddressView?
                            if (addressView != null) {
                                (addressView as BaseActivity).showLoading(true)
                            }
                            // Runs in the presenter's viewModelScope, so the task is cancelled
                            // when that ViewModel is cleared.
                            CoroutineLauncher.launch(
                                presenter.viewModelScope,
                                DeleteLocationTask(presenter, request, value)
                            )
                        } else {
                            val addressView = presenter.getViewRef() as AddressView?
                            if (addressView != null) {
                                (addressView as BaseActivity).showMessageResId(R.string.error_load_failed)
                            }
                        }
                    }
                }
                (second as AlertDialog3).dismiss()
            }
            7 -> {
                // Acts only when the card's imageView exists and is GONE; any other visibility
                // makes the tap do nothing.
                val binding = (first as MultiTypeViewHolder).binding as CardItemBinding?
                if (binding != null) {
                    val imageView = binding.imageView
                    if (imageView != null && imageView.visibility == View.GONE) {
                        // The activity is read from the adapter's tag, so that tag must hold an
                        // AddressActivity or be null.
                        val activity = (second as AddressAdapter).tag as AddressActivity?
                        if (activity != null) {
                            val value = third as LocationValue
                            val locationId = value.id
                            if (locationId != null) {
                                val presenter = activity.dataHolder as AddressPresenter?
                                if (presenter != null) {
                                    // Unlike the delete branch, this task starts without a
                                    // connectivity check and without a loading indicator.
                                    CoroutineLauncher.launch(
                                        presenter.viewModelScope,
                                        PostDefaultLocationTask(presenter, locationId, value)
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Type 8 goes to FavoriteActivity. Every value not matched above, such as 9, takes the
            // GroupFailedActivity path that follows.
            8 -> {
                (first as FavoriteActivity).joinGroupDeal(second as Product)
                (third as AlertDialog3).dismiss()
            }
            else -> {
                (first as GroupFailedActivity).createGroupFromProduct(second as Product)
                (third as AlertDialog3).dismiss()
            }
        }
    }
}
