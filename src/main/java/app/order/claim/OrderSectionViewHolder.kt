/*
 * Binds one order row of a RecyclerView whose shared state lives in OrderSectionAdapter: sections,
 * orderType, timers, imageLoader, context and fragment. bind wraps the section in an
 * OrderSummaryItem with this holder as its listener, and updateViews then picks which rows, cards
 * and images show and which colors apply, with orderType choosing one of five layouts or a
 * fallback. Countdown timers sit in adapter.timers keyed by group id, so this holder adds at most
 * one timer per group across rebinds. applyColors recolors the claim cards and may launch a claim
 * request through the fragment's view model, and showStatusDialog opens a dialog listing delivery
 * group statuses.
 */
package app.order.claim

import app.order.claim.ClaimCountdownTimer as CartMvpView
import app.order.claim.ClaimCountdownTimerAlt as CardCallback
import app.adapters.MultiTypeAdapter
import app.contact.DialogCloseListener
import app.res.ColorResolver
import app.ui.base.BaseViewHolder
import app.ui.binding.OrderSectionLayout
import app.util3.AppUtils
import app.util3.ImageLoader
import androidx.cardview.widget.CardView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.CountTimer
import com.zalrivex.social.data.remote.model.order.OrderSection
import com.getkeepsafe.taptargetview.TapTargetSequence
import app.text.StringUtils
import coroutines.CoroutineLauncher
import com.getkeepsafe.taptargetview.TapTarget
import androidx.appcompat.app.AlertDialog
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Keeps no per-row state of its own; everything it reads or changes lives in the OrderSection or
 * in the adapter, so a recycled holder depends on each call resetting what it shows.
 */
class OrderSectionViewHolder(
    val adapter: OrderSectionAdapter,
    val binding: OrderSectionLayout,
) : BaseViewHolder(binding.root) {

    override fun bind(position: Int) {
        // The position indexes adapter.sections directly, so an out-of-range position throws
        // IndexOutOfBoundsException.
        val section = adapter.sections[position]

        val summaryItem = OrderSummaryItem(
            order = section,
            orderType = adapter.orderType,
            index = position,
            needToAddPrefix = adapter.showIcon,
            adminID = adapter.title,
            context = adapter.context,
            listener = this,
        )

        binding.setSummary(summaryItem)
        // Applies the binding now rather than on the next frame, so a recycled row does not
        // briefly show the previous section's values.
        binding.executePendingBindings()
    }

    fun updateViews(section: OrderSection) {
        // Resource ids that are chosen inside the when and applied together after it; every branch
        // assigns both, so the lets at the end always run when a context exists.
        var bColor: Int? = null
        var tColor: Int? = null

        binding.animationView?.visibility = if (section.isLoading) View.VISIBLE else View.GONE

        // Each branch sets the visibility of the views it relies on, because a recycled holder
        // keeps the visibility left by its previous row. orderType comes from the adapter, so
        // every row of one adapter takes the same branch.
        when (adapter.orderType) {

            0 -> {
                binding.rowOne?.visibility = View.GONE
                binding.imageTwo?.visibility = View.GONE
                binding.cardThree?.visibility = View.GONE
                binding.ratingBar?.visibility = View.GONE
                binding.rowThree?.visibility = View.VISIBLE
                binding.cardOne?.visibility = View.VISIBLE
                binding.rowFour?.visibility = View.VISIBLE
                adapter.imageLoader?.let { load ->
                    binding.imageOne?.let { imageView ->
                        load.loadShapedImage(
                            section.productGroup?.img,
                            imageView,
                            0
                        )
                    }
                }

                // A countdown is only started when this group has none yet and a positive time
                var opts = adapter.timers.find { it.id == section.idGroup }
                // When a timer already exists for this group, none of this runs and rowFive keeps
                // the visibility it already had.
                if (opts == null) {
                    val startTimeTimer = Ref.LongRef()
                    // The default of 10 * 1_000L = 10000 is only kept when time is null or not
                    // positive, and in both cases needsTimer stays false, so no timer is started
                    // with it.
                    startTimeTimer.element = 10 * 1_000L
                    val needsTimer = Ref.BooleanRef()
                    val timeString = section.productGroup?.time
                    timeString?.let {
                        if (it.toDouble() > 0) {
                            startTimeTimer.element = it.toDouble().toLong()
                            needsTimer.element = true
                        } else {
                            binding.rowFive?.visibility = View.GONE
                        }
                    }
                    // The listener receives the Ref objects themselves, so it sees the start value
                    // and flag exactly as set above.
                    val listener = CartMvpView(
                        startTimeTimer,
                        needsTimer,
                        this,
                        adapter
                    )
                    if (needsTimer.element) {

                        binding.rowFive?.visibility = View.VISIBLE

                        // With a null idGroup no CountTimer is built and opts stays null, so
                        // nothing is added or started.
                        section.idGroup?.let { gid ->
                            opts = CountTimer(gid, listener)
                        }
                        opts?.let { adapter.timers.add(it) }

                        // Starts the instance just stored in adapter.timers, which a later bind
                        // finds by id and therefore does not recreate.
                        adapter.timers.find { it.id == section?.idGroup }?.timer?.start()

                    } else {
                        binding.rowFive?.visibility = View.GONE
                    }
                }

                tColor = R.color.text_on_brand
                bColor = R.color.brand_red
            }

            // Same timer flow as type 0 but with CardCallback as the listener, and only when
            // idGroupCart is set and differs from the zero id string; otherwise cardOne and
            // rowFive are hidden and imageTwo is shown.
            1 -> {


                binding.rowOne?.visibility = View.GONE
                binding.cardThree?.visibility = View.GONE
                binding.ratingBar?.visibility = View.GONE
                binding.rowThree?.visibility = View.VISIBLE
                binding.cardFour?.visibility = View.VISIBLE
                binding.rowFour?.visibility = View.VISIBLE

                if (section.idGroupCart != null && section.idGroupCart != "00000000-0000-0000-0000-000000000000") {
                    binding.imageTwo?.visibility = View.GONE
                    binding.cardOne?.visibility = View.VISIBLE

                    adapter.imageLoader?.let { load ->
                        binding.imageOne?.let { imageView ->
                            load.loadShapedImage(
                                section.productGroup?.img,
                                imageView,
                                0
                            )
                        }
                    }

                    var opts = adapter.timers.find { it.id == section.idGroup }
                    if (opts == null) {
                        val startTimeTimer = Ref.LongRef()
                        startTimeTimer.element = 10 * 1_000L
                        val needsTimer = Ref.BooleanRef()
                        val timeString = section.productGroup?.time
                        timeString?.let {
                            if (it.toDouble() > 0) {
                                startTimeTimer.element = it.toDouble().toLong()
                                needsTimer.element = true
                            } else {
                                binding.rowFive?.visibility = View.GONE
                            }
                        }
                        val listener = CardCallback(
                            startTimeTimer,
                            needsTimer,
                            this,
                            adapter
                        )
                        if (needsTimer.element) {

                            binding.rowFive?.visibility = View.VISIBLE

                            section.idGroup?.let { gid ->
                                opts = CountTimer(gid, listener)
                            }
                            opts?.let { adapter.timers.add(it) }

                            adapter.timers.find { it.id == section?.idGroup }?.timer?.start()

                        } else {
                            binding.rowFive?.visibility = View.GONE
                        }
                    }
                } else {
                    binding.cardOne?.visibility = View.GONE
                    binding.rowFive?.visibility = View.GONE
                    binding.imageTwo?.visibility = View.VISIBLE
                }
                tColor = R.color.text_on_brand
                bColor = R.color.brand_red
            }

            2 -> {

                // A null or empty productsIndividual counts as cancelled; one or more entries
                // clears the flag.
                var isCancelled = true

                section.productsIndividual?.let {
                    if (it.isNotEmpty()) {
                        isCancelled = false
                    }
                }

                // tColor is set as a side effect of choosing bColor: with no individual products
                // the row gets cancelled_card_bg and brand_red text, otherwise status_neutral_bg
                // with text_on_brand.
                bColor =
                    if (isCancelled) {
                        tColor = R.color.brand_red
                        R.color.cancelled_card_bg
                    } else {
                        tColor = R.color.text_on_brand
                        R.color.status_neutral_bg
                    }


                binding.cardThree?.visibility = View.GONE
                binding.rowFive?.visibility = View.GONE
                binding.ratingBar?.visibility = View.GONE
                binding.rowThree?.visibility = View.VISIBLE
                binding.cardFour?.visibility = View.VISIBLE
                binding.rowOne?.visibility = View.VISIBLE

                if (section.idGroupCart != null && section.idGroupCart != "00000000-0000-0000-0000-000000000000") {
                    // true only when codeDelivery exists and is non-empty after StringUtils.trim;
                    // rowFour is hidden when it is false.
                    val code =
                        section.productGroup?.codeDelivery?.let { StringUtils.trim(it).toString() }
                            .let {
                                if (it.isNullOrEmpty()) false else true
                            }

                    binding.imageTwo?.visibility = View.GONE
                    binding.cardOne?.visibility = View.VISIBLE
                    binding.rowFour?.visibility = if (!code) View.GONE else View.VISIBLE
                    adapter.imageLoader?.let { load ->
                        binding.imageOne?.let { imageView ->
                            load.loadShapedImage(
                                section.productGroup?.img,
                                imageView,
                                0
                            )
                        }
                    }
                } else {
                    binding.cardOne?.visibility = View.GONE
                    binding.imageTwo?.visibility = View.VISIBLE

                    var code = false
                    // return@forEach only skips to the next product rather than leaving the loop,
                    // but code stays true once set, so any product with a non-blank codeDelivery
                    // shows rowFour.
                    section.productsIndividual?.forEach {
                        it.codeDelivery?.let {
                            if (StringUtils.trim(it).toString().isNotEmpty()) {
                                code = true
                                return@forEach
                            }
                        }
                    }
                    binding.rowFour?.visibility = if (!code) View.GONE else View.VISIBLE
                }
            }

            3 -> {
                val arr = section.statusDeliveryGroups
                var isLowC: Boolean

                // First branch: the section's adminID equals adapter.title and there is at least
                // one delivery group.
                if (section.adminID == adapter.title && arr != null && arr.isNotEmpty()) {

                    val claimedGroups =
                        section.statusDeliveryGroups?.count { it.status == "ACCEPTED" }

                    // True only when every group is ACCEPTED and there is at least one; for
                    // example 3 of 3 accepted gives text_dark, while 2 of 3 gives
                    // status_neutral_bg.
                    isLowC =
                        claimedGroups != null && claimedGroups != 0 && claimedGroups == section.statusDeliveryGroups?.size

                    tColor = if (isLowC) R.color.text_dark else R.color.status_neutral_bg

                    binding.cardSix?.visibility = View.GONE
                    binding.cardTwo?.visibility = View.GONE

                    binding.cardFive?.visibility = View.VISIBLE

                    binding.rowFour?.visibility = View.VISIBLE
                    bColor = R.color.surface_white

                } else if (section.adminID != adapter.title && section.idGroupCart != "00000000-0000-0000-0000-000000000000") {
                    val status = section.productGroup?.statusGroupDelivery
                    // ACCEPTED gives text_dark, NOT_ACCEPTED brand_red; any other status, null
                    // included, shows cardSix and cardTwo instead.
                    if (status == "ACCEPTED" || status == "NOT_ACCEPTED") {
                        tColor =
                            if (status == "ACCEPTED") R.color.text_dark else R.color.brand_red
                        binding.cardFive?.visibility = View.GONE

                        binding.cardSix?.visibility = View.GONE
                        binding.cardTwo?.visibility = View.GONE
                        binding.rowFour?.visibility = View.VISIBLE
                        bColor = R.color.surface_white
                    } else {
                        binding.cardFive?.visibility = View.GONE
                        binding.cardSix?.visibility = View.VISIBLE
                        binding.cardTwo?.visibility = View.VISIBLE
                        binding.rowFour?.visibility = View.VISIBLE
                        bColor = R.color.surface_white
                        tColor = R.color.status_neutral_bg
                    }
                } else {
                    // Reached when adminID matches adapter.title but there are no groups, or when
                    // idGroupCart equals the zero id string.
                    binding.rowFour?.visibility = View.GONE
                    binding.cardFive?.visibility = View.GONE
                    binding.cardSix?.visibility = View.GONE
                    binding.cardTwo?.visibility = View.GONE

                    bColor = R.color.text_dark
                    tColor = R.color.text_on_brand
                }

                // These apply after whichever of the three branches ran.
                binding.rowFive?.visibility = View.GONE
                binding.cardFour?.visibility = View.GONE
                binding.rowOne?.visibility = View.VISIBLE
                binding.cardThree?.visibility = View.VISIBLE


                // Defaults for cardThree and labelTwo, replaced below when a rating is still
                // needed.
                var firstTwoText = R.string.lb_very_good
                var firstTwoCardBack = R.color.rating_good_bg
                var textColor = R.color.rating_good_text

                var needsRating = false

                val context = adapter.context

                var r: Float? = null
                // For a group cart the rating comes from productGroup alone: unrated means a
                // rating is needed, rated gives its rating as r.
                if (section.idGroupCart != null && section.idGroupCart != "00000000-0000-0000-0000-000000000000") {
                    val isRated = section.productGroup?.isRated == true
                    needsRating = !isRated
                    r = if (isRated) section.productGroup?.rating?.toFloat() else null
                    binding.imageTwo?.visibility = View.GONE
                    binding.cardOne?.visibility = View.VISIBLE
                    adapter.imageLoader?.let { load ->
                        binding.imageOne?.let { imageView ->
                            load.loadShapedImage(
                                section.productGroup?.img,
                                imageView,
                                0
                            )
                        }
                    }
                } else {
                    // Averages the ratings of individual products; for example rated products at 4
                    // and 5 give r = 4.5. One unrated product sets needsRating and r stays null,
                    // and return@forEach only skips that product.
                    var rating = 0F
                    var count = 0F
                    section.productsIndividual?.run {
                        section.productsIndividual?.forEach {
                            if (it.isRated == true) {
                                it.rating?.let {
                                    rating += it.toFloat()
                                    count++
                                }
                            } else {
                                needsRating = true
                                return@forEach
                            }
                        }
                    }
                    // With no individual products, or none carrying a rating, count stays 0 and r
                    // is null, which hides the rating bar below.
                    r = if (!needsRating && count > 0F) (rating / count) else null

                    binding.cardOne?.visibility = View.GONE
                    binding.imageTwo?.visibility = View.VISIBLE
                }

                // An open rating enables cardThree and keeps rowThree; otherwise a known rating
                // replaces rowThree with the rating bar, and without one rowThree stays.
                if (needsRating) {
                    binding.cardThree?.isEnabled = true
                    binding.rowThree?.visibility = View.VISIBLE
                } else {
                    binding.cardThree?.isEnabled = false
                    r?.let {
                        binding.rowThree?.visibility = View.GONE
                        binding.ratingBar?.rating = it
                        binding.ratingBar?.visibility = View.VISIBLE
                    } ?: kotlin.run {
                        binding.ratingBar?.visibility = View.GONE
                        binding.rowThree?.visibility = View.VISIBLE
                    }
                }

                // A needed rating switches the label to lb_rate_order on brand_red with
                // text_on_brand text.
                if (needsRating) {
                    firstTwoText = R.string.lb_rate_order
                    firstTwoCardBack = R.color.brand_red
                    textColor = R.color.text_on_brand
                }

                // Without a context none of the cardThree colors or the label text are set, so
                // those views keep what they had before.
                context?.let {
                    binding.cardThree?.setCardBackgroundColor(
                        ColorResolver.getColor(
                            it.resources,
                            firstTwoCardBack
                        )
                    )
                    binding.labelTwo?.setTextColor(
                        ColorResolver.getColor(
                            it.resources,
                            textColor
                        )
                    )
                    binding.labelTwo?.text = adapter.context?.getText(firstTwoText)
                }


            }

            // Uses the same idGroupCart check as the other types only to pick cardOne with the
            // product image or imageTwo; colors are fixed.
            4 -> {
                binding.rowFive?.visibility = View.GONE
                binding.cardThree?.visibility = View.GONE
                binding.ratingBar?.visibility = View.GONE
                binding.cardFour?.visibility = View.VISIBLE
                binding.rowOne?.visibility = View.GONE

                binding.rowThree?.visibility = View.VISIBLE
                binding.rowFour?.visibility = View.VISIBLE


                if (section.idGroupCart != null && section.idGroupCart != "00000000-0000-0000-0000-000000000000") {
                    binding.imageTwo?.visibility = View.GONE
                    binding.cardOne?.visibility = View.VISIBLE
                    adapter.imageLoader?.let { load ->
                        binding.imageOne?.let { imageView ->
                            load.loadShapedImage(
                                section.productGroup?.img,
                                imageView,
                                0
                            )
                        }
                    }
                } else {
                    binding.cardOne?.visibility = View.GONE
                    binding.imageTwo?.visibility = View.VISIBLE
                }


                bColor = R.color.cancelled_card_bg
                tColor = R.color.brand_red
            }

            else -> {
                bColor = R.color.brand_red
                tColor = R.color.text_on_brand
            }

        }

        // Colors are resolved from resource ids through ColorResolver with the adapter's context;
        // with no context both are skipped.
        adapter.context?.let { ctx1 ->
            bColor?.let { binding.rowFour?.setBackgroundColor(ColorResolver.getColor(ctx1.resources, it)) }
            tColor?.let { binding.labelThree?.setTextColor(ColorResolver.getColor(ctx1.resources, it)) }
        }

        // The guide is only offered on type 3 rows whose section still has isGuide set.
        if (section.isGuide && adapter.orderType == 3) {
            val fragment = adapter.fragment
            fragment?.let { udd ->
                binding.cardThree?.let { whatIsThis ->

                    run {

                        // Any failure building or starting the sequence is printed and swallowed,
                        // so a broken guide never stops the bind.
                        try {
                            val sequence = TapTargetSequence(udd.activity)

                            val title = udd.getString(R.string.a_color)
                            val description = udd.getString(R.string.d31) + udd.getString(R.string.d32)
                            val target = TapTarget.forView(
                                whatIsThis,
                                title,
                                description
                            )
                            // These calls pass color resource ids, which TapTargetView resolves
                            // itself.
                            target.outerCircleColor(R.color.accent_text)
                            target.targetCircleColor(R.color.brand_red)
                            target.outerCircleAlpha(0.7f)
                            target.drawShadow(true)
                            target.titleTextColor(R.color.text_on_brand)
                            target.descriptionTextColor(R.color.text_on_brand)
                            target.titleTextSize(24)
                            target.descriptionTextSize(16)
                            target.textTypeface(Typeface.DEFAULT_BOLD)
                            target.descriptionTextAlpha(0.8f)
                            target.tintTarget(true)

                            sequence.targets(target)


                            // The sequence targets only cardThree; RatingPromptListener receives
                            // the fragment to act on its events.
                            sequence.listener(RatingPromptListener(udd))
                            sequence.start()

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }

                // Cleared inside the fragment let, so it is only reset when a fragment exists;
                // that shows the guide at most once per section object, even when cardThree is
                // missing.
                section.isGuide = false
            }
        }
    }

    /**
     * Recolors the claim cards for claimed or unclaimed state and then asks the fragment's
     * presenter to send the claim, with the position passed along.
     */
    fun applyColors(section: OrderSection, isClaimedState: Boolean, position: Int) {
        val backgroundColorPrimary = adapter.context?.resources?.let { ColorResolver.getColor(it, R.color.text_dark) }
        val backgroundColorSecondary = adapter.context?.resources?.let { ColorResolver.getColor(it, R.color.status_secondary) }
        val currentStripColor = binding.cardSix?.cardBackgroundColor?.defaultColor
        // cardSix is only ever given text_dark or status_secondary here, so once colored, further
        // calls return early and launch no second request. With no context and no cardSix both
        // sides are null and it also returns.
        if (currentStripColor == backgroundColorPrimary || currentStripColor == backgroundColorSecondary) return

        // Nothing happens unless the product group has an idDelivery, which is the id sent with
        // the request.
        section.productGroup?.idDelivery?.let { id ->
            adapter.context?.let { cx ->
                binding.labelSeven?.setTextColor(ColorResolver.getColor(cx.resources, if (isClaimedState) R.color.text_on_brand else R.color.status_secondary))
                // Claimed gives cardSix text_dark and cardTwo claimed_card_bg; unclaimed gives
                // status_secondary and brand_red, with the two labels in the contrasting color.
                binding.cardSix?.setCardBackgroundColor(ColorResolver.getColor(cx.resources, if (!isClaimedState) R.color.status_secondary else R.color.text_dark))

                binding.labelOne?.setTextColor(ColorResolver.getColor(cx.resources, if (!isClaimedState) R.color.text_on_brand else R.color.status_secondary))
                binding.cardTwo?.setCardBackgroundColor(ColorResolver.getColor(cx.resources, if (isClaimedState) R.color.claimed_card_bg else R.color.brand_red))
            }

            (adapter.fragment?.viewModel as RefundPresenter?)?.let { homeP ->
                when {
                    // The request is only launched when both connect.active and pendingRefund hold.
                    // pendingRefund alone shows the internal error, and neither does nothing.
                    homeP.dataManager.connect.active && homeP.pendingRefund -> {
                        // ClaimOrderAction is built with the presenter, delivery id, claim state
                        // and position, then invoked inside a coroutine that CoroutineLauncher
                        // starts in the presenter's viewModelScope.
                        CoroutineLauncher.launch(
                            homeP.viewModelScope) { ClaimOrderAction(
                                homeP,
                                id,
                                isClaimedState,
                                position
                            )() }
                    }
                    homeP.pendingRefund -> {
                        (homeP.viewRef as OrderListView?)?.notifyErrorCode(R.string.text_internal_error)
                    }
                }
            }
        }
    }

    /**
     * Returns silently when statusGroup, fragment, context or the delivery groups are missing, or
     * when the group list is empty.
     */
    fun showStatusDialog(section: OrderSection) {
        section.statusGroup ?: return
        val fragment = adapter.fragment ?: return
        val context = fragment.context ?: return
        val groups = section.statusDeliveryGroups ?: return
        if (groups.isEmpty()) return

        val view = fragment.layoutInflater.inflate(R.layout.status_dialog, null)
        val img = view.findViewById<ImageView>(R.id.img)
        val title = view.findViewById<TextView>(R.id.tit_prod)
        val time = view.findViewById<TextView>(R.id.time)
        val li = view.findViewById<TextView>(R.id.il)
        val recyclerView: RecyclerView = view.findViewById(R.id.status_recycler)
        val close = view.findViewById<CardView>(R.id.dont)

        val unique = groups.count { it.status == "ACCEPTED" }

        // Shows accepted over total, for example 2 accepted of 5 gives "2/5 " followed by the
        // lowercased orders string.
        li.text = unique.toString() + "/" + groups.size.toString() + " " + fragment.getString(R.string.orders).lowercase(Locale.ROOT)

        ImageLoader(context)
            .loadShapedImage(section.productGroup?.img, img, 0)

        title.text = section.productGroup?.name
        // timeEstimate goes through AppUtils.parseDate and then formatDateLong for display.
        time.text = AppUtils.formatDateLong(AppUtils.parseDate(section.timeEstimate))

        // A new adapter per dialog, filled with all delivery groups; clearing first keeps the list
        // equal to groups only.
        val adaptor = MultiTypeAdapter(1)
        recyclerView.layoutManager = LinearLayoutManager(fragment.context)
        recyclerView.adapter = adaptor
        adaptor.items.clear()
        adaptor.items.addAll(groups)
        adaptor.notifyDataSetChanged()
        // Cancelable, so a tap outside or back also dismisses it besides the close card.
        val dialog = AlertDialog.Builder(context, R.style.AlertDialog).setView(view)
            .setCancelable(true).create()

        // The close card gets a DialogCloseListener bound to this dialog before it is shown.
        close?.setOnClickListener(DialogCloseListener(dialog, 7))
        dialog.show()

    }
}
