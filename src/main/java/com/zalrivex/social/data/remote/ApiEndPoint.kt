/*
 * Collects the relative request paths of the backend REST API as compile-time string constants, so
 * request definitions share one copy of each path. Paths carry a v1 or v2 version prefix, and
 * segments in braces are placeholders that must be replaced with a real value before a request is
 * sent.
 */
package com.zalrivex.social.data.remote

object ApiEndPoint {

    const val LOGIN = "v1/users/login"
    const val OTP = "v1/users/phone-verifications"
    const val USER = "v1/users"
    const val USER_SAVED = "v1/users/saved_amount"
    const val REWARD_FREE = "v1/users/rewards"
    const val FORGOT_PASSWORD = "v1/users/password"
    const val TUTORIAL = "v1/users/tutorial-status"
    const val LOCATIONS = "v1/locations"
    const val LOCATIONS_PICK_UP = "v1/locations/drop_of"
    const val LOCATIONS_LAST = "v1/locations/last_mile"
    const val REFUND_BANK = "v1/banks"
    const val REFUND_ACCOUNT = "v1/refund_account"
    /**
     * The braced {id} must be replaced by the refund account identifier before this path is used.
     */
    const val REFUND_ACCOUNT_DEFAULT = "v1/refund_account/default/{id}"
    const val LOCATION_DEFAULT = "v1/locations/default/{id}"
    const val LOCATION_OPERATING = "v1/locations/coordinates"
    const val BANNERS = "v1/banners"
    const val CATEGORIES = "v1/categories"
    const val PRODUCTS = "v1/products"
    const val PRODUCTS_DISCOUNT = "v1/products/discounts"
    const val PRODUCT_ID = "v1/products/{id}"
    const val PAYMENT = "v2/orders/payment_methods"
    /**
     * GROUPS and GROUP_CREATE hold the same path, so they resolve to one URL, yet editing one
     * constant does not change the other.
     */
    const val GROUPS = "v1/groups"
    const val GROUP_ID = "v1/groups/{group_id}"
    const val SELLER = "v1/users/vendors/{seller_id}"
    const val SELLER_OPEN_GROUPS = "v1/vendors/{seller_id}/open-groups"
    const val SELLER_FOLLOW = "v1/vendors/follow"
    const val CARTS_GROUP = "v1/carts/group"
    const val CARTS_UPDATE_GROUP = "v1/carts/groups/{group_id}"
    const val CARTS_PERSONAL = "v1/carts/personal"
    const val CARTS_UPDATE_PERSONAL = "v1/carts/{product_id}"
    const val CARTS = "v1/carts"
    const val WISHLIST = "v1/wish_list"
    const val ASSETS = "v1/assets"
    /**
     * Paths under v1/order and under v1/orders are different prefixes here, so the singular and
     * plural forms cannot be swapped.
     */
    const val ORDER = "v1/order"
    const val ORDER_PERSONAL = "v2/orders/personal"
    const val ORDER_GROUP = "v2/orders/group"
    const val ORDERS_PERSONAL = "v1/order/personal"
    const val ORDERS_PERSONAL_DETAIL = "v1/order/personal/{id}"
    const val ORDERS_GROUP = "v1/order/group"
    const val ORDERS_GROUP_DETAIL = "v1/order/group/{id}"
    const val ORDERS_GROUP_DELIVERY_CLAIM = "v1/delivery_track/accepted_from_leader"
    const val ORDERS_DELIVERED = "v1/orders/received"
    const val BILL_PERSONAL = "v1/bill/personal/{location}"
    /**
     * This path needs two substitutions, group_id and location_id, before the request goes out.
     */
    const val BILL_GROUP = "v1/bill/group/{group_id}/location/{location_id}/willing"
    const val ORDERS_FAILED = "v1/orders/failed-and-refund"
    const val ORDERS_TO_PAY = "v1/orders/to-be-paid"
    const val ORDERS_TO_RECEIVE = "v1/orders/to-be-received"
    const val ORDERS_TO_SHARE = "v1/orders/to-be-shared"
    const val WALLETS_TOP_UP = "v1/wallets"
    const val WALLET_TOP_UP = "v1/wallets/topups/{id}"
    const val WALLET_TRANSACTIONS = "v1/wallets/{id_account}/transactions"
    const val GROUP_CREATE = "v1/groups"
    const val GROUP_JOIN = "v1/groups/join"
    const val RATINGS = "v1/ratings"
    const val RATINGS_PRODUCT = "v1/ratings/{product_id}"
    const val RATINGS_DRIVER = "/v1/drivers/rating"
    const val CONFIG = "v1/config"
    const val DEVICES = "v1/users/devices"
    const val COUNTRIES = "v1/countries"
    const val CHAT = "v1/users/messaging-token"

    const val GAMES = "v1/games"
    const val GAME_USER = "v1/games/{id}/user-config"
    const val GAME_BENCHMARK_MARKETS = "v1/games/benchmark-products/{id}"
    const val GAME_BENCHMARK_PRODUCTS = "v1/games/{id}/benchmark-products"
    /**
     * The placeholder is spelled product-id with a hyphen, unlike the underscore names elsewhere,
     * so the value bound to it must use exactly that name.
     */
    const val GAME_BENCHMARK_PRICE = "v1/games/{id}/benchmark-products/{product-id}"
    const val GAME_BENCHMARK_PRICE_CLAIM = "v1/games/{game_id}/benchmark-products/{price_id}/convert"
    const val GAME_BENCHMARK_HISTORY = "v1/games/{id}/benchmark-product-prices"
    const val GAME_BENCHMARK_LEVELS = "v1/games/{id}/benchmark-levels-list"
    const val GAME_RUSH_SESSION_START = "v1/games/{game_id}/product/{product_id}"
    const val GAME_RUSH_SESSION_UPDATE = "v1/games/{game_session_id}"
    /**
     * GAME_RUSH_PRODUCTS and GAME_RUSH_PRODUCT repeat the PRODUCTS and PRODUCT_ID paths exactly,
     * so both sets of names reach the same product routes.
     */
    const val GAME_RUSH_PRODUCTS = "v1/products"
    const val GAME_RUSH_PRODUCT = "v1/products/{id}"
    const val GAME_RUSH_SESSIONS = "v1/games/sessions"
    const val GAME_RUSH_WINNERS = "v1/games/{id}/winners"


}
