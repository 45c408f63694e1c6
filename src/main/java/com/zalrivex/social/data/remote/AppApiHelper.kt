/*
 * Implements ApiHelper as the network entry point. Each data method picks one of four lazily built
 * Retrofit services, passes its arguments unchanged to the matching ApiService call, and returns
 * the Retrofit Response, or null when that service could not be built. The four Retrofit instances
 * differ only in base URL and OkHttp client: the main and game hosts use the plain client setup,
 * while the OTP and version variants point at the main host and add one fixed header each. All
 * clients share one disk cache, 60-second timeouts, the injected ApiInterceptor and, in debuggable
 * builds, two logging interceptors. Firestore access is a separate cached handle that does not go
 * through Retrofit.
 */
package com.zalrivex.social.data.remote

import android.content.Context
import android.content.pm.ApplicationInfo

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
import com.zalrivex.social.framework.di.ApplicationContext
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.firestore
import com.google.firebase.Firebase
import com.google.gson.Gson

import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.WebSocket
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory


/**
 * Each instance keeps its own cache of Retrofit objects, so a successful build is reused for that
 * instance's lifetime. A failed build leaves its field null, and the next call tries again.
 * mContext is read only for the cache directory and the debuggable flag.
 */
class AppApiHelper(
    @param:ApplicationContext private val mContext: Context,
    private val apiHeader: ApiHeader,
    private val apiInterceptor: ApiInterceptor,
) : ApiHelper {

    /**
     * Everything here is shared by every AppApiHelper instance, including the two logging
     * interceptor objects, which are added to every client built while the app is debuggable.
     */
    companion object {
        /**
         * Seconds, applied separately to connect, write and read. None of them bounds a whole
         * call; OkHttp's callTimeout, which would do that, is left at its default of no limit.
         */
        private const val TIMEOUT: Long = 60

        /**
         * BODY level already prints headers along with bodies. With loggerHEADER also attached,
         * the headers of each exchange appear twice in debug logs, once from each interceptor.
         */
        private val logger = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
        private val loggerHEADER = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS)

        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes, the size limit of the HTTP cache shared by all clients.
         */
        private const val CACHE_SIZE_TEN = 10
        private const val CACHE_SIZE_TEN_TWO_FOUR = 1024

        /**
         * Base URLs of the main and game hosts. The JVM system properties zalrivex.api.url and
         * zalrivex.game.url, read each time a Retrofit instance is built, point the app at
         * another server (the stand-in on this machine in runs and tests).
         */
        private fun apiUrl(): String = System.getProperty("zalrivex.api.url", "https://api.market.example/")
        /**
         * Both defaults end in a slash, which Retrofit's baseUrl requires. A property value
         * without one makes baseUrl throw; the getter's catch swallows that, and every call on
         * that host then returns null. A property changed after a successful build has no effect
         * on the already cached instance.
         */
        private fun gameUrl(): String = System.getProperty("zalrivex.game.url", "https://rush.market.example/")
    }

    /**
     * One cached Retrofit per getter: retrofit for the main host, retrofitGame for the game host,
     * retrofit3 for the OTP variant and retrofit2 for the version variant. The numbers do not
     * follow the order of the getters. Each field stays null until its build succeeds.
     */
    private var retrofit: Retrofit? = null
    private var retrofit2: Retrofit? = null
    private var retrofit3: Retrofit? = null
    private var retrofitGame: Retrofit? = null

    private var socket: WebSocket? = null
    private var chatScarlet: ApiChatService? = null
    /**
     * Set only by fetchFireStoreDb on its first call and reused after that.
     */
    private var dbFireStore: FirebaseFirestore? = null

    /**
     * One Cache for the cache directory, shared by every client built here.
     */
    private val httpCache: Cache by lazy {
        val cacheSize = (CACHE_SIZE_TEN * CACHE_SIZE_TEN_TWO_FOUR * CACHE_SIZE_TEN_TWO_FOUR).toLong() // 10 MiB
        // Files go straight into the root of the app's cache directory. OkHttp requires that only
        // one Cache use a directory at a time, which sharing this single instance across the
        // clients built here respects. Kotlin's default lazy mode is synchronized, so concurrent
        // first reads get the same Cache.
        Cache(directory = mContext.cacheDir, maxSize = cacheSize)
    }

    /**
     * FLAG_DEBUGGABLE is one bit of ApplicationInfo.flags, and masking then comparing with zero
     * tests just that bit. For example, flags with that bit set and any others give a non-zero
     * result and true; flags without it give 0 and false.
     */
    private fun isDebuggable(): Boolean =
        (mContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    @Throws(
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class
    )
    /**
     * Plain client for the main and game hosts. Every call makes a new client on the shared Cache,
     * so it is reached only from the Retrofit getters, once per successful build.
     */
    private fun configureTimeouts(): OkHttpClient {
        // Reading httpCache here creates the Cache on the first client build of this instance;
        // later builds reuse it.
        val cache = httpCache

        val builder = OkHttpClient.Builder().apply {
            connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            readTimeout(TIMEOUT, TimeUnit.SECONDS)

            // OkHttp runs application interceptors in the order they are added, and the loggers
            // come first. They therefore log each request before apiInterceptor or the header
            // lambdas in the other builders change it, so headers added later do not show in the
            // logged request.
            if (isDebuggable()) {
                addInterceptor(loggerHEADER)
                addInterceptor(logger)
            }
            // Added to every client, so whatever apiInterceptor does to requests applies to main,
            // game, OTP and version calls alike.
            addInterceptor(apiInterceptor)

            // OkHttp's cache stores only responses whose HTTP caching headers allow it, mainly for
            // GET requests. Calls that send a body are passed to the network.
            cache(cache)
        }

        return builder.build()
    }

    @Throws(
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class
    )
    /**
     * The same setup as configureTimeouts plus one header lambda. It is built only by
     * getRetrofitInstanceOTP, which serves postForgot, postOtp and postOtpVerify.
     */
    private fun configureTimeoutsOTP(): OkHttpClient {
        val cache = httpCache

        val builder = OkHttpClient.Builder().apply {
            connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            readTimeout(TIMEOUT, TimeUnit.SECONDS)

            if (isDebuggable()) {
                addInterceptor(loggerHEADER)
                addInterceptor(logger)
            }
            addInterceptor(apiInterceptor)
            // This lambda runs after apiInterceptor, so it receives the request as apiInterceptor
            // passed it on. addHeader appends rather than replaces, so a request that already
            // carries x-phone-verification-method ends up with both values.
            addInterceptor { chain ->
                val original = chain.request()
                // Customize the request
                val builder = original.newBuilder()
                    .addHeader("x-phone-verification-method", "server")
                chain.proceed(builder.build())
            }

            cache(cache)
        }

        return builder.build()
    }

    @Throws(
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class
    )
    /**
     * The same as configureTimeoutsOTP, except that the added header is Version with value v2. It
     * is built only by getRetrofitInstanceVersion.
     */
    private fun configureTimeoutsVersion(): OkHttpClient {
        val cache = httpCache

        val builder = OkHttpClient.Builder().apply {
            connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            readTimeout(TIMEOUT, TimeUnit.SECONDS)

            if (isDebuggable()) {
                addInterceptor(loggerHEADER)
                addInterceptor(logger)
            }
            addInterceptor(apiInterceptor)
            // Appended after apiInterceptor, like the OTP header. The value is fixed, so every
            // request from this client carries v2.
            addInterceptor { chain ->
                val original = chain.request()
                // Customize the request
                val builder = original.newBuilder()
                    .addHeader("Version", "v2")
                chain.proceed(builder.build())
            }

            cache(cache)
        }

        return builder.build()
    }

    /**
     * Builds the main-host Retrofit on first use and caches it. Any exception during the build is
     * printed and swallowed, for example IllegalArgumentException from a base URL without a
     * trailing slash. The field then stays null, null is returned, and the next call retries with
     * a freshly built client.
     */
    override fun getRetrofitInstance(): Retrofit? {
        if (retrofit == null) {
            try {
                retrofit = Retrofit.Builder().apply {
                    baseUrl(apiUrl())
                    client(configureTimeouts())

                    // A default Gson per Retrofit instance, with no type adapters or naming policy
                    // registered. JSON mapping therefore depends only on the model classes' own
                    // fields and annotations.
                    val gson = Gson()

                    addConverterFactory(GsonConverterFactory.create(gson))
                }.build()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return retrofit
    }

    /**
     * The same lazy pattern for the game host. It uses the plain configureTimeouts client, so game
     * calls carry neither extra header but still pass through apiInterceptor and the shared cache.
     */
    override fun getRetrofitInstanceGame(): Retrofit? {
        if (retrofitGame == null) {
            try {
                retrofitGame = Retrofit.Builder().apply {
                    baseUrl(gameUrl())
                    client(configureTimeouts())

                    val gson = Gson()

                    addConverterFactory(GsonConverterFactory.create(gson))
                }.build()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return retrofitGame
    }

    /**
     * Cached in retrofit3. It targets the main host, so calls through it differ from main calls
     * only by the header from configureTimeoutsOTP.
     */
    override fun getRetrofitInstanceOTP(): Retrofit? {
        if (retrofit3 == null) {
            try {
                retrofit3 = Retrofit.Builder().apply {
                    baseUrl(apiUrl())
                    client(configureTimeoutsOTP())

                    val gson = Gson()

                    addConverterFactory(GsonConverterFactory.create(gson))
                }.build()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return retrofit3
    }

    /**
     * Cached in retrofit2. It targets the main host and adds the Version header from
     * configureTimeoutsVersion.
     */
    override fun getRetrofitInstanceVersion(): Retrofit? {
        if (retrofit2 == null) {
            try {
                retrofit2 = Retrofit.Builder().apply {
                    baseUrl(apiUrl())
                    client(configureTimeoutsVersion())

                    val gson = Gson()

                    addConverterFactory(GsonConverterFactory.create(gson))
                }.build()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return retrofit2
    }

    /**
     * Returns null when the Retrofit build failed, and every method below turns that into a null
     * result through its ?. call. Otherwise create runs on each invocation, so each request gets a
     * new service proxy while the Retrofit and its client are reused.
     */
    override fun getApiService(): ApiService? {
        return getRetrofitInstance()?.create(ApiService::class.java)
    }

    /**
     * The game-host service. Every TelnoLor and TorleLia call, plus fetchGames and fetchGameUser,
     * goes through here.
     */
    override fun getApiServiceGame(): ApiService? {
        return getRetrofitInstanceGame()?.create(ApiService::class.java)
    }

    /**
     * The OTP-header service. Only postForgot, postOtp and postOtpVerify use it.
     */
    override fun getApiServiceOTP(): ApiService? {
        return getRetrofitInstanceOTP()?.create(ApiService::class.java)
    }

    override fun getApiServiceVersion(): ApiService? {
        return getRetrofitInstanceVersion()?.create(ApiService::class.java)
    }

    /**
     * Returns the injected instance, so it is never null despite the nullable return type.
     */
    override fun getApiHeader(): ApiHeader? = apiHeader

    /**
     * Copies only the access token into the held ApiHeader; the held object itself is never
     * replaced. A null header changes nothing, and if the held protectedApiHeader is null, the ?.
     * skips the assignment. A header whose protectedApiHeader is null writes null into
     * mAccessToken, clearing the held token.
     */
    override fun setApiHeader(header: ApiHeader?) {
        if (header != null) {
            apiHeader.protectedApiHeader?.mAccessToken = header.protectedApiHeader?.mAccessToken
        }
    }

    /**
     * Takes the default Firebase Firestore instance on the first call and returns that same object
     * afterwards. The non-null assertion follows directly after the only place that assigns
     * dbFireStore.
     */
    override fun fetchFireStoreDb(): FirebaseFirestore {
        if (dbFireStore == null) {
            dbFireStore = Firebase.firestore
        }

        return dbFireStore!!
    }

    /**
     * From here on, each method is a direct pass-through to the named ApiService call. Because
     * these are suspend calls returning Response, an HTTP error status arrives as a Response whose
     * isSuccessful is false, while a network failure is thrown from the call itself.
     */
    override suspend fun fetchBanners(): Response<BannersResponse>? {
        return getApiService()?.getBanners()
    }

    /**
     * Nullable ids and requests are forwarded exactly as received. No method in this class checks
     * or defaults them, so any validation is up to the caller or ApiService.
     */
    override suspend fun fetchOrderGroup(id: String?): Response<OrderGroupResponse>? {
        return getApiService()?.getOrderGroup(id)
    }

    override suspend fun fetchOrderPersonal(id: String?): Response<OrderResponse>? {
        return getApiService()?.getOrderPersonal(id)
    }

    override suspend fun fetchUserLogin(): Response<UserResponse>? {
        return getApiService()?.getUserLogin()
    }

    /**
     * The RequestBody is sent exactly as the caller built it; this method sets no content type or
     * encoding of its own.
     */
    override suspend fun upload(body: RequestBody?): Response<UploadResponse>? {
        return getApiService()?.upload(body)
    }

    override suspend fun addLocation(request: LocationRequest?): Response<LocationRequestResponse>? {
        return getApiService()?.addLocation(request)
    }

    /**
     * Group and personal order creation both answer with PayResponse, the same type
     * postWalletTopUp returns. The two differ only in the ApiService method they call.
     */
    override suspend fun addOrderGroup(request: OrderRequest?): Response<PayResponse>? {
        return getApiService()?.addOrderGroup(request)
    }

    override suspend fun addOrderPersonal(request: OrderRequest?): Response<PayResponse>? {
        return getApiService()?.addOrderPersonal(request)
    }

    override suspend fun addWishlists(request: WishlistRequest?): Response<WishlistPostResponse>? {
        return getApiService()?.addWishList(request)
    }

    override suspend fun deleteLocation(request: LocationDeleteRequest?): Response<LocationRequestResponse>? {
        return getApiService()?.deleteLocation(request)
    }

    /**
     * Uses the same WishlistRequest type as addWishlists but calls removeWishList.
     */
    override suspend fun deleteWishlists(request: WishlistRequest?): Response<WishlistPostResponse>? {
        return getApiService()?.removeWishList(request)
    }

    /**
     * The three arguments are passed in this order, id, groupId, type, matching getBillGroup's
     * parameter order.
     */
    override suspend fun fetchBillGroup(id: String?, groupId: String?, type: String?): Response<BillResponse>? {
        return getApiService()?.getBillGroup(id, groupId, type)
    }

    override suspend fun fetchBillPersonal(id: String?): Response<BillResponse>? {
        return getApiService()?.getBillPersonal(id)
    }

    override suspend fun fetchCarts(): Response<CartResponse>? {
        return getApiService()?.getCarts()
    }

    override suspend fun fetchCartsGroup(): Response<CartResponse>? {
        return getApiService()?.getCartsGroup()
    }

    override suspend fun fetchCategories(): Response<CategoriesResponse>? {
        return getApiService()?.getCategories()
    }

    override suspend fun fetchChatToken(): Response<UserChatResponse>? {
        return getApiService()?.getChatToken()
    }

    /**
     * The sort and paging arguments go through in the order sortBy, sortOrder, page, limit. This
     * class applies no default page or limit.
     */
    override suspend fun fetchGroups(
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<GroupsResponse>? {
        return getApiService()?.getGroups(sortBy, sortOrder, page, limit)
    }

    override suspend fun fetchGroup(id: String?): Response<GroupResponse>? {
        return getApiService()?.getGroup(id)
    }

    override suspend fun fetchLocationsLast(): Response<LocationResponse>? {
        return getApiService()?.getLocationsLast()
    }

    override suspend fun fetchLocationsPickUps(): Response<LocationResponse>? {
        return getApiService()?.getLocationsPickUps()
    }

    /**
     * Despite the fetch prefix, this sends an OrderClaimRequest to orderClaim rather than reading
     * data.
     */
    override suspend fun fetchOrderClaim(request: OrderClaimRequest?): Response<OrderClaimResponse>? {
        return getApiService()?.orderClaim(request)
    }

    override suspend fun fetchOrdersDelivered(
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<OrdersResponse>? {
        return getApiService()?.getOrdersDelivered(sortBy, sortOrder, page, limit)
    }

    override suspend fun fetchOrdersFailed(
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<OrdersResponse>? {
        return getApiService()?.getOrdersFailed(sortBy, sortOrder, page, limit)
    }

    override suspend fun fetchOrdersGroup(
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<OrdersGroupResponse>? {
        return getApiService()?.getOrdersGroup(sortBy, sortOrder, page, limit)
    }

    override suspend fun fetchOrdersPay(
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<OrdersResponse>? {
        return getApiService()?.getOrdersPay(sortBy, sortOrder, page, limit)
    }

    override suspend fun fetchOrdersPersonal(
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<OrdersPersonalResponse>? {
        return getApiService()?.getOrdersPersonal(sortBy, sortOrder, page, limit)
    }

    override suspend fun fetchOrdersReceive(
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<OrdersResponse>? {
        return getApiService()?.getOrdersReceive(sortBy, sortOrder, page, limit)
    }

    override suspend fun fetchOrdersShare(
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<OrdersResponse>? {
        return getApiService()?.getOrdersShare(sortBy, sortOrder, page, limit)
    }

    /**
     * The only call in this class that goes through the Version client, so it alone carries the
     * Version: v2 header.
     */
    override suspend fun fetchPayments(): Response<PaymentResponse>? {
        return getApiServiceVersion()?.getPayments()
    }

    override suspend fun fetchProductById(id: String?): Response<ProductResponse>? {
        return getApiService()?.getProductById(id)
    }

    override suspend fun fetchProducts(
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<ProductsResponse>? {
        return getApiService()?.getProducts(sortBy, sortOrder, page, limit)
    }

    override suspend fun fetchProductsDiscount(
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<ProductsResponse>? {
        return getApiService()?.getProductsDiscount(sortBy, sortOrder, page, limit)
    }

    override suspend fun fetchRatingDriver(): Response<RatingDriverResponse>? {
        return getApiService()?.getRatingDriver()
    }

    override suspend fun postRatingDriver(request: RatingDriverRequest?): Response<RatingResponse>? {
        return getApiService()?.addRatingDriver(request)
    }

    override suspend fun fetchRatings(
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<RatingsResponse>? {
        return getApiService()?.getRatings(sortBy, sortOrder, page, limit)
    }

    /**
     * The product id comes first, ahead of the same four sort and paging arguments used by
     * fetchRatings.
     */
    override suspend fun fetchRatingsProduct(
        id: String?,
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<RatingsProductResponse>? {
        return getApiService()?.getProductRatings(id, sortBy, sortOrder, page, limit)
    }

    override suspend fun fetchRefundBanks(): Response<RefundBanksResponse>? {
        return getApiService()?.getBanks()
    }

    override suspend fun fetchRefunds(): Response<RefundResultsResponse>? {
        return getApiService()?.getRefunds()
    }

    override suspend fun postRefund(request: RefundRequest?): Response<RefundResultResponse>? {
        return getApiService()?.addRefund(request)
    }

    /**
     * Sends only an id, with no request body object. It returns a different response type from
     * postRefund.
     */
    override suspend fun postDefaultRefund(id: String?): Response<RefundDefaultResultResponse>? {
        return getApiService()?.setDefaultRefund(id)
    }

    override suspend fun fetchSeller(id: String?): Response<SellerResponse>? {
        return getApiService()?.getSeller(id)
    }

    override suspend fun fetchSellerOpenGroups(id: String?): Response<SellerGroupResponse>? {
        return getApiService()?.getSellerOpenGroups(id)
    }

    override suspend fun fetchTopUpResult(id: String?): Response<TopUpResultResponse>? {
        return getApiService()?.getTopUpResult(id)
    }

    override suspend fun fetchUserSaved(): Response<UserSavedResponse>? {
        return getApiService()?.getUserSaved()
    }

    /**
     * filter is passed ahead of the sort and paging arguments, the order that getWalletHistory
     * expects.
     */
    override suspend fun fetchWalletHistory(
        filter: String?,
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<HistoryResponse>? {
        return getApiService()?.getWalletHistory(filter, sortBy, sortOrder, page, limit)
    }

    override suspend fun fetchWishlists(
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<WishlistResponse>? {
        return getApiService()?.getWishList(sortBy, sortOrder, page, limit)
    }

    override suspend fun postCart(request: CartRequest?): Response<CartResponseRequest>? {
        return getApiService()?.addCart(request)
    }

    override suspend fun postDefaultLocation(id: String?): Response<LocationRequestResponse>? {
        return getApiService()?.setDefaultLocation(id)
    }

    override suspend fun postDevice(request: DeviceRequest?): Response<DeviceResponse>? {
        return getApiService()?.device(request)
    }

    /**
     * Goes through the OTP client, as do postOtp and postOtpVerify, so it carries the
     * x-phone-verification-method header. postLogin and postRegister use the plain main client and
     * do not.
     */
    override suspend fun postForgot(request: ForgotRequest?): Response<UserResponse>? {
        return getApiServiceOTP()?.forgot(request)
    }

    override suspend fun postLogin(request: LoginRequest?): Response<LoginResponse>? {
        return getApiService()?.login(request)
    }

    override suspend fun postOperationalLocation(request: LocationOperationRequest?): Response<LocationOperationResponse>? {
        return getApiService()?.checkOperationalLocation(request)
    }

    /**
     * Uses the same request and response types as postOtpVerify. Only the ApiService method
     * differs: getOtp here, verifyOtp there.
     */
    override suspend fun postOtp(request: OtpRequest?): Response<OtpResponse>? {
        return getApiServiceOTP()?.getOtp(request)
    }

    override suspend fun postOtpVerify(request: OtpRequest?): Response<OtpResponse>? {
        return getApiServiceOTP()?.verifyOtp(request)
    }

    override suspend fun postRatingProduct(request: RatingProductRequest?): Response<RatingResponse>? {
        return getApiService()?.addRatingProduct(request)
    }

    /**
     * register and updateUser below both take a UserRequest and return UserResponse; they go to
     * different ApiService methods.
     */
    override suspend fun postRegister(request: UserRequest?): Response<UserResponse>? {
        return getApiService()?.register(request)
    }

    override suspend fun postRewardFree(request: RewardFreeRequest?): Response<RewardFreeResponse>? {
        return getApiService()?.setRewardFree(request)
    }

    override suspend fun postSellerFollow(request: SellerFollowRequest?): Response<SellerFollowResponse>? {
        return getApiService()?.setSellerFollow(request)
    }

    /**
     * Takes no arguments, so what it records is determined entirely by the request headers and
     * ApiService.
     */
    override suspend fun postTutorial(): Response<TutorialResponse>? {
        return getApiService()?.setTutorial()
    }

    override suspend fun postWalletTopUp(request: TopUpRequest?): Response<PayResponse>? {
        return getApiService()?.topUpWallet(request)
    }

    /**
     * groupCreate and groupJoin send the same GroupRequest type and get the same GroupAddResponse.
     * Only the ApiService method differs.
     */
    override suspend fun groupCreate(request: GroupRequest?): Response<GroupAddResponse>? {
        return getApiService()?.createGroup(request)
    }

    override suspend fun groupJoin(request: GroupRequest?): Response<GroupAddResponse>? {
        return getApiService()?.joinGroup(request)
    }

    /**
     * The cart id is passed separately from the CartRequest body. The personal variant below has
     * the same shape.
     */
    override suspend fun updateCartGroup(id: String?, request: CartRequest?): Response<CartResponseRequest>? {
        return getApiService()?.updateCartGroup(id, request)
    }

    override suspend fun updateCartPersonal(id: String?, request: CartRequest?): Response<CartResponseRequest>? {
        return getApiService()?.updateCartPersonal(id, request)
    }

    override suspend fun updateSellerFollow(request: SellerFollowRequest?): Response<SellerFollowResponse>? {
        return getApiService()?.setSellerFollowUpdate(request)
    }

    override suspend fun updateUser(request: UserRequest?): Response<UserResponse>? {
        return getApiService()?.updateUser(request)
    }

    /**
     * fetchConfig and fetchCountries use the plain main-host client, with no extra header.
     */
    override suspend fun fetchConfig(): Response<ConfigResponse>? {
        return getApiService()?.getConfig()
    }

    override suspend fun fetchCountries(): Response<CountriesResponse>? {
        return getApiService()?.getCountries()
    }

    /**
     * All calls from here to the end go to the game host through getApiServiceGame. The TelnoLor
     * list calls share the argument order filter, sortBy, sortOrder, page, limit.
     */
    override suspend fun fetchTelnoLorHistory(
        filter: String?,
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<TelnoLorHistoryResponse>? {
        return getApiServiceGame()?.getTelnoLorHistory(filter, sortBy, sortOrder, page, limit)
    }

    override suspend fun fetchTelnoLorLevels(
        filter: String?,
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<TelnoLorLevelsResponse>? {
        return getApiServiceGame()?.getTelnoLorLevels(filter, sortBy, sortOrder, page, limit)
    }

    override suspend fun fetchTelnoLorMarkets(
        filter: String?,
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<TelnoLorMarketResponse>? {
        return getApiServiceGame()?.getTelnoLorMarkets(filter, sortBy, sortOrder, page, limit)
    }

    override suspend fun fetchTelnoLorProducts(
        filter: String?,
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<TelnoLorProductsResponse>? {
        return getApiServiceGame()?.getTelnoLorProducts(filter, sortBy, sortOrder, page, limit)
    }

    /**
     * Maps to postBenchmarkPrice in ApiService, not to a method named after TelnoLor. gameId and
     * userId are passed before the request body.
     */
    override suspend fun postTelnoLorPrice(
        gameId: String?,
        userId: String?,
        request: TelnoLorPriceRequest?
    ): Response<TelnoLorPriceResponse>? {
        return getApiServiceGame()?.postBenchmarkPrice(gameId, userId, request)
    }

    /**
     * Maps to postBenchmarkClaim and sends only the two ids, with no body object.
     */
    override suspend fun postTelnoLorClaim(
        gameId: String?,
        userId: String?
    ): Response<TelnoLorClaimResponse>? {
        return getApiServiceGame()?.postBenchmarkClaim(gameId, userId)
    }

    override suspend fun fetchTorleLiaSession(): Response<TorleLiaSessionResponse>? {
        return getApiServiceGame()?.getTorleLiaSession()
    }

    /**
     * Starts a session on the game host. The session id used by postTorleLiaSessionUpdate is
     * passed in by the caller, not read here.
     */
    override suspend fun postTorleLiaSession(
        gameId: String?,
        userId: String?,
        request: TorleLiaRequest?
    ): Response<TorleLiaSessionResponse>? {
        return getApiServiceGame()?.startTorleLiaSession(gameId, userId, request)
    }

    /**
     * Identified by sessionId alone, unlike postTorleLiaSession, which takes gameId and userId.
     * Both send a TorleLiaRequest but return different response types.
     */
    override suspend fun postTorleLiaSessionUpdate(
        sessionId: String?,
        request: TorleLiaRequest?
    ): Response<TorleLiaSessionUpdateResponse>? {
        return getApiServiceGame()?.setTorleLiaSession(sessionId, request)
    }

    /**
     * Returns TorleLiaSessionResponse, the same type as fetchTorleLiaSession and
     * postTorleLiaSession, not the update response type.
     */
    override suspend fun updateTorleLiaSessionLink(
        request: TorleLiaUpdateRequest?
    ): Response<TorleLiaSessionResponse>? {
        return getApiServiceGame()?.updateTorleLiaLink(request)
    }

    override suspend fun fetchGames(): Response<GamesResponse>? {
        return getApiServiceGame()?.getGames()
    }

    /**
     * Goes to the game host even though the response type lives in the TelnoLor model package.
     */
    override suspend fun fetchGameUser(id: String?): Response<GameUserResponse>? {
        return getApiServiceGame()?.getGameUser(id)
    }

    override suspend fun fetchTorleLiaProduct(id: String?): Response<TorleLiaProductResponse>? {
        return getApiServiceGame()?.getTorleLiaProduct(id)
    }

    /**
     * Takes no filter, unlike fetchTorleLiaWinners below, which takes one ahead of the paging
     * arguments.
     */
    override suspend fun fetchTorleLiaProducts(
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<TorleLiaProductsResponse>? {
        return getApiServiceGame()?.getTorleLiaProducts(sortBy, sortOrder, page, limit)
    }

    override suspend fun fetchTorleLiaWinners(
        filter: String?,
        sortBy: String?,
        sortOrder: String?,
        page: Int?,
        limit: Int?
    ): Response<TorleLiaWinnersResponse>? {
        return getApiServiceGame()?.getTorleLiaWinners(filter, sortBy, sortOrder, page, limit)
    }

}
