/*
 * Turns one Cart into display strings for a list row and sets up that row's views through the
 * CartViewHolder passed in, reading both its binding and its presenter. All work happens once, in
 * the constructor: the observable fields are filled, then images are loaded and visibilities set.
 * Last, for carts not created by the current user, a countdown is started. The presenter's timers
 * list is checked first, and a new timer is added and started only when no entry for the cart's
 * idGroup exists and the cart's time is positive.
 */
package app.cart.group

import app.cart.group.CountDownTextTimer as GroupCountDownTimer
import android.content.Context
import android.view.View
import androidx.databinding.ObservableField
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.CountTimer
import com.zalrivex.social.data.remote.model.carts.Cart
import appcontext.AppContextHolder
import kotlin.jvm.internal.Ref

/**
 * ctx may be null, which gives the fallbacks below. The holder's binding may also be null, and
 * then every view step is skipped while the observable fields are still filled.
 */
class CartItemViewModel(@JvmField val cart: Cart, ctx: Context?, listener: CartViewHolder) {
    @JvmField
    val title: ObservableField<String?>
    @JvmField
    val description: ObservableField<String?>
    @JvmField
    val price: ObservableField<String?>
    @JvmField
    val priceType: ObservableField<String?>
    @JvmField
    val currency: ObservableField<String?>
    @JvmField
    val isComplete: ObservableField<String?>
    @JvmField
    val memberCount: ObservableField<String?>
    @JvmField
    val listener: CartViewHolder

    init {
        this.title = ObservableField<String?>(cart.name)
        // The description field holds a price from getCartPrice(cart, true), formatted through
        // formatDecimal, not any text description of the cart.
        this.description = ObservableField<String?>(AppUtils.formatDecimal(AppUtils.getCartPrice(cart, true).toString()).toString())
        val priceOriginal = cart.priceOriginal
        // priceOriginal is cut to an integer before formatting, so 12.9 becomes "12". A null
        // priceOriginal passes null on to formatAmount.
        this.price = ObservableField<String?>(AppUtils.formatAmount(ctx, if (priceOriginal != null) priceOriginal.toInt().toString() else null).toString())
        // Without a Context the label falls back to the literal "Price", giving for example
        // "Price/kg" when measuringUnit is "kg".
        this.priceType = ObservableField<String?>((if (ctx != null) ctx.getString(R.string.price) else "Price") + "/" + cart.measuringUnit)
        this.currency = ObservableField<String?>(cart.currency.toString())
        // A missing dealGroup or member count becomes 0. isComplete shows the maximum group size,
        // not a completion flag.
        val maxGroupMembers = cart.dealGroup?.maxGroupMembers?.toInt() ?: 0
        val membersCount = cart.membersCount?.toInt() ?: 0
        this.isComplete = ObservableField<String?>(AppUtils.formatAmount(ctx, maxGroupMembers.toString()).toString())
        this.memberCount = ObservableField<String?>(AppUtils.formatAmount(ctx, membersCount.toString()).toString())
        this.listener = listener

        // The same fallback path is used when the cart has no adminImg, and the cover image always
        // uses it.
        val adminImg = cart.adminImg ?: "avatar_user_image/avatar9.png"
        val binding = listener.binding
        val adapter = listener.presenter
        if (binding != null) {
            binding.avatarImage?.let { imageView ->
                adapter.imageLoader?.loadShapedImage(adminImg, imageView, 1)
            }
        }
        if (binding != null) {
            binding.coverImage?.let { imageView ->
                adapter.imageLoader?.loadShapedImage("avatar_user_image/avatar9.png", imageView, 1)
            }
        }
        if (binding != null) {
            // The top card is shown only when getValidVariations returns a non-empty result.
            binding.cardTop?.let { view ->
                val validVariations = AppUtils.getValidVariations(cart, true)
                view.setVisibility(if (!validVariations.isNullOrEmpty()) View.VISIBLE else View.GONE)
            }
        }

        // A cart with no creator, or one made by another user, shows the info layout and may get a
        // countdown. The creator sees the title instead.
        if (cart.createdBy == null || cart.createdBy != AppContextHolder.getInstance().appComponent.dataManager.currentUserId) {
            if (binding != null) {
                binding.titleText?.setVisibility(View.GONE)
            }
            if (binding != null) {
                binding.infoLayout?.setVisibility(View.VISIBLE)
            }

            // Start a countdown for this group unless one is already registered.
            val timers = adapter.timers as ArrayList<CountTimer>
            var foundTimer: CountTimer? = null

            for (t in timers) {
                if (t.id == cart.idGroup) {
                    foundTimer = t
                    break
                }
            }

            if (foundTimer == null) {
                // These Ref holders are handed to the timer itself. The 10000 default is kept only
                // when no positive time exists, and in that case the timer is never started.
                val timeDelay = Ref.LongRef()
                timeDelay.element = 10000L
                val flag = Ref.BooleanRef()
                val time = cart.time
                if (time != null) {
                    // A time of 90500.7 becomes a delay of 90500 after the Double-to-Long cut. A
                    // time of zero or less hides the subtitle.
                    val doubleValue = time.toDouble()
                    if (doubleValue > 0.0) {
                        timeDelay.element = doubleValue.toLong()
                        flag.element = true
                    } else {
                        if (binding != null) {
                            binding.subtitleText?.setVisibility(View.GONE)
                        }
                    }
                }
                // The timer is built in every case, but it is registered and started only when
                // flag was set above.
                val groupTimer = GroupCountDownTimer(timeDelay, flag, listener, adapter)

                if (flag.element) {
                    val idGroup = cart.idGroup
                    // With a null idGroup nothing is registered.
                    val countTimer = if (idGroup != null) CountTimer(idGroup, groupTimer) else null
                    val timersList = adapter.timers as ArrayList<CountTimer>
                    if (countTimer != null) timersList.add(countTimer)

                    // The earlier search found no entry for this id, so this lookup returns the
                    // entry just added, and only that one is started.
                    var myTimer: CountTimer? = null
                    for (t in timersList) {
                        if (t.id == cart.idGroup) {
                            myTimer = t
                            break
                        }
                    }
                    myTimer?.timer?.start()
                } else {
                    if (binding != null) {
                        binding.subtitleText?.setVisibility(View.GONE)
                    }
                }
            }
        } else {
            if (binding != null) {
                binding.infoLayout?.setVisibility(View.GONE)
            }
            if (binding != null) {
                binding.titleText?.setVisibility(View.VISIBLE)
            }
        }

        // The main image is loaded last, with shape argument 0 where the avatar and cover use 1.
        if (binding != null) {
            binding.imageView?.let { imageView ->
                adapter.imageLoader?.loadShapedImage(cart.img, imageView, 0)
            }
        }
    }
}
