/*
 * Binds an address-list screen's header card and back button to click handling, and sends those
 * clicks to the activity behind the bound AddressPresenter. The constructor maps the layout's
 * views through ViewDataBinding.mapBindings and hands most of them to SwipeListBinding2. It also
 * creates two ClickListener objects, whose source ids 1 and 2 come back through onClick.
 * mDirtyFlags is the shared state: init and invalidateAll set bit 2, setVariable sets bit 1, and
 * executeBindings takes and clears the flags under the lock. It attaches the listeners only when
 * bit 2 was set, so a rebind must run after construction before any click reaches onClick.
 */
package app.ui.binding

import address.location.AddressPresenter
import android.content.Intent
import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import appcontext.AppContextHolder
import app.ui.base.BaseActivity
import com.zalrivex.social.App
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.views.address.AddressActivity
import com.zalrivex.social.views.addressMap.AddressMapActivity
import callback.ClickHandler
import callback.ClickListener
import app.util3.AppUtils
import com.zalrivex.social.R

/**
 * The superclass takes mapped slots 2, 5, 3, 0, 7, 6 and 4 in its own parameter order, so each
 * index has to match the view type it is cast to.
 */
class AddressActivityBinding private constructor(
    view: View,
    objs: Array<Any?>
) : SwipeListBinding2(view, objs[2] as CardView, objs[5] as LinearLayout, objs[3] as LinearLayout, objs[0] as SwipeRefreshLayout, objs[7] as RecyclerView, objs[6] as TextView, objs[4] as TextView), ClickHandler {
    /**
     * Pending-change bits, read and written only under synchronized(this); bit 2 means the click
     * listeners still need attaching, and bit 1 records a new view model.
     */
    var mDirtyFlags: Long
    val mBackButton: LinearLayout

    // click listener
    val mLocationClickListener: ClickListener
    val mBackClickListener: ClickListener

    /**
     * mapBindings fills a 9-slot array: slots 3 to 8 come from the view ids in sViewsWithIds and
     * the rest from the layout's binding tags, and the private constructor reads each slot by that
     * index.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 9, null, sViewsWithIds))

    init {
        this.mDirtyFlags = -1
        // only type-checked, the view is not kept
        objs[8] as TextView
        // The binding tags used for mapping are cleared once the views are held, and setRootTag
        // then marks the root view with this binding.
        cardHeader.setTag(null)
        refreshLayout.setTag(null)
        this.mBackButton = objs[1] as LinearLayout
        this.mBackButton.setTag(null)
        setRootTag(view)
        // Source id 2 routes header-card clicks to the location branch of onClick, and id 1 routes
        // back-button clicks to finish().
        mLocationClickListener = ClickListener(2, 0, this)
        mBackClickListener = ClickListener(1, 0, this)
        synchronized(this) {
            // This overwrites the -1 start value so only bit 2 is pending; requestRebind schedules
            // executeBindings, which attaches both listeners.
            this.mDirtyFlags = 2
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Returns true while any bit is set, including bit 1 from setVariable, which
            // executeBindings consumes without doing any work.
            if (this.mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            // Snapshot and reset happen in one locked step, so a flag set during binding is kept
            // for the next pass. For example, after init the snapshot is 2, 2 and 2 is 2, and the
            // listeners attach; after only setVariable it is 1, 1 and 2 is 0, and nothing is
            // reattached.
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        if ((dirtyFlags and 2L) != 0L) {
            this.cardHeader.setOnClickListener(this.mLocationClickListener)
            this.mBackButton.setOnClickListener(this.mBackClickListener)
        }
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun onClick(sourceId: Int) {
        when (sourceId) {
            1 -> {
                // With no bound presenter or no live view reference, the back click is ignored.
                val viewModel = this.listViewModel
                if (viewModel != null) {
                    val view = viewModel.getViewRef()
                    if (view != null) {
                        (view as AddressActivity)!!.finish()
                    }
                }
            }

            2 -> {
                val viewModel1 = this.listViewModel
                if (viewModel1 != null) {
                    // When the data manager's connect value is false, the else branch shows the
                    // load-failed message and no location check runs.
                    if (viewModel1.dataManager.getConnect().value) {
                        val view1 = viewModel1.getViewRef()
                        if (view1 != null) {
                            val activity = view1 as AddressActivity
                            // Nothing happens while refreshLayout.isRefreshing() is set.
                            if (!activity.binding.refreshLayout.isRefreshing()) {
                                // Checks run in order: the permission result first, then the
                                // location-service state, then whether a current location exists;
                                // only the last case opens the map.
                                if (AppUtils.checkLocationPermission(activity, false)) {
                                    activity.showToast(
                                        activity.getString(
                                            R.string.error_location_permission_denied
                                        )
                                    )
                                } else if (AppUtils.isLocationDisabled(activity)) {
                                    activity.showToast(
                                        activity.getString(
                                            R.string.error_location_disabled
                                        )
                                    )
                                    // After the disabled-location toast, the permission helper is
                                    // called again, with true as its second argument.
                                    AppUtils.checkLocationPermission(activity, true)
                                } else {
                                    val presenter = activity.presenter
                                    val currentLocation: LocationValue? =
                                        presenter?.dataManager?.getCurrentLocation()
                                    // Without a current location, the user gets a toast and the
                                    // data manager is asked to set the address current location
                                    // for this activity; the map is not opened on this click.
                                    if (currentLocation == null) {
                                        activity.showToast(
                                            activity.getString(
                                                R.string.error_current_location
                                            )
                                        )
                                        val presenter2 = activity.presenter
                                        presenter2?.dataManager
                                            ?.setAddressCurrentLocation(activity)
                                    } else {
                                        val presenter1 = activity.presenter
                                        val currentLocation1: LocationValue? =
                                            presenter1?.dataManager?.getCurrentLocation()
                                        // locationTitle and landmark are set to null on the value
                                        // getCurrentLocation returns, before it is fetched a third
                                        // time for the intent; each !! throws if that call returns
                                        // null.
                                        currentLocation1!!.locationTitle = null
                                        val presenter3 = activity.presenter
                                        val currentLocation3: LocationValue? =
                                            presenter3?.dataManager?.getCurrentLocation()
                                        currentLocation3!!.landmark = null
                                        val presenter5 = activity.presenter
                                        val currentLocation2: LocationValue =
                                            presenter5?.dataManager?.getCurrentLocation()!!
                                        val appContext = App.instance
                                        // AppContextHolder is reset just before AddressMapActivity
                                        // starts.
                                        AppContextHolder.getInstance().reset()
                                        val mapIntent = Intent(
                                            activity,
                                            AddressMapActivity::class.java
                                        )
                                        // The location goes into the intent as the INTENT_LOCATION
                                        // extra, so for putExtra to accept it LocationValue is
                                        // Parcelable or Serializable.
                                        mapIntent.putExtra("INTENT_LOCATION", currentLocation2)
                                        activity.startActivity(mapIntent)
                                    }
                                }
                            }
                        }
                    } else {
                        val view2 = viewModel1.getViewRef()
                        if (view2 != null) {
                            (view2 as BaseActivity)!!.showMessageResId(R.string.error_load_failed)
                        }
                    }
                }
            }

            else -> {}
        }
    }

    override fun setVariable(variableId: Int, `object`: Any?): Boolean {
        var variableSet = true
        if (1 == variableId) {
            // Variable id 1 is the only one accepted; the cast throws ClassCastException for a
            // non-presenter object, and any other id returns false without changing state.
            this.listViewModel = `object` as AddressPresenter?
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1
            }
            notifyChange()
            requestRebind()
        } else {
            variableSet = false
        }
        return variableSet
    }

    companion object {
        val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            // These view ids are mapped to their array slots for mapBindings, and they are the
            // slots cast in the private constructor.
            sViewsWithIds.put(R.id.layoutSecond, 3)
            sViewsWithIds.put(R.id.addressActivityErrorText, 4)
            sViewsWithIds.put(R.id.layoutTwo, 5)
            sViewsWithIds.put(R.id.emptyText, 6)
            sViewsWithIds.put(R.id.addressActivityRecyclerList, 7)
            sViewsWithIds.put(R.id.addressActivityView8, 8)
        }
    }

    override fun invalidateAll() {
        // Resetting to 2 rather than -1 sets only the listener bit, which is the only bit
        // executeBindings acts on.
        synchronized(this) { mDirtyFlags = 2 }
        requestRebind()
    }
}
