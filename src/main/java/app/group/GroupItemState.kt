/*
 * Builds the observable title, location, spots-left and status text bound into one group card, and
 * updates that card's views directly while doing so. It shows or hides the loading animation, the
 * name and location lines and the countdown, and loads three thumbnails. When the group has a
 * positive time, it starts a countdown stored in the adapter's timers. It also copies the delivery
 * type and location onto the group's leader, or else onto the user whose id matches createdBy. It
 * runs on every bind, so the lookup by group id keeps one countdown per group.
 */
package app.group

import android.content.Context
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.databinding.ObservableField
import com.zalrivex.social.data.local.model.CountTimer
import com.zalrivex.social.data.remote.model.group.Group
import kotlin.jvm.internal.Ref
import com.zalrivex.social.R

class GroupItemState(val group: Group, isOwnGroup: Boolean, context: Context?, val holder: GroupViewHolder) {

    val title: ObservableField<String?>
    val location: ObservableField<String?>
    val spotsLeft: ObservableField<String?>
    val statusText: ObservableField<String?>

    init {

        if (holder.binding != null && holder.binding.animation != null)
            holder.binding.animation!!.visibility = if (group.isLoading) VISIBLE else GONE

        // The leader is used first; otherwise the member whose id equals createdBy, or null when
        // neither is found.
        val user = if (group.leader != null) group.leader else group.users?.find { it.id == group.createdBy }

        // These writes change the shared user object; the type is rewritten further down with its
        // display label.
        user?.type = group.typeDelivery
        user?.location = group.adminDeliveryLocationName

        val profileName = if (user != null && user.firstName != null) user.firstName!!.trim() else null

        if (profileName != null && profileName.isEmpty().not()) {
            if (holder.binding != null && holder.binding.textThree != null)
                holder.binding.textThree!!.visibility = VISIBLE
        } else {
            if (holder.binding != null && holder.binding.textThree != null)
                holder.binding.textThree!!.visibility = GONE
        }

        // thumbThree shows the user's profile image, or a fixed asset when there is no user or no
        // image; thumbOne and thumbTwo get fixed assets.
        val sampleCircleThumb = user?.profileImg ?: "avatar_user_image/avatar3.png"

        val adapter = holder.adapter

        if (holder.binding != null && holder.binding.thumbOne != null) {
            adapter.imageLoader?.loadShapedImage("avatar_user_image/avatar1.png", holder.binding.thumbOne, 1)
        }
        if (holder.binding != null && holder.binding.thumbTwo != null) {
            adapter.imageLoader?.loadShapedImage("avatar_user_image/avatar9.png", holder.binding.thumbTwo, 1)
        }
        if (holder.binding != null && holder.binding.thumbThree != null) {
            adapter.imageLoader?.loadShapedImage(sampleCircleThumb, holder.binding.thumbThree, 1)
        }

        val profileLocation = if (user != null && user.location != null) user.location!!.trim() else null

        if (profileLocation != null && profileLocation.isEmpty().not()) {
            if (holder.binding != null && holder.binding.textOne != null)
                holder.binding.textOne!!.visibility = VISIBLE
        } else {
            if (holder.binding != null && holder.binding.textOne != null)
                holder.binding.textOne!!.visibility = GONE
        }

        // Timers are keyed by group id, so rebinding a group that already has one starts no second
        // countdown and leaves textTwo visibility unchanged; that timer is pointed at this holder.
        val timer = adapter.timers.find { it.id == group.id }

        if (timer == null) {

            val time = Ref.LongRef()
            time.element = 10000L
            val hasTimeLimit = Ref.BooleanRef()

            // A time of 1500.9 becomes a 1500 ms countdown with a limit. A missing, zero or
            // negative time keeps the 10000 ms default, is never started and hides textTwo.
            if (group.time != null && group.time!!.toDouble() > 0) {
                time.element = group.time!!.toDouble().toLong()
                hasTimeLimit.element = true
            }

            val countDownTimer = GroupCountDownTimer(time, hasTimeLimit, holder, adapter)

            if (hasTimeLimit.element) {

                // Only a group with an id gets a stored entry, and the countdown is started
                // through the list lookup.
                val countTimer = if (group.id != null) CountTimer(group.id!!, countDownTimer) else null

                if (countTimer != null) adapter.timers.add(countTimer)

                adapter.timers.find { it.id == group.id }?.timer?.start()

            } else {
                if (holder.binding != null && holder.binding.textTwo != null)
                    holder.binding.textTwo!!.visibility = GONE
            }

        } else (timer.timer as? GroupCountDownTimer)?.holder = holder

        // The listener gets this card's container once per group, since isGuide is cleared right
        // after.
        if (adapter.guideAdapter != null && group.isGuide) {
            if (holder.binding != null && holder.binding.cardContainer != null)
                adapter.guideAdapter!!.onGuideRv(holder.binding.cardContainer!!)
            group.isGuide = false
        }

        var admin = group.leader

        if (admin == null) {
            admin = group.users?.find { it.id == group.createdBy }
        }

        // Maps raw delivery codes to labels: LAST_MILE gives Last Mile, and any code not listed,
        // including a null typeDelivery, gives a null type.
        val listTypeDelivery = mapOf(
                "DROP_OF_POINT" to "Pick Up",
                "LAST_MILE" to "Last Mile"
        )

        if (admin != null) admin.type = if (listTypeDelivery.containsKey("${group.typeDelivery}")) listTypeDelivery[
                "${group.typeDelivery}"] else null

        if (admin != null) admin.location = group.adminDeliveryLocationName

        val spotsLeft = if (group.groupDeal?.maxGroupMembers != null && group.membersCount != null)
            (group.groupDeal!!.maxGroupMembers!!.toInt() - group.membersCount!!.toInt()) else null

        // With maxGroupMembers 5 and membersCount 7, the difference is -2, which is clamped to 0
        // and gives the text 0 spot left.
        val spots = if (spotsLeft != null && spotsLeft < 0) 0 else spotsLeft

        // Own groups start the title with the group_yours string; other groups start with nothing.
        val joined = if (isOwnGroup) if (context != null) context.getString(R.string.group_yours) else null else ""

        val profileName2 = if (admin != null && admin.firstName != null) admin.firstName!!.trim() else null

        // A trimmed, non-blank admin first name is followed by the group_led_by string; otherwise
        // the group_led_singular string stands alone.
        val members = if (profileName2 != null && profileName2.isNotEmpty()) "${if (admin != null && admin.firstName != null)
            admin.firstName!!.trim() else null}${if (context != null) context.getString(R.string.group_led_by) else null}"
        else "${if (context != null) context.getString(R.string.group_led_singular) else null}"

        val title = "${joined}${members}"

        this.title = ObservableField<String?>(title)
        this.location = ObservableField<String?>(if (admin != null) admin.location else null)
        // When either member count is missing, this is an empty string rather than a number.
        this.spotsLeft = if (spots != null) ObservableField<String?>("$spots spot left") else ObservableField<String?>("")


        // Member status takes precedence over PAYMENT_PENDING; every other case shows the join
        // string.
        val status = if (group.isMember == true) if (context != null) context.getString(
        R.string.group_status_member) else null else if (group.statusUser == "PAYMENT_PENDING")
            if (context != null) context.getString(R.string.group_status_payment_pending) else null else if (context != null)
            context.getString(R.string.group_status_join) else null

        statusText = ObservableField<String?>(status)

    }

}
