/*
 * Lists one inject method per activity screen, each overloaded on the concrete activity class, so
 * a caller passes itself and Kotlin picks the matching overload at compile time. Every method
 * takes a single activity and returns nothing. A new activity needs its own overload here before
 * it can call inject with itself. Passing a supertype such as a plain Activity will not compile,
 * because no overload accepts it. The order of the overloads does not matter, since resolution
 * depends only on parameter types.
 */
package com.zalrivex.social.framework.di.component

import com.zalrivex.social.framework.di.PerActivity
import com.zalrivex.social.views.accounts.AccountsActivity
import com.zalrivex.social.views.address.AddressActivity
import com.zalrivex.social.views.addressMap.AddressMapActivity
import com.zalrivex.social.views.addressSelect.AddressSelectActivity
import com.zalrivex.social.views.chat.ChatActivity
import com.zalrivex.social.views.chat.ChatSocketActivity
import com.zalrivex.social.views.favorite.FavoriteActivity
import com.zalrivex.social.views.telnoLor.TelnoLorActivity
import com.zalrivex.social.views.torleLia.TorleLiaActivity
import com.zalrivex.social.views.torleLiaPlay.TorleLiaPlayingActivity
import com.zalrivex.social.views.torleLiaPlay.TorleLiaStartActivity
import com.zalrivex.social.views.torleLiaWinners.TorleLiaWinnersActivity
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.groupFailed.GroupFailedActivity
import com.zalrivex.social.views.history.HistoryActivity
import com.zalrivex.social.views.loyalty.LoyaltyActivity
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.order.OrderActivity
import com.zalrivex.social.views.orderDetails.OrderDetailsActivity
import com.zalrivex.social.views.orderPackages.OrderPackagesActivity
import com.zalrivex.social.views.orderRate.OrderRateActivity
import com.zalrivex.social.views.payLink.PayLinkActivity
import com.zalrivex.social.views.payment.PaymentActivity
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.products.ProductsActivity
import com.zalrivex.social.views.profileEdit.ProfileEditActivity
import com.zalrivex.social.views.refer.ReferActivity
import com.zalrivex.social.views.referShare.ReferShareActivity
import com.zalrivex.social.views.referVid.ReferVidActivity
import com.zalrivex.social.views.reviews.ReviewsActivity
import com.zalrivex.social.views.reviewsSeller.ReviewsSellerActivity
import com.zalrivex.social.views.seller.SellerActivity
import com.zalrivex.social.views.share.ShareActivity
import com.zalrivex.social.views.topup.TopUpActivity
import com.zalrivex.social.views.transaction.TransactionActivity
import com.zalrivex.social.views.vid.VidActivity
import com.zalrivex.social.views.walkthrough.WalkthroughActivity

/**
 * The PerActivity marker is kept at runtime, so reflection can read it from this interface.
 */
@PerActivity
interface ActivityComponent {

    fun inject(activity: AccountsActivity)

    fun inject(activity: AddressActivity)

    fun inject(activity: AddressMapActivity)

    fun inject(activity: AddressSelectActivity)

    /**
     * ChatActivity and ChatSocketActivity get separate overloads; if one class extended the other,
     * a call would bind to the overload for the caller's most specific static type.
     */
    fun inject(activity: ChatActivity)

    fun inject(activity: ChatSocketActivity)

    fun inject(activity: FavoriteActivity)

    fun inject(activity: TelnoLorActivity)

    /**
     * The four TorleLia overloads span three packages, so each import has to name the package the
     * class is actually in.
     */
    fun inject(activity: TorleLiaActivity)

    fun inject(activity: TorleLiaPlayingActivity)

    fun inject(activity: TorleLiaStartActivity)

    fun inject(activity: TorleLiaWinnersActivity)

    fun inject(activity: GroupActivity)

    fun inject(activity: GroupFailedActivity)

    fun inject(activity: HistoryActivity)

    fun inject(activity: LoyaltyActivity)

    /**
     * Fragments from the main package have their own overloads in FragmentComponent; this one
     * accepts only MainActivity.
     */
    fun inject(activity: MainActivity)

    fun inject(activity: OrderActivity)

    fun inject(activity: OrderDetailsActivity)

    fun inject(activity: OrderPackagesActivity)

    fun inject(activity: OrderRateActivity)

    fun inject(activity: PayLinkActivity)

    fun inject(activity: PaymentActivity)

    fun inject(activity: ProductProfileActivity)

    fun inject(activity: ProductsActivity)

    fun inject(activity: ProfileEditActivity)

    fun inject(activity: ReferActivity)

    fun inject(activity: ReferShareActivity)

    fun inject(activity: ReferVidActivity)

    fun inject(activity: ReviewsActivity)

    fun inject(activity: ReviewsSellerActivity)

    fun inject(activity: SellerActivity)

    fun inject(activity: ShareActivity)

    fun inject(activity: TopUpActivity)

    fun inject(activity: TransactionActivity)

    fun inject(activity: VidActivity)

    /**
     * An activity missing from this list has no overload and cannot call inject through this
     * interface.
     */
    fun inject(activity: WalkthroughActivity)
}
