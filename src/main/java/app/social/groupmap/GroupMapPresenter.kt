/*
 * Keeps the map's clusters of groups (Social objects) in socialGroups and fills them one page at a
 * time. loadGroups clears the per-load merge state and launches fetchGroupsCoroutine. mergeGroups
 * folds a page of groups into the clusters, appends the leftovers as a new section, and then
 * either fetches the next page or reports the count to the fragment. regroupByDistance rebuilds
 * every cluster for a new zoom, and resolveLocation settles currentLocation. expandedIndexes,
 * newSectionStart and searchKeyword live for one load, from one loadGroups call to the next.
 */
package app.social.groupmap

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import scheduler.SchedulerProvider
import app.ui.base.BaseFragment
import app.ui.base.BaseViewModel
import app.social.groupmap.SocialViewCallback as GroupMapMvpView
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.group.Social
import com.zalrivex.social.views.main.ui.social.SocialFragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.launch

class GroupMapPresenter
    (dataManager: DataManager, schedulerProvider: SchedulerProvider):
    BaseViewModel<GroupMapMvpView>(dataManager, schedulerProvider) {

    // Read by regroupByDistance and mergeGroups; it is lateinit, so a first-page loadGroups or a
    // widened first mergeGroups must assign it before they run.
    lateinit var socialGroups: ArrayList<Social>
    // Indexes into socialGroups of clusters that received or replaced a group during the current
    // load, each index held at most once; null until the first such group.
    var expandedIndexes: ArrayList<Int>? = null
    // Index in socialGroups where the clusters appended during the current load begin; set on the
    // first append and kept for later pages.
    var newSectionStart: Int? = null
    var searchLatitude: Double? = null
    var searchLongitude: Double? = null
    var searchKeyword: String? = null
    var currentLocation: LatLng? = null
    // Snapshot of the clusters taken by loadGroups; empty when page 1 is loaded.
    lateinit var previousSocialGroups: ArrayList<Social>

    fun loadGroups(pageNo: Int, isWidened: Boolean) {
        if (dataManager.connect.isConnected) {
            // Clearing the merge state lets the first mergeGroups call of this load clear the list
            // and start a new section afresh.
            newSectionStart = null
            expandedIndexes = null
            searchKeyword = null
            val isFirstPage = pageNo <= 1
            if (isFirstPage) {
                socialGroups = arrayListOf()
                previousSocialGroups = arrayListOf()
            } else {
                // Pages above 1 read socialGroups here, so an earlier first-page load must have
                // assigned it; the snapshot's Social objects and lists are new, so later appends
                // to or replacements of socialGroups' lists leave it unchanged.
                val copied = socialGroups.map { social ->
                    Social(social.groupValues.map {
                        AppUtils.copyGroup(it)
                    }.toCollection(arrayListOf()))
                }
                previousSocialGroups = copied.toCollection(arrayListOf())
            }

            // Any exception from the fetch is printed and reported the same way as being offline:
            // page 1 gets the result header, and other pages get the connection error.
            viewModelScope.launch {
                try {
                    fetchGroupsCoroutine(pageNo, isFirstPage)
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (pageNo == 1) {
                        (viewRef as SocialFragment?)?.showResultHeader()
                    } else {
                        (viewRef as BaseFragment?)?.notifyErrorCode(R.string.error_please_check_your_internet)
                    }
                }
            }
        } else {
            // Offline, nothing is fetched; a widened search also has its map loading indicator
            // switched off.
            if (isWidened) {
                (viewRef as SocialFragment?)?.setMapLoading(false)
            }
            if (pageNo == 1) {
                (viewRef as SocialFragment?)?.showResultHeader()
            } else {
                (viewRef as BaseFragment?)?.notifyErrorCode(R.string.error_please_check_your_internet)
            }
        }
    }

    // Sets currentLocation from the first source that is available: the given location, the
    // default location's coordinates, defaultLat and defaultLon converted to doubles, or a fixed
    // coordinate. Each fallback needs both coordinates, and any exception in the lookups is
    // printed and leads to the fixed coordinate.
    fun resolveLocation(location: LatLng?) {
        var resolved = location
        if (resolved == null) {
            try {
                val defaultLatLng = dataManager.defaultLocation?.location?.latitude?.let { lat ->
                    dataManager.defaultLocation?.location?.longitude?.let { lon ->
                        LatLng(
                            lat,
                            lon
                        )
                    }
                }
                resolved = defaultLatLng ?: dataManager.defaultLat?.toDouble()?.let { lat ->
                    dataManager.defaultLon?.toDouble()?.let { lon ->
                        LatLng(lat, lon)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Fallback when no location is known
        currentLocation = resolved ?: LatLng(9.005401, 38.763611)
        // onMapReady loads the groups; without Google Play services the map never gets ready, so
        // they load here, once the position is known.
        val context = (viewRef as SocialFragment?)?.context
        // A null context, such as when no view is attached, means no load starts here.
        if (context != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) loadGroups(1, false)
    }

    // Re-clusters every group for zoomLevel in its current order: each group joins the first new
    // cluster whose first group is within range, or else starts its own, and groups without
    // coordinates always start their own. Only the first group is compared, so if A is near B and
    // B is near C but A is not near C, the result is [A, B], [C].
    fun regroupByDistance(zoomLevel: Float, isWidened: Boolean) {
        val newSocialGroups = arrayListOf<Social>()
        val allGroups = arrayListOf<Group>()
        socialGroups.forEach { allGroups.addAll(it.groupValues) }

        allGroups.forEach { group ->
            val groupLatLng = group.adminDeliveryLocation?.let { loc ->
                loc.latitude?.let { lat ->
                    loc.longitude?.let { lon -> LatLng(lat, lon) }
                }
            }
            var insertionIndex: Int? = null
            if (groupLatLng != null) {
                for ((index, social) in newSocialGroups.withIndex()) {
                    val firstGroup = social.groupValues[0]
                    val loc = firstGroup.adminDeliveryLocation
                    val latLng = loc?.latitude?.let { lat ->
                        loc.longitude?.let { lon -> LatLng(lat, lon) }
                    }
                    if (latLng != null && AppUtils.isWithinRange(
                            groupLatLng,
                            latLng,
                            zoomLevel
                        )
                    ) {
                        insertionIndex = index
                        break
                    }
                }
            }
            if (insertionIndex != null) {
                newSocialGroups[insertionIndex].groupValues.add(group)
            } else {
                val groupList = arrayListOf(group)
                val newSocial = Social(groupList)
                // isSelect is set at creation from this cluster's only group: it is true when that
                // group's id equals the id of the first group of the first selected old cluster,
                // and groups added later do not change it.
                try {
                    val selected =
                        socialGroups.firstOrNull { it.isSelect }
                            ?.groupValues
                            ?.takeIf { it.isNotEmpty() }
                    if (selected != null) {
                        newSocial.isSelect = groupList.any { it.id == selected[0].id }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                newSocialGroups.add(newSocial)
            }
        }

        // The result replaces socialGroups only if the fragment's zoom still equals zoomLevel, so
        // a regroup for a zoom the user has since left, or one with no view, is dropped; both
        // branches clear the loading indicator after 2000 ms.
        if ((viewRef as SocialFragment?)?.zoom?.let { zoomLevel == it } == true) {
            socialGroups = newSocialGroups.toCollection(arrayListOf())
            (viewRef as SocialFragment?)?.loadMarkers(0)
            Handler(Looper.getMainLooper())
                .postDelayed({ (viewRef as SocialFragment?)?.setMapLoading(false) }, 2000)
        } else {
            Handler(Looper.getMainLooper())
                .postDelayed({ (viewRef as SocialFragment?)?.setMapLoading(false) }, 2000)
        }
    }

    // Merges one page of groups into socialGroups. Scanning clusters in order, a group stops at
    // the first cluster that already holds its id or whose first group is within range at the
    // fragment's zoom, and goes there. Every other group is clustered with the page's other
    // leftovers, and those clusters are appended after the existing ones.
    fun mergeGroups(
        pageNo: Int,
        isWidened: Boolean,
        groups: ArrayList<Group>,
        searchKeyword: String?,
    ) {
        // Collects every group that matched no existing cluster, including groups that have
        // coordinates.
        val groupsWithoutLocation = ArrayList<Group>()
        // A null keyword keeps the one stored earlier in this load; loadGroups clears it.
        searchKeyword?.let { this.searchKeyword = it }

        // On the first call of a widened load, when loadGroups has cleared both markers and
        // nothing has been merged yet, the old clusters are dropped, so the page is clustered on
        // an empty list.
        if (isWidened && newSectionStart == null && expandedIndexes == null) {
            socialGroups = arrayListOf()
        }

        groups.forEach { group ->
            val loc = group.adminDeliveryLocation
            val latLng = loc?.latitude?.let { lat ->
                loc.longitude?.let { lon -> LatLng(lat, lon) }
            }
            var insertionIndex: Int? = null
            var matchingIndex: Int? = null

            latLng?.let { groupLatLng ->
                for ((index, social) in this.socialGroups.withIndex()) {
                    val sameGroup =
                        social.groupValues.firstOrNull { it.id == group.id }

                    when {
                        sameGroup != null -> {
                            // Already exists in the same group
                            insertionIndex = index
                            // matchingIndex tells the code below to replace the entry with this id
                            // instead of appending a second copy.
                            matchingIndex = index
                        }

                        else -> {
                            val firstGroup = social.groupValues[0]
                            val loc = firstGroup.adminDeliveryLocation
                            val socialLatLng =
                                loc?.latitude?.let { lat ->
                                    loc.longitude?.let { lon -> LatLng(lat, lon) }
                                }
                            if (socialLatLng != null && AppUtils.isWithinRange(
                                    groupLatLng,
                                    socialLatLng,
                                    (viewRef as SocialFragment?)?.zoom
                                )
                            ) {
                                insertionIndex = index
                            }
                        }
                    }

                    // Stop looping if match found
                    if (insertionIndex != null) break
                }
            }

            // The three branches differ only in how they treat expandedIndexes: it is created,
            // extended if the index is new, or left as is. Example: cluster 2 holds ids [5, 7]; a
            // page bringing id 7 gives [5, new 7] in the same position, a nearby id 9 gives [5, 7,
            // 9], and index 2 is recorded once.
            if (insertionIndex != null) {
                if (expandedIndexes != null) {
                    if (expandedIndexes!!.contains(insertionIndex!!)) {
                        // Replace group with updated version
                        if (matchingIndex != null) {
                            val updatedGroups =
                                socialGroups[insertionIndex!!].groupValues.map { existing ->
                                    if (existing.id == group.id) group else existing
                                }
                            socialGroups[insertionIndex!!].groupValues = arrayListOf()
                            socialGroups[insertionIndex!!].groupValues.addAll(updatedGroups)
                        } else {
                            socialGroups[insertionIndex!!].groupValues.add(group)
                        }
                    } else {
                        expandedIndexes!!.add(insertionIndex!!)
                        // Replace group with updated version
                        if (matchingIndex != null) {
                            val updatedGroups =
                                socialGroups[insertionIndex!!].groupValues.map { existing ->
                                    if (existing.id == group.id) group else existing
                                }
                            socialGroups[insertionIndex!!].groupValues = arrayListOf()
                            socialGroups[insertionIndex!!].groupValues.addAll(updatedGroups)
                        } else {
                            socialGroups[insertionIndex!!].groupValues.add(group)
                        }
                    }
                } else {
                    expandedIndexes = arrayListOf(insertionIndex!!)
                    // Replace group with updated version
                    if (matchingIndex != null) {
                        val updatedGroups =
                            socialGroups[insertionIndex!!].groupValues.map { existing ->
                                if (existing.id == group.id) group else existing
                            }
                        socialGroups[insertionIndex!!].groupValues = arrayListOf()
                        socialGroups[insertionIndex!!].groupValues.addAll(updatedGroups)
                    } else {
                        socialGroups[insertionIndex!!].groupValues.add(group)
                    }
                }
            } else {
                groupsWithoutLocation.add(group)
            }
        }

        // Every group either sets expandedIndexes or lands in groupsWithoutLocation, so this holds
        // only for an empty page with nothing merged earlier in the load; the count is reported
        // with false and no further page is fetched.
        if (groupsWithoutLocation.isEmpty() && expandedIndexes == null && newSectionStart == null) {
            (viewRef as SocialFragment?)?.updateCount(
                pageNo,
                this.searchKeyword,
                false
            )
            return
        }

        var recentlyCreated = isWidened && pageNo == 1
        val newSocialGroups = arrayListOf<Social>()

        // Cluster the groups that did not fit into an existing social group
        groupsWithoutLocation.forEach { group ->
            if (recentlyCreated) {
                recentlyCreated = false
                val newSocial = Social(arrayListOf(group))
                newSocialGroups.add(newSocial)
            } else {
                val loc = group.adminDeliveryLocation
                val latLng = loc?.latitude?.let { lat ->
                    loc.longitude?.let { lon -> LatLng(lat, lon) }
                }
                var insertionIndex: Int? = null
                latLng?.let {
                    // Leftovers cluster among themselves the same way: each joins the first
                    // cluster whose first group is within range, or else starts a new one.
                    for (i in newSocialGroups.indices) {
                        val socialGroup = newSocialGroups[i]
                        val firstGroup = socialGroup.groupValues[0]
                        val loc = firstGroup.adminDeliveryLocation
                        val latLng = loc?.latitude?.let { lat ->
                            loc.longitude?.let { lon -> LatLng(lat, lon) }
                        }
                        if (latLng != null && AppUtils.isWithinRange(
                                it,
                                latLng,
                                (viewRef as SocialFragment?)?.zoom
                            )
                        ) {
                            insertionIndex = i
                            break
                        }
                    }
                }
                if (insertionIndex != null) {
                    newSocialGroups[insertionIndex!!].groupValues.add(group)
                } else {
                    val newSocial = Social(arrayListOf(group))
                    newSocialGroups.add(newSocial)
                }
            }
        }

        // Append `newSocialGroups` to the global list
        if (newSocialGroups.isNotEmpty()) {
            // Set only on the first append of the load, so it marks where all clusters added since
            // loadGroups begin. Example: with 4 clusters, a first append of 2 sets it to 4 (size
            // 6), and a later page adding 1 keeps it at 4 (size 7).
            if (newSectionStart == null) {
                newSectionStart = socialGroups.size
            }
            val copiedGroups = newSocialGroups.map { social ->
                val groupCopy = ArrayList<Group>()
                social.groupValues.forEach { groupCopy.add(AppUtils.copyGroup(it)) }
                Social(groupCopy)
            }
            socialGroups.addAll(copiedGroups)
        }

        // Update UI
        try {
            // expandedIndexes accumulates over the whole load, so the fragment gets every cluster
            // changed since loadGroups, not just this page's.
            expandedIndexes?.let {
                (viewRef as SocialFragment?)?.onGroupsUpdated(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        newSectionStart?.let {
            if (socialGroups.size > it || it == 0) {
                (viewRef as SocialFragment?)?.loadMarkers(it)
            }
        }

        // newSectionStart is still null only when no leftovers have been appended in this load, so
        // the next page is fetched while every group so far has joined an existing cluster. Once a
        // section exists, or the page is empty, the count is reported instead and paging stops
        // here.
        if (newSectionStart == null && groups.isNotEmpty()) {
            val nextPage = pageNo + 1
            viewModelScope.launch {
                try {
                    fetchGroupsCoroutine(nextPage, isWidened)
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (nextPage == 1) {
                        (viewRef as SocialFragment?)?.showResultHeader()
                    } else {
                        (viewRef as BaseFragment?)?.notifyErrorCode(R.string.error_please_check_your_internet)
                    }
                }
            }
        } else {
            (viewRef as SocialFragment?)?.updateCount(
                pageNo,
                this@GroupMapPresenter.searchKeyword,
                groups.isNotEmpty()
            )
        }
    }
}
