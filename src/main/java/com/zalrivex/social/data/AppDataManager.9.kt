package com.zalrivex.social.data

import timber.log.Timber
import androidx.databinding.e_2
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import app.cart.CartPresenter
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.banner.BannersResponse
import com.zalrivex.social.data.remote.model.bill.BillResponse
import com.zalrivex.social.data.remote.model.carts.CartResponse
import com.zalrivex.social.data.remote.model.carts.VariationRequest
import com.zalrivex.social.data.remote.model.category.CategoriesResponse
import com.zalrivex.social.data.remote.model.configApp.ConfigResponse
import com.zalrivex.social.data.remote.model.countries.CountriesResponse
import com.zalrivex.social.data.remote.model.countries.CountrySpec
import com.zalrivex.social.data.remote.model.game.GamesResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorHistoryResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorLevelsResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorMarketResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorProductsResponse
import com.zalrivex.social.data.remote.model.telnoLor.GameUserResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProductResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProductsResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSessionResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaWinnersResponse
import com.zalrivex.social.data.remote.model.group.GroupResponse
import com.zalrivex.social.data.remote.model.group.GroupsResponse
import com.zalrivex.social.data.remote.model.location.LocationDeleteRequest
import com.zalrivex.social.data.remote.model.location.LocationRequestResponse
import com.zalrivex.social.data.remote.model.location.LocationResponse
import com.zalrivex.social.data.remote.model.order.OrderClaimRequest
import com.zalrivex.social.data.remote.model.order.OrderClaimResponse
import com.zalrivex.social.data.remote.model.order.OrderGroupResponse
import com.zalrivex.social.data.remote.model.order.OrderResponse
import com.zalrivex.social.data.remote.model.order.OrdersGroupResponse
import com.zalrivex.social.data.remote.model.order.OrdersPersonalResponse
import com.zalrivex.social.data.remote.model.order.OrdersResponse
import com.zalrivex.social.data.remote.model.payment.PaymentResponse
import com.zalrivex.social.data.remote.model.product.ProductResponse
import com.zalrivex.social.data.remote.model.product.ProductsResponse
import com.zalrivex.social.data.remote.model.rating.RatingDriverResponse
import com.zalrivex.social.data.remote.model.rating.RatingsProductResponse
import com.zalrivex.social.data.remote.model.rating.RatingsResponse
import com.zalrivex.social.data.remote.model.refund.RefundBanksResponse
import com.zalrivex.social.data.remote.model.refund.RefundResultsResponse
import com.zalrivex.social.data.remote.model.seller.SellerGroupResponse
import com.zalrivex.social.data.remote.model.seller.SellerResponse
import com.zalrivex.social.data.remote.model.topUp.TopUpResultResponse
import com.zalrivex.social.data.remote.model.user.UserChatResponse
import com.zalrivex.social.data.remote.model.user.UserResponse
import com.zalrivex.social.data.remote.model.user.UserSavedResponse
import com.zalrivex.social.data.remote.model.walletHistory.HistoryResponse
import com.zalrivex.social.data.remote.model.wishlist.WishlistPostResponse
import com.zalrivex.social.data.remote.model.wishlist.WishlistRequest
import com.zalrivex.social.data.remote.model.wishlist.WishlistResponse
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import app.cart.group.CallbackHandler
import app.cart.group.GroupCartPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.callbacks2.TaskDispatcher
import retrofit2.Response
import tasks.CheckPaymentTask

/**
 * Implements DataManager by keeping a little client state (the cart gate, the connection flag and
 * the saved countries) and forwarding every suspend fetch and delete call unchanged to mApiHelper.
 * The retrofit Response comes back as is, so callers must check the status code and body
 * themselves.
 */
class AppDataManager(
    private val mPreferencesHelper: PreferencesHelper,
    private val mApiHelper: ApiHelper
) : DataManager {

    /**
     * Guards checkFirsTimeOrder. While it is false, each connected call runs checkReceivedOrders
     * again.
     */
    private var isFirstTimeChecked: Boolean = false

    private var isConnect = e_2()

    /**
     * Empty until countriesFetch gets a successful response.
     */
    private var countriesSaved: ArrayList<CountrySpec> = ArrayList()

    /**
     * Must be set to true before each cartUpdate call that should take effect, because cartUpdate
     * resets it.
     */
    internal var isUpdateCart : Boolean = false

    override fun cartUpdate(
        idCart: String,
        id: String,
        note: String?,
        code: String?,
        quantity: Int,
        total: Double?,
        flag: Boolean,
        variationsRequest: ArrayList<VariationRequest>?,
        typeMethod: String,
        model: Any
    ) {
        // The order id is cleared on every call, even when the gate below is closed and no update
        // runs.
        setIdOrder(null)
        // isUpdateCart is a one-shot gate. It is reset before any work starts, so repeated calls
        // do nothing until something sets it to true again. A typeMethod that matches neither
        // string still uses the gate up.
        if (isUpdateCart) {
            isUpdateCart = false
            // The typeMethod string decides the cast. A model of any other class throws
            // ClassCastException here. Any other string leaves presenterCart null, so nothing is
            // launched.
            val presenterCart: BaseViewModel? = if (typeMethod.equals("TYPE_VIEW_MODEL_CART_SINGLE")) {
                model as CartPresenter
            } else if(typeMethod.equals("TYPE_VIEW_MODEL_CART_GROUP")) {
                model as GroupCartPresenter
            } else {
                null
            }
            presenterCart?.let {
                // Launching in the presenter's viewModelScope ties the update to that ViewModel,
                // so clearing the ViewModel cancels the coroutine.
                presenterCart.viewModelScope.launch(block = cartUpdateBlock(
                    id, quantity, variationsRequest, typeMethod, this,
                    flag, total, model, note, code
                ))
            }
        }
    }

    override fun checkFirsTimeOrder() {
        // Runs checkReceivedOrders only while isConnect.b is true and isFirstTimeChecked is false.
        if(isConnect.b && !isFirstTimeChecked){
            checkReceivedOrders(null)
        }
    }

    override fun checkPaid(
        isShowResult: Boolean,
        isTopUp: Boolean,
        isPersonal: Boolean,
        idOrder: String,
        total: String?,
        typeViewModel: String,
        model: Any
    ) {
        // While isConnect.b is false the check is dropped, not queued.
        if(isConnect.b){
            // A top-up takes precedence over isPersonal, and with both false the order is checked
            // as a group order. A null total is passed on as "0.0".
            if(isTopUp){
                fetchTopUpResult(isShowResult, idOrder, total ?: "0.0", typeViewModel, model)
            }else if(isPersonal){
                checkPaidPersonal(isShowResult, idOrder, total ?: "0.0", typeViewModel, model)
            }else{
                checkPaidGroup(isShowResult, idOrder, total ?: "0.0", typeViewModel, model)
            }
        }
    }

    override fun clearAll() {
        // Every country is deselected first so that at most one stays selected: the first one, or
        // none when the list is empty.
        for(counter in getCountries()) counter.setSelected(false)
        if(getCountries().size > 0) getCountries()[0].setSelected(true)
        // Preferences are cleared only after the country selection has been reset.
        mPreferencesHelper.clearAll()
    }

    override fun countMesrat(field: String) {
        try {
            val plant1 = fetchFireStoreDb()
                .collection("mesrat")
                .document("1Sxii7OoB6VCwpiNRM5S")
                .update(field, FieldValue.increment(1))

            // Listeners attached after the write has already finished still fire, so attaching
            // them after starting the write loses no result.
            plant1.addOnSuccessListener(
                TaskDispatcher(
                    CallbackHandler(field, 6),
                    12
                )
            )
            plant1.addOnFailureListener(CheckPaymentTask(field, 1))
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun countriesFetch() {
        // This scope is not tied to any lifecycle, so the request runs to the end even if the
        // caller goes away.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val responseCountries = fetchCountries()

                var result : ArrayList<CountrySpec>? = null
                // The saved list is replaced only on HTTP 200 with ok set to true. Any other
                // answer keeps the previous list, which is empty until the first success.
                if(responseCountries?.raw()?.code == 200 && responseCountries.body()?.ok == true){
                    result = responseCountries.body()?.data
                    // If the body carries no data, the !! throws and the catch below logs it,
                    // leaving countriesSaved unchanged.
                    countriesSaved = result!!
                }

                // Logged for every response that arrived, successful or not.
                val logData = "Countries:  ${responseCountries} |||  ${responseCountries?.body()?.ok} |||  ${responseCountries?.body()?.data}"
                Timber.log(3, "LogAppZalriVex : $logData")
            }catch (e: Exception){
                Timber.log(6, "LogAppZalriVex : $e  |  ${e.localizedMessage}")
            }
        }
    }

    /**
     * Forwards with no null check, so a null request reaches mApiHelper as is.
     */
    override suspend fun deleteLocation(id: LocationDeleteRequest?): Response<LocationRequestResponse> = mApiHelper.deleteLocation(id)

    override suspend fun deleteWishlists(id: WishlistRequest?):  Response<WishlistPostResponse> {
        return mApiHelper.deleteWishlists(id)
    }

    override suspend fun fetchBanners(): Response<BannersResponse> {
        return mApiHelper.fetchBanners()
    }

    override suspend fun fetchBillGroup(currency: String?, id: String?, type: String?) = mApiHelper.fetchBillGroup(currency, id, type)

    override suspend fun fetchBillPersonal(id: String? ): Response<BillResponse> = mApiHelper.fetchBillPersonal(id)

    override suspend fun fetchCarts(): Response<CartResponse> = mApiHelper.fetchCarts()

    override suspend fun fetchCartsGroup(): Response<CartResponse> = mApiHelper.fetchCartsGroup()

    override suspend fun fetchCategories(): Response<CategoriesResponse> = mApiHelper.fetchCategories()

    override suspend fun fetchChatToken(): Response<UserChatResponse> = mApiHelper.fetchChatToken()

    override suspend fun fetchConfig(): Response<ConfigResponse> = mApiHelper.fetchConfig()

    override suspend fun fetchCountries(): Response<CountriesResponse> = mApiHelper.fetchCountries()

    override fun fetchFireStoreDb(): FirebaseFirestore = mApiHelper.fetchFireStoreDb()

    override suspend fun fetchTelnoLorHistory(id: String?, time: String?, type: String?, page: Int?, limit: Int? ): Response<TelnoLorHistoryResponse> = mApiHelper.fetchTelnoLorHistory(id, time, type, page, limit)

    override suspend fun fetchTelnoLorLevels(currency: String?, id: String?, type: String?, page: Int?, limit: Int? ): Response<TelnoLorLevelsResponse> = mApiHelper.fetchTelnoLorLevels(currency, id, type, page, limit)

    override suspend fun fetchTelnoLorMarkets(time: String?, id: String?, type: String?, page: Int?, limit: Int?): Response<TelnoLorMarketResponse> = mApiHelper.fetchTelnoLorMarkets(time, id, type, page, limit)

    override suspend fun fetchTelnoLorProducts(currency: String?, time: String?, type: String?, page: Int?, limit: Int? ): Response<TelnoLorProductsResponse> = mApiHelper.fetchTelnoLorProducts(currency, time, type, page, limit)

    override suspend fun fetchTorleLiaProduct(id: String? ): Response<TorleLiaProductResponse> = mApiHelper.fetchTorleLiaProduct(id)

    override suspend fun fetchTorleLiaProducts(id: String?, type: String?, page: Int?, limit: Int?): Response<TorleLiaProductsResponse> = mApiHelper.fetchTorleLiaProducts(id, type, page, limit)

    override suspend fun fetchTorleLiaSession(): Response<TorleLiaSessionResponse> = mApiHelper.fetchTorleLiaSession()

    override suspend fun fetchTorleLiaWinners(currency: String?, id: String?, type: String?, page: Int?, limit: Int? ): Response<TorleLiaWinnersResponse> = mApiHelper.fetchTorleLiaWinners(currency, id, type, page, limit)

    override suspend fun fetchGameUser(id: String?): Response<GameUserResponse> = mApiHelper.fetchGameUser(id)

    override suspend fun fetchGames(): Response<GamesResponse> {
        return mApiHelper.fetchGames()
    }

    override suspend fun fetchGroup(id: String?): Response<GroupResponse> {
        return mApiHelper.fetchGroup(id)
    }

    override suspend fun fetchGroups(id: String?, type: String?, page: Int?, limit: Int?)= mApiHelper.fetchGroups(id, type, page, limit)

    override suspend fun fetchLocationsLast(): Response<LocationResponse> {
        return mApiHelper.fetchLocationsLast()
    }

    override suspend fun fetchLocationsPickUps(): Response<LocationResponse> {
        return  mApiHelper.fetchLocationsPickUps()
    }

    override suspend fun fetchOrderClaim(body: OrderClaimRequest?) = mApiHelper.fetchOrderClaim(body)

    override suspend fun fetchOrderGroup(id: String?) = mApiHelper.fetchOrderGroup(id)

    override suspend fun fetchOrderPersonal(id: String?): Response<OrderResponse> {
        return mApiHelper.fetchOrderPersonal(id)
    }

    override suspend fun fetchOrdersDelivered(id: String?, type: String?, page: Int?, limit: Int?): Response<OrdersResponse> {
        return mApiHelper.fetchOrdersDelivered(id, type, page, limit)
    }

    override suspend fun fetchOrdersFailed(id: String?, type: String?, page: Int?, limit: Int?): Response<OrdersResponse> {
        return mApiHelper.fetchOrdersFailed(id, type, page, limit)
    }

    override suspend fun fetchOrdersGroup(id: String?, type: String?, page: Int?, limit: Int?) = mApiHelper.fetchOrdersGroup(id, type, page, limit)

    override suspend fun fetchOrdersPay(id: String?, type: String?, page: Int?, limit: Int?): Response<OrdersResponse> {
        return mApiHelper.fetchOrdersPay(id, type, page, limit)
    }

    override suspend fun fetchOrdersPersonal(id: String?, type: String?, page: Int?, limit: Int?) = mApiHelper.fetchOrdersPersonal(id, type, page, limit)

    override suspend fun fetchOrdersReceive(id: String?, type: String?, page: Int?, limit: Int?): Response<OrdersResponse> {
        return mApiHelper.fetchOrdersReceive(id, type, page, limit)
    }

    override suspend fun fetchOrdersShare(id: String?, type: String?, page: Int?, limit: Int?): Response<OrdersResponse> {
        return mApiHelper.fetchOrdersShare(id, type, page, limit)
    }

    override suspend fun fetchPayments(): Response<PaymentResponse> {
        return mApiHelper.fetchPayments()
    }

    override suspend fun fetchProductById(id: String?): Response<ProductResponse> {
        return mApiHelper.fetchProductById(id)
    }

    override suspend fun fetchProducts(id: String?, type: String?, page: Int?, limit: Int?): Response<ProductsResponse> {
        return mApiHelper.fetchProducts(id, type, page, limit)
    }

    override suspend fun fetchProductsDiscount(id: String?, type: String?, page: Int?, limit: Int?): Response<ProductsResponse> {
        return mApiHelper.fetchProductsDiscount(id, type, page, limit)
    }

    override suspend fun fetchRatingDriver(): Response<RatingDriverResponse> {
        return mApiHelper.fetchRatingDriver()
    }

    override suspend fun fetchRatings(id: String?, type: String?, page: Int?, limit: Int?) = mApiHelper.fetchRatings(id, type, page, limit)

    override suspend fun fetchRatingsProduct(currency: String?, id: String?, type: String?, page: Int?, limit: Int?) = mApiHelper.fetchRatingsProduct(currency, id, type, page, limit)

    override suspend fun fetchRefundBanks(): Response<RefundBanksResponse> {
        return mApiHelper.fetchRefundBanks()
    }

    override suspend fun fetchRefunds(): Response<RefundResultsResponse> {
        return mApiHelper.fetchRefunds()
    }

    override suspend fun fetchSeller(id: String?): Response<SellerResponse> {
        return mApiHelper.fetchSeller(id)
    }

    override suspend fun fetchSellerOpenGroups(id: String?)= mApiHelper.fetchSellerOpenGroups(id)

    override suspend fun fetchTopUpResult(id: String?): Response<TopUpResultResponse> {
        return mApiHelper.fetchTopUpResult(id)
    }

    override suspend fun fetchUserLogin(): Response<UserResponse> = mApiHelper.fetchUserLogin()

    override suspend fun fetchUserSaved(): Response<UserSavedResponse> = mApiHelper.fetchUserSaved()

    override suspend fun fetchWalletHistory(currency: String?, id: String?, type: String?, page: Int?, limit: Int?): Response<HistoryResponse> {
        return mApiHelper.fetchWalletHistory(currency, id, type, page, limit)
    }

    override suspend fun fetchWishlists(id: String?, type: String?, page: Int?, limit: Int?): Response<WishlistResponse> {
        return mApiHelper.fetchWishlists(id, type, page, limit)
    }

}
