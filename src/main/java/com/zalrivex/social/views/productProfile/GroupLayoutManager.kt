/*
 * A LinearLayoutManager for ProductProfileActivity whose smooth scrolls go through a
 * PositionSmoothScroller, built with the activity and 0 and aimed at the requested position.
 */
package com.zalrivex.social.views.productProfile

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.productshare.PositionSmoothScroller as ClickListenerAdapter

class GroupLayoutManager(val activity : ProductProfileActivity) : LinearLayoutManager(activity) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = ClickListenerAdapter(activity, 0)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
