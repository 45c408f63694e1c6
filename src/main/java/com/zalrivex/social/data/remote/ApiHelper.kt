/*
 * Defines the remote-data contract that a repository calls. It holds a replaceable ApiHeader, four
 * named Retrofit instances with an ApiService proxy for each, a Firestore handle, and one suspend
 * method per backend endpoint. Request models go in, and every endpoint returns a nullable
 * Retrofit Response wrapping its response model, so a caller must tell apart three kinds of
 * outcome. Several endpoints share one response model, so changing that model affects all of them.
 * Implementations decide which Retrofit instance serves which method; the interface does not fix
 * it.
 */
package com.zalrivex.social.data.remote

import retrofit2.Response
import retrofit2.Retrofit
import com.zalrivex.social.data.remote.model.banner.BannersResponse
import com.zalrivex.social.data.remote.model.bill.BillResponse
import com.zalrivex.social.data.remote.model.carts.CartRequest
import com.zalrivex.social.data.remote.model.carts.CartResponse
import com.zalrivex.social.data.remote.model.carts.CartResponseRequest
import com.zalrivex.social.data.remote.model.category.CategoriesResponse
import com.zalrivex.social.data.remote.model.configApp.ConfigResponse
import com.zalrivex.social.data.remote.model.countries.CountriesResponse
import com.zalrivex.social.data.remote.model.device.DeviceRequest
import com.zalrivex.social.data.remote.model.device.DeviceResponse
import com.zalrivex.social.data.remote.model.game.GamesResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorClaimResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorHistoryResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorLevelsResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorMarketResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorPriceRequest
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorPriceResponse
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorProductsResponse
import com.zalrivex.social.data.remote.model.telnoLor.GameUserResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProductResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProductsResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaRequest
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSessionResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSessionUpdateResponse
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaUpdateRequest
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaWinnersResponse
import com.zalrivex.social.data.remote.model.group.GroupAddResponse
import com.zalrivex.social.data.remote.model.group.GroupRequest
import com.zalrivex.social.data.remote.model.group.GroupResponse
import com.zalrivex.social.data.remote.model.group.GroupsResponse
import com.zalrivex.social.data.remote.model.location.LocationDeleteRequest
import com.zalrivex.social.data.remote.model.location.LocationOperationRequest
import com.zalrivex.social.data.remote.model.location.LocationOperationResponse
import com.zalrivex.social.data.remote.model.location.LocationRequest
import com.zalrivex.social.data.remote.model.location.LocationRequestResponse
import com.zalrivex.social.data.remote.model.location.LocationResponse
import com.zalrivex.social.data.remote.model.login.LoginRequest
import com.zalrivex.social.data.remote.model.login.LoginResponse
import com.zalrivex.social.data.remote.model.order.OrderClaimRequest
import com.zalrivex.social.data.remote.model.order.OrderClaimResponse
import com.zalrivex.social.data.remote.model.order.OrderGroupResponse
import com.zalrivex.social.data.remote.model.order.OrderRequest
import com.zalrivex.social.data.remote.model.order.OrderResponse
import com.zalrivex.social.data.remote.model.order.OrdersGroupResponse
import com.zalrivex.social.data.remote.model.order.OrdersPersonalResponse
import com.zalrivex.social.data.remote.model.order.OrdersResponse
import com.zalrivex.social.data.remote.model.otp.OtpRequest
import com.zalrivex.social.data.remote.model.otp.OtpResponse
import com.zalrivex.social.data.remote.model.payment.PayResponse
import com.zalrivex.social.data.remote.model.payment.PaymentResponse
import com.zalrivex.social.data.remote.model.product.ProductResponse
import com.zalrivex.social.data.remote.model.product.ProductsResponse
import com.zalrivex.social.data.remote.model.rating.RatingDriverRequest
import com.zalrivex.social.data.remote.model.rating.RatingDriverResponse
import com.zalrivex.social.data.remote.model.rating.RatingProductRequest
import com.zalrivex.social.data.remote.model.rating.RatingResponse
import com.zalrivex.social.data.remote.model.rating.RatingsProductResponse
import com.zalrivex.social.data.remote.model.rating.RatingsResponse
import com.zalrivex.social.data.remote.model.refund.RefundBanksResponse
import com.zalrivex.social.data.remote.model.refund.RefundDefaultResultResponse
import com.zalrivex.social.data.remote.model.refund.RefundRequest
import com.zalrivex.social.data.remote.model.refund.RefundResultResponse
import com.zalrivex.social.data.remote.model.refund.RefundResultsResponse
import com.zalrivex.social.data.remote.model.seller.SellerFollowRequest
import com.zalrivex.social.data.remote.model.seller.SellerFollowResponse
import com.zalrivex.social.data.remote.model.seller.SellerGroupResponse
import com.zalrivex.social.data.remote.model.seller.SellerResponse
import com.zalrivex.social.data.remote.model.topUp.TopUpRequest
import com.zalrivex.social.data.remote.model.topUp.TopUpResultResponse
import com.zalrivex.social.data.remote.model.upload.UploadResponse
import com.zalrivex.social.data.remote.model.user.ForgotRequest
import com.zalrivex.social.data.remote.model.user.RewardFreeRequest
import com.zalrivex.social.data.remote.model.user.RewardFreeResponse
import com.zalrivex.social.data.remote.model.user.TutorialResponse
import com.zalrivex.social.data.remote.model.user.UserChatResponse
import com.zalrivex.social.data.remote.model.user.UserRequest
import com.zalrivex.social.data.remote.model.user.UserResponse
import com.zalrivex.social.data.remote.model.user.UserSavedResponse
import com.zalrivex.social.data.remote.model.walletHistory.HistoryResponse
import com.zalrivex.social.data.remote.model.wishlist.WishlistPostResponse
import com.zalrivex.social.data.remote.model.wishlist.WishlistRequest
import com.zalrivex.social.data.remote.model.wishlist.WishlistResponse
import com.google.firebase.firestore.FirebaseFirestore
import okhttp3.RequestBody

/*Data as call api in the Repository */
interface ApiHelper {

    /**
     * The header is nullable on both sides, so callers must handle a helper that has none.
     * ApiInterceptor keeps the ApiHeader it was built with and reads its protected fields on each
     * request. Changing fields on that same object therefore shows up on the next call, but
     * passing a new object to setApiHeader does not reach an interceptor built around the old one.
     */
    fun getApiHeader(): ApiHeader?
    fun setApiHeader(header: ApiHeader?)

    /**
     * All four getters return the same ApiService type, so each exposes the same method set and
     * only the Retrofit instance behind it differs. Any getter may return null, which callers must
     * check before use.
     */
    fun getApiService(): ApiService?
    fun getApiServiceGame(): ApiService?
    fun getApiServiceOTP(): ApiService?
    fun getApiServiceVersion(): ApiService?

    fun getRetrofitInstance(): Retrofit?
    fun getRetrofitInstanceGame(): Retrofit?
    fun getRetrofitInstanceOTP(): Retrofit?
    fun getRetrofitInstanceVersion(): Retrofit?

    fun fetchFireStoreDb(): FirebaseFirestore

    /**
     * Because these are suspend functions, they must be called from a coroutine or another suspend
     * function. Each result can be null, or a Response whose isSuccessful is false (status outside
     * 200..299, body() null, error payload in errorBody()), or a successful Response whose body()
     * may still be null when the body is empty. Shared models: OrdersResponse serves the failed,
     * delivered, receive, share and pay order lists; PayResponse serves both order creations and
     * wallet top-up; UserResponse serves register, forgot, update and fetchUserLogin;
     * LocationRequestResponse serves add, delete and default location.
     */
    suspend fun postRegister(userRequest: UserRequest?): Response<UserResponse>?

    suspend fun postLogin(loginRequest: LoginRequest?): Response<LoginResponse>?

    suspend fun postForgot(forgotRequest: ForgotRequest?): Response<UserResponse>?

    suspend fun postOtp(otpRequest: OtpRequest?): Response<OtpResponse>?

    suspend fun postOtpVerify(otpRequest: OtpRequest?): Response<OtpResponse>?

    suspend fun updateUser(userRequest: UserRequest?): Response<UserResponse>?

    suspend fun updateCartPersonal(userId: String?, request: CartRequest?): Response<CartResponseRequest>?

    suspend fun updateCartGroup(groupId: String?, request : CartRequest?): Response<CartResponseRequest>?

    suspend fun postTutorial():  Response<TutorialResponse>?

    suspend fun postDevice(deviceRequest: DeviceRequest?):  Response<DeviceResponse>?

    suspend fun fetchGames():  Response<GamesResponse>?

    suspend fun fetchGameUser(gameId: String?):  Response<GameUserResponse>?

    suspend fun fetchTelnoLorLevels(gameId: String?, levelId: String?,
                                         level: String?, page: Int?, limit: Int?) :  Response<TelnoLorLevelsResponse>?

    suspend fun fetchTelnoLorMarkets(gameId: String?, levelId: String?,
                                          nftId: String?, page: Int?, limit: Int?) :  Response<TelnoLorMarketResponse>?

    suspend fun fetchTelnoLorProducts(gameId: String?, levelId: String?,
                                           marketId: String?, page: Int?, limit: Int?) :  Response<TelnoLorProductsResponse>?

    suspend fun fetchTelnoLorHistory(gameId: String?, levelId: String?,
                                          productId: String?, page: Int?, limit: Int?) :  Response<TelnoLorHistoryResponse>?

    suspend fun fetchTorleLiaSession():  Response<TorleLiaSessionResponse>?

    suspend fun fetchTorleLiaProduct(userId: String?):  Response<TorleLiaProductResponse>?

    suspend fun fetchTorleLiaProducts(gameId: String?, productId: String?, page: Int?, limit: Int?) :  Response<TorleLiaProductsResponse>?

    suspend fun fetchTorleLiaWinners(winnerId: String?, nftId: String?,
                                     marketId: String?, page: Int?, limit: Int?) :  Response<TorleLiaWinnersResponse>?

    /**
     * Create takes gameId and productId; the update takes only productId, with the same
     * TorleLiaRequest body.
     */
    suspend fun postTorleLiaSession(gameId: String?, productId: String?, request: TorleLiaRequest?):  Response<TorleLiaSessionResponse>?

    suspend fun postTorleLiaSessionUpdate(productId: String?, request: TorleLiaRequest?):  Response<TorleLiaSessionUpdateResponse>?

    /**
     * Returns the same TorleLiaSessionResponse as the fetch and create calls, so one model covers
     * all three.
     */
    suspend fun updateTorleLiaSessionLink( request: TorleLiaUpdateRequest?):  Response<TorleLiaSessionResponse>?

    suspend fun postTelnoLorClaim(gameId: String?, levelId: String?) : Response<TelnoLorClaimResponse>?

    suspend fun postTelnoLorPrice(gameId: String?, levelId: String?, request: TelnoLorPriceRequest?) : Response<TelnoLorPriceResponse>?

    suspend fun fetchChatToken():  Response<UserChatResponse>?

    suspend fun fetchGroups(user :  String?,
                            type: String?, page: Int?, limit: Int?) :  Response<GroupsResponse>?

    suspend fun fetchGroup(groupId: String?) :  Response<GroupResponse>?

    suspend fun fetchRatings(user :  String?,
                             type: String?, page: Int?, limit: Int?) :  Response<RatingsResponse>?

    suspend fun fetchRatingsProduct(productId: String?, user :  String?,
                                    type: String?, page: Int?, limit: Int?) :  Response<RatingsProductResponse>?

    suspend fun fetchRatingDriver() :  Response<RatingDriverResponse>?

    suspend fun postRewardFree(request: RewardFreeRequest?):  Response<RewardFreeResponse>?

    suspend fun fetchLocationsLast() :  Response<LocationResponse>?

    suspend fun fetchLocationsPickUps() :  Response<LocationResponse>?

    suspend fun fetchRefundBanks() :  Response<RefundBanksResponse>?

    suspend fun postRefund(refundRequest: RefundRequest?) :  Response<RefundResultResponse>?

    suspend fun fetchRefunds() :  Response<RefundResultsResponse>?

    suspend fun postDefaultRefund(refundId: String?) :  Response<RefundDefaultResultResponse>?

    suspend fun postDefaultLocation(locationId: String?) :  Response<LocationRequestResponse>?

    suspend fun fetchProductsDiscount(user :  String?,
                                      type: String?, page: Int?, limit: Int?) :  Response<ProductsResponse>?

    suspend fun fetchWishlists(user :  String?,
                               type: String?, page: Int?, limit: Int?) :  Response<WishlistResponse>?

    suspend fun addWishlists(request: WishlistRequest?) :  Response<WishlistPostResponse>?

    suspend fun deleteWishlists(request: WishlistRequest?) :  Response<WishlistPostResponse>?

    suspend fun fetchCategories() :  Response<CategoriesResponse>?

    suspend fun fetchProducts(category :  String?,
                              type: String?, page: Int?, limit: Int?) :  Response<ProductsResponse>?

    suspend fun fetchProductById(productId: String?) :  Response<ProductResponse>?

    suspend fun fetchOrdersGroup(user :  String?,
                                 type: String?, page: Int?, limit: Int?) :  Response<OrdersGroupResponse>?

    suspend fun fetchOrdersFailed(user :  String?,
                                  type: String?, page: Int?, limit: Int?) :  Response<OrdersResponse>?

    suspend fun fetchOrdersPersonal(user :  String?,
                                    type: String?, page: Int?, limit: Int?) :  Response<OrdersPersonalResponse>?

    suspend fun fetchOrdersDelivered(user :  String?,
                                     type: String?, page: Int?, limit: Int?) :  Response<OrdersResponse>?

    suspend fun fetchOrdersReceive(user :  String?,
                                   type: String?, page: Int?, limit: Int?) :  Response<OrdersResponse>?

    suspend fun fetchOrdersShare(user :  String?,
                                 type: String?, page: Int?, limit: Int?) :  Response<OrdersResponse>?

    suspend fun fetchOrdersPay(user :  String?,
                               type: String?, page: Int?, limit: Int?) :  Response<OrdersResponse>?

    suspend fun fetchConfig() :  Response<ConfigResponse>?

    suspend fun fetchCountries() :  Response<CountriesResponse>?

    suspend fun groupJoin(request: GroupRequest?) :  Response<GroupAddResponse>?

    suspend fun groupCreate(request: GroupRequest?) :  Response<GroupAddResponse>?

    suspend fun addLocation(request: LocationRequest?) :  Response<LocationRequestResponse>?

    suspend fun deleteLocation(request: LocationDeleteRequest?) :  Response<LocationRequestResponse>?

    suspend fun postCart(request : CartRequest?):  Response<CartResponseRequest>?

    suspend fun upload(uploadRequest: RequestBody?):  Response<UploadResponse>?

    suspend fun fetchBanners():  Response<BannersResponse>?

    suspend fun fetchCarts():  Response<CartResponse>?

    suspend fun fetchCartsGroup():  Response<CartResponse>?

    suspend fun fetchOrderGroup(orderId : String?):  Response<OrderGroupResponse>?

    suspend fun fetchBillGroup(groupId : String?, userId : String?, locationId : String?):  Response<BillResponse>?

    suspend fun fetchOrderPersonal(orderId : String?):  Response<OrderResponse>?

    suspend fun fetchBillPersonal(locationId : String?):  Response<BillResponse>?

    suspend fun addOrderGroup(request : OrderRequest?):  Response<PayResponse>?

    suspend fun addOrderPersonal(request : OrderRequest?):  Response<PayResponse>?

    suspend fun fetchPayments():  Response<PaymentResponse>?

    suspend fun fetchOrderClaim(request: OrderClaimRequest?):  Response<OrderClaimResponse>?

    suspend fun postOperationalLocation(request: LocationOperationRequest?):  Response<LocationOperationResponse>?

    suspend fun postWalletTopUp(request: TopUpRequest?):  Response<PayResponse>?

    suspend fun fetchWalletHistory(user :  String?,
                                   type: String?, currency: String?, page: Int?, limit: Int?) :  Response<HistoryResponse>?

    suspend fun fetchSellerOpenGroups(sellerId :  String?) :  Response<SellerGroupResponse>?

    suspend fun fetchSeller(sellerId :  String?) :  Response<SellerResponse>?

    suspend fun updateSellerFollow(request : SellerFollowRequest?) :  Response<SellerFollowResponse>?

    suspend fun postSellerFollow(request : SellerFollowRequest?) :  Response<SellerFollowResponse>?

    suspend fun postRatingProduct(request : RatingProductRequest?) :  Response<RatingResponse>?

    suspend fun postRatingDriver(request : RatingDriverRequest?) :  Response<RatingResponse>?

    suspend fun fetchTopUpResult(topUpId :  String?) :  Response<TopUpResultResponse>?

    suspend fun fetchUserLogin() :  Response<UserResponse>?

    suspend fun fetchUserSaved() :  Response<UserSavedResponse>?
}
