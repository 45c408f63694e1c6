/*
 * Maps Android layout resource ids to the ViewDataBinding classes that wrap views inflated from
 * those layouts, for the androidx data binding runtime. A static SparseIntArray gives each of 111
 * layouts a small code from 1 to 111. getDataBinder() looks up that code, requires the root view
 * to carry a tag, and routes the code by band: createBindingBatchOne takes 1 to 50,
 * createBindingBatchTwo takes 51 to 100, and getDataBinder() handles 101 to 111 in its own switch.
 * Each case compares the view's tag with the one string expected for its layout, then either
 * constructs the binding or throws IllegalArgumentException. The remaining overrides report no tag
 * lookup, no variable names and a single dependent mapper.
 */
package com.zalrivex.social;

import app.span.CommonUtils;

import app.ui.binding.AccountFragmentBinding;
import app.ui.binding.AccountsBinding;
import app.ui.binding.ActionRowTextBinding;
import app.ui.binding.ActivityAddressSelectBinding;
import app.ui.binding.AddressActivityBinding;
import app.ui.binding.AddressMapBinding;
import app.ui.binding.AddressSelectItemBinding;
import app.ui.binding.BottomNavBinding2;
import app.ui.binding.CardImageBinding;
import app.ui.binding.CardTextBinding;
import app.ui.binding.CardTextBinding2;
import app.ui.binding.CartFragmentBinding;
import app.ui.binding.CartItemBinding;
import app.ui.binding.CartItemViewBinding;
import app.ui.binding.ChatBinding;
import app.ui.binding.ChatSocketBinding;
import app.ui.binding.CheckItemBinding;
import app.ui.binding.CheckableCardBinding;
import app.ui.binding.DetailBinding;
import app.ui.binding.DetailCardBinding;
import app.ui.binding.DetailCardBinding2;
import app.ui.binding.DetailTextBinding;
import app.ui.binding.EditableTextBinding;
import app.ui.binding.FavoriteBinding;
import app.ui.binding.FragmentHomeBinding;
import app.ui.binding.FragmentHomeHeaderBinding;
import app.ui.binding.FragmentSocialBinding;
import app.ui.binding.TelnoLorBinding;
import app.ui.binding.TorleLiaBinding;
import app.ui.binding.TorleLiaWinnersBinding;
import app.ui.binding.GroupActivityBinding;
import app.ui.binding.GroupDetailBinding;
import app.ui.binding.GroupDetailBinding2;
import app.ui.binding.GroupFailedBinding;
import app.ui.binding.GroupItemBinding;
import app.ui.binding.GroupMembersBinding;
import app.ui.binding.GroupStatusBinding;
import app.ui.binding.HistoryScreenBinding;
import app.ui.binding.HomeCardBinding;
import app.ui.binding.ImageCardBinding2;
import app.ui.binding.ImageCardBinding3;
import app.ui.binding.ImageOnlyBinding;
import app.ui.binding.ItemAddressBinding;
import app.ui.binding.ItemCardBinding;
import app.ui.binding.ItemCheckBinding;
import app.ui.binding.ItemCheckBinding2;
import app.ui.binding.ItemHeaderBinding;
import app.ui.binding.ItemImageTextBinding;
import app.ui.binding.ItemLottieBinding;
import app.ui.binding.ItemPhotoBinding;
import app.ui.binding.ItemPriceBinding;
import app.ui.binding.ItemTextBinding;
import app.ui.binding.ItemTitleBinding;
import app.ui.binding.ItemTwoLineTextBinding;
import app.ui.binding.LabelBinding2;
import app.ui.binding.LabelPairBinding;
import app.ui.binding.LabelPairBinding2;
import app.ui.binding.LoadingImageBinding;
import app.ui.binding.LoyaltyBinding;
import app.ui.binding.MediaCardBinding;
import app.ui.binding.OrderActivityBindingImpl;
import app.ui.binding.OrderDetailsBinding;
import app.ui.binding.OrderItemBinding;
import app.ui.binding.OrderPackagesBinding;
import app.ui.binding.OrderRateBinding;
import app.ui.binding.OrderSectionItemBinding;
import app.ui.binding.OrdersFragmentBinding;
import app.ui.binding.PayLinkBinding;
import app.ui.binding.PaymentActivityBinding;
import app.ui.binding.ProductCardBinding;
import app.ui.binding.ProductInfoBinding;
import app.ui.binding.ProductInfoBinding2;
import app.ui.binding.ProductItemBinding;
import app.ui.binding.ProductProfileBindingImpl;
import app.ui.binding.ProductReviewBinding;
import app.ui.binding.ProductsBinding;
import app.ui.binding.ProfileBinding;
import app.ui.binding.ProfileEditBinding;
import app.ui.binding.RatedItemBinding;
import app.ui.binding.RatingItemBinding3;
import app.ui.binding.ReferBinding;
import app.ui.binding.ReferShareActivityBinding;
import app.ui.binding.ReferVidBinding;
import app.ui.binding.ReferralStatsBinding;
import app.ui.binding.RecyclerItemBinding;
import app.ui.binding.ReviewsBinding;
import app.ui.binding.ReviewsSellerBinding;
import app.ui.binding.ScoreCardBinding;
import app.ui.binding.SellerBinding;
import app.ui.binding.SellerReviewBinding;
import app.ui.binding.ShareBindingImpl;
import app.ui.binding.ShelfHeaderBinding;
import app.ui.binding.ShimmerLoadingBinding;
import app.ui.binding.SimpleCardBinding2;
import app.ui.binding.SingleLabelBinding;
import app.ui.binding.SliderCardBinding2;
import app.ui.binding.SliderSettingsBinding;
import app.ui.binding.SpannableTextBinding;
import app.ui.binding.SpannedTextBinding;
import app.ui.binding.StatsItemBinding;
import app.ui.binding.StatsLabelsBinding;
import app.ui.binding.StatusDetailBinding;
import app.ui.binding.TextBinding;
import app.ui.binding.TitleBinding;
import app.ui.binding.TitleCardBinding;
import app.ui.binding.TitledItemBinding;
import app.ui.binding.TopUpBinding;
import app.ui.binding.TransactionBinding;
import app.ui.binding.TwoTextBinding;
import app.ui.binding.VideoPlayerBinding;
import app.ui.binding.WalkthroughBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Plugs into the androidx DataBinderMapper contract so the data binding runtime can ask it for
 * bindings by layout id. Its only state is the static layoutIdToCode table, and every method here
 * is final or static, so any instance behaves the same as any other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Codes start at 1 because SparseIntArray.get returns 0 for a key that was never put. Both
     * getDataBinder() forms read 0 as "this layout has no binding", so no layout may ever be given
     * code 0.
     */
    public static final SparseIntArray layoutIdToCode;

    static {
        // The capacity of 111 equals the number of put calls below, so the array never has to grow
        // while the static block runs.
        SparseIntArray sparseIntArray = new SparseIntArray(111);
        // The field is assigned before the first put, and the local and the field refer to the
        // same array, so the later lines can write through layoutIdToCode and the results are
        // visible through either name.
        layoutIdToCode = sparseIntArray;
        // Keys are generated R.layout ids and values are the codes the switches test.
        // SparseIntArray keeps its keys sorted and get() uses a binary search, so the order of
        // these puts has no effect on lookup; only the code each layout receives matters. If the
        // same layout id were put twice, the later code would replace the earlier one.
        sparseIntArray.put(R.layout.activity_accounts, 1);
        layoutIdToCode.put(R.layout.activity_address, 2);
        layoutIdToCode.put(R.layout.activity_address_map, 3);
        layoutIdToCode.put(R.layout.activity_address_select, 4);
        layoutIdToCode.put(R.layout.activity_chat, 5);
        layoutIdToCode.put(R.layout.activity_chat_socket, 6);
        layoutIdToCode.put(R.layout.activity_favorite, 7);
        // Codes 8 to 12 are the game screens. They are ordinary entries in band 0 and go to
        // createBindingBatchOne like the other activity layouts, with no special handling.
        layoutIdToCode.put(R.layout.activity_game_benchmark, 8);
        layoutIdToCode.put(R.layout.activity_game_rush, 9);
        layoutIdToCode.put(R.layout.activity_game_rush_playing, 10);
        layoutIdToCode.put(R.layout.activity_game_rush_start, 11);
        layoutIdToCode.put(R.layout.activity_game_rush_winners, 12);
        layoutIdToCode.put(R.layout.activity_group, 13);
        layoutIdToCode.put(R.layout.activity_group_failed, 14);
        layoutIdToCode.put(R.layout.activity_history, 15);
        layoutIdToCode.put(R.layout.activity_loyalty, 16);
        layoutIdToCode.put(R.layout.activity_main, 17);
        layoutIdToCode.put(R.layout.activity_order, 18);
        layoutIdToCode.put(R.layout.activity_order_details, 19);
        layoutIdToCode.put(R.layout.activity_order_packages, 20);
        layoutIdToCode.put(R.layout.activity_order_rate, 21);
        layoutIdToCode.put(R.layout.activity_pay_link, 22);
        layoutIdToCode.put(R.layout.activity_payment, 23);
        layoutIdToCode.put(R.layout.activity_product_profile, 24);
        layoutIdToCode.put(R.layout.activity_products,                  25);
        layoutIdToCode.put(R.layout.activity_profile_edit,              26);
        layoutIdToCode.put(R.layout.activity_refer,                     27);
        layoutIdToCode.put(R.layout.activity_refer_share,               28);
        layoutIdToCode.put(R.layout.activity_refer_vid,                 29);
        layoutIdToCode.put(R.layout.activity_reviews,                   30);
        layoutIdToCode.put(R.layout.activity_reviews_seller,            31);
        layoutIdToCode.put(R.layout.activity_seller,                    32);
        layoutIdToCode.put(R.layout.activity_share,                     33);
        layoutIdToCode.put(R.layout.activity_top_up,                    34);
        layoutIdToCode.put(R.layout.activity_transaction,               35);
        layoutIdToCode.put(R.layout.activity_vid,                       36);
        layoutIdToCode.put(R.layout.activity_walkthrough,               37);
        // Codes 38 to 47 are fragment layouts. The band depends only on the numeric code, so these
        // share createBindingBatchOne with the activity layouts 1 to 37.
        layoutIdToCode.put(R.layout.fragment_account,                   38);
        layoutIdToCode.put(R.layout.fragment_cart,                      39);
        layoutIdToCode.put(R.layout.fragment_cart_group,                40);
        layoutIdToCode.put(R.layout.fragment_cart_single,               41);
        layoutIdToCode.put(R.layout.fragment_home,                      42);
        layoutIdToCode.put(R.layout.fragment_order_section,             43);
        layoutIdToCode.put(R.layout.fragment_orders,                    44);
        layoutIdToCode.put(R.layout.fragment_seller_section,            45);
        layoutIdToCode.put(R.layout.fragment_social,                    46);
        layoutIdToCode.put(R.layout.fragment_walkthrough_back,          47);

        // Codes 48 to 111 are the list item layouts. Code 50 is the last one handled by
        // createBindingBatchOne, 100 the last in createBindingBatchTwo, and 101 to 111 are handled
        // inline in getDataBinder(), so adding a code here also means adding a case in the right
        // batch.
        layoutIdToCode.put(R.layout.rv_item_account,                        48);
        layoutIdToCode.put(R.layout.rv_item_address,                        49);
        layoutIdToCode.put(R.layout.rv_item_address_search,                 50);
        // First code that createBindingBatchTwo handles; every rv_item layout from here up to
        // rv_item_product at 100 needs its case in that method.
        layoutIdToCode.put(R.layout.rv_item_bank,                           51);
        layoutIdToCode.put(R.layout.rv_item_banner,                         52);
        layoutIdToCode.put(R.layout.rv_item_bill,                           53);
        layoutIdToCode.put(R.layout.rv_item_cart,                           54);
        layoutIdToCode.put(R.layout.rv_item_cart_group,                     55);
        layoutIdToCode.put(R.layout.rv_item_cart_variation,                 56);
        layoutIdToCode.put(R.layout.rv_item_category,                       57);
        layoutIdToCode.put(R.layout.rv_item_chat,                           58);
        layoutIdToCode.put(R.layout.rv_item_chat_socket,                    59);
        layoutIdToCode.put(R.layout.rv_item_claim_status,                   60);
        layoutIdToCode.put(R.layout.rv_item_confirm,                        61);
        layoutIdToCode.put(R.layout.rv_item_country_code,                   62);
        layoutIdToCode.put(R.layout.rv_item_details,                        63);
        layoutIdToCode.put(R.layout.rv_item_filter,                         64);
        layoutIdToCode.put(R.layout.rv_item_free,                           65);
        layoutIdToCode.put(R.layout.rv_item_game,                           66);
        layoutIdToCode.put(R.layout.rv_item_game_benchmark_challenge,       67);
        layoutIdToCode.put(R.layout.rv_item_game_benchmark_history,         68);
        layoutIdToCode.put(R.layout.rv_item_game_benchmark_market_type,     69);
        layoutIdToCode.put(R.layout.rv_item_game_benchmark_market_type_new, 70);
        layoutIdToCode.put(R.layout.rv_item_game_benchmark_product,         71);
        layoutIdToCode.put(R.layout.rv_item_game_benchmark_rate,            72);
        layoutIdToCode.put(R.layout.rv_item_game_benchmark_result,          73);
        layoutIdToCode.put(R.layout.rv_item_game_benchmark_result_earn,     74);
        layoutIdToCode.put(R.layout.rv_item_game_benchmark_reward,          75);
        layoutIdToCode.put(R.layout.rv_item_game_rush_player,               76);
        layoutIdToCode.put(R.layout.rv_item_game_rush_product,              77);
        layoutIdToCode.put(R.layout.rv_item_game_rush_rules,                78);
        layoutIdToCode.put(R.layout.rv_item_game_rush_winner,               79);
        layoutIdToCode.put(R.layout.rv_item_group,                          80);
        layoutIdToCode.put(R.layout.rv_item_group_member,                   81);
        layoutIdToCode.put(R.layout.rv_item_group_seller,                   82);
        layoutIdToCode.put(R.layout.rv_item_home,                           83);
        layoutIdToCode.put(R.layout.rv_item_home_filter,                    84);
        layoutIdToCode.put(R.layout.rv_item_home_section,                   85);
        layoutIdToCode.put(R.layout.rv_item_language,                       86);
        layoutIdToCode.put(R.layout.rv_item_last,                           87);
        layoutIdToCode.put(R.layout.rv_item_loyalty,                        88);
        layoutIdToCode.put(R.layout.rv_item_loyalty_description,            89);
        layoutIdToCode.put(R.layout.rv_item_order_details,                  90);
        layoutIdToCode.put(R.layout.rv_item_order_section,                  91);
        layoutIdToCode.put(R.layout.rv_item_package,                        92);
        layoutIdToCode.put(R.layout.rv_item_pay_account,                    93);
        layoutIdToCode.put(R.layout.rv_item_pay_code,                       94);
        layoutIdToCode.put(R.layout.rv_item_pay_method,                     95);
        layoutIdToCode.put(R.layout.rv_item_payment,                        96);
        layoutIdToCode.put(R.layout.rv_item_pic,                            97);
        layoutIdToCode.put(R.layout.rv_item_pick_up,                        98);
        layoutIdToCode.put(R.layout.rv_item_post,                           99);
        layoutIdToCode.put(R.layout.rv_item_product,                        100);
        // First code that getDataBinder() switches on directly. Its tag check and constructor call
        // sit inline in that method rather than in a batch method.
        layoutIdToCode.put(R.layout.rv_item_profile,                        101);
        layoutIdToCode.put(R.layout.rv_item_review,                         102);
        layoutIdToCode.put(R.layout.rv_item_review_pic,                     103);
        layoutIdToCode.put(R.layout.rv_item_review_seller,                  104);
        layoutIdToCode.put(R.layout.rv_item_social_filter,                  105);
        layoutIdToCode.put(R.layout.rv_item_social_value,                   106);
        layoutIdToCode.put(R.layout.rv_item_top_up,                         107);
        layoutIdToCode.put(R.layout.rv_item_transaction_detail,             108);
        layoutIdToCode.put(R.layout.rv_item_transaction_history,            109);
        layoutIdToCode.put(R.layout.rv_item_variation,                      110);
        layoutIdToCode.put(R.layout.rv_item_variation_value,                111);
    }

    /**
     * Builds a new one-element list on each call, so callers never share the list or the mapper
     * instance inside it.
     */
    @Override
    public final List collectDependencies()
    {
        // A capacity of 1 fits the single dependency added on the next line.
        ArrayList list = new ArrayList(1);
        // The base adapters mapper from the androidx data binding library is handed to the runtime
        // as a dependency. The runtime can then resolve layouts that the library's mapper covers
        // in addition to the 111 listed here.
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }

    /**
     * Produces the binding for a layout with a single root view. An unregistered layout id yields
     * code 0 and falls straight through to the final null. A registered id needs a non-null tag,
     * or a RuntimeException is thrown. The component argument is never read. Example: the id of
     * rv_item_review maps to 102, its band is (102 - 1) / 50 = 2, so the inline switch checks for
     * the tag layout/rv_item_review_0 and builds a SellerReviewBinding.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId)
    {
        // get() without a default returns 0 for a missing key, so the single > 0 test below covers
        // both unregistered ids and the reserved code 0, with no separate containsKey call.
        int i = layoutIdToCode.get(layoutId);
        if (i > 0) {
            // The tag is read once and passed to the batch methods as obj, so every case compares
            // against this same object without calling getTag() again.
            Object obj = view.getTag();
            // A null tag is rejected here, before any band is chosen, so no case below ever
            // receives null from this method. With a non-null tag, the only remaining failure is a
            // tag that does not match its case's string.
            if (obj == null)
                throw new RuntimeException("view must have a tag");
            // Splits codes into bands of 50 so each batch method holds at most 50 cases.
            // Subtracting 1 keeps the band edges on 50 and 100: code 50 gives 49/50 = 0, code 51
            // gives 50/50 = 1, code 100 gives 99/50 = 1, and code 101 gives 100/50 = 2. A code of
            // 151 or more would give 3, which no branch handles, so getDataBinder() would return
            // null for it.
            int switchingId = (i - 1) / 50;
            // Band 0 is codes 1 to 50. Whatever the batch method does, returning a binding or
            // throwing, passes straight out of this method unchanged.
            if (switchingId == 0)
                return createBindingBatchOne(i, view, obj);
            // Band 1 is codes 51 to 100, with the same pass-through of the result or the
            // exception.
            if (switchingId == 1)
                return createBindingBatchTwo(i, view, obj);
            // Band 2 spans 101 to 150, but cases exist only for 101 to 111. A code from 112 to 150
            // would match no case, leave the switch, and return the null at the end.
            if (switchingId == 2)
            {
                // These cases use the negated form of the batch pattern: a wrong tag throws first,
                // and only a matching tag reaches the constructor. Because each block ends in
                // return or throw, none falls through to the next case.
                switch (i) {
                    case 101:{
                        // equals() is called on the string literal with the tag as its argument,
                        // so a tag that is not a String simply fails the test and takes the throw
                        // path; no cast of the tag is ever attempted.
                        if (!"layout/rv_item_profile_0".equals(obj)) {
                            // The received tag and a text naming rv_item_profile are handed to
                            // CommonUtils.concatWithObject, and its result becomes the exception
                            // message. A mismatch can therefore be traced to the view that carried
                            // the wrong tag.
                            throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_profile is invalid. Received: "));
                        }
                        // rv_item_profile is bound by OrderItemBinding. Layout names and class
                        // names do not line up in this table, so find a layout's binding class
                        // through this switch rather than by matching names.
                        return new OrderItemBinding(view);
                    }


                    case 102:{
                        if (!"layout/rv_item_review_0".equals(obj))
                            throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_review is invalid. Received: "));

                        // rv_item_review at code 102 builds SellerReviewBinding, while
                        // rv_item_review_seller at 104 builds ProductReviewBinding. Each accepts
                        // only its own tag, so a view from one layout can never be given the
                        // other's class.
                        return new SellerReviewBinding(view);
                    }


                    case 103:{
                        if (!"layout/rv_item_review_pic_0".equals(obj))
                            throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_review_pic is invalid. Received: "));

                        // rv_item_review_pic at 103 builds LoadingImageBinding, and only when the
                        // tag is exactly layout/rv_item_review_pic_0.
                        return new LoadingImageBinding(view);
                    }


                    case 104:{
                        if (!"layout/rv_item_review_seller_0".equals(obj))
                            throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_review_seller is invalid. Received: "));

                        // Because the tags differ, a view tagged for rv_item_review that is passed
                        // with the id of rv_item_review_seller throws at the check above instead
                        // of producing a ProductReviewBinding over the wrong view tree.
                        return new ProductReviewBinding(view);
                    }


                    case 105:{
                        if (!"layout/rv_item_social_filter_0".equals(obj))
                            throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_social_filter is invalid. Received: "));

                        // Codes 105 and 106 are the two rv_item_social layouts; the filter builds
                        // ItemPhotoBinding here and the value builds GroupItemBinding below.
                        return new ItemPhotoBinding(view);
                    }


                    case 106:{
                        if (!"layout/rv_item_social_value_0".equals(obj))
                            throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_social_value is invalid. Received: "));

                        // GroupItemBinding is constructed only for the tag
                        // layout/rv_item_social_value_0; any other non-null tag throws with that
                        // tag in the message.
                        return new GroupItemBinding(view);
                    }


                    case 107:{
                        if (!"layout/rv_item_top_up_0".equals(obj))
                            throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_top_up is invalid. Received: "));

                        // rv_item_top_up at code 107 is distinct from activity_top_up at code 34.
                        // Each has its own tag and its own class, StatusDetailBinding here and
                        // TopUpBinding in createBindingBatchOne.
                        return new StatusDetailBinding(view);
                    }


                    case 108:{
                        if (!"layout/rv_item_transaction_detail_0".equals(obj))
                            throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_transaction_detail is invalid. Received: "));

                        // Codes 108 and 109 are the two transaction rows. Detail builds
                        // ActionRowTextBinding and history builds ReferralStatsBinding, each
                        // guarded by its own tag string.
                        return new ActionRowTextBinding(view);
                    }


                    case 109:{
                        if (!"layout/rv_item_transaction_history_0".equals(obj))
                            throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_transaction_history is invalid. Received: "));

                        return new ReferralStatsBinding(view);
                    }


                    case 110:{
                        if (!"layout/rv_item_variation_0".equals(obj))
                            throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_variation is invalid. Received: "));

                        // rv_item_variation at 110 and rv_item_variation_value at 111 are separate
                        // layouts, built as RecyclerItemBinding and SimpleCardBinding2
                        // respectively.
                        return new RecyclerItemBinding(view);
                    }


                    case 111:{
                        if (!"layout/rv_item_variation_value_0".equals(obj))
                            throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_variation_value is invalid. Received: "));

                        // Code 111 is the highest code in the table and the last case. There is no
                        // default, so any other band-2 code leaves the switch without a result.
                        return new SimpleCardBinding2(view);
                    }
                }
            }
        }
        // Reached for an unregistered layout id, which gives code 0, and for a band-2 code that
        // has no case. Callers get null rather than an exception in both situations.
        return null;
    }

    /**
     * Handles layouts with several root views. This version returns null for an empty array, for
     * an unregistered id, and for a registered id whose first view has a tag. Otherwise it throws,
     * so no path here ever constructs a binding. The component argument is never read.
     */
    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] viewArr, int i) {
        // Checked first so that the viewArr[0] read below cannot throw
        // ArrayIndexOutOfBoundsException.
        if (viewArr.length == 0) {
            return null;
        }
        // Uses the same table as the single-view form, so a missing id also gives 0 here.
        int i2 = layoutIdToCode.get(i);
        // The || short-circuits, so for an unregistered id the first view's tag is never read.
        // Only viewArr[0] is inspected; the views after it are not touched.
        if (i2 <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        // Only a registered layout whose first view has no tag gets here, which keeps the same
        // "view must have a tag" rule as getDataBinder(View, int).
        throw new RuntimeException("view must have a tag");
    }

    /** The app binds only through layout ids, never by a root tag alone, so no tag maps here. */
    @Override
    public final int getLayoutId(String tag) {
        // Returns 0 for every tag, including the layout/..._0 strings the batch methods accept. 0
        // is also the value layoutIdToCode uses for "no entry", so this method never names a
        // layout.
        return 0;
    }

    /** No binding variables are looked up by name. */
    @Override
    public final String convertBrIdToString(int id) {
        // Returns null for every id, so a caller asking for any variable's name gets no name back.
        return null;
    }

    /**
     * Builds bindings for codes 1 to 50. getDataBinder() only calls this for that range. Any other
     * code hits the default and returns null. Every case either returns a binding or throws
     * IllegalArgumentException when the tag is wrong, so no case falls through to the next.
     */
    public static ViewDataBinding createBindingBatchOne(int i, View view, Object obj) {
        // A single switch on the code. Each case names its layout twice: once in the tag it
        // accepts, layout/<name>_0, and once in the exception text.
        switch (i) {
            // Example: a view inflated from activity_accounts carries the tag
            // layout/activity_accounts_0, so equals() matches and an AccountsBinding is returned.
            // The tag layout/activity_address_0 on the same call would fail, and the throw would
            // report that tag.
            case 1:
                if ("layout/activity_accounts_0".equals(obj)) {
                    return new AccountsBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_accounts is invalid. Received: "));
            case 2:
                if ("layout/activity_address_0".equals(obj)) {
                    return new AddressActivityBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_address is invalid. Received: "));
            case 3:
                if ("layout/activity_address_map_0".equals(obj)) {
                    return new AddressMapBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_address_map is invalid. Received: "));
            case 4:
                if ("layout/activity_address_select_0".equals(obj)) {
                    return new ActivityAddressSelectBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_address_select is invalid. Received: "));
            case 5:
                if ("layout/activity_chat_0".equals(obj)) {
                    return new ChatBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_chat is invalid. Received: "));
            case 6:
                if ("layout/activity_chat_socket_0".equals(obj)) {
                    return new ChatSocketBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_chat_socket is invalid. Received: "));
            case 7:
                if ("layout/activity_favorite_0".equals(obj)) {
                    return new FavoriteBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_favorite is invalid. Received: "));
            // Codes 8, 9 and 12 build TelnoLorBinding, TorleLiaBinding and TorleLiaWinnersBinding,
            // while 10 and 11 build SliderSettingsBinding and ProfileBinding. Each pairing is
            // fixed only by this switch.
            case 8:
                if ("layout/activity_game_benchmark_0".equals(obj)) {
                    return new TelnoLorBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_game_benchmark is invalid. Received: "));
            case 9:
                if ("layout/activity_game_rush_0".equals(obj)) {
                    return new TorleLiaBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_game_rush is invalid. Received: "));
            case 10:
                if ("layout/activity_game_rush_playing_0".equals(obj)) {
                    return new SliderSettingsBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_game_rush_playing is invalid. Received: "));
            case 11:
                if ("layout/activity_game_rush_start_0".equals(obj)) {
                    return new ProfileBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_game_rush_start is invalid. Received: "));
            case 12:
                if ("layout/activity_game_rush_winners_0".equals(obj)) {
                    return new TorleLiaWinnersBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_game_rush_winners is invalid. Received: "));
            case 13:
                if ("layout/activity_group_0".equals(obj)) {
                    return new GroupActivityBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_group is invalid. Received: "));
            case 14:
                if ("layout/activity_group_failed_0".equals(obj)) {
                    return new GroupFailedBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_group_failed is invalid. Received: "));
            case 15:
                if ("layout/activity_history_0".equals(obj)) {
                    return new HistoryScreenBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_history is invalid. Received: "));
            case 16:
                if ("layout/activity_loyalty_0".equals(obj)) {
                    return new LoyaltyBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_loyalty is invalid. Received: "));
            // activity_main at code 17 builds BottomNavBinding2, again only when the tag is
            // exactly layout/activity_main_0.
            case 17:
                if ("layout/activity_main_0".equals(obj)) {
                    return new BottomNavBinding2(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_main is invalid. Received: "));
            // OrderActivityBindingImpl, like ProductProfileBindingImpl at 24 and ShareBindingImpl
            // at 33, is constructed directly under its Impl name. The ViewDataBinding return type
            // hides that difference from callers.
            case 18:
                if ("layout/activity_order_0".equals(obj)) {
                    return new OrderActivityBindingImpl(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_order is invalid. Received: "));
            case 19:
                if ("layout/activity_order_details_0".equals(obj)) {
                    return new OrderDetailsBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_order_details is invalid. Received: "));
            case 20:
                if ("layout/activity_order_packages_0".equals(obj)) {
                    return new OrderPackagesBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_order_packages is invalid. Received: "));
            case 21:
                if ("layout/activity_order_rate_0".equals(obj)) {
                    return new OrderRateBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_order_rate is invalid. Received: "));
            case 22:
                if ("layout/activity_pay_link_0".equals(obj)) {
                    return new PayLinkBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_pay_link is invalid. Received: "));
            case 23:
                if ("layout/activity_payment_0".equals(obj)) {
                    return new PaymentActivityBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_payment is invalid. Received: "));
            case 24:
                if ("layout/activity_product_profile_0".equals(obj)) {
                    return new ProductProfileBindingImpl(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_product_profile is invalid. Received: "));
            case 25:
                if ("layout/activity_products_0".equals(obj)) {
                    return new ProductsBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_products is invalid. Received: "));
            case 26:
                if ("layout/activity_profile_edit_0".equals(obj)) {
                    return new ProfileEditBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_profile_edit is invalid. Received: "));
            case 27:
                if ("layout/activity_refer_0".equals(obj)) {
                    return new ReferBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_refer is invalid. Received: "));
            case 28:
                if ("layout/activity_refer_share_0".equals(obj)) {
                    return new ReferShareActivityBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_refer_share is invalid. Received: "));
            case 29:
                if ("layout/activity_refer_vid_0".equals(obj)) {
                    return new ReferVidBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_refer_vid is invalid. Received: "));
            case 30:
                if ("layout/activity_reviews_0".equals(obj)) {
                    return new ReviewsBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_reviews is invalid. Received: "));
            case 31:
                if ("layout/activity_reviews_seller_0".equals(obj)) {
                    return new ReviewsSellerBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_reviews_seller is invalid. Received: "));
            case 32:
                if ("layout/activity_seller_0".equals(obj)) {
                    return new SellerBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_seller is invalid. Received: "));
            case 33:
                if ("layout/activity_share_0".equals(obj)) {
                    return new ShareBindingImpl(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_share is invalid. Received: "));
            case 34:
                if ("layout/activity_top_up_0".equals(obj)) {
                    return new TopUpBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_top_up is invalid. Received: "));
            case 35:
                if ("layout/activity_transaction_0".equals(obj)) {
                    return new TransactionBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_transaction is invalid. Received: "));
            case 36:
                if ("layout/activity_vid_0".equals(obj)) {
                    return new VideoPlayerBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_vid is invalid. Received: "));
            case 37:
                if ("layout/activity_walkthrough_0".equals(obj)) {
                    return new WalkthroughBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for activity_walkthrough is invalid. Received: "));
            // First fragment layout. Bands depend only on the code, so fragment and activity
            // layouts share this method.
            case 38:
                if ("layout/fragment_account_0".equals(obj)) {
                    return new AccountFragmentBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for fragment_account is invalid. Received: "));
            case 39:
                if ("layout/fragment_cart_0".equals(obj)) {
                    return new CartFragmentBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for fragment_cart is invalid. Received: "));
            // fragment_cart_group at 40 and fragment_cart_single at 41 build GroupDetailBinding
            // and GroupMembersBinding. Only the tag decides which one a view is allowed to become.
            case 40:
                if ("layout/fragment_cart_group_0".equals(obj)) {
                    return new GroupDetailBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for fragment_cart_group is invalid. Received: "));
            case 41:
                if ("layout/fragment_cart_single_0".equals(obj)) {
                    return new GroupMembersBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for fragment_cart_single is invalid. Received: "));
            case 42:
                if ("layout/fragment_home_0".equals(obj)) {
                    return new FragmentHomeBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for fragment_home is invalid. Received: "));
            // fragment_order_section at 43 is a different layout from rv_item_order_section at 91.
            // Their tags differ, so each is bound only by its own case.
            case 43:
                if ("layout/fragment_order_section_0".equals(obj)) {
                    return new FragmentHomeHeaderBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for fragment_order_section is invalid. Received: "));
            case 44:
                if ("layout/fragment_orders_0".equals(obj)) {
                    return new OrdersFragmentBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for fragment_orders is invalid. Received: "));
            case 45:
                if ("layout/fragment_seller_section_0".equals(obj)) {
                    return new ShimmerLoadingBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for fragment_seller_section is invalid. Received: "));
            case 46:
                if ("layout/fragment_social_0".equals(obj)) {
                    return new FragmentSocialBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for fragment_social is invalid. Received: "));
            case 47:
                if ("layout/fragment_walkthrough_back_0".equals(obj)) {
                    return new ItemImageTextBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for fragment_walkthrough_back is invalid. Received: "));
            // rv_item_account, rv_item_address and rv_item_address_search, codes 48 to 50, are the
            // only list item layouts handled in this method.
            case 48:
                if ("layout/rv_item_account_0".equals(obj)) {
                    return new ItemCheckBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_account is invalid. Received: "));
            case 49:
                if ("layout/rv_item_address_0".equals(obj)) {
                    return new ItemAddressBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_address is invalid. Received: "));
            case 50:
                if ("layout/rv_item_address_search_0".equals(obj)) {
                    return new TextBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_address_search is invalid. Received: "));
            // Only reached for a code outside 1 to 50, which getDataBinder() never passes.
            default:
                return null;
        }
    }

    /**
     * Builds bindings for codes 51 to 100, the list item layouts from rv_item_bank to
     * rv_item_product. It follows the same pattern as createBindingBatchOne: a matching tag
     * returns a new binding, any other tag throws IllegalArgumentException, and no case falls
     * through. It is public and static, so a direct caller passing a code outside 51 to 100 gets
     * null from the default rather than an exception.
     */
    public static ViewDataBinding createBindingBatchTwo(int i, View view, Object obj) {
        switch (i) {
            // Example: a view from rv_item_bank has code 51 and the tag layout/rv_item_bank_0, so
            // a CardTextBinding is returned. A null tag never arrives from getDataBinder(), which
            // throws first, but a direct caller passing null would fail the equals() test, so no
            // binding would be built.
            case 51:
                if ("layout/rv_item_bank_0".equals(obj)) {
                    return new CardTextBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_bank is invalid. Received: "));
            case 52:
                if ("layout/rv_item_banner_0".equals(obj)) {
                    return new ImageOnlyBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_banner is invalid. Received: "));
            case 53:
                if ("layout/rv_item_bill_0".equals(obj)) {
                    return new LabelPairBinding2(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_bill is invalid. Received: "));
            case 54:
                if ("layout/rv_item_cart_0".equals(obj)) {
                    return new CartItemBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_cart is invalid. Received: "));
            case 55:
                if ("layout/rv_item_cart_group_0".equals(obj)) {
                    return new CartItemViewBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_cart_group is invalid. Received: "));
            case 56:
                if ("layout/rv_item_cart_variation_0".equals(obj)) {
                    return new DetailTextBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_cart_variation is invalid. Received: "));
            case 57:
                if ("layout/rv_item_category_0".equals(obj)) {
                    return new ImageCardBinding2(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_category is invalid. Received: "));
            // The two chat rows use separate codes, 58 and 59, and separate classes,
            // ShelfHeaderBinding and DetailCardBinding2, matching activity_chat and
            // activity_chat_socket at codes 5 and 6.
            case 58:
                if ("layout/rv_item_chat_0".equals(obj)) {
                    return new ShelfHeaderBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_chat is invalid. Received: "));
            case 59:
                if ("layout/rv_item_chat_socket_0".equals(obj)) {
                    return new DetailCardBinding2(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_chat_socket is invalid. Received: "));
            case 60:
                if ("layout/rv_item_claim_status_0".equals(obj)) {
                    return new TitleCardBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_claim_status is invalid. Received: "));
            case 61:
                if ("layout/rv_item_confirm_0".equals(obj)) {
                    return new ItemTitleBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_confirm is invalid. Received: "));
            case 62:
                if ("layout/rv_item_country_code_0".equals(obj)) {
                    return new MediaCardBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_country_code is invalid. Received: "));
            case 63:
                if ("layout/rv_item_details_0".equals(obj)) {
                    return new SingleLabelBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_details is invalid. Received: "));
            case 64:
                if ("layout/rv_item_filter_0".equals(obj)) {
                    return new ItemCheckBinding2(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_filter is invalid. Received: "));
            case 65:
                if ("layout/rv_item_free_0".equals(obj)) {
                    return new CardTextBinding2(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_free is invalid. Received: "));
            case 66:
                if ("layout/rv_item_game_0".equals(obj)) {
                    return new CardImageBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_game is invalid. Received: "));
            // Codes 67 to 75 are the game benchmark rows. Each tag string carries the full layout
            // name, so, for example, market_type and market_type_new at 69 and 70 never match each
            // other.
            case 67:
                if ("layout/rv_item_game_benchmark_challenge_0".equals(obj)) {
                    return new ItemCardBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_game_benchmark_challenge is invalid. Received: "));
            case 68:
                if ("layout/rv_item_game_benchmark_history_0".equals(obj)) {
                    return new DetailBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_game_benchmark_history is invalid. Received: "));
            case 69:
                if ("layout/rv_item_game_benchmark_market_type_0".equals(obj)) {
                    return new ItemTwoLineTextBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_game_benchmark_market_type is invalid. Received: "));
            // rv_item_game_benchmark_market_type_new builds EditableTextBinding, while the plain
            // market_type case above builds ItemTwoLineTextBinding.
            case 70:
                if ("layout/rv_item_game_benchmark_market_type_new_0".equals(obj)) {
                    return new EditableTextBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_game_benchmark_market_type_new is invalid. Received: "));
            case 71:
                if ("layout/rv_item_game_benchmark_product_0".equals(obj)) {
                    return new SliderCardBinding2(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_game_benchmark_product is invalid. Received: "));
            case 72:
                if ("layout/rv_item_game_benchmark_rate_0".equals(obj)) {
                    return new LabelPairBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_game_benchmark_rate is invalid. Received: "));
            case 73:
                if ("layout/rv_item_game_benchmark_result_0".equals(obj)) {
                    return new ProductInfoBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_game_benchmark_result is invalid. Received: "));
            case 74:
                if ("layout/rv_item_game_benchmark_result_earn_0".equals(obj)) {
                    return new TitledItemBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_game_benchmark_result_earn is invalid. Received: "));
            case 75:
                if ("layout/rv_item_game_benchmark_reward_0".equals(obj)) {
                    return new ProductItemBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_game_benchmark_reward is invalid. Received: "));
            // Codes 76 to 79 are the game rush rows: player, product, rules and winner, in that
            // order.
            case 76:
                if ("layout/rv_item_game_rush_player_0".equals(obj)) {
                    return new ItemPriceBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_game_rush_player is invalid. Received: "));
            case 77:
                if ("layout/rv_item_game_rush_product_0".equals(obj)) {
                    return new ItemLottieBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_game_rush_product is invalid. Received: "));
            case 78:
                if ("layout/rv_item_game_rush_rules_0".equals(obj)) {
                    return new SpannedTextBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_game_rush_rules is invalid. Received: "));
            case 79:
                if ("layout/rv_item_game_rush_winner_0".equals(obj)) {
                    return new ProductInfoBinding2(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_game_rush_winner is invalid. Received: "));
            case 80:
                if ("layout/rv_item_group_0".equals(obj)) {
                    return new GroupStatusBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_group is invalid. Received: "));
            case 81:
                if ("layout/rv_item_group_member_0".equals(obj)) {
                    return new GroupDetailBinding2(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_group_member is invalid. Received: "));
            case 82:
                if ("layout/rv_item_group_seller_0".equals(obj)) {
                    return new StatsItemBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_group_seller is invalid. Received: "));
            // rv_item_home at 83, rv_item_home_filter at 84 and rv_item_home_section at 85 build
            // HomeCardBinding, LabelBinding2 and DetailCardBinding.
            case 83:
                if ("layout/rv_item_home_0".equals(obj)) {
                    return new HomeCardBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_home is invalid. Received: "));
            case 84:
                if ("layout/rv_item_home_filter_0".equals(obj)) {
                    return new LabelBinding2(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_home_filter is invalid. Received: "));
            case 85:
                if ("layout/rv_item_home_section_0".equals(obj)) {
                    return new DetailCardBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_home_section is invalid. Received: "));
            case 86:
                if ("layout/rv_item_language_0".equals(obj)) {
                    return new ImageCardBinding3(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_language is invalid. Received: "));
            case 87:
                if ("layout/rv_item_last_0".equals(obj)) {
                    return new CheckItemBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_last is invalid. Received: "));
            case 88:
                if ("layout/rv_item_loyalty_0".equals(obj)) {
                    return new ScoreCardBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_loyalty is invalid. Received: "));
            case 89:
                if ("layout/rv_item_loyalty_description_0".equals(obj)) {
                    return new ItemTextBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_loyalty_description is invalid. Received: "));
            case 90:
                if ("layout/rv_item_order_details_0".equals(obj)) {
                    return new StatsLabelsBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_order_details is invalid. Received: "));
            // rv_item_order_section at 91 builds OrderSectionItemBinding, separate from
            // FragmentHomeHeaderBinding, which fragment_order_section at 43 receives in
            // createBindingBatchOne.
            case 91:
                if ("layout/rv_item_order_section_0".equals(obj)) {
                    return new OrderSectionItemBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_order_section is invalid. Received: "));
            case 92:
                if ("layout/rv_item_package_0".equals(obj)) {
                    return new RatingItemBinding3(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_package is invalid. Received: "));
            case 93:
                if ("layout/rv_item_pay_account_0".equals(obj)) {
                    return new SpannableTextBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_pay_account is invalid. Received: "));
            case 94:
                if ("layout/rv_item_pay_code_0".equals(obj)) {
                    return new TwoTextBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_pay_code is invalid. Received: "));
            // Codes 93 to 96 are the payment rows, pay_account, pay_code, pay_method and payment,
            // each checked against its own tag before construction.
            case 95:
                if ("layout/rv_item_pay_method_0".equals(obj)) {
                    return new TitleBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_pay_method is invalid. Received: "));
            case 96:
                if ("layout/rv_item_payment_0".equals(obj)) {
                    return new CheckableCardBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_payment is invalid. Received: "));
            case 97:
                if ("layout/rv_item_pic_0".equals(obj)) {
                    return new ItemHeaderBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_pic is invalid. Received: "));
            case 98:
                if ("layout/rv_item_pick_up_0".equals(obj)) {
                    return new AddressSelectItemBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_pick_up is invalid. Received: "));
            case 99:
                if ("layout/rv_item_post_0".equals(obj)) {
                    return new ProductCardBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_post is invalid. Received: "));
            // Code 100 is the last case in this method. A layout given code 101 belongs to
            // getDataBinder()'s inline switch, not here, because its band is 2.
            case 100:
                if ("layout/rv_item_product_0".equals(obj)) {
                    return new RatedItemBinding(view);
                }
                throw new IllegalArgumentException(CommonUtils.concatWithObject(obj, "The tag for rv_item_product is invalid. Received: "));
            // Only reached for a code outside 51 to 100, which getDataBinder() never passes.
            default:
                return null;
        }
    }
}
