/*
 * Routes asynchronous results to screens. Kind 0 draws a reward countdown on the home banner, and
 * kind 2 forwards place predictions to AppDataManager.searchLocationResult and returns its result.
 * Kind 3 turns a location fix into an address lookup, and kinds 4 and 5 open a chat group or chat
 * after a Firestore document is added. Kind 6 passes a short dynamic link to the playing screen's
 * presenter, and any other kind, including 1, sends it to the start screen's presenter.
 */
package app.adapters

import android.app.Activity
import android.location.Location
import android.view.View
import app.chat.ChatView
import app.chat.ChatViewModel
import app.game.TorleLiaPresenter
import app.util3.AppUtils
import com.zalrivex.social.data.AppDataManager
import com.google.android.gms.maps.model.LatLng
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSession
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.views.chat.ChatActivity
import com.zalrivex.social.views.torleLiaPlay.TorleLiaPlayingActivity
import com.zalrivex.social.views.torleLiaPlay.TorleLiaStartActivity
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.firestore.DocumentReference
import kotlin.jvm.internal.Ref
import com.zalrivex.social.R

// Shared single-argument callback; kind selects the handled result.
class ResultHandler(val kind: Int, val target: Any?, val extra: Any?) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val second = extra
        val first = target
        when (kind) {
            0 -> {
                val futureTimeInMillis = p1 as Long
                val homeFragment = first as HomeFragment
                // The banner text is the offer label, the four colon-joined time parts and the
                // suffix, joined with spaces. The banner is made visible on every positive tick.
                if (futureTimeInMillis > 0L) {
                    val offerLabel = homeFragment.getString(R.string.offer_label)
                    var countdownString = AppUtils.formatHours(futureTimeInMillis)
                    countdownString = "$countdownString:${AppUtils.formatMinutes(futureTimeInMillis)}"
                    countdownString = "$countdownString:${AppUtils.formatSeconds(futureTimeInMillis)}"
                    countdownString = "$countdownString:${AppUtils.formatHundredths(futureTimeInMillis)}"
                    val dc = homeFragment.getString(R.string.offer_countdown_suffix)
                    var p = "$offerLabel $countdownString"
                    p += " $dc"
                    homeFragment.binding?.subtitleText?.setText(p)
                    homeFragment.binding?.rewardBanner?.visibility = View.VISIBLE
                } else {
                    // A set BooleanRef makes one zero tick only clear it, as in ActionHandler kind
                    // 0. The banner is hidden on a later zero tick.
                    val finished = second as Ref.BooleanRef
                    if (finished.element) {
                        finished.element = false
                    } else {
                        homeFragment.binding?.rewardBanner?.visibility = View.GONE
                    }
                }
                return Unit
            }
            2 -> {
                val place = p1 as FindAutocompletePredictionsResponse?
                val callback = first as String?
                return AppDataManager.searchLocationResult(callback, second, place)
            }
            3 -> {
                val location = p1 as Location?
                val callback = first as AppDataManager?
                // A null fix is dropped; otherwise it becomes the current address.
                if (location != null) callback?.getAddressLatLng(second as Activity, LatLng(location.latitude, location.longitude), false, null)
                return Unit
            }
            4 -> {
                val result = p1 as DocumentReference?
                val callback = second as Group?
                timber.log.Timber.log(3, "LogAppZalriVex : " + "ChatChip Group Add: $result")
                // The Group from extra, which may be null, is passed straight to openGroup. The
                // DocumentReference is only logged.
                app.chat.ChatViewModel.openGroup(callback, first as app.chat.ChatViewModel, true, true)
                return Unit
            }
            5 -> {
                val result = p1 as DocumentReference?
                val callback = second as String?
                timber.log.Timber.log(3, "LogAppZalriVex : " + "ChatChip Add: $result")
                val target = first as app.chat.ChatViewModel
                app.chat.ChatViewModel.openChat(target, callback, true)
                // After the chat opens, the last message is marked sent only while the view model
                // still holds a ChatView.
                val chatView = target.viewRef as ChatView?
                if (chatView != null) {
                    (chatView as ChatActivity).markLastMessageSent()
                }
                return Unit
            }
            6 -> {
                val dynamicLink = p1 as ShortDynamicLink
                val callback = second as TorleLiaSession?
                val presenter = first as TorleLiaPlayingActivity
                // String.valueOf turns the shortLink Uri into text and gives "null" when the link
                // has no shortLink.
                val data = java.lang.String.valueOf(dynamicLink.shortLink)
                (presenter.dataHolder as TorleLiaPresenter?)?.onShareLinkCreated(data, callback)
                return Unit
            }
            else -> {
                // Does the same as kind 6 but casts the host to TorleLiaStartActivity. Kind 1 and
                // every kind above 6 land here.
                val dynamicLink = p1 as ShortDynamicLink
                val callback = second as TorleLiaSession?
                val presenter = first as TorleLiaStartActivity
                val data = java.lang.String.valueOf(dynamicLink.shortLink)
                (presenter.dataHolder as TorleLiaPresenter?)?.onShareLinkCreated(data, callback)
                return Unit
            }
        }
    }
}
