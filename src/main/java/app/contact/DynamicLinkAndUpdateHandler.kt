/*
 * Handles results that MainActivity gets from asynchronous calls, taking the branch from the kind
 * given at construction, so each instance serves one result type. Kind 0 sorts a dynamic link's
 * path into a link type and checks it against the first-link flag, the login state and that type.
 * It passes the link to DeepLinks and ends every path with initScreen. Kinds 1 and 3 start an
 * immediate or flexible Play update when one is available and allowed, kind 2 forwards a cart
 * badge count, and any other kind resumes an update already in progress.
 */
package app.contact

import android.net.Uri
import android.util.Log
import app.deeplink.DeepLinks
import logging.AppLogger
import app.text.StringUtils
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.views.main.MainActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.getUtmParameters

/**
 * Callback for async results in MainActivity.
 * kind selects how the result is handled:
 * 0: PendingDynamicLinkData
 * 1: AppUpdateInfo (immediate update)
 * 2: Int (cart badge count)
 * 3: AppUpdateInfo (flexible update)
 * other: AppUpdateInfo (resume an update in progress)
 */
class DynamicLinkAndUpdateHandler(
    val activity: MainActivity,
    val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The nullable cast accepts a null result, which skips straight to initScreen at
                // the end; any other non-link type throws.
                val pendingDynamicLinkData = p1 as PendingDynamicLinkData?

                var deepLink: Uri? = null
                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.getLink()
                }

                if (deepLink != null) {
                    val path = deepLink.getPath()
                    val segment = deepLink.getLastPathSegment()
                    val utmParams = if (pendingDynamicLinkData != null) pendingDynamicLinkData.getUtmParameters() else null
                    val ext = if (pendingDynamicLinkData != null) pendingDynamicLinkData.getExtensions() else null

                    Log.e("ShopAppMain", "All: " + path + " | link: " + segment + " | " + utmParams + " | " + ext)

                    // Keywords are tried in this order and the first match wins, so a path holding
                    // both "product" and "group" gets 1, "vendor" maps to 5 before "game" maps to
                    // 4, and a path matching none gives null.
                    val linkType = if (deepLink.getPath() != null && StringUtils.contains(deepLink.getPath()!!, "product", false)) {
                        1
                    } else if (deepLink.getPath() != null && StringUtils.contains(deepLink.getPath()!!, "group", false)) {
                        2
                    } else if (deepLink.getPath() != null && StringUtils.contains(deepLink.getPath()!!, "vendor", false)) {
                        5
                    } else if (deepLink.getPath() != null && StringUtils.contains(deepLink.getPath()!!, "game", false)) {
                        4
                    } else if (deepLink.getPath() != null && StringUtils.contains(deepLink.getPath()!!, "home", false)) {
                        6
                    } else if (deepLink.getPath() != null && StringUtils.contains(deepLink.getPath()!!, "refer", false)) {
                        7
                    } else {
                        null
                    }

                    val actDataVar = activity.dataHolder
                    // A null dataHolder or dataManager makes isFirst false, so such links fall
                    // through to the login and type checks below.
                    val isFirst = actDataVar?.dataManager?.isFistDynamic() == true

                    // A link goes on only while the first-link flag is set, or for a logged-out
                    // user when the type is 6 or 7; a logged-in user past the first link, or any
                    // other type, just gets initScreen and a return. Example: not first, logged
                    // out, path "/refer/x" gives 7 and continues.
                    if (isFirst) {
                        // keep going
                    } else if (activity.dataHolder?.dataManager?.isLoggedIn() == true) {
                        activity.initScreen()
                        return
                    } else if (linkType == 6) {
                        // allow HOME through
                    } else if (linkType == 7) {
                        // allow REFERRAL through
                    } else {
                        activity.initScreen()
                        return
                    }

                    var id: String? = null
                    val path3 = deepLink.getPath()
                    if (path3 != null) {
                        // The trimmed path serves only as a non-empty check; DeepLinks receives
                        // the full link string, not this value.
                        id = StringUtils.trim(path3).toString()
                    }

                    if (id != null && !id.isEmpty()) {

                        val actDataVar2 = activity.dataHolder
                        var dataMgr: PreferencesHelper? = null
                        if (actDataVar2 != null) {
                            dataMgr = actDataVar2.dataManager
                        }
                        if (dataMgr != null) {
                            // Clearing the flag before dispatch means later links pass the gate
                            // above only by the login and type rules.
                            dataMgr.setFistDynamic(false)
                        }

                        val actDataVar3 = activity.dataHolder
                        var dataManager: DataManager? = null
                        if (actDataVar3 != null) {
                            dataManager = actDataVar3.dataManager
                        }
                        // A path that matched no keyword still clears the flag above but is never
                        // dispatched.
                        if (dataManager != null && linkType != null) {
                            DeepLinks.handleDeepLink(deepLink.toString(), dataManager, linkType)
                        }
                    }
                }
                // Reached for a null link, an empty path or after dispatch, so the screen is set
                // up on each path that did not return early.
                activity.initScreen()
            }
            1 -> {
                val appUpdateInfo = p1 as AppUpdateInfo

                // Both conditions are required; an available update that only allows the flexible
                // type is logged here as no update.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                ) {
                    AppLogger.instance.log(Log.ERROR, "LogAppShop : " + "Update available")
                    val options = AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                    activity.appUpdateManager?.startUpdateFlow(appUpdateInfo, activity, options)
                } else {
                    AppLogger.instance.log(Log.ERROR, "LogAppShop : " + "No Update available")
                }
            }
            2 -> {
                val count = p1 as Int

                activity.updateCartBadge(count)
            }
            3 -> {
                val appUpdateInfo = p1 as AppUpdateInfo

                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                ) {
                    // Request the update
                    AppLogger.instance.log(Log.ERROR, "LogAppShop : " + "Update available")
                    // The listener is registered before the flow starts so that progress and
                    // completion of this flexible update reach activity.updateListener.
                    activity.appUpdateManager?.registerListener(activity.updateListener)
                    val options = AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
                    activity.appUpdateManager?.startUpdateFlow(appUpdateInfo, activity, options)
                } else {
                    AppLogger.instance.log(Log.ERROR, "LogAppShop : " + "No Update available")
                }
            }
            else -> {
                val appUpdateInfo = p1 as AppUpdateInfo

                // Only an update that is already in progress is resumed, and always as an
                // immediate update; other availability states are ignored without logging.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    val options = AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                    activity.appUpdateManager?.startUpdateFlow(appUpdateInfo, activity, options)
                }
            }
        }
    }
} // end class DynamicLinkAndUpdateHandler
