/*
 * Runs a bottom sheet that collects a phone number, a password and, for sign-up, a name and
 * referral code, then takes the user through sign-up, sign-in, password reset or a checkout code
 * check using one-time codes. The sign mode, country list, presenter and caller details sit in the
 * companion and must be set before the sheet is created, because setupDialog reads them straight
 * away. Clicks and text changes go to SignInClickListener and FieldWatcher, each tagged with an
 * index. Network calls run as job objects in the presenter's viewModelScope and are handed this
 * sheet. Closing the sheet stops the resend countdown and reopens the caller's gate.
 */
package app.util3

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.viewModelScope
import app.cart.CartCheckoutFragment
import app.cart.group.CartGroupFragment
import app.cart.group.CountdownTickHandler
import app.torlelia.RatingItemAdapter
import app.ui.base.BaseViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.login.LoginRequest
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.data.remote.model.user.UserRequest
import com.zalrivex.social.framework.util.OtpEditText
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.main.ui.social.SocialFragment
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.products.ProductsActivity
import com.zalrivex.social.views.refer.ReferActivity
import coroutines.CoroutineLauncher
import kotlin.jvm.internal.Ref

/**
 * The sign-in bottom sheet: sign up, sign in, forgot password and the OTP steps, and the checkout
 * OTP check of the carts. Its state is kept in the companion, set by AppUtils.initViewModel before
 * the sheet is created; results go to the caller's presenter through AppUtils.dispatch*.
 */
class AuthFragment : BottomSheetDialogFragment() {
    val countryAdapter = RatingItemAdapter()
    /**
     * A second name for countryAdapter; both return the same instance.
     */
    val stateStore: RatingItemAdapter get() = countryAdapter
    /**
     * Created in setupDialog; until then it is null and flag images are not loaded.
     */
    var flagLoader: ImageLoader? = null
    /**
     * Set to false whenever the resend countdown starts.
     */
    var canRequestOtp = true
    var canRetry = true
    // Sign-up name, and the password kept until the OTP is verified.
    var verificationId: String? = null
    /**
     * Always passed to VerifyOtpJob, and in IS_SIGN_FORGOT_OTP mode it is also the job's last
     * argument.
     */
    var otpSessionId: String? = null
    /**
     * verifyOtp does nothing while this or countryCode is null, and showOtpMode only asks for a
     * code when both are set.
     */
    var phoneNumber: String? = null
    var countryCode: String? = null
    /**
     * Only one countdown is kept. startResendTimer cancels the old one before replacing it, and
     * showOtpViews and onDismiss cancel it.
     */
    var timer: CountdownTickHandler? = null

    /**
     * All view fields stay null until setupDialog binds them, so every access below uses a safe
     * call.
     */
    var titleText: TextView? = null
    var phoneLayout: View? = null
    var phoneInput: EditText? = null
    var passwordLayout: View? = null
    var passwordInput: EditText? = null
    var clearButton: ImageView? = null
    var secondaryInput: EditText? = null
    private var referralInput: EditText? = null
    var flagImage: ImageView? = null
    var countryCodePicker: CountryCodePicker? = null
    var formLayout: View? = null
    var otpLayout: View? = null
    var otpInput: OtpEditText? = null
    var countdownText: TextView? = null
    var resendButton: TextView? = null
    var otpSectionLayout: View? = null
    var otpHintText: TextView? = null
    var telegramLayout: View? = null
    var forgotText: TextView? = null
    var forgotCancelText: TextView? = null
    var modeSwitchText: TextView? = null
    var startButton: CardView? = null
    var startText: TextView? = null
    var progress: ProgressBar? = null

    /**
     * The field is private, so other classes read the referral field only through this getter.
     */
    fun getReferralInput(): EditText? = referralInput

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the theme changes.
        setStyle(0, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Opens fully expanded instead of at peek height, so the whole form is visible.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        // The layout is inflated here rather than in onCreateView, so all views are bound inside
        // setupDialog.
        val view = View.inflate(requireContext(), R.layout.bottom_sheet_sign, null)
        dialog.setContentView(view)
        flagLoader = ImageLoader(requireContext())
        titleText = view.findViewById(R.id.sign_title)
        phoneLayout = view.findViewById(R.id.sign_phone_layout)
        phoneInput = view.findViewById(R.id.sign_phone)
        passwordLayout = view.findViewById(R.id.sign_password_layout)
        passwordInput = view.findViewById(R.id.sign_password)
        clearButton = view.findViewById(R.id.sign_password_eye)
        secondaryInput = view.findViewById(R.id.sign_name)
        referralInput = view.findViewById(R.id.sign_referral)
        flagImage = view.findViewById(R.id.sign_flag)
        countryCodePicker = CountryCodePicker(view.findViewById(R.id.sign_country_code))
        formLayout = view.findViewById(R.id.sign_form)
        otpLayout = view.findViewById(R.id.sign_otp_layout)
        otpInput = view.findViewById(R.id.sign_otp)
        countdownText = view.findViewById(R.id.sign_otp_countdown)
        resendButton = view.findViewById(R.id.sign_otp_resend)
        otpSectionLayout = view.findViewById(R.id.sign_otp_call_layout)
        otpHintText = view.findViewById(R.id.sign_otp_hint)
        telegramLayout = view.findViewById(R.id.sign_telegram_layout)
        forgotText = view.findViewById(R.id.sign_forgot)
        forgotCancelText = view.findViewById(R.id.sign_forgot_cancel)
        modeSwitchText = view.findViewById(R.id.sign_mode_switch)
        startButton = view.findViewById(R.id.sign_start)
        startText = view.findViewById(R.id.sign_start_text)
        progress = view.findViewById(R.id.sign_progress)

        // Each control gets its own index, so one listener class serves all nine controls.
        view.findViewById<View>(R.id.sign_country_layout).setOnClickListener(SignInClickListener(this, 0))
        startButton?.setOnClickListener(SignInClickListener(this, 1))
        forgotText?.setOnClickListener(SignInClickListener(this, 2))
        modeSwitchText?.setOnClickListener(SignInClickListener(this, 3))
        forgotCancelText?.setOnClickListener(SignInClickListener(this, 4))
        resendButton?.setOnClickListener(SignInClickListener(this, 5))
        view.findViewById<View>(R.id.sign_otp_call).setOnClickListener(SignInClickListener(this, 6))
        telegramLayout?.setOnClickListener(SignInClickListener(this, 7))
        clearButton?.setOnClickListener(SignInClickListener(this, 8))
        // The watchers are tagged 0 for the phone field, 1 for the password field and 2 for the
        // OTP field.
        phoneInput?.addTextChangedListener(FieldWatcher(this, 0))
        passwordInput?.addTextChangedListener(FieldWatcher(this, 1))
        otpInput?.addTextChangedListener(FieldWatcher(this, 2))

        // A country already marked as selected is kept. Otherwise the first country in the list
        // becomes the selected one.
        val selected = dataManager?.countries?.firstOrNull { it.isSelected }
        if (selected == null) selectDefaultCountry() else showCountry(selected.code, selected.flag)

        if (signMode == "IS_OTP_CHECK") {
            // The checkout check sends the code to the signed-in user's own phone.
            phoneNumber = dataManager?.currentUserPhoneNo
            // Uses the selected country's code, or the user's stored country code when none is
            // selected.
            countryCode = dataManager?.countries?.firstOrNull { it.isSelected }?.code ?: dataManager?.currentCountryCode
            showOtpMode()
        } else {
            setupMode()
        }
    }

    private fun showCountry(code: String?, flag: String?) {
        // The code is parsed as a number: "251" shows as "+251", while a null or non-numeric code
        // leaves the label as it was.
        code?.toIntOrNull()?.let { countryCodePicker?.setCountryForPhoneCode(it) }
        // Skipped when the flag view or the loader is missing.
        flagImage?.let { flagLoader?.loadCountryImage(flag, it, null) }
    }

    /** Selects the first country of the list (the only one when the picker has nothing to offer). */
    fun selectDefaultCountry() {
        // With no list, or an empty list, nothing changes.
        val countries = dataManager?.countries ?: return
        val first = countries.firstOrNull() ?: return
        // Clears every flag first, so exactly one country ends up selected.
        countries.forEach { it.isSelected = false }
        first.isSelected = true
        showCountry(first.code, first.flag)
    }

    /** Shows the fields of the current sign mode. */
    fun setupMode() {
        // Any mode other than IS_SIGN_IN or IS_FORGOT is treated as sign-up for the title, while
        // the Start text falls back to the forgot-password title.
        val signUp = signMode == "IS_SIGN_UP"
        val signIn = signMode == "IS_SIGN_IN"
        formLayout?.visibility = View.VISIBLE
        otpLayout?.visibility = View.GONE
        // In forgot mode the phone row is hidden, and the phone field copies that visibility, so
        // the Start checks do not ask for a phone.
        phoneLayout?.visibility = if (signMode == "IS_FORGOT") View.GONE else View.VISIBLE
        phoneInput?.visibility = phoneLayout?.visibility ?: View.VISIBLE
        // The password stays visible in every form mode; in forgot mode it holds the new password.
        passwordLayout?.visibility = View.VISIBLE
        secondaryInput?.visibility = if (signUp) View.VISIBLE else View.GONE
        referralInput?.visibility = if (signUp) View.VISIBLE else View.GONE
        forgotText?.visibility = if (signIn) View.VISIBLE else View.GONE
        forgotCancelText?.visibility = if (signMode == "IS_FORGOT") View.VISIBLE else View.GONE
        modeSwitchText?.visibility = if (signMode == "IS_FORGOT") View.GONE else View.VISIBLE
        titleText?.setText(
            when (signMode) {
                "IS_SIGN_IN" -> R.string.sign_in_title
                "IS_FORGOT" -> R.string.sign_forgot_title
                else -> R.string.signUpText
            }
        )
        // Example: in IS_FORGOT the title and the Start text both read sign_forgot_title, the
        // cancel link shows, and the mode switch is hidden.
        startText?.setText(if (signUp) R.string.signUpText else if (signIn) R.string.sign_in_title else R.string.sign_forgot_title)
        modeSwitchText?.setText(if (signUp) R.string.sign_switch_to_sign_in else R.string.sign_switch_to_sign_up)
        passwordInput?.setHint(if (signMode == "IS_FORGOT") R.string.sign_new_password_hint else R.string.sign_password_hint)
    }

    /** The phone was checked: asks for the new password, then the OTP. */
    fun showForgotMode() {
        // Clears the earlier password and its error, so the new password is typed from scratch.
        passwordInput?.setText(null)
        passwordInput?.error = null
        signMode = "IS_FORGOT"
        setupMode()
    }

    /** Hides the form, shows the OTP entry and asks the server to send the code. */
    fun showOtpMode() {
        formLayout?.visibility = View.GONE
        // The Start checks read the phone field's own visibility: hidden, it is not asked for.
        phoneInput?.visibility = View.GONE
        otpLayout?.visibility = View.VISIBLE
        // The call and Telegram options start hidden; showOtpViews shows the call option after a
        // failed send.
        otpSectionLayout?.visibility = View.GONE
        telegramLayout?.visibility = View.GONE
        otpHintText?.visibility = View.VISIBLE
        titleText?.setText(R.string.sign_otp_title)
        startText?.setText(R.string.sign_otp_verify)
        // Clears any code left from an earlier attempt.
        otpInput?.setText(null)
        val phone = phoneNumber
        val code = countryCode
        // For the checkout check both values come from the data manager in setupDialog. If either
        // one is missing, no code is requested.
        if (phone != null && code != null) requestOtp(code, phone, false)
    }

    fun requestOtp(countryCode: String, phone: String, isCall: Boolean) {
        // When no presenter is set, launch drops the block and no job runs.
        launch { SendOtpJob(this@AuthFragment, countryCode, phone, isCall).execute() }
    }

    /** The code was sent: the resend countdown starts. */
    fun onOtpRequested() {
        startResendTimer()
        otpInput?.requestFocus()
    }

    fun startResendTimer() {
        // Cancels the running countdown first, so two countdowns never tick at the same time.
        timer?.cancel()
        canRequestOtp = false
        // The countdown lasts RESEND_MILLIS, one minute, and is given this sheet.
        timer = CountdownTickHandler(RESEND_MILLIS, this)
        timer?.start()
    }

    /** Sends the entered code once all six digits are there. */
    fun verifyOtp(otp: String?) {
        // Example: "12345" has 5 characters and returns here, while " 123456 " trims to 6 and goes
        // on. Longer codes also pass.
        val code = otp?.trim()
        if (code == null || code.length < OTP_LENGTH) {
            return
        }
        // If the phone or the country is missing, the entered code is ignored and no spinner
        // appears.
        val phone = phoneNumber ?: return
        val country = countryCode ?: return
        // The keyboard is hidden before the spinner turns on, so it does not cover the progress.
        toggleKeyboard(otpInput, false)
        setLoading(true)
        // The last argument is what the step after the check needs: the new password when
        // resetting it, the name when signing up.
        val next = if (signMode == "IS_SIGN_FORGOT_OTP") otpSessionId else verificationId
        // A null value for the next step is sent as an empty string.
        launch { VerifyOtpJob(this@AuthFragment, country, phone, code, otpSessionId, next ?: "").execute() }
    }

    fun loginWithPassword(phone: String, countryCode: String, password: String) {
        setLoading(true)
        // The password goes both into the request and to the job as its own argument.
        launch { LoginJob(this@AuthFragment, LoginRequest(null, password, phone, countryCode), password).execute() }
    }

    fun setLoading(loading: Boolean) {
        // The spinner and the Start button switch together: while loading, Start cannot be pressed
        // again.
        progress?.visibility = if (loading) View.VISIBLE else View.GONE
        startButton?.isEnabled = !loading
    }

    fun toggleKeyboard(view: View?, show: Boolean) {
        // Returns when the sheet has no context or no view is given. Hiding the keyboard uses the
        // view's window token.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        if (view == null) return
        if (show) imm.showSoftInput(view, 0) else imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Signed in (or the checkout code checked): the checkout goes on where it was; any other caller
     * gets the main screen again, which runs the action the sheet was opened for.
     */
    fun onVerified() {
        setLoading(false)
        val activity = activity
        // For the checkout check, or with no activity, the sheet only closes and the caller stays
        // where it was.
        if (signMode == "IS_OTP_CHECK" || activity == null) {
            dismissAllowingStateLoss()
            return
        }
        // The caller's position, personal flag, vendor and product are passed as extras to a fresh
        // MainActivity.
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra("INTENT_SIGN_POS", signPosition)
        intent.putExtra("INTENT_SIGN_IS_PERSONAL", isPersonal)
        intent.putExtra("INTENT_VENDOR_ID", vendorId)
        // The product extra is added only when one was set.
        if (product != null) intent.putExtra("INTENT_PRODUCT", product)
        // The sheet is dismissed before the new activity starts. finishAffinity then closes the
        // activities of this task.
        dismissAllowingStateLoss()
        activity.startActivity(intent)
        activity.finishAffinity()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops the countdown so it does not keep ticking after the sheet is gone.
        timer?.cancel()
        // The caller closed its gate before showing the sheet; it opens again once the sheet is gone.
        when (val view = baseViewModel?.getNavigator()) {
            is MainActivity -> view.isTabSwitchAllowed = true
            is HomeFragment -> view.signInSheetReady = true
            is ProductsActivity -> view.isSignInPending = true
            is ProductProfileActivity -> view.canShowSignIn = true
            is ReferActivity -> view.isSheetShown = true
            is SocialFragment -> view.updatePending = true
            is CartCheckoutFragment -> view.canShowOtp = true
            is CartGroupFragment -> view.pendingSelection = true
        }
    }

    private fun launch(block: suspend () -> Unit) {
        // The block runs in the presenter's viewModelScope, so it follows the presenter's
        // lifetime, not the sheet's.
        val scope = getAppContainer()?.viewModelScope ?: return
        CoroutineLauncher.launch(scope) { block() }
    }

    /** The country-code label of the sheet. */
    class CountryCodePicker(private val label: TextView) {
        fun setCountryForPhoneCode(code: Int) {
            // Example: 251 shows as "+251".
            label.text = "+$code"
        }
    }

    companion object {
        /**
         * verifyOtp waits until the trimmed code has at least this many characters.
         */
        const val OTP_LENGTH = 6
        /**
         * 60 000 ms, so the resend countdown lasts one minute.
         */
        const val RESEND_MILLIS = 60_000L

        /**
         * These companion fields are static, so opening another sheet overwrites them. onVerified
         * copies signPosition, isPersonal, vendorId and product into its intent.
         */
        @JvmStatic var viewModelRef: Any? = null
        @JvmStatic var viewModelType: String? = null
        @JvmStatic var signPosition: Int = 0
        @JvmStatic var isPersonal: Boolean = false
        @JvmStatic var vendorId: String? = null
        @JvmStatic var product: Product? = null
        @JvmStatic var baseViewModel: BaseViewModel<*>? = null

        /**
         * The JvmName accessors keep this property's JVM getter from clashing with the explicit
         * getDataManager below.
         */
        @JvmStatic
        @get:JvmName("dataManagerValue")
        @set:JvmName("dataManagerValue")
        var dataManager: DataManager? = null

        /**
         * Holds IS_SIGN_UP, IS_SIGN_IN, IS_FORGOT, IS_SIGN_FORGOT_OTP or IS_OTP_CHECK, and every
         * branch compares against these strings.
         */
        @JvmStatic
        @get:JvmName("signModeValue")
        @set:JvmName("signModeValue")
        var signMode: String? = null

        @JvmStatic fun getDataManager(): DataManager? = dataManager

        @JvmStatic fun getSignMode(): String? = signMode

        /** The presenter whose scope runs the sheet's calls. */
        @JvmStatic fun getAppContainer(): BaseViewModel<*>? = baseViewModel

        /**
         * Delegates to app.util.AppUtils.initViewModel, which returns the sheet. The caller is
         * passed untyped as viewModel.
         */
        @JvmStatic
        fun newInstance(type: String?, position: Int, isPersonal: Boolean, vendorId: String?, product: Product?, viewModel: Any): AuthFragment =
            app.util.AppUtils.initViewModel(type, position, isPersonal, vendorId, product, viewModel)

        /** The ISO code (for example "ET") of the country with this phone code, as the OTP calls send it. */
        @JvmStatic
        fun getIsoCountryCode(countryCode: String): String =
            dataManager?.countries?.firstOrNull { it.code == countryCode }?.codeIsoCountry ?: countryCode

        /** The code could not be sent: resend is open again, and the call option where the app has it. */
        @JvmStatic
        fun showOtpViews(owner: AuthFragment) {
            // Stops the countdown, clears its text and enables resend at once.
            owner.timer?.cancel()
            owner.countdownText?.text = null
            owner.resendButton?.isEnabled = true
            // The call option is shown only when isCallOTP returns true; otherwise it stays
            // hidden.
            if (dataManager?.isCallOTP() == true) owner.otpSectionLayout?.visibility = View.VISIBLE
        }

        /** Clears a field's error once its text is valid: 0 the phone, 2 the password. */
        @JvmStatic
        fun validateField(owner: AuthFragment, text: CharSequence, field: Int) {
            // Index 0 checks the phone. Any other index checks the password, which needs at least
            // 6 characters once trimmed: "abc12 " trims to 5 and keeps its error.
            if (field == 0) {
                if (AppUtils.isValidPhone(text.toString().trim())) owner.phoneInput?.error = null
            } else if (text.trim().length >= 6) {
                owner.passwordInput?.error = null
            }
        }

        /** The sign-up phone was verified: creates the account, then signs in with it. */
        @JvmStatic
        fun registerUser(owner: AuthFragment, phone: String, countryCode: String, name: String, password: String, referralCode: String?) {
            owner.setLoading(true)
            // Only the name, phone, password and country code are filled in; the other request
            // fields stay null.
            val request = UserRequest(name, null, null, null, phone, null, null, null, null, password, countryCode)
            // A referral code is added only when it is not blank, and it is trimmed first.
            if (!referralCode.isNullOrBlank()) request.referralCode = referralCode.trim()
            // The phone goes into a Ref.ObjectRef holder, the form registerCoroutine takes.
            val phoneRef = Ref.ObjectRef<String>()
            phoneRef.element = phone
            // Runs in the presenter's scope, and the spinner stays on until a later step turns it
            // off.
            owner.launch { registerCoroutine(request, owner, password, phoneRef, countryCode) }
        }

        /** The forgot-password phone was verified: sets the new password, then signs in with it. */
        @JvmStatic
        fun sendOtp(owner: AuthFragment, phone: String, countryCode: String, password: String) {
            owner.setLoading(true)
            val phoneRef = Ref.ObjectRef<String>()
            phoneRef.element = phone
            // The country code is passed twice and the phone both inside the holder and as a plain
            // value, matching the job's parameters.
            owner.launch { ForgotPasswordJob(owner, password, phoneRef, countryCode, phone, countryCode).execute() }
        }
    }
}
