/*
 * Sends a ForgotRequest built from the ticket and the old and new passwords, then hands every
 * remaining argument unchanged to saveProfile. The profile fields play no part in the request
 * itself; they are carried only so the save can follow it in the same call.
 */
package app.profile.coroutines

import app.profile.coroutines.FormViewModel as ProfilePresenter

import android.util.Log
import app.util.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.data.remote.model.user.ForgotRequest
import timber.log.Timber

internal suspend  fun ProfilePresenter.ForgotPasswordJob(
    ticket: String,
    oldPass: String,
    newPass: String,
    firstName: String,
    lastName: String,
    birthCertificateNumber: String,
    nationalCode: String,
    email: String,
    dateOfBirth: String,
    workplace: String,
    selectedLocation: LocationValue?,
    refundResult: RefundResult?
) {
    // The profile is saved when the password request is accepted or throws; a refusal is shown
    // instead, and a null response skips the save.
    try {
        // perform forgot password request
        val forgotRes = dataManager.postForgot(ForgotRequest(ticket, oldPass, newPass))

        // Success further needs status 200 and a body whose ok flag is true, so a 200 with a
        // missing body is handled as a refusal.
        if (forgotRes != null) {
            // Runs before the debug log.
            if (forgotRes.code() == 200 && forgotRes.body()?.ok == true) {
                saveProfile(
                    firstName,
                    lastName,
                    birthCertificateNumber,
                    nationalCode,
                    email,
                    dateOfBirth,
                    workplace,
                    selectedLocation,
                    refundResult
                )
            } else {
                // dispatchStatus is given a string resource id, so a refusal shows the generic
                // error text rather than any message from the server.
                AppUtils.dispatchStatus(R.string.some_error)
            }

            Timber.log(
                Log.DEBUG,
                "LogAppSampleApp : " + "${forgotRes}" + " ||| " + "${forgotRes.body()}" + " ||| " + "${forgotRes.errorBody()}" + " ||| " + "${forgotRes.raw()}"
            )
        }

    } catch (ex: Exception) {
        Timber.log(Log.ERROR, "LogAppSampleApp : " + "$ex  |  ${ex.localizedMessage}")
        // Any exception thrown in the try block, from the request onward, ends here and triggers
        // the save with the same arguments.
        saveProfile(
            firstName,
            lastName,
            birthCertificateNumber,
            nationalCode,
            email,
            dateOfBirth,
            workplace,
            selectedLocation,
            refundResult
        )
    }
}
