/*
 * Handles taps on the sign-in screen's controls. The constructor's action number chooses which
 * control this listener serves. Each branch reads and writes state on the given AuthFragment
 * instance and on its companion fields signMode and dataManager, then hands the real work to
 * fragment methods such as loginWithPassword, showOtpMode, requestOtp or setupMode. The Start
 * branch works as a small state machine over signMode: sign-up moves to "IS_SIGN_OTP" and forgot
 * moves to "IS_SIGN_FORGOT_OTP" before an OTP is verified. A failed check sets an error on the
 * input field and returns early.
 */
package app.util3

import android.content.Intent
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.text.method.SingleLineTransformationMethod
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ActionClickListener
import app.intent.IntentFactory
import logging.AppLogger
import app.span.CommonUtils
import app.util.AppUtils as GeneralAppUtils
import com.zalrivex.social.R

/**
 * Action values: 0 country picker, 1 start, 2 forgot, 3 mode switch, 4 forgot cancel, 5 resend
 * OTP, 6 retry, 7 signup link; any other value toggles password visibility.
 */
class SignInClickListener(private val fragment: AuthFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Country Picker
                val countries = AuthFragment.dataManager?.countries
                // When the country list is null, nothing happens. A single country is selected
                // directly without a dialog, and only two or more countries open the picker.
                if (countries != null) {
                    if (countries.size == 1) {
                        fragment.selectDefaultCountry()
                        return
                    } else if (countries.size > 1) {
                        val dialogLayout = fragment.layoutInflater.inflate(R.layout.view_common_rv_short, null)
                        // The builder is null when the fragment has no context. In that case the
                        // dialog is null and showing it is skipped, but the adapter below is still
                        // filled.
                        val dialogBuilder = fragment.context?.let { AlertDialog.Builder(it, R.style.RoundedCornersDialog).setView(dialogLayout) }
                        val rv = dialogLayout.findViewById<RecyclerView>(R.id.lv)
                        val select = dialogLayout.findViewById<CardView>(R.id.l01)

                        val countryAdapter = fragment.countryAdapter
                        // The adapter list is emptied and notified before the recycler view is
                        // attached, then refilled with the current countries. This keeps rows from
                        // an earlier opening from lingering.
                        countryAdapter.items.clear()
                        countryAdapter.items.addAll(ArrayList())
                        countryAdapter.notifyDataSetChanged()

                        rv.layoutManager = LinearLayoutManager(fragment.context)
                        rv.adapter = countryAdapter
                        countryAdapter.items.clear()
                        countryAdapter.items.addAll(countries)
                        countryAdapter.notifyDataSetChanged()

                        val dialog = dialogBuilder?.setCancelable(true)?.create()
                        // The select card's listener receives the dialog, which is null when the
                        // fragment had no context.
                        select.setOnClickListener(ActionClickListener(16, fragment, dialog))
                        dialog?.show()
                        return
                    } else {
                        // An empty list only logs; control then leaves the when without any other
                        // effect.
                        AppLogger.instance.log(6, "LogAppZalriVex : ".plus("Empty countries list!"))
                    }
                }
            }
            1 -> {
                // Start
                val selectedCountry = AuthFragment.dataManager?.countries?.firstOrNull { it.isSelected }
                // Start requires a selected country with a non-empty code. Otherwise a generic
                // error status is dispatched and nothing else runs.
                val countryCode = selectedCountry?.code

                if (countryCode.isNullOrEmpty()) {
                    GeneralAppUtils.dispatchStatus(R.string.common_error_something_wrong)
                    return
                }

                if (AuthFragment.signMode != "IS_FORGOT") {
                    // Outside forgot mode, a visible but blank phone field stops here with the
                    // phone-size error. A hidden phone field skips this check.
                    if (fragment.phoneInput?.visibility == View.VISIBLE &&
                        fragment.phoneInput?.text?.toString()?.trim().isNullOrEmpty()) {
                        fragment.phoneInput?.error = fragment.getString(R.string.sign_error_phone_size)
                        return
                    }
                }

                if (AuthFragment.signMode == "IS_SIGN_IN") {
                    // In sign-in mode, a valid phone plus a long-enough password logs in at once.
                    // If either check fails, control falls through to the general checks below,
                    // which set the matching field error.
                    val trimmedPhone = fragment.phoneInput?.text?.toString()?.trim()?.trim { it <= ' ' }
                    if (trimmedPhone != null && AppUtils.isValidPhone(trimmedPhone) &&
                        AppUtils.isTextLongEnough(fragment.passwordInput)) {
                        fragment.toggleKeyboard(fragment.phoneInput, false)
                        fragment.toggleKeyboard(fragment.passwordInput, false)

                        val phone = trimmedPhone
                        val pass = fragment.passwordInput?.text?.toString()
                        fragment.loginWithPassword(phone, countryCode, pass!!)
                        return
                    }
                }

                if (AuthFragment.signMode != "IS_FORGOT" &&
                    fragment.phoneInput?.visibility == View.VISIBLE) {
                    val trimmedPhone = fragment.phoneInput?.text?.toString()?.trim()?.trim { it <= ' ' }
                    if (trimmedPhone == null || !AppUtils.isValidPhone(trimmedPhone)) {
                        fragment.phoneInput?.error = fragment.getString(R.string.sign_error_phone_size)
                        return
                    }
                }

                // This password rule covers every mode except the two OTP modes: the trimmed
                // length must be at least 6. For example, "  abc12  " trims to 5 characters and is
                // rejected.
                if (AuthFragment.signMode != "IS_SIGN_OTP" &&
                    AuthFragment.signMode != "IS_SIGN_FORGOT_OTP" &&
                    (fragment.passwordInput?.text?.trim().isNullOrEmpty() ||
                            fragment.passwordInput!!.text.trim().length < 6)) {
                    fragment.passwordInput?.error = fragment.getString(R.string.sign_error_pass_size)
                    return
                }

                if (AuthFragment.signMode == "IS_SIGN_UP") {
                    // Sign-up trims only characters up to space from the phone. It then requires a
                    // secondary code that is not blank.
                    val trimmedPhone = fragment.phoneInput?.text?.toString()?.trim { it <= ' ' }
                    if (trimmedPhone != null && AppUtils.isValidPhone(trimmedPhone) &&
                        AppUtils.isTextLongEnough(fragment.passwordInput)) {
                        fragment.toggleKeyboard(fragment.phoneInput, false)
                        fragment.toggleKeyboard(fragment.passwordInput, false)

                        val phone = trimmedPhone
                        val code = fragment.secondaryInput?.text?.toString()
                        val pass = fragment.passwordInput?.text?.toString()

                        // Example: a code of "  " is blank and gets the error; "12" is not blank
                        // but has length 2 and also gets the error. The length counts untrimmed
                        // characters.
                        if (!code?.trim().isNullOrEmpty() && code!!.length >= 3) {
                            var finalPhone = phone
                            // A phone longer than 9 characters loses its first character. For
                            // example, "0912345678" (10 characters) becomes "912345678"; a
                            // 9-character phone is kept as is.
                            if (finalPhone != null && finalPhone.length > 9) {
                                finalPhone = finalPhone.substring(1)
                            }

                            // These values are stored on the fragment before the mode switches, so
                            // the OTP step can use them later. The secondary code goes into
                            // verificationId and the password into otpSessionId.
                            fragment.verificationId = code
                            fragment.otpSessionId = pass
                            fragment.phoneNumber = finalPhone
                            fragment.countryCode = countryCode
                            AuthFragment.signMode = "IS_SIGN_OTP"
                            fragment.showOtpMode()
                            return
                        }

                        fragment.secondaryInput?.error = fragment.getString(R.string.sign_error_code_size)
                        return
                    }
                }

                // Non-OTP modes reaching here either advance forgot mode or show the password
                // error. In either OTP mode, the entered OTP text, which may be null, is passed to
                // verifyOtp.
                if (AuthFragment.signMode != "IS_SIGN_OTP" && AuthFragment.signMode != "IS_SIGN_FORGOT_OTP") {
                    if (AuthFragment.signMode == "IS_FORGOT") {
                        val password = fragment.passwordInput?.text?.toString()
                        // This passes only when the trimmed password reaches 6 characters. The
                        // password is then kept in otpSessionId and the mode becomes
                        // "IS_SIGN_FORGOT_OTP".
                        if (password != null &&
                            CommonUtils.trimmedLength(password) > 0 &&
                            CommonUtils.trimmedLength(password) >= 6) {
                            fragment.toggleKeyboard(fragment.passwordInput, false)
                            fragment.otpSessionId = fragment.passwordInput?.text?.toString()
                            AuthFragment.signMode = "IS_SIGN_FORGOT_OTP"
                            fragment.showOtpMode()
                            return
                        }
                    }

                    if (AuthFragment.signMode == "IS_SIGN_UP" ||
                        AuthFragment.signMode == "IS_FORGOT") {
                        val password = fragment.passwordInput?.text?.toString()
                        if (password == null ||
                            CommonUtils.trimmedLength(password) <= 0 ||
                            CommonUtils.trimmedLength(password) < 6) {
                            // This is the last step of the branch, so it sets the error without
                            // returning.
                            fragment.passwordInput?.error = fragment.getString(R.string.sign_error_pass_size)
                        }
                    }
                } else {
                    val otp = fragment.otpInput?.text?.toString()
                    fragment.verifyOtp(otp)
                }
            }
            2 -> {
                // Forgot
                val countryCode = AuthFragment.dataManager?.countries?.firstOrNull { it.isSelected }?.code
                val phoneText = fragment.phoneInput?.text
                if (phoneText.isNullOrEmpty()) {
                    fragment.phoneInput?.error = fragment.getString(R.string.sign_error_phone_size)
                } else if (countryCode.isNullOrEmpty()) {
                    GeneralAppUtils.dispatchStatus(R.string.common_error_something_wrong)
                } else {
                    val phone = fragment.phoneInput?.text.toString().trim { it <= ' ' }
                    if (!AppUtils.isValidPhone(phone)) {
                        fragment.phoneInput?.error = fragment.getString(R.string.sign_error_phone_size)
                    } else {
                        // The same over-9-characters rule as sign-up drops the first character
                        // here.
                        var finalPhone = fragment.phoneInput?.text?.trim()?.toString()?.trim { it <= ' ' }
                        if (finalPhone != null && finalPhone.length > 9) {
                            finalPhone = finalPhone.substring(1)
                        }
                        fragment.phoneNumber = finalPhone
                        fragment.countryCode = countryCode
                        fragment.showForgotMode()
                    }
                }
            }
            3 -> {
                // Mode Switch
                AuthFragment.signMode = if (AuthFragment.signMode == "IS_SIGN_UP" || AuthFragment.signMode == "IS_FORGOT")
                    "IS_SIGN_IN" else "IS_SIGN_UP"
                fragment.setupMode()
            }
            4 -> {
                // Forgot Cancel
                fragment.passwordInput?.setText(null)
                fragment.passwordInput?.error = null
                AuthFragment.signMode = "IS_SIGN_IN"
                fragment.setupMode()
            }
            5 -> {
                // Resend OTP
                if (fragment.canRequestOtp) {
                    val connect = AuthFragment.dataManager?.connect
                    if (connect?.get() == true) {
                        if (fragment.canRequestOtp) {
                            fragment.startResendTimer()
                            fragment.toggleKeyboard(fragment.otpInput, false)
                            GeneralAppUtils.dispatchMessage(fragment.getString(R.string.message_otp_resent_text))
                            fragment.phoneNumber?.let { phone ->
                                fragment.countryCode?.let { code ->
                                    fragment.requestOtp(code, phone, false)
                                }
                            }
                        }
                        return
                    }
                }
                if (fragment.canRequestOtp) {
                    GeneralAppUtils.dispatchStatus(R.string.message_restore_connection)
                }
            }
            6 -> {
                // Retry
                if (fragment.canRetry) {
                    fragment.phoneNumber?.let { phone ->
                        fragment.countryCode?.let { code ->
                            fragment.requestOtp(code, phone, true)
                        }
                    }
                }
            }
            7 -> {
                // Telegram Signup
                val telegramSignup = AuthFragment.dataManager?.telegramSignup?.trim()
                if (!telegramSignup.isNullOrEmpty()) {
                    fragment.context?.let { context ->
                        AuthFragment.dataManager?.telegramSignup?.let { url ->
                            try {
                                val uri = Uri.parse(url)
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                // A failure to open the link is caught, its stack trace
                                // printed, and the link opened in-app instead.
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                try {
                                    e.printStackTrace()
                                    // The fallback intent from IntentFactory carries the URL under
                                    // "INTENT_LINK_VALUE". If this also fails, the exception is
                                    // only printed.
                                    val intent = IntentFactory.createIntent(context)
                                    intent.putExtra("INTENT_LINK_VALUE", url)
                                    context.startActivity(intent)
                                } catch (e2: Exception) {
                                    e2.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // Eye toggle
                if (PasswordTransformationMethod::class.java.simpleName ==
                    fragment.passwordInput?.transformationMethod?.javaClass?.simpleName) {
                    // Visibility is detected by comparing class simple names. A masked field
                    // switches to plain single-line text with the show icon. Anything else,
                    // including no transformation at all, switches to masked with the hide icon.
                    fragment.passwordInput?.transformationMethod = SingleLineTransformationMethod()
                    fragment.clearButton?.setImageDrawable(fragment.resources.getDrawable(R.drawable.ic_password_show, null))
                } else {
                    fragment.passwordInput?.transformationMethod = PasswordTransformationMethod()
                    fragment.clearButton?.setImageDrawable(fragment.resources.getDrawable(R.drawable.ic_password_hide, null))
                }
                // The cursor is placed at the text length, after the last character. For example,
                // an 8-character password gets selection position 8.
                fragment.passwordInput?.text?.length?.let { length ->
                    fragment.passwordInput?.setSelection(length)
                }
            }
        }
    }
}
