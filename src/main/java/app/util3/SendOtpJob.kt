/*
 * Requests an OTP for a phone number, by call when callRequested is set and otherwise by the
 * default route. Both canRequestOtp and canRetry are cleared and loading is shown before the
 * request. After a response, canRequestOtp comes back first and canRetry only once any message has
 * been shown. A 204 counts as success; any other status re-shows the OTP views and reports the
 * reason phrase, the raw error text or a generic string. Exceptions restore the views, loading and
 * both flags.
 */
package app.util3

import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException
import app.util.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.model.otp.OtpRequest

class SendOtpJob(
    private val owner: AuthFragment,
    private val phone: String,
    private val countryCode: String,
    private val callRequested: Boolean
) {

    suspend fun execute() {
        try {
            // Both flags go false before any network work, so the owner can refuse repeat requests
            // while this one is in flight.
            owner.canRequestOtp = false
            owner.canRetry = false

            // The request is built from the value returned for phone together with countryCode,
            // with isCall copied from callRequested.
            val isoCountryCode = AuthFragment.Companion.getIsoCountryCode(phone)
            val otpRequest = OtpRequest(isoCountryCode, countryCode)
            otpRequest.isCall = callRequested
            owner.setLoading(true)

            val helper = AuthFragment.Companion.getDataManager() as? ApiHelper ?: return
            val response = helper.postOtp(otpRequest) ?: return
            val errorBody = response.errorBody()
            val statusCode = response.raw()
            val statusMessage = statusCode.message

            owner.setLoading(false)
            owner.canRequestOtp = true

            // On 204, a call request only shows a status string, while the default route notifies
            // the owner through onOtpRequested.
            if (statusCode.code == 204) {
                if (callRequested) {
                    AppUtils.dispatchStatus(R.string.you_will_receive_a_call)
                } else {
                    owner.onOtpRequested()
                }
            } else {
                AuthFragment.Companion.showOtpViews(owner)

                if (statusMessage.trim().length > 0) {
                    AppUtils.dispatchMessage(statusMessage)
                } else {
                    // The error body can only be read once
                    val errorText = errorBody?.string()
                    // Only the trimmed copy is tested for emptiness. The untrimmed errorText is
                    // what gets shown.
                    val hasError = errorText?.trim()
                    if (hasError != null && hasError.length != 0) {
                        AppUtils.dispatchMessage(errorText)
                    } else {
                        AppUtils.dispatchStatus(R.string.some_error)
                    }
                }
            }

            // canRetry is restored only on this path and in the exception handler, after the user
            // has seen the outcome.
            owner.canRetry = true

            val logMessage =
                "$response ||| ${response.body()} ||| $errorBody ||| $statusCode"
            Timber.log(3, "LogAppSample : $logMessage")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The failure path restores views, loading and both flags, leaving the user able to
            // request again.
            AuthFragment.Companion.showOtpViews(owner)
            owner.setLoading(false)
            owner.canRequestOtp = true
            owner.canRetry = true
            Timber.log(6, "LogAppSample : " + "${e}${"  |  "}${e.localizedMessage}")
            AppUtils.dispatchError(e)
        }
    }
}
