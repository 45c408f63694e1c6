/*
 * Builds the displayed state of one group card, all inside init, using the adapter (holder.host)
 * and the card binding. It styles dividers, background and images by grid mode, starts or reuses a
 * countdown timer kept in the adapter's countTimers, and derives observable texts for title,
 * remaining places, price, distance and status.
 */
package app.social.groupmap

import android.content.Context
import android.location.Location
import android.view.View
import androidx.databinding.ObservableField
import app.res.ColorResolver
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.CountTimer
import com.zalrivex.social.data.remote.model.group.Group
import com.google.android.gms.maps.model.LatLng
import kotlin.jvm.internal.Ref

class GroupItemViewModel(
    @JvmField
    val group:Group,
    currency:String?,
    location: LatLng?,
    isCollection:Boolean,
    context: Context?,
    @JvmField
    val holder: GroupViewHolder){

    @JvmField
    val titleText: ObservableField<String>
    @JvmField
    val membersText: ObservableField<String>
    @JvmField
    val priceText: ObservableField<String>
    @JvmField
    var distanceText: ObservableField<String>? = null

    @JvmField
    val statusText: ObservableField<String?>


    private val host = holder.host
    private val binding = holder.binding
    init {

        // Dividers are styled only when the binding has dividerBottom; in grid mode the loading
        // animation follows group.isLoading, which the adapter's setLoadingState sets.
        binding?.dividerBottom?.let { divider ->
            if(host.isGrid)
            {
                binding.dividerTop?.visibility=View.GONE

                binding.animationView?.visibility=if(group.isLoading) View.VISIBLE else View.GONE
                divider.visibility=View.VISIBLE
            }else{
                binding.dividerTop?.visibility=View.VISIBLE
                divider.visibility=View.GONE
            }
        }

        // Only list cards show selection; grid cards always use surface_light.
        val colorId = when {
            host.isGrid -> R.color.surface_light
            group.isSelect -> R.color.primary_container
            else -> R.color.surface_light
        }

        // Skipped until the adapter has a context, which onCreateViewHolder sets.
        host.context?.let { context ->
            binding?.cardView?.setCardBackgroundColor(
                ColorResolver.getColor(context.resources, colorId)
            )
        }

        binding?.imageView?.let { iv ->
            host.imageLoader?.loadShapedImage(group.img, iv, 0)
        }

        binding?.titleView?.maxLines = if (host.isGrid) 3 else 1



        // The admin is the leader, or else the member whose id equals createdBy; the type written
        // here is overwritten below on the same user.
        val admin = group.leader ?: group.users?.firstOrNull { it.id == group.createdBy }
        admin?.type = group.typeDelivery
        admin?.location = group.adminDeliveryLocationName


        val profileImg = admin?.profileImg ?: "avatar_user_image/avatar3.png"

        // Avatar and badge load fixed paths for every group; only the cover depends on the admin.
        binding?.avatarView?.let { iv ->
            host.imageLoader?.loadShapedImage("avatar_user_image/avatar1.png", iv, 1)
        }
        binding?.badgeView?.let { iv ->
            host.imageLoader?.loadShapedImage("avatar_user_image/avatar9.png", iv, 1)
        }
        binding?.coverView?.let { iv ->
            host.imageLoader?.loadShapedImage(profileImg, iv, 1)
        }


        // A countdown timer is created only once per group id
        val currentTimers = host.countTimers
        // An existing timer for this id is reused and not restarted when the card is rebound; it
        // is pointed at the holder now showing the card.
        var countTimer = currentTimers.firstOrNull { it.id== group.id }



        if(countTimer==null)
        {
            val timeDelay: Ref.LongRef = Ref.LongRef()
            timeDelay.element = 10000

            val hasLabel: Ref.BooleanRef = kotlin.jvm.internal.Ref.BooleanRef()

                // Example: a time of 90000 gives hasLabel true and a 90000 delay; a missing or
                // non-positive time keeps 10000 and hasLabel false.
                val i = group.time?.toDouble()
                if ((i ?: 0.0) > 0) {
                    hasLabel.element = true
                    timeDelay.element = i!!.toLong()
                }

            val countDownTimer = GroupCountdownTimer(timeDelay,hasLabel,holder,host)
            // Without a label, the timer object is not stored or started and the subtitle is
            // hidden.
            if(hasLabel.element)
            {
                // A group with a null id gets no entry, so nothing is started for it, yet its
                // subtitle is still shown.
                countTimer = group.id?.let { CountTimer(it,countDownTimer) }
                if (countTimer != null) {
                    host.countTimers.add(countTimer)
                }

                countTimer=host.countTimers.firstOrNull{it.id==group.id}

                countTimer?.timer?.start()
                binding?.subtitleView?.visibility=View.VISIBLE

            }else{
                binding?.subtitleView?.visibility=View.GONE
            }

        } else {
            (countTimer.timer as? GroupCountdownTimer)?.viewHolder = holder
            binding?.subtitleView?.visibility=View.VISIBLE
        }

        // The name row depends on the adapter's location, while distance below uses the
        // constructor's location.
        binding?.nameView?.visibility=
            if (host.location!=null)View.VISIBLE else View.GONE

        // Resolves the same user as admin, replacing the raw typeDelivery with a label:
        // DROP_OF_POINT gives Pick Up, LAST_MILE gives Last Mile, anything else gives null.
        val leader = group.leader ?: group.users?.firstOrNull { it.id == group.createdBy }
        leader?.type = when (group.typeDelivery) {
            "DROP_OF_POINT" -> "Pick Up"
            "LAST_MILE" -> "Last Mile"
            else -> null
        }
        leader?.location = group.adminDeliveryLocationName

        // Places left are maxGroupMembers minus membersCount, floored at 0, and null if either is
        // missing. Example: 10 and 9 give 1; 5 and 7 give 0.
        var maxCapacity: Int? = null
        val maxMembers = group.groupDeal?.maxGroupMembers
        val members = group.membersCount
        if(maxMembers!=null && members!=null)
        {
            maxCapacity=(maxMembers.toInt()-members.toInt())
        }
            if(maxCapacity!=null && maxCapacity<0)
            {
                maxCapacity=0
            }

        val name: String? = if(isCollection)
        {
            context?.getString(R.string.co_shoppers)
        }else{
            ""
        }


        // A blank leader first name falls back to the deliveror_c string; otherwise the trimmed
        // name is followed by the dash string.
        val userName: String? = if(leader?.firstName?.trim().isNullOrEmpty())
        {
            context?.getString(R.string.deliveror_c).toString()
        }
        else{
            "${leader?.firstName?.trim()}${context?.getString(R.string.dash)}"
        }

        titleText = ObservableField("$name$userName")

        var availabilityText: String?=""
        // Fewer than 2 places left selects the minimum-two message; 2 or more selects the general
        // one.
        if(maxCapacity!=null && maxCapacity<2)
        {
            availabilityText= context?.getString(R.string.min_2_available_participants_to_place_order)
        }else if(maxCapacity!=null){
            availabilityText=context?.getString(R.string.available_participants_to_place_order)
        }

        membersText = ObservableField(if (maxCapacity != null) "$maxCapacity $availabilityText" else "")


        val price= group.groupDeal?.priceGroup
        priceText = ObservableField("${AppUtils.formatDecimal(price?.toString())} ${currency}/${group.measuringUnit}")

        // distanceText stays null unless both locations and both coordinates are present.
        if(location!=null && group.adminDeliveryLocation!=null)
        {
            if(group.adminDeliveryLocation?.latitude!=null && group.adminDeliveryLocation?.longitude!=null)
            {
                val loc=LatLng(group.adminDeliveryLocation?.latitude!!.toDouble(),group.adminDeliveryLocation?.longitude!!.toDouble())

                val results=FloatArray(1)

                Location.distanceBetween(
                    loc.latitude,
                    loc.longitude,
                    location.latitude,
                    location.longitude,
                    results
                )
                // distanceBetween puts meters in results[0], so 2500 m becomes 2.5 km.
                val distance = results[0]/1000

                if(distance>0.0f)
                {
                    distanceText= ObservableField("${AppUtils.formatDecimal(distance.toString())} ${context?.getString(R.string.km)}")
                }else{
                    distanceText= ObservableField("0 ${context?.getString(R.string.km)}")
                }
            }


        }


        // Membership takes precedence, so a member with a pending payment sees you_are_a_part, and
        // every other case shows closed.
        val statusText: String? = when {
            group.isMember == true -> context?.getString(R.string.you_are_a_part)
            group.statusUser=="PAYMENT_PENDING" -> context?.getString(R.string.user_payment_pending_status)
            else -> context?.getString(R.string.closed)
        }

        this.statusText=ObservableField(statusText)



    }



}
