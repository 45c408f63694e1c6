/*
 * Runs the app's AppApiHelper against a running StubServer, which pointApp makes the helper's
 * target. The access token is kept in the test's own token field, and a PreferencesHelper proxy
 * returns it from getAccessToken, so logIn switches the acting user for every later call. Tests
 * drive whole flows, such as OTP sign-up, login, cart changes, group joins, orders, product paging
 * and payment status, and assert HTTP codes and bodies. JUnit builds a new instance for each test,
 * so each test gets its own freshly started server.
 */
package com.zalrivex.social.data.remote

import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.model.carts.CartRequest
import com.zalrivex.social.data.remote.model.group.GroupRequest
import com.zalrivex.social.data.remote.model.login.LoginRequest
import com.zalrivex.social.data.remote.model.order.OrderRequest
import com.zalrivex.social.data.remote.model.otp.OtpRequest
import com.zalrivex.social.data.remote.model.user.UserRequest
import com.zalrivex.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.lang.reflect.Proxy

/** The app's own AppApiHelper against the stand-in backend, pointed at it by its URL setting. */
@RunWith(RobolectricTestRunner::class)
class AppApiHelperStubServerTest {

    /**
     * The server is started and pointed in the initializer so it is ready before api is built
     * below; it is stopped after each test.
     */
    private val server = StubServer().apply { start(); pointApp() }
    /**
     * The proxy reads this field on every request, so assigning it after a login takes effect
     * without rebuilding the helper.
     */
    private var token: String? = null

    @After
    fun stop() = server.stop()

    private val api: ApiHelper = run {
        val prefs = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferencesHelper::class.java)) { _, method, _ ->
            if (method.name == "getAccessToken") token else null
        } as PreferencesHelper
        val header = ApiHeader(ApiHeader.PublicApiHeader(), ApiHeader.ProtectedApiHeader(prefs))
        AppApiHelper(RuntimeEnvironment.getApplication(), header, ApiInterceptor(header))
    }

    /**
     * Sign-up runs in a fixed order: request an OTP (204), verify it with the code read back
     * through server.otpFor (204), then register (200).
     */
    private fun signUp(phone: String, password: String) = runBlocking {
        assertEquals(204, api.postOtp(OtpRequest("ET", phone))!!.code())
        assertEquals(204, api.postOtpVerify(OtpRequest("ET", phone, server.otpFor(phone)!!))!!.code())
        val user = UserRequest("Sam", null, null, null, phone, null, null, null, null, password, "ET")
        assertEquals(200, api.postRegister(user)!!.code())
    }

    private fun logIn(phone: String, password: String) = runBlocking {
        // A failed login gives no body, so token becomes null and later calls go out without a
        // token.
        token = api.postLogin(LoginRequest(null, password, phone, "ET"))!!.body()?.data?.token
    }

    @Test
    fun signUpThenLogIn() = runBlocking {
        signUp("911555001", "pw-1")
        logIn("911555001", "pw-1")
        assertEquals("911555001", api.fetchUserLogin()!!.body()?.data?.phone)
        // Retrofit returns error responses rather than throwing, so a wrong password yields a
        // non-null response with code 401.
        assertEquals(401, api.postLogin(LoginRequest(null, "wrong", "911555001", "ET"))!!.code())
    }

    @Test
    fun otpMismatchIsRefused() = runBlocking {
        api.postOtp(OtpRequest("ET", "911555002"))
        // Chooses a code that cannot equal the issued one: "111111" if the server sent "000000",
        // otherwise "000000".
        val wrong = if (server.otpFor("911555002") == "000000") "111111" else "000000"
        val verify = api.postOtpVerify(OtpRequest("ET", "911555002", wrong))!!
        assertEquals(400, verify.code())
        assertEquals("Invalid verification code", JSONObject(verify.errorBody()!!.string()).getJSONObject("error").getString("message"))
        // The 403 shows that registration is refused for a phone whose OTP was never verified.
        assertEquals(403, api.postRegister(UserRequest("Sam", null, null, null, "911555002", null, null, null, null, "pw", "ET"))!!.code())
    }

    @Test
    fun cartAddUpdateRemove() = runBlocking {
        // 911000001 with secret1 is an account the server already holds; it is never signed up
        // here.
        logIn("911000001", "secret1")
        assertTrue(api.postCart(CartRequest("p-1", 2, null))!!.body()!!.ok)
        assertEquals(2, api.fetchCarts()!!.body()?.data?.single()?.quantity)
        // The update adds its quantity to the line: 2 + 3 = 5, and then 5 + (-5) = 0 removes the
        // line, leaving an empty list.
        api.updateCartPersonal("p-1", CartRequest("p-1", 3, null))
        assertEquals(5, api.fetchCarts()!!.body()?.data?.single()?.quantity)
        api.updateCartPersonal("p-1", CartRequest("p-1", -5, null))
        assertEquals(0, api.fetchCarts()!!.body()?.data?.size)
    }

    @Test
    fun groupJoinsUntilComplete() = runBlocking {
        logIn("911000001", "secret1")
        // gd-2 (honey) makes a group of two
        val groupId = api.groupCreate(GroupRequest("gd-2", null, 1, null))!!.body()!!.data!!.idGroup!!
        signUp("911555003", "pw-3")
        logIn("911555003", "pw-3")
        // The creator plus this joiner make membersCount 2, which fills the two-person group, so
        // the next user's join gets 400.
        assertEquals(200, api.groupJoin(GroupRequest(null, groupId, 1, null))!!.code())
        assertEquals(2, api.fetchGroup(groupId)!!.body()?.data?.membersCount)
        signUp("911555004", "pw-4")
        logIn("911555004", "pw-4")
        assertEquals(400, api.groupJoin(GroupRequest(null, groupId, 1, null))!!.code())
    }

    @Test
    fun orderIsMadeFromTheCartAndEmptiesIt() = runBlocking {
        logIn("911000001", "secret1")
        api.postCart(CartRequest("p-2", 3, null))
        // Ordering takes the whole cart and returns the new order's id; the order keeps the cart
        // quantity of 3. With the cart now empty, a second order gets 400.
        val pay = api.addOrderPersonal(OrderRequest("pk-1", "pm-chapa"))!!.body()!!.data!!
        assertEquals(0, api.fetchCarts()!!.body()?.data?.size)
        val order = api.fetchOrderPersonal(pay.idOrder!!)!!.body()!!.data!!
        assertEquals(3, order.products.single().quantity)
        assertEquals(400, api.addOrderPersonal(OrderRequest("pk-1", "pm-chapa"))!!.code())
    }

    @Test
    fun productsArePagedFilteredAndSorted() = runBlocking {
        // The filter is a JSON array of columnField/operatorValue/value entries and the sort is a
        // JSON object of field and order; both are sent as strings.
        val food = JSONArray().put(JSONObject().put("columnField", "category_id").put("operatorValue", "=").put("value", "cat-food"))
        val bySold = JSONObject().put("field", "sold_quantity").put("order", "desc").toString()
        // Pages are 1-based with size 2: page 1 holds two products and page 2 the rest, so
        // together they give the full list sorted by sold quantity.
        val first = api.fetchProducts(bySold, food.toString(), 1, 2)!!.body()!!.data!!
        val second = api.fetchProducts(bySold, food.toString(), 2, 2)!!.body()!!.data!!
        assertEquals(listOf("p-3", "p-1", "p-2"), (first + second).map { it.id })
        assertTrue((first + second).all { it.idCategory == "cat-food" })
    }

    @Test
    fun paymentStaysUnpaidUntilMarkedPaid() = runBlocking {
        logIn("911000001", "secret1")
        api.postCart(CartRequest("p-5", 1, null))
        val id = api.addOrderPersonal(OrderRequest("pk-1", "pm-chapa"))!!.body()!!.data!!.idOrder!!
        assertEquals("PENDING", api.fetchOrderPersonal(id)!!.body()?.data?.statusCurrent)
        // markPaid changes state on the server directly, not through the API; the order's status
        // then moves from PENDING to COMPLETED.
        server.markPaid(id)
        assertEquals("COMPLETED", api.fetchOrderPersonal(id)!!.body()?.data?.statusCurrent)
    }

    @Test
    fun unreachableServerFailsWithAnIOExceptionForTheCallersCatch() = runBlocking {
        // Once the server is stopped, the next call fails while connecting with an IOException
        // instead of returning a response.
        server.stop()
        try {
            api.fetchCarts()
            fail("a call to a stopped server must fail")
        } catch (e: IOException) {
            // the callers' catch (e: Exception) takes it: no crash, no response
        }
    }
}
