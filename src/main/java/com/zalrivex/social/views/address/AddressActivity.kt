/*
 * Shows the saved addresses in a swipe-to-refresh list, with an empty-state message when there are
 * none. setupList stores the current location on the data manager when none is held and AppUtils
 * reports location available. It then wires the adapter and asks the presenter to load locations,
 * while the view methods fill the adapter and drive the refresh indicator. setupList runs on
 * create, on each pull to refresh, and on resume when the data manager holds an address map.
 */
package com.zalrivex.social.views.address

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.text.bold
import androidx.core.text.color
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.framework.di.component.ActivityComponent
import app.res.ColorResolver
import app.ui.binding.SwipeListBinding2
import address.location.AddressAdapter
import address.location.AddressPresenter
import address.location.AddressView
import app.util3.AppUtils

class AddressActivity : BaseActivity(), AddressView {

	lateinit var binding: SwipeListBinding2

	private val addressAdapter = AddressAdapter(0)

	override fun getLayoutId(): Int = R.layout.activity_address

	override fun injectComponent(activityComponent: ActivityComponent) {
		activityComponent.inject(this)
	}

	override fun showAddresses(addresses: ArrayList<LocationValue>) {

		(dataHolder as AddressPresenter?)?.dataManager?.defaultLocation

		addressAdapter.items.run {
			clear()
			addAll(addresses)
		}

		addressAdapter.notifyDataSetChanged()

		// When there are addresses, both placeholder layouts are hidden. Otherwise the second one
		// shows the empty message followed by a bold, colored prompt. The first layout is hidden
		// in both cases.
		if (addressAdapter.items.size > 0) {

			binding.recyclerList.smoothScrollToPosition(0)
			binding.layoutFirst.visibility = View.GONE
			binding.layoutSecond.visibility = View.GONE

		} else {

			binding.layoutFirst.visibility = View.GONE
			binding.layoutSecond.visibility = View.VISIBLE

			val span = SpannableStringBuilder().apply {
				append(getString(R.string.message_address_empty))
				append(" ")

				bold {
					color(ColorResolver.getColor(resources, R.color.amber200)) {
						append(getString(R.string.right_now))
						append(" ")
					}
				}
			}

			binding.emptyText.text = span
		}
	}

	override fun setRefreshing(refreshing: Boolean) {
		setSwipeRefreshing(refreshing, binding.refreshLayout)
	}

	/**
	 * Each run repeats the location check, so a location that has become available since the last
	 * run gets stored then.
	 */
	fun setupList() {

		if ((dataHolder as AddressPresenter?)?.dataManager?.currentLocation == null && AppUtils.isLocationAvailable(this))
			(dataHolder as AddressPresenter?)?.dataManager?.setAddressCurrentLocation(this)

		binding.recyclerList.layoutManager = LinearLayoutManager(this)
		binding.recyclerList.adapter = addressAdapter

		addressAdapter.tag = this

		(dataHolder as AddressPresenter?)?.loadLocations()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = viewDataBinding as SwipeListBinding2

		// View => Presenter injection
		(dataHolder as AddressPresenter?)?.viewRef = this

		binding.refreshLayout.setOnRefreshListener { setupList() }

		// Setup RecyclerView List
		setupList()
	}

	/**
	 * The address map is cleared before reloading, so a later resume reloads only after a new
	 * address has been set on the map.
	 */
	override fun onResume() {
		super.onResume()

		// Reload the list once an address was set on the map
		(dataHolder as AddressPresenter?)?.dataManager?.addressMap?.let {

			(dataHolder as AddressPresenter?)?.dataManager?.setAddressMap(null)

			setupList()
		}
	}
}
