/*
 * Binds the rows of many RecyclerView adapters through one holder class. Each secondary
 * constructor records which adapter and data-binding pair created it as an integer kind. bind(i)
 * switches on that kind, casts the stored adapter and binding back, reads item i from the
 * adapter's list, fills a view model or the views directly, and then runs executePendingBindings.
 * Taps are wired per kind by attaching listener objects that carry an action code, the item, and
 * either the adapter or this holder, so a later tap reaches the owning list or screen.
 * selectSellerGroup works outside bind, on a holder built for DealAdapter, and turns a seller
 * group into a small product for that adapter's listener.
 */
package telnolor

import address.location.AddressAdapter
import address.location.CardViewModel
import app.cart.view.ViewClickListener
import app.location.LabelViewModel
import com.zalrivex.social.data.remote.model.location.LocationValue
import android.content.Context
import app.account.AccountAdapter
import app.account.TopUpAdapter
import app.adapter.MultiViewAdapter
import app.adapters.ProductItemViewModel
import app.dialog.ActionClickListener
import com.zalrivex.social.data.remote.model.game.Game
import app.adapters.SingleLayoutAdapter
import app.chat.ItemListAdapter
import app.orders.OrderPackagesAdapter
import app.orders.OrderProductItem
import app.torlelia.RatingItemAdapter
import app.presenters.AddressHolder
import app.ui.binding.BaseCardImageBinding
import app.ui.binding.BaseCheckBinding
import app.ui.binding.ItemSelectionBinding
import app.ui.binding.BaseDetailBinding
import app.ui.binding.BaseDetailBinding2
import app.ui.binding.BaseProfileBinding2
import app.ui.binding.CardBindingBase
import app.ui.binding.CardItemBinding
import app.ui.binding.CardTextBindingBase
import app.ui.binding.GridCardBindingBase
import app.ui.binding.ImageCardBinding
import app.ui.binding.ImageCardBindingBase
import app.ui.binding.ItemCardBinding
import app.ui.binding.ItemImageBinding
import app.ui.binding.ItemImageBinding2
import app.ui.binding.ProfileBaseBinding
import app.ui.binding.RatingItemBinding2
import app.ui.binding.RatingRowBinding
import app.ui.binding.RecyclerListBinding
import app.ui.binding.ShelfItemBinding
import app.ui.binding.SpannableTextBinding
import app.ui.binding.StatusBinding
import app.ui.binding.TextBinding
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.product.wishlist.ListItemViewModel
import com.zalrivex.social.data.remote.model.product.ProductVariations
import app.adapter.IndexedClickListener
import app.adapter2.MultiTypeListAdapter
import app.adapters.MultiTypeAdapter
import app.chat.ItemClickListener
import app.cart.view.VariationAdapter
import app.deals.DealAdapter
import app.deals.ProductBinding
import app.deals.SellerProductsPresenter
import app.deals.StatsViewModel
import app.dialog.HistoryAdapter
import app.game.SpannedViewModel
import app.game.LinearItemViewModel
import app.group.UserItemViewModel
import app.ui.base.BaseViewHolder
import app.ui.binding.BookCardBinding
import app.ui.binding.ImageBaseBinding
import app.ui.binding.ImageOnlyBinding2
import app.ui.binding.ImageTextBinding
import app.ui.binding.LabelBinding
import app.ui.binding.LinearItemBinding
import app.ui.binding.ProfileCardBinding
import app.ui.binding.ProfileCardBinding2
import torlelia.MediaCardItem
import app.ui.binding.RatingItemBinding
import app.util3.AppUtils
import app.res.ColorResolver
import ranking.LinearViewModel
import language.ImageViewModel
import language.LanguageAdapter
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.LanguageCode
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorReward
import com.zalrivex.social.data.remote.model.torleLia.GameHow
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaPlayer
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.seller.SellerGroup
import com.zalrivex.social.data.remote.model.user.User
import com.zalrivex.social.data.remote.model.rating.Rating
import com.zalrivex.social.data.remote.model.category.Category
import app.adapters.FragmentBindingHolder
import app.reviews.ProfileOwner
import seller.reviews.presenter.ProductReviewViewModel

/**
 * One holder serves the row kinds of many adapters (its callers also name it MultiTypeViewHolder).
 * Each constructor fixes viewType for one adapter and binding pair, and bind casts both back to
 * those types, so the pair must match the constructor used. Kinds 8 to 31 are the pairs the
 * adapters create as MultiTypeViewHolder; bind fills the kinds whose screens show rows.
 */
class ItemViewHolder : BaseViewHolder {

    /**
     * Set once by the constructor to a value from 0 to 31, with no two constructors sharing a
     * value. bind dispatches on it and casts adapter and binding to the types that value implies,
     * so the three fields must always agree. Kinds with no branch in bind, such as 11, 12, 16, 19,
     * 22 to 24, 26, 27 and 29 to 31, are left as inflated, because bind does nothing for them.
     */
    val viewType: Int
    /**
     * Stored as the general ViewDataBinding; each branch of bind casts it back to the generated
     * class that the matching constructor took.
     */
    val binding: ViewDataBinding
    /**
     * Exposed as a plain public field to Java callers. Typed loosely as Adapter<*> because
     * adapters of many unrelated classes share this holder.
     */
    @JvmField
    val adapter: RecyclerView.Adapter<*>

    /**
     * Every constructor has the same shape. The binding's root becomes itemView through super,
     * then the kind, adapter and binding are stored. Supporting a new pair takes a new constructor
     * with an unused kind plus a matching branch in bind.
     */
    constructor(adapter: AddressAdapter, binding: ImageBaseBinding) : super(binding.root) {
        this.viewType = 0
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: DealAdapter, binding: ImageOnlyBinding2) : super(binding.root) {
        this.viewType = 1
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: DealAdapter, binding: RatingItemBinding) : super(binding.root) {
        this.viewType = 2
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: HistoryAdapter, binding: LinearItemBinding) : super(binding.root) {
        this.viewType = 3
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiTypeAdapter, binding: ImageTextBinding) : super(binding.root) {
        this.viewType = 4
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiTypeListAdapter, binding: LabelBinding) : super(binding.root) {
        this.viewType = 5
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: VariationAdapter, binding: ProfileCardBinding) : super(binding.root) {
        this.viewType = 6
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: LanguageAdapter, binding: BookCardBinding) : super(binding.root) {
        this.viewType = 7
        this.adapter = adapter
        this.binding = binding
    }

    /**
     * AddressAdapter creates three kinds (0, 8 and 9) that differ only in binding class, so the
     * binding's type picks the overload and therefore the kind.
     */
    constructor(adapter: AddressAdapter, binding: CardItemBinding) : super(binding.root) {
        this.viewType = 8
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: AddressAdapter, binding: TextBinding) : super(binding.root) {
        this.viewType = 9
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: AccountAdapter, binding: ImageCardBinding) : super(binding.root) {
        this.viewType = 10
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: TopUpAdapter, binding: StatusBinding) : super(binding.root) {
        this.viewType = 11
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: HistoryAdapter, binding: SpannableTextBinding) : super(binding.root) {
        this.viewType = 12
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: HistoryAdapter, binding: RecyclerListBinding) : super(binding.root) {
        this.viewType = 13
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: OrderPackagesAdapter, binding: RatingRowBinding) : super(binding.root) {
        this.viewType = 14
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: RatingItemAdapter, binding: ProfileCardBinding2) : super(binding.root) {
        this.viewType = 15
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: TelnoLorAdapter, binding: ItemCardBinding) : super(binding.root) {
        this.viewType = 16
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: TelnoLorAdapter, binding: BaseDetailBinding2) : super(binding.root) {
        this.viewType = 17
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: ItemListAdapter, binding: ShelfItemBinding) : super(binding.root) {
        this.viewType = 18
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: SingleLayoutAdapter, binding: CardTextBindingBase) : super(binding.root) {
        this.viewType = 19
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiViewAdapter, binding: ImageCardBindingBase) : super(binding.root) {
        this.viewType = 20
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiViewAdapter, binding: GridCardBindingBase) : super(binding.root) {
        this.viewType = 21
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiViewAdapter, binding: BaseCardImageBinding) : super(binding.root) {
        this.viewType = 22
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiViewAdapter, binding: CardBindingBase) : super(binding.root) {
        this.viewType = 23
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiViewAdapter, binding: BaseDetailBinding) : super(binding.root) {
        this.viewType = 24
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiViewAdapter, binding: RatingItemBinding2) : super(binding.root) {
        this.viewType = 25
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiTypeAdapter, binding: ItemImageBinding) : super(binding.root) {
        this.viewType = 26
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiTypeAdapter, binding: BaseProfileBinding2) : super(binding.root) {
        this.viewType = 27
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiTypeAdapter, binding: ProfileBaseBinding) : super(binding.root) {
        this.viewType = 28
        this.adapter = adapter
        this.binding = binding
    }

    /**
     * AddressHolder is accepted as the adapter, so it must itself be a RecyclerView.Adapter
     * subclass; kinds 29 and 30 have no branch in bind.
     */
    constructor(adapter: AddressHolder, binding: ItemSelectionBinding) : super(binding.root) {
        this.viewType = 29
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: AddressHolder, binding: BaseCheckBinding) : super(binding.root) {
        this.viewType = 30
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiTypeAdapter, binding: ItemImageBinding2) : super(binding.root) {
        this.viewType = 31
        this.adapter = adapter
        this.binding = binding
    }

    /**
     * Called with the adapter position i, which each branch uses to index the adapter's items, so
     * i must lie inside that list. Most branches end with executePendingBindings so the new values
     * reach the views at once rather than on the next binding pass, which keeps a recycled row
     * from briefly showing its previous item.
     */
    override fun bind(i: Int) {
        when (this.viewType) {
            0 -> {
                val addressAdapter = this.adapter as AddressAdapter
                // The item is cast to TelnoLorReward; a list holding any other class fails here
                // with ClassCastException.
                val telnoLorReward = addressAdapter.items[i] as TelnoLorReward
                val imageListener = ImageListener()
                val imageBaseBinding = this.binding as ImageBaseBinding?

                imageBaseBinding?.imageView?.visibility =
                    if (telnoLorReward.isSelected) View.GONE else View.VISIBLE

                // The reward amount reaches the layout as text on the listener object, which the
                // binding reads through setListener.
                imageListener.text =
                    ObservableField(telnoLorReward.reward.toString())
                imageBaseBinding?.setListener(imageListener)
                // The position is passed along with the reward, so the adapter's handler knows
                // which row was tapped as well as which reward.
                this.itemView.setOnClickListener(
                    IndexedClickListener(
                        addressAdapter,
                        telnoLorReward,
                        i
                    )
                )
                imageBaseBinding?.executePendingBindings()
            }

            1 -> {
                val dealAdapter = this.adapter as DealAdapter
                val sellerGroup = dealAdapter.items[i] as SellerGroup
                // The view model receives this holder along with the group and the adapter's
                // context.
                val dealViewModel = StatsViewModel(
                    sellerGroup,
                    dealAdapter.context,
                    this
                )
                val imageOnlyBinding2 = this.binding as ImageOnlyBinding2?
                imageOnlyBinding2?.setViewModel(dealViewModel)

                // Action code 5 with this holder as the target. Kind 2 below instead passes the
                // adapter, with code 6.
                this.itemView.setOnClickListener(
                    ItemClickListener(
                        5,
                        this,
                        sellerGroup
                    )
                )
                imageOnlyBinding2?.executePendingBindings()
            }

            2 -> {
                val dealAdapter2 = this.adapter as DealAdapter
                val product = dealAdapter2.items[i] as Product
                // ProductBinding gets the product, the adapter's context and this holder; the
                // layout reads it as its rating item.
                val dealManager = ProductBinding(product, dealAdapter2.context, this)
                val ratingItemBinding = this.binding as RatingItemBinding?
                ratingItemBinding?.setRatingItem(dealManager)

                this.itemView.setOnClickListener(
                    ItemClickListener(
                        6,
                        dealAdapter2,
                        product
                    )
                )
                ratingItemBinding?.executePendingBindings()
            }

            3 -> {
                val historyAdapter = this.adapter as HistoryAdapter
                val torleLiaPlayer = historyAdapter.items[i] as TorleLiaPlayer
                // For this list the adapter's listener field holds the player score, not a click
                // handler. The score is shown with a leading minus, so 40 becomes "-40".
                val playerScore = historyAdapter.listener as Int?
                val rank = i + 1

                val linearItemViewModel = LinearItemViewModel()
                // The top three ranks get their own badge background
                var textColor = R.color.white
                // Ranks 1 to 3 get their own badge drawable and white text. Every later rank, for
                // example position 3 as rank 4, gets a light-gray color resource as its background
                // and darker gray text. setBackgroundResource accepts a color resource as well as
                // a drawable.
                val bg = when (rank) {
                    1 -> {
                        textColor = R.color.white
                        R.drawable.bg_top1
                    }
                    2 -> {
                        textColor = R.color.white
                        R.drawable.bg_top2
                    }
                    3 -> {
                        textColor = R.color.white
                        R.drawable.bg_top3
                    }
                    else -> {
                        textColor = R.color.darker_gray
                        R.color.lightest_gray
                    }
                }

                val linearItemBinding = this.binding as LinearItemBinding?
                linearItemBinding?.container?.setBackgroundResource(bg)

                // Resolving the colour needs the context's Resources, so the title colour is only
                // applied when the adapter has a context.
                if (historyAdapter.context != null) {
                    linearItemBinding?.titleView?.setTextColor(
                        ColorResolver.resolve(historyAdapter.context!!.resources, textColor)
                    )
                }

                linearItemViewModel.name =
                    ObservableField(torleLiaPlayer.name.toString())
                linearItemViewModel.rank =
                    ObservableField(rank.toString())
                // The completion time is parsed from completedAt, and its epoch time is formatted
                // in short form through AppUtils using the adapter's context.
                linearItemViewModel.time = ObservableField(
                    historyAdapter.context?.let {
                        AppUtils.formatTimeShort(
                            it,
                            AppUtils.parseDate(torleLiaPlayer.completedAt)?.time
                        )
                    }.toString()
                )
                // The score field is fed from the listener value read above, not from the player
                // item.
                linearItemViewModel.score =
                    ObservableField("-$playerScore")
                linearItemBinding?.setItem(linearItemViewModel)
                linearItemBinding?.executePendingBindings()
            }

            4 -> {
                val multiTypeAdapter = this.adapter as MultiTypeAdapter
                // The item is cast to GameHow, which supplies the icon, the title and the
                // description for this row.
                val gameHow = multiTypeAdapter.items[i] as GameHow
                val spannedViewModel = SpannedViewModel()

                val imageTextBinding = this.binding as ImageTextBinding?
                imageTextBinding?.imageView?.let { img ->
                    multiTypeAdapter.helper?.loadResourceImage(
                        gameHow.icon,
                        img
                    )
                }

                // Both colours come from resources, so the styled text is only built when there is
                // a context; without one, the view model keeps whatever text it starts with.
                if (multiTypeAdapter.context != null) {
                    // The result is the title in bold dark gray, then ": " in bold primary colour,
                    // then a space and the plain description. For example, title Goal and
                    // description Reach ten give "Goal:  Reach ten", with only "Goal: " styled.
                    val ss = SpannableStringBuilder()
                    val boldSpan = StyleSpan(Typeface.BOLD)
                    // Each start offset is taken before its append, so each span covers exactly
                    // the text appended after it. boldStart and titleStart are equal because
                    // nothing is appended between them.
                    val boldStart = ss.length
                    val titleColor = ColorResolver.resolve(
                        multiTypeAdapter.context!!.resources,
                        R.color.darkestGray
                    )
                    val titleSpan = ForegroundColorSpan(titleColor)
                    val titleStart = ss.length
                    ss.append(gameHow.title.toString())
                    // With INCLUSIVE_EXCLUSIVE, text inserted later at a span's end is not
                    // covered. That is why the colon appended right after the title needs its own
                    // two spans.
                    ss.setSpan(titleSpan, titleStart, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    ss.setSpan(boldSpan, boldStart, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    val colonBoldSpan = StyleSpan(Typeface.BOLD)
                    val colonBoldStart = ss.length
                    val colonColor = ColorResolver.resolve(
                        multiTypeAdapter.context!!.resources,
                        R.color.primary
                    )
                    val colonSpan = ForegroundColorSpan(colonColor)
                    val colonStart = ss.length
                    ss.append(": ")
                    ss.setSpan(colonSpan, colonStart, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    ss.setSpan(colonBoldSpan, colonBoldStart, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    // The description is appended with no span, so it takes the text view's own
                    // style.
                    ss.append(" ${gameHow.description}")
                    spannedViewModel.text = ObservableField(ss)
                }

                imageTextBinding?.setViewModel(spannedViewModel)
                imageTextBinding?.executePendingBindings()
            }

            5 -> {
                // Mirrors kind 3 for a MultiTypeListAdapter, but uses LabelBinding and
                // LinearViewModel and sets no score.
                val multiTypeListAdapter = this.adapter as MultiTypeListAdapter
                val torleLiaPlayer2 = multiTypeListAdapter.items[i] as TorleLiaPlayer
                val rank2 = i + 1

                val linearViewModel = LinearViewModel()
                var textColor2 = R.color.white
                // Uses the same rank table as kind 3: badges with white text for ranks 1 to 3, and
                // light gray with darker gray text after that.
                val bg2 = when (rank2) {
                    1 -> {
                        textColor2 = R.color.white
                        R.drawable.bg_top1
                    }
                    2 -> {
                        textColor2 = R.color.white
                        R.drawable.bg_top2
                    }
                    3 -> {
                        textColor2 = R.color.white
                        R.drawable.bg_top3
                    }
                    else -> {
                        textColor2 = R.color.darker_gray
                        R.color.lightest_gray
                    }
                }

                val labelBinding = this.binding as LabelBinding?
                labelBinding?.container?.setBackgroundResource(bg2)

                // As in kind 3, the text colour is only applied when the adapter has a context to
                // resolve it.
                if (multiTypeListAdapter.context != null) {
                    labelBinding?.textView?.setTextColor(
                        ColorResolver.resolve(multiTypeListAdapter.context!!.resources, textColor2)
                    )
                }

                linearViewModel.name =
                    ObservableField(torleLiaPlayer2.name.toString())
                linearViewModel.rank =
                    ObservableField(rank2.toString())
                linearViewModel.time = ObservableField(
                    multiTypeListAdapter.context?.let {
                        AppUtils.formatTimeShort(
                            it,
                            AppUtils.parseDate(torleLiaPlayer2.completedAt)?.time
                        )
                    }.toString()
                )
                labelBinding?.setViewModel(linearViewModel)
                labelBinding?.executePendingBindings()
            }

            6 -> {
                val variationAdapter = this.adapter as VariationAdapter
                val user = variationAdapter.items[i] as User
                // The adapter's timers field is read as a Group to supply the measuring unit. When
                // timers is null, the unit is null too; any other class fails the cast.
                val unit = (variationAdapter.timers as Group?)?.measuringUnit

                // The view model gets the user, the unit, the adapter's context and this holder.
                val userItemViewModel = UserItemViewModel(user, unit, variationAdapter.context, this)
                val profileCardBinding = this.binding as ProfileCardBinding?
                profileCardBinding?.setViewModel(userItemViewModel)
                profileCardBinding?.executePendingBindings()
            }

            10 -> {
                val accountAdapter = this.adapter as AccountAdapter
                val game = accountAdapter.items[i] as Game
                // Unlike most branches, this cast has no question mark, so a null or mismatched
                // binding throws here instead of skipping the view updates.
                val imageCardBinding = this.binding as ImageCardBinding
                // The image goes through the adapter's itemHelper, so nothing loads when that
                // helper is null.
                accountAdapter.itemHelper?.loadShapedImage(game.img, imageCardBinding.imageView, 0)
                // The title is found by id on the root view, not through a field of the binding,
                // and is set directly without a view model.
                imageCardBinding.root.findViewById<android.widget.TextView>(R.id.cardImageTitle).text = game.name
                // A tap opens the game, as the single-game card of the account tab does.
                imageCardBinding.root.setOnClickListener(ActionClickListener(5, accountAdapter, game))
                imageCardBinding.executePendingBindings()
            }

            // A variation group of the sheet: its title above its values (MultiViewAdapter kind 6),
            // whose taps (ViewClickListener kind 3) read the group from host and this list from helper.
            13 -> {
                // The groups list is a HistoryAdapter whose items are ProductVariations. Each
                // group becomes its own row, holding a nested horizontal list of its options.
                val groupsAdapter = this.adapter as HistoryAdapter
                val group = groupsAdapter.items[i] as ProductVariations
                val groupBinding = this.binding as RecyclerListBinding
                val groupModel = ListItemViewModel()
                groupModel.title = ObservableField(group.title)
                groupBinding.setViewModel(groupModel)
                // A new MultiViewAdapter of kind 6 is built on every bind, so a recycled row never
                // keeps the previous group's options. It gets the group as host and the outer
                // adapter as helper before it is attached and given group.options.
                val valuesAdapter = MultiViewAdapter(6)
                valuesAdapter.host = group
                valuesAdapter.helper = groupsAdapter
                // The options scroll sideways in one line. The layout manager is replaced on each
                // bind together with the adapter.
                groupBinding.recyclerList.layoutManager = LinearLayoutManager(groupsAdapter.context, RecyclerView.HORIZONTAL, false)
                groupBinding.recyclerList.adapter = valuesAdapter
                valuesAdapter.replaceItems(group.options)
                groupBinding.executePendingBindings()
            }

            14 -> {
                // The order package list binds Product items; OrderProductItem also receives the
                // adapter's enabled flag, its currency and this holder.
                val packagesAdapter = this.adapter as OrderPackagesAdapter
                val product = packagesAdapter.items[i] as Product
                val ratingRowBinding = this.binding as RatingRowBinding?
                // Group orders (enabled) price the row at the group price.
                ratingRowBinding?.setRatingModel(OrderProductItem(product, packagesAdapter.enabled, packagesAdapter.currency, this))
                ratingRowBinding?.executePendingBindings()
            }

            15 -> {
                val countryAdapter = this.adapter as RatingItemAdapter
                // The items are already typed for this adapter, so no cast is needed for the
                // country.
                val country = countryAdapter.items[i]
                val countryBinding = this.binding as ProfileCardBinding2?
                countryBinding?.setItemModel(MediaCardItem(country))
                // The flag loads through the adapter's helper, which is given the country as well
                // as its flag; nothing loads when helper or avatarImage is null.
                countryBinding?.avatarImage?.let { countryAdapter.helper?.loadCountryImage(country.flag, it, country) }
                // The chosen country is highlighted; a tap chooses it (the dialog's select card confirms).
                val background = if (country.isSelected) R.color.colorPrimary else R.color.white
                // The card colour is assigned in both the selected and unselected cases, so a
                // recycled card does not keep an earlier highlight. This step is skipped when the
                // adapter has no context.
                countryAdapter.context?.let { countryBinding?.cardView?.setCardBackgroundColor(ColorResolver.resolve(it.resources, background)) }
                this.itemView.setOnClickListener(ActionClickListener(2, countryAdapter, country))
                countryBinding?.executePendingBindings()
            }

            // A category cell of the home feed and the catalogue: its name; a tap opens or narrows
            // the catalogue (ActionClickListener 12).
            20 -> {
                val categoryAdapter = this.adapter as MultiViewAdapter
                // The items are read through an ArrayList<*> cast, and each element is then cast
                // to Category, so a list holding another class fails at that cast.
                val category = (categoryAdapter.items as ArrayList<*>)[i] as Category
                val categoryBinding = this.binding as ImageCardBindingBase?
                categoryBinding?.setViewModel(FragmentBindingHolder().apply { binding = ObservableField(category.name) })
                // Here the item comes before the adapter in ActionClickListener's arguments, the
                // reverse of kinds 10 and 15.
                this.itemView.setOnClickListener(ActionClickListener(12, category, categoryAdapter))
                categoryBinding?.executePendingBindings()
            }

            21 -> {
                val gridAdapter = this.adapter as MultiViewAdapter
                val product = (gridAdapter.items as ArrayList<*>)[i] as Product
                val gridCardBinding = this.binding as GridCardBindingBase?
                gridCardBinding?.setViewModel(ProductItemViewModel(product, gridAdapter.context as Context?, this))
                gridCardBinding?.executePendingBindings()
            }

            // A review of the seller reviews screen; the last row shows the loading animation
            // while the next page loads.
            25 -> {
                val reviewsAdapter = this.adapter as MultiViewAdapter
                val rating = (reviewsAdapter.items as ArrayList<*>)[i] as Rating
                val reviewBinding = this.binding as RatingItemBinding2?
                reviewBinding?.loadingAnimation?.visibility = if (rating.isLoading) View.VISIBLE else View.GONE
                reviewBinding?.setItem(ProductReviewViewModel(rating, this))
                reviewBinding?.executePendingBindings()
            }

            // A review of the product reviews screen, with the reviewer's picture.
            28 -> {
                val reviewsAdapter = this.adapter as MultiTypeAdapter
                val rating = reviewsAdapter.items[i] as Rating
                val reviewBinding = this.binding as ProfileBaseBinding?
                reviewBinding?.avatarImage?.let { reviewsAdapter.helper?.loadShapedImage(rating.imgUser, it, 1) }
                reviewBinding?.loadingAnimation?.visibility = if (rating.isLoading) View.VISIBLE else View.GONE
                reviewBinding?.setOwner(ProfileOwner(rating))
                reviewBinding?.executePendingBindings()
            }

            // A saved address: its text under the title, the tick shown for the default one;
            // tapping a row that is not the default makes it the default (ActionClickListener 7).
            8 -> {
                val addressAdapter = this.adapter as AddressAdapter
                val location = addressAdapter.items[i] as LocationValue
                val cardItemBinding = this.binding as CardItemBinding?
                cardItemBinding?.imageView?.visibility =
                    if (location.status.equals("DEFAULT", ignoreCase = true)) View.VISIBLE else View.GONE
                cardItemBinding?.setViewModel(CardViewModel(ObservableField(location.name), this, location))
                // This is app.adapters.ActionClickListener, a different class from the app.dialog
                // one used by kinds 10, 15 and 20. It takes the holder first and the action code,
                // 7, last.
                this.itemView.setOnClickListener(app.adapters.ActionClickListener(this, addressAdapter, location, 7))
                cardItemBinding?.executePendingBindings()
            }

            // An address-search suggestion: tapping it resolves the place (ViewClickListener's
            // location branch).
            9 -> {
                val addressAdapter = this.adapter as AddressAdapter
                val location = addressAdapter.items[i] as LocationValue
                val textBinding = this.binding as TextBinding?
                textBinding?.setViewModel(LabelViewModel(ObservableField(location.name)))
                // The position i and code 4 travel with the location to ViewClickListener.
                this.itemView.setOnClickListener(ViewClickListener(addressAdapter, i, 4, location))
                textBinding?.executePendingBindings()
            }

            18 -> {
                // A chat message: its text, sender, time and day header, which ShelfHeaderBinding
                // reads from the shelf by index.
                val message = (this.adapter as ItemListAdapter).items[i]
                val shelf = app.chat.ViewBindings()
                shelf.firstView = ObservableField(message.message)
                shelf.secondView = ObservableField(message.name)
                shelf.thirdView = ObservableField(message.time)
                shelf.fourthView = ObservableField(message.date)
                val shelfBinding = this.binding as ShelfItemBinding?
                shelfBinding?.setShelf(shelf)
                shelfBinding?.executePendingBindings()
            }

            17 -> {
                // A history row opens its result (TelnoLorActivity.openBenchmarkHistory).
                val historyAdapter = this.adapter as TelnoLorAdapter
                // Only the tap is wired. No binding variable is set, so the row's content is not
                // bound here and nothing needs executing.
                this.itemView.setOnClickListener(ItemClickListener(2, historyAdapter, historyAdapter.items[i]))
            }

            7 -> {
                val languageAdapter = this.adapter as LanguageAdapter
                val languageCode = languageAdapter.items[i] as LanguageCode
                val imageViewModel = ImageViewModel()
                imageViewModel.flag = ObservableField(languageCode.flag)
                imageViewModel.name = ObservableField(languageCode.name)

                var bgRes: Int
                var textRes: Int

                // The selected language gets a primary-coloured card with white text; every other
                // language gets the unselected chip colour with black text.
                if (languageCode.selected) {
                    bgRes = R.color.colorPrimary
                    textRes = R.color.white
                } else {
                    bgRes = R.color.chip_unselected_bg
                    textRes = R.color.black
                }

                val bookCardBinding = this.binding as BookCardBinding?
                if (languageAdapter.context != null && languageAdapter.context!!.resources != null) {
                    bookCardBinding?.cardView
                        ?.setCardBackgroundColor(ColorResolver.resolve(languageAdapter.context!!.resources, bgRes))
                }
                if (languageAdapter.context != null && languageAdapter.context!!.resources != null) {
                    bookCardBinding?.titleText
                        ?.setTextColor(ColorResolver.resolve(languageAdapter.context!!.resources, textRes))
                }

                bookCardBinding?.setBook(imageViewModel)
                // Code 11 with the adapter and the language as the target.
                this.itemView.setOnClickListener(
                    ItemClickListener(
                        11,
                        languageAdapter,
                        languageCode
                    )
                )
                bookCardBinding?.executePendingBindings()
            }
        }
    }

    /**
     * Builds a Product carrying only the group's id, name and image, and opens the product dialog
     * with it through the DealAdapter's listener. When the id is set, it then asks that listener's
     * presenter to load the group with arguments 5 and null. Nothing happens when the listener is
     * null. A presenter of any class other than SellerProductsPresenter fails the cast.
     */
    fun selectSellerGroup(sellerGroup: SellerGroup) {
        val dealAdapter = this.adapter as DealAdapter
        val carrierPresenter = dealAdapter.listener
        if (carrierPresenter != null) {
            val product = Product()
            product.id = sellerGroup.id
            product.name = sellerGroup.name
            product.img = sellerGroup.img
            carrierPresenter.showProductDialog(product)
            sellerGroup.id?.let { productId ->
                (carrierPresenter.presenter as SellerProductsPresenter?)
                    ?.loadGroup(productId, 5, null)
            }
        }
    }
}
