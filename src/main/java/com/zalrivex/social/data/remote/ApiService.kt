/*
 * Declares the app's HTTP contract for Retrofit, which generates the implementation: each suspend
 * method maps to one endpoint, builds the request from its annotations, serializes any @Body
 * object with the configured converter, and parses the reply into the named response model.
 * Callers run these methods inside a coroutine and receive a Response wrapper. A non-2xx status
 * therefore comes back as a value with isSuccessful false and an error body, not as an exception,
 * while transport failures still throw. Many list endpoints share the sort, filter, page and
 * per_page query set, and ids are substituted into the {placeholders} of each path.
 */
package com.zalrivex.social.data.remote

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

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

import okhttp3.RequestBody

interface ApiService {

    //us - register
    @POST("v1/users")
    suspend fun register(
        @Body request: UserRequest?
    ): Response<UserResponse>

    //us - get logged-in user
    @GET("v1/users")
    suspend fun getUserLogin(): Response<UserResponse>

    //us - get user saved amount
    @GET("v1/users/saved_amount")
    suspend fun getUserSaved(): Response<UserSavedResponse>

    //us - request verification code
    @POST("v1/users/phone-verifications")
    suspend fun getOtp(
        @Body request: OtpRequest?
    ): Response<OtpResponse>

    //us - check verification code
    @PUT("v1/users/phone-verifications")
    suspend fun verifyOtp(
        @Body request: OtpRequest?
    ): Response<OtpResponse>

    //us - forgot password
    @PUT("v1/users/password")
    suspend fun forgot(
        @Body request: ForgotRequest?
    ): Response<UserResponse>

    //us - claim free reward
    @POST("v1/users/rewards")
    suspend fun setRewardFree(
        @Body request: RewardFreeRequest?
    ): Response<RewardFreeResponse>

    //us - update user profile
    @PUT("v1/users")
    suspend fun updateUser(
        @Body request: UserRequest?
    ): Response<UserResponse>

    //us - update user tutorial
    @PUT("v1/users/tutorial-status")
    suspend fun setTutorial(): Response<TutorialResponse>

    @POST("v1/assets")
    suspend fun upload(@Body asset: RequestBody?): Response<UploadResponse>

    //banner - get banners
    @GET("v1/banners")
    suspend fun getBanners(): Response<BannersResponse>

    //lc - get op loc by coordinates
    @POST("v1/locations/coordinates")
    suspend fun checkOperationalLocation(
        @Body request: LocationOperationRequest?
    ): Response<LocationOperationResponse>

    //cp - get categories
    @GET("v1/categories")
    suspend fun getCategories(): Response<CategoriesResponse>

    //wl - add wishlist
    @POST("v1/wish_list")
    suspend fun addWishList(
        @Body request: WishlistRequest?
    ): Response<WishlistPostResponse>

    // wl - delete wishlist
    @HTTP(method = "DELETE", path = "v1/wish_list", hasBody = true)
    suspend fun removeWishList(
        @Body request: WishlistRequest?
    ): Response<WishlistPostResponse>

    //wl - get wishlist
    @GET("v1/wish_list")
    suspend fun getWishList(
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<WishlistResponse>

    //ct - add
    @POST("v1/carts")
    suspend fun addCart(@Body request: CartRequest?): Response<CartResponseRequest>

    //ct - edit
    @PUT("v1/carts/{product_id}")
    suspend fun updateCartPersonal(
        @Path("product_id") product_id: String?,
        @Body request: CartRequest?
    ): Response<CartResponseRequest>

    //ct - edit
    @PUT("v1/carts/groups/{group_id}")
    suspend fun updateCartGroup(
        @Path("group_id") group_id: String?,
        @Body request: CartRequest?
    ): Response<CartResponseRequest>

    //ct - get personal
    @GET("v1/carts/personal")
    suspend fun getCarts(): Response<CartResponse>

    //ct - get group
    @GET("v1/carts/group")
    suspend fun getCartsGroup(): Response<CartResponse>

    //cy - get
    @GET("v1/countries")
    suspend fun getCountries(): Response<CountriesResponse>

    // config - get
    @GET("v1/config")
    suspend fun getConfig(): Response<ConfigResponse>


    //device - add
    @POST("v1/users/devices")
    suspend fun device(
        @Body request: DeviceRequest?
    ): Response<DeviceResponse>

    //gm/rush - get games
    @GET("v1/games")
    suspend fun getGames(): Response<GamesResponse>

    //gm - get user config for a game
    @GET("v1/games/{id}/user-config")
    suspend fun getGameUser(
        @Path("id") id: String?
    ): Response<GameUserResponse>

    //gm/rush - get game sessions
    @GET("v1/games/sessions")
    suspend fun getTorleLiaSession(): Response<TorleLiaSessionResponse>

    //gm/rush - start game session for a product
    @POST("v1/games/{game_id}/product/{product_id}")
    suspend fun startTorleLiaSession(
        @Path("game_id") game_id: String?,
        @Path("product_id") product_id: String?,
        @Body request: TorleLiaRequest?
    ): Response<TorleLiaSessionResponse>

    //gm/rush - update game session
    @PUT("v1/games/{game_session_id}")
    suspend fun setTorleLiaSession(
        @Path("game_session_id") game_session_id: String?,
        @Body request: TorleLiaRequest?
    ): Response<TorleLiaSessionUpdateResponse>

    // gm/rush - put games links
    @PUT("v1/games")
    suspend fun updateTorleLiaLink(@Body request: TorleLiaUpdateRequest?): Response<TorleLiaSessionResponse>

    //gm/rush - get winners
    @GET("v1/games/{id}/winners")
    suspend fun getTorleLiaWinners(
        @Path("id") id: String?,
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<TorleLiaWinnersResponse>

    //gm/rush - get products
    @GET("v1/products")
    suspend fun getTorleLiaProducts(
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<TorleLiaProductsResponse>

    //gm/rush - get product
    @GET("v1/products/{id}")
    suspend fun getTorleLiaProduct(
        @Path("id") id: String?
    ): Response<TorleLiaProductResponse>

    //gm/benchmark - get price history
    @GET("v1/games/{id}/benchmark-product-prices")
    suspend fun getTelnoLorHistory(
        @Path("id") id: String?,
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<TelnoLorHistoryResponse>

    //gm/benchmark - get markets
    @GET("v1/games/benchmark-products/{id}")
    suspend fun getTelnoLorMarkets(
        @Path("id") id: String?,
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<TelnoLorMarketResponse>

    //gm/benchmark - get products
    @GET("v1/games/{id}/benchmark-products")
    suspend fun getTelnoLorProducts(
        @Path("id") id: String?,
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<TelnoLorProductsResponse>

    //gm/benchmark - get benchmark level
    @GET("v1/games/{id}/benchmark-levels-list")
    suspend fun getTelnoLorLevels(
        @Path("id") id: String?,
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<TelnoLorLevelsResponse>

    //gm/benchmark - post price
    @POST("v1/games/{id}/benchmark-products/{product-id}")
    suspend fun postBenchmarkPrice(
        @Path("id") id: String?,
        @Path("product-id") product: String?,
        @Body request: TelnoLorPriceRequest?
    ): Response<TelnoLorPriceResponse>

    // gm/benchmark - claim
    @POST("v1/games/{game_id}/benchmark-products/{price_id}/convert")
    suspend fun postBenchmarkClaim(
        @Path("game_id") game_id: String?,
        @Path("price_id") price_id: String?,
    ): Response<TelnoLorClaimResponse>

    //groups - create group
    @POST("v1/groups")
    suspend fun createGroup(@Body request: GroupRequest?): Response<GroupAddResponse>

    //groups - join group
    @POST("v1/groups/join")
    suspend fun joinGroup(@Body request: GroupRequest?): Response<GroupAddResponse>

    //groups - get group
    @GET("v1/groups/{group_id}")
    suspend fun getGroup(@Path("group_id") groupId: String?): Response<GroupResponse>

    //groups - get groups
    @GET("v1/groups")
    suspend fun getGroups(
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<GroupsResponse>

    //login - login
    @POST("v1/users/login")
    suspend fun login(@Body request: LoginRequest?): Response<LoginResponse>

//lc - get drop off locations
    @GET("v1/locations/drop_of")
    suspend fun getLocationsPickUps(): Response<LocationResponse>

    //lc - get last mile locations
    @GET("v1/locations/last_mile")
    suspend fun getLocationsLast(): Response<LocationResponse>

    //lc - add location
    @POST("v1/locations")
    suspend fun addLocation(@Body request: LocationRequest?): Response<LocationRequestResponse>

    //lc - delete location
    @HTTP(method = "DELETE", path = "v1/locations", hasBody = true)
    suspend fun deleteLocation(
        @Body request: LocationDeleteRequest?
    ): Response<LocationRequestResponse>

    //lc - set default location
    @PUT("v1/locations/default/{id}")
    suspend fun setDefaultLocation(
        @Path("id") id: String?
    ): Response<LocationRequestResponse>

    //pay - payment methods
    @GET("v2/orders/payment_methods")
    suspend fun getPayments(): Response<PaymentResponse>

    //pay - pay group order
    @POST("v2/orders/group")
    suspend fun addOrderGroup(@Body request: OrderRequest?): Response<PayResponse>

    //pay - pay pers order
    @POST("v2/orders/personal")
    suspend fun addOrderPersonal(@Body request: OrderRequest?): Response<PayResponse>

    //ph - get orders to be paid
    @GET("v1/orders/to-be-paid")
    suspend fun getOrdersPay(
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<OrdersResponse>

    //ph - get orders to be shared
    @GET("v1/orders/to-be-shared")
    suspend fun getOrdersShare(
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<OrdersResponse>

    //ph - get orders to be received
    @GET("v1/orders/to-be-received")
    suspend fun getOrdersReceive(
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<OrdersResponse>

    //ph - get received orders
    @GET("v1/orders/received")
    suspend fun getOrdersDelivered(
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<OrdersResponse>

    //ph - get failed and refunded orders
    @GET("v1/orders/failed-and-refund")
    suspend fun getOrdersFailed(
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<OrdersResponse>

    //ph - get orders personal
    @GET("v1/order/personal")
    suspend fun getOrdersPersonal(
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<OrdersPersonalResponse>

    //ph - get orders group
    @GET("v1/order/group")
    suspend fun getOrdersGroup(
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<OrdersGroupResponse>

    // get order group
    @GET("v1/order/group/{id}")
    suspend fun getOrderGroup(@Path("id") id: String?): Response<OrderGroupResponse>

    // get order personal
    @GET("v1/order/personal/{id}")
    suspend fun getOrderPersonal(@Path("id") id: String?): Response<OrderResponse>

    //ph - get personal bill
    @GET("v1/bill/personal/{location}")
    suspend fun getBillPersonal(@Path("location") location: String?): Response<BillResponse>

    //ph - get group bill
    @GET("v1/bill/group/{group_id}/location/{location_id}/willing")
    suspend fun getBillGroup(
        @Path("group_id") group_id: String?,
        @Path("location_id") location_id: String?,
        @Query("willing") willing: String?
    ): Response<BillResponse>

    //pd - get products
    @GET("v1/products")
    suspend fun getProducts(
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<ProductsResponse>

    //pd - get product
    @GET("v1/products/{id}")
    suspend fun getProductById(
        @Path("id") id: String?
    ): Response<ProductResponse>

    //pd - get discounted products
    @GET("v1/products/discounts")
    suspend fun getProductsDiscount(
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<ProductsResponse>

    //chat - messaging token
    @GET("v1/users/messaging-token")
    suspend fun getChatToken(): Response<UserChatResponse>

    //refund - get banks
    @GET("v1/banks")
    suspend fun getBanks(): Response<RefundBanksResponse>

    //refund - save refund accont
    @POST("v1/refund_account")
    suspend fun addRefund(
        @Body request: RefundRequest?
    ): Response<RefundResultResponse>

    //refund - get accounts
    @GET("v1/refund_account")
    suspend fun getRefunds(): Response<RefundResultsResponse>

    //refund - set default account
    @PUT("v1/refund_account/default/{id}")
    suspend fun setDefaultRefund(@Path("id") id: String?): Response<RefundDefaultResultResponse>

    //rating - get
    @GET("v1/ratings/{product_id}")
    suspend fun getProductRatings(
        @Path("product_id") product_id: String?,
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<RatingsProductResponse>

    //rating
    @GET("/v1/drivers/rating")
    suspend fun getRatingDriver(): Response<RatingDriverResponse>

    //rating
    @POST("/v1/drivers/rating")
    suspend fun addRatingDriver(@Body request: RatingDriverRequest?): Response<RatingResponse>

    //rating - get
    @GET("v1/ratings")
    suspend fun getRatings(
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<RatingsResponse>

    //rating - add
    @POST("v1/ratings")
    suspend fun addRatingProduct(@Body request: RatingProductRequest?): Response<RatingResponse>

    //tg - delivering
    @PUT("v1/delivery_track/accepted_from_leader")
    suspend fun orderClaim(@Body request: OrderClaimRequest?): Response<OrderClaimResponse>

    //seller
    @GET("v1/users/vendors/{seller_id}")
    suspend fun getSeller(@Path("seller_id") seller_id: String?): Response<SellerResponse>

    //seller
    @GET("v1/vendors/{seller_id}/open-groups")
    suspend fun getSellerOpenGroups(@Path("seller_id") seller_id: String?): Response<SellerGroupResponse>

    //seller_follow
    @PUT("v1/vendors/follow")
    suspend fun setSellerFollowUpdate(@Body request: SellerFollowRequest?): Response<SellerFollowResponse>

    //seller_follow
    @POST("v1/vendors/follow")
    suspend fun setSellerFollow(@Body request: SellerFollowRequest?): Response<SellerFollowResponse>

    //pm - top up
    @POST("v1/wallets")
    suspend fun topUpWallet(
        @Body request: TopUpRequest?
    ): Response<PayResponse>

    //wallet - wallet history
    @GET("v1/wallets/{id_account}/transactions")
    suspend fun getWalletHistory(
        @Path("id_account") id_account: String?,
        @Query("sort") sort: String?,
        @Query("filter") filter: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?,
    ): Response<HistoryResponse>

    //wallet - top up result
    @GET("v1/wallets/topups/{id}")
    suspend fun getTopUpResult(@Path("id") id: String?): Response<TopUpResultResponse>
}
