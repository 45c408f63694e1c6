/*
 * Verifies an OTP code for a phone number, then branches on AuthFragment's current sign mode. A
 * 204 in IS_SIGN_OTP mode registers the user with the referral text. In IS_SIGN_FORGOT_OTP mode it
 * passes the code, phone and channel to sendOtp. In IS_OTP_CHECK mode it clears the pay-check OTP
 * flag and calls onVerified. Any other outcome shows the reason phrase, the raw error text or a
 * generic string. Loading is cleared once a response arrives, and non-cancellation exceptions
 * clear it and are dispatched as errors.
 */
package app.util3

import timber.log.Timber
import app.util.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.otp.OtpRequest
import kotlinx.coroutines.CancellationException

class VerifyOtpJob(
    private val owner: AuthFragment,
    private val phone: String,
    private val code: String,
    private val extra: String,
    private val sessionId: String?,
    private val channel: String
) {

    suspend fun execute() {
        try {
            val isoCountryCode = AuthFragment.Companion.getIsoCountryCode(phone)
            val helper = AuthFragment.Companion.getDataManager() as? ApiHelper ?: return

            // The verify request carries the value derived from phone, the entered code and extra.
            val verifyRequest = OtpRequest(isoCountryCode, code, extra)
            val response = helper.postOtpVerify(verifyRequest) ?: return

            val errorBody = response.errorBody()
            val statusCode = response.raw()
            val rawMessage = statusCode.message
            val currentSessionId = sessionId
            val currentOtp = code
            val currentPhone = phone
            val currentChannel = channel

            // Loading is cleared before branching, so registerUser, sendOtp and onVerified start
            // with it off.
            owner.setLoading(false)

            // Registration also needs a non-null sessionId. A 204 in IS_SIGN_OTP mode with a null
            // sessionId reaches the else branch and shows the reason phrase, such as "No Content".
            if (statusCode.code == 204 && AuthFragment.Companion.getSignMode() == "IS_SIGN_OTP" && currentSessionId != null) {
                // referralCode is null when getReferralInput returns null or its text is null.
                val referralCode =
                    owner.getReferralInput()?.text?.toString()

                AuthFragment.Companion.registerUser(
                    owner,
                    currentOtp,
                    currentPhone,
                    currentChannel,
                    currentSessionId,
                    referralCode
                )
            } else if (statusCode.code == 204 && AuthFragment.Companion.getSignMode() == "IS_SIGN_FORGOT_OTP") {
                // In the forgot flow the just-verified code is passed on to sendOtp with the same
                // phone and channel.
                AuthFragment.Companion.sendOtp(owner, currentOtp, currentPhone, currentChannel)
            } else if (statusCode.code == 204 && AuthFragment.Companion.getSignMode() == "IS_OTP_CHECK") {
                val prefs = AuthFragment.Companion.getDataManager() as? PreferencesHelper
                // The pay-check flag is cleared before onVerified runs, so that callback already
                // sees it as false.
                prefs?.setPayCheckOTP(false)
                owner.onVerified()
            } else {
                // Reached for any non-204 status, and for a 204 whose sign mode matched none of
                // the branches above.
                if (rawMessage.trim().length > 0) {
                    AppUtils.dispatchMessage(rawMessage)
                } else {
                    // The error body can only be read once
                    val errorText = errorBody?.string()
                    val hasError = errorText?.trim()
                    if (hasError != null && hasError.length != 0) {
                        AppUtils.dispatchMessage(errorText)
                    } else {
                        AppUtils.dispatchStatus(R.string.some_error)
                    }
                }
            }

            val logMessage =
                "$response ||| ${response.body()} ||| $errorBody ||| $statusCode"
            Timber.log(3, "LogAppSample : $logMessage")
        } catch (e: Exception) {
            // Cancellation is rethrown before loading is cleared, so a cancelled verify shows no
            // error.
            if (e is CancellationException) throw e
            owner.setLoading(false)
            Timber.log(6, "LogAppSample : ${"${e}${"  |  "}${e.localizedMessage}"}")
            AppUtils.dispatchError(e)
        }
    }
}
