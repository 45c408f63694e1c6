/*
 * Binds the profile edit layout. The constructor maps 28 views into an array, hands seventeen of
 * them to FormBinding and keeps five more, then creates twelve ClickListener objects that each
 * carry a numeric id and report back to onClick. Attaching those listeners is deferred: init and
 * invalidateAll set bit 0x2 in pendingFlags and request a rebind, and executeBindings attaches
 * them when it finds that bit. onClick returns at once while viewModel is null. Otherwise it works
 * on the ProfileEditActivity behind the view model: closing it, toggling password visibility,
 * opening pickers or account selection, or validating and submitting the form.
 */
package app.ui.binding

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.text.method.SingleLineTransformationMethod
import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import app.contact.DialogCloseListener
import app.profile.coroutines.FormViewModel
import app.profile.coroutines.ProfileEditView
import app.span.CommonUtils
import callback.ClickHandler
import callback.ClickListener
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.views.accounts.AccountsActivity
import com.zalrivex.social.views.profileEdit.ProfileEditActivity
import com.google.android.material.imageview.ShapeableImageView
import confirm.ConfirmClickListener
import java.text.SimpleDateFormat
import java.util.Locale
import logging.AppLogger
import com.zalrivex.social.R

/**
 * The private constructor takes the array filled by mapBindings. Each index must hold the view
 * type it is cast to, or construction throws ClassCastException.
 */
class ProfileEditBinding private constructor(
    root: View,
    bindings: Array<Any?>
) : FormBinding(
    root,
    bindings[18] as EditText,
    bindings[10] as EditText,
    bindings[15] as EditText,
    bindings[17] as EditText,
    bindings[16] as EditText,
    bindings[20] as EditText,
    bindings[2] as ShapeableImageView,
    bindings[4] as ImageButton,
    bindings[5] as LinearLayout,
    bindings[19] as LinearLayout,
    bindings[9] as RadioButton,
    bindings[23] as RadioButton,
    bindings[22] as RadioButton,
    bindings[8] as RadioButton,
    bindings[6] as TextView,
    bindings[27] as TextView,
    bindings[26] as TextView
), ClickHandler {

    // Runtime flag that allows knowing if new bindings are remaining.
    private var pendingFlags: Long = -1L

    // Clicking it closes the screen.
    val container: LinearLayout

    /**
     * These views are kept beyond those FormBinding holds only so that executeBindings can attach
     * click listeners to them.
     */
    private val profileImage: ImageView

    private val avatarCard: CardView

    private val passwordCard: CardView
    private val closeButton2: ImageButton

    // Stored click listeners to apply.
    private val cardClickListener: ClickListener
    private val emailFieldClickListener: ClickListener
    private val saveClickListener: ClickListener
    private val phoneClickListener: ClickListener
    private val passwordCardClickListener: ClickListener
    private val containerClickListener: ClickListener
    private val imageClickListener: ClickListener
    private val nameClickListener: ClickListener
    private val closeClickListener: ClickListener
    private val dateClickListener: ClickListener
    private val genderClickListener: ClickListener
    private val birthClickListener: ClickListener

    init {
        // Bind views to local properties.
        emailInput.tag = null
        avatarImage.tag = null
        closeButton.tag = null
        optionLayout.tag = null
        (bindings[0] as LinearLayout).tag = null
        container = (bindings[1] as LinearLayout).also { it.tag = null }
        profileImage = (bindings[11] as ImageView).also { it.tag = null }
        avatarCard = (bindings[12] as CardView).also { it.tag = null }
        passwordCard = (bindings[3] as CardView).also { it.tag = null }
        closeButton2 = (bindings[7] as ImageButton).also { it.tag = null }
        radioOne.tag = null
        radioFour.tag = null
        accountText.tag = null
        setRootTag(root)

        // Bind click listeners.
        cardClickListener = ClickListener(12, 0, this)
        emailFieldClickListener = ClickListener(10, 0, this)
        saveClickListener = ClickListener(8, 0, this)
        phoneClickListener = ClickListener(6, 0, this)
        passwordCardClickListener = ClickListener(3, 0, this)
        containerClickListener = ClickListener(1, 0, this)
        imageClickListener = ClickListener(11, 0, this)
        nameClickListener = ClickListener(9, 0, this)
        closeClickListener = ClickListener(7, 0, this)
        dateClickListener = ClickListener(5, 0, this)
        genderClickListener = ClickListener(4, 0, this)
        birthClickListener = ClickListener(2, 0, this)

        // The lock guards pendingFlags against concurrent setVariable or invalidateAll calls.
        // Writing 0x2 replaces the initial -1, so only the listener bit is pending.
        synchronized(this) {
            pendingFlags = 0x2L
        }
        requestRebind()
    }

    /**
     * mapBindings fills a 28-slot array. Views listed in sViewsWithIds land at their mapped slots
     * 13 to 27, and the remaining slots are found through layout binding tags, which init then
     * clears.
     */
    constructor(root: View) : this(
        root,
        ViewDataBinding.mapBindings(null, root, 28, null, sViewsWithIds) as Array<Any?>
    )

    /**
     * Receives the id carried by whichever ClickListener fired. Ids outside 1 to 12 fall through
     * to the empty else branch.
     */
    override fun onClick(id: Int) {
        // Taps before a FormViewModel is set are ignored.
        val vm = viewModel ?: return

        when (id) {
            // Id 1 comes from container and finishes the activity behind the view reference, if
            // there is one.
            1 -> {
                (vm.viewRef as ProfileEditView?)?.let { view ->
                    (view as ProfileEditActivity).finish()
                }
            }

            // Ids 5, 6 and 7 come from optionLayout, accountText and closeButton2, and all three
            // open the picker.
            5 -> vm.showPicker()
            6 -> vm.showPicker()
            7 -> vm.showPicker()
            // Id 4 comes from closeButton and toggles whether zipInput shows its text, swapping
            // the button icon to match.
            4 -> {
                (vm.viewRef as ProfileEditView?)?.let { view ->
                    val activity = view as ProfileEditActivity
                    val binding = activity.binding
                    val methodName = binding.zipInput.transformationMethod::class.java.simpleName
                    // The current state is read from the class name of the transformation method.
                    // Hidden becomes single-line plain text with the visible icon, and anything
                    // else becomes hidden with the hidden icon.
                    if (methodName == "PasswordTransformationMethod") {
                        binding.zipInput.transformationMethod = SingleLineTransformationMethod()
                        binding.closeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_password_visible_state, null))
                    } else {
                        binding.zipInput.transformationMethod = PasswordTransformationMethod()
                        binding.closeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_password_hidden_state, null))
                    }
                    // Puts the cursor after the last character, e.g. offset 6 for six typed
                    // characters, once the transformation has been swapped.
                    val currentLength = binding.zipInput.text.length
                    binding.zipInput.setSelection(currentLength)
                }
            }

            2 -> vm.viewRef as ProfileEditView?
            3 -> vm.viewRef as ProfileEditView?
            9 -> {
                (vm.viewRef as ProfileEditView?)?.let { view ->
                    val activity = view as ProfileEditActivity
                    // Id 9 comes from radioOne. It calls updateRefundOptions with the first flag
                    // false and the other two true, sets refundEditPending, then opens
                    // AccountsActivity with INTENT_IS_ACCOUNT_REFUND_EDIT set to true.
                    activity.updateRefundOptions(false, true, true)
                    activity.refundEditPending = true
                    activity.startActivity(Intent(activity, AccountsActivity::class.java).apply {
                        putExtra("INTENT_IS_ACCOUNT_REFUND_EDIT", true)
                    })
                }
            }

            // Id 8 comes from radioFour and calls updateRefundOptions with the first two flags the
            // reverse of id 9.
            8 -> {
                (vm.viewRef as ProfileEditView?)?.let { view ->
                    (view as ProfileEditActivity).updateRefundOptions(true, false, true)
                }
            }

            // Ids 10 and 11 come from emailInput and profileImage, and both open the options.
            10 -> vm.showOptions()
            11 -> vm.showOptions()
            // Id 12 validates and saves in two stages. Hard checks mark one field and return at
            // the first failure. Soft checks then gather every missing detail and show a
            // confirmation dialog instead of saving directly.
            12 -> {
                val view = vm.viewRef as ProfileEditView? ?: return
                val activity = view as ProfileEditActivity
                val binding = activity.binding

                // --- Validate required fields ---

                val isValid = binding.zipInput.text.toString().trim().isEmpty()
                // Clears the gender and refund markers left by an earlier attempt, because the
                // soft checks below may set them again.
                binding.radioTwo.error = null
                binding.radioFour.error = null

                // A password that was entered needs at least 6 characters
                if (!isValid) {
                    val passwordCheck = binding.zipInput?.text?.toString()
                    // For example, "abc" has a trimmed length of 3, below 6, so zipInput shows the
                    // short-password error and nothing is saved.
                    if (passwordCheck == null || CommonUtils.trimmedLength(passwordCheck) <= 0 || CommonUtils.trimmedLength(passwordCheck) < 6) {
                        binding.zipInput.error = activity.getString(R.string.error_password_short)
                        return
                    }
                }

                // Rejects phoneInput when it is blank or shorter than 3 characters, e.g. "Al". The
                // length test uses the untrimmed text.
                if (binding.phoneInput.text.toString().trim().isEmpty() || binding.phoneInput.text.toString().length < 3) {
                    binding.phoneInput.error = activity.getString(R.string.error_first_name_required)
                    return
                }

                if (binding.addressInput.text.toString().trim().isEmpty()) {
                    binding.addressInput.error = activity.getString(R.string.error_last_name_required)
                    return
                }

                if (binding.nameInput.text.toString().trim().length > 0) {
                    val emailCheck = binding.nameInput.text.toString().trim()
                    val isEmailValid = if (CommonUtils.trimmedLength(emailCheck) != 0) {
                        Regex("[a-zA-Z0-9._+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+").matches(emailCheck.trim())
                    } else {
                        false
                    }
                    if (!isEmailValid) {
                        binding.nameInput.error = activity.getString(R.string.error_email_invalid)
                        return
                    }
                }

                val phoneText = binding.phoneInput.text.toString().trim()
                val notesText = binding.notesInput.text.toString().trim()
                val addressText = binding.addressInput.text.toString().trim()
                val emailText = binding.nameInput.text.toString().trim()
                // A blank password is passed on as null rather than as an empty string.
                val passwordText: String? = binding.zipInput.text.toString().trim().ifEmpty { null }

                // radioTwo yields the localized female string and radioThree the male one. With
                // neither checked, gender is null, which the soft checks report.
                val gender: String? = if (binding.radioTwo.isChecked) {
                    activity.getString(R.string.gender_female)
                } else if (binding.radioThree.isChecked) {
                    activity.getString(R.string.gender_male)
                } else {
                    null
                }

                // Refund to the wallet when it is chosen and no account refund is set up yet
                if (binding.radioFour.isChecked && activity.accountRefundEdit == null) {
                    val dataManager = activity.viewModel?.dataManager
                    // A wallet RefundResult is built only when the stored refund is not already
                    // the wallet. It is kept on the activity, so accountRefundEdit is no longer
                    // null and later taps skip this block.
                    if (dataManager != null && !dataManager.getCurrentAccountRefundIsWallet()) {
                        activity.accountRefundEdit = RefundResult().apply { this.id = "Wallet" }
                        activity.accountRefundEdit?.bankAccount = activity.viewModel?.dataManager?.getCurrentWalletID()
                        activity.accountRefundEdit?.bankName = "ZALRIVEX_WALLET"
                    }
                }

                // The birth date is used only when the activity marks it as selected. It is
                // formatted as dd/MM/yyyy with Locale.US, and a formatting exception is logged and
                // turns the value into null.
                val birthDateText: String? = if (activity.birthDateSelected) {
                    val date = activity.birthDate
                    if (date != null) {
                        try {
                            SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date)
                        } catch (e: Exception) {
                            val message = e.message
                            AppLogger.tree.log(6, "LogAppExample : " + message!!)
                            e.printStackTrace()
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
                activity.viewModel?.dataManager?.getCurrentUserProfilePic()

                val location = activity.selectedLocation
                val refund = activity.accountRefundEdit
                // Each soft check sets its own field marker and this flag, so every affected field
                // shows an error before a single dialog appears.
                var hasErrors = false

                val phoneCheck = binding.phoneInput.text?.toString()?.trim()
                if (phoneCheck.isNullOrEmpty()) {
                    binding.phoneInput.error = activity.getString(R.string.error_first_name_required)
                    hasErrors = true
                }
                val addressCheck = binding.addressInput.text?.toString()?.trim()
                if (addressCheck.isNullOrEmpty()) {
                    binding.addressInput.error = activity.getString(R.string.error_last_name_required)
                    hasErrors = true
                }
                val emailCheck = binding.nameInput.text?.toString()?.trim()
                if (emailCheck.isNullOrEmpty()) {
                    binding.nameInput.error = activity.getString(R.string.error_email_invalid)
                    hasErrors = true
                }
                val genderCheck = gender?.trim()
                if (genderCheck.isNullOrEmpty()) {
                    binding.radioTwo.error = activity.getString(R.string.error_gender_required)
                    hasErrors = true
                }
                val dateCheck = binding.accountText.text?.toString()?.trim()
                // The date check also fails when a date was marked selected but formatting
                // produced null.
                if (dateCheck.isNullOrEmpty() || (activity.birthDateSelected && birthDateText?.trim().isNullOrEmpty())) {
                    binding.accountText.error = activity.getString(R.string.error_birth_date)
                    hasErrors = true
                }
                // The refund check and the location check each pass when either the activity's
                // current choice or the value stored in dataManager exists.
                if (refund == null && activity.viewModel?.dataManager?.getCurrentAccountRefundID() == null) {
                    binding.radioFour.error = activity.getString(R.string.error_refund_account_required)
                    hasErrors = true
                }
                if (location == null && activity.viewModel?.dataManager?.getDefaultLocation() == null) {
                    binding.emailInput.error = activity.getString(R.string.error_location_required)
                    hasErrors = true
                }

                // Missing details: ask before saving anyway
                if (hasErrors) {
                    // Builds a confirmation dialog from dialog_confirm. The view found by
                    // dialogCancelLayout gets a ConfirmClickListener carrying the trimmed values
                    // collected above, and the view found by dialogConfirmCard gets a
                    // DialogCloseListener.
                    val dialogView = activity.layoutInflater.inflate(R.layout.dialog_confirm, null)
                    val titleText = dialogView.findViewById<TextView>(R.id.dialogTitle)
                    val messageText = dialogView.findViewById<TextView>(R.id.dialogMessage)
                    val positiveText = dialogView.findViewById<TextView>(R.id.dialogConfirmText)
                    val negativeText = dialogView.findViewById<TextView>(R.id.dialogCancelText)
                    val confirmLayout = dialogView.findViewById<LinearLayout>(R.id.dialogCancelLayout)
                    val cancelCard = dialogView.findViewById<CardView>(R.id.dialogConfirmCard)
                    titleText.text = activity.getString(R.string.profile_leave_title)
                    messageText.text = activity.getString(R.string.profile_leave_message)
                    positiveText.text = activity.getString(R.string.profile_leave_confirm)
                    negativeText.text = activity.getString(R.string.profile_leave_stay)
                    val alertDialog = AlertDialog.Builder(activity, R.style.DialogTheme).setView(dialogView).setCancelable(true).create()
                    confirmLayout.setOnClickListener(
                        ConfirmClickListener(alertDialog, activity, phoneText, notesText, addressText, emailText, passwordText, birthDateText, gender)
                    )
                    cancelCard.setOnClickListener(DialogCloseListener(alertDialog, 16))
                    alertDialog.show()
                    // Returning here means updateProfile is not called directly while any detail
                    // is missing.
                    return
                }

                // With no soft errors, submits through the view model. The profile picture,
                // location and refund are read at this moment, so a wallet refund built above is
                // included.
                activity.viewModel?.let {
                    it.updateProfile(
                        phoneText, notesText, addressText, emailText, it.dataManager?.getCurrentUserProfilePic(),
                        passwordText, birthDateText, gender, activity.selectedLocation, activity.accountRefundEdit
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Swaps pendingFlags for zero under the lock, so flags set while this runs are kept for the
     * next pass. Only bit 0x2 triggers work, attaching each stored listener to its view, while bit
     * 0x1 from setVariable is simply cleared.
     */
    public override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = pendingFlags
            pendingFlags = 0L
        }
        if (dirtyFlags and 0x2L != 0L) {
            emailInput.setOnClickListener(emailFieldClickListener)
            avatarImage.setOnClickListener(birthClickListener)
            closeButton.setOnClickListener(genderClickListener)
            optionLayout.setOnClickListener(dateClickListener)
            container.setOnClickListener(containerClickListener)
            profileImage.setOnClickListener(imageClickListener)
            avatarCard.setOnClickListener(cardClickListener)
            passwordCard.setOnClickListener(passwordCardClickListener)
            closeButton2.setOnClickListener(closeClickListener)
            radioOne.setOnClickListener(nameClickListener)
            radioFour.setOnClickListener(saveClickListener)
            accountText.setOnClickListener(phoneClickListener)
        }
    }

    /**
     * No observable fields are bound, so a field change never requests a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean = false

    /**
     * True while either the listener bit or the view-model bit has not yet been consumed by
     * executeBindings.
     */
    public override fun hasPendingBindings(): Boolean = synchronized(this) { pendingFlags != 0L }

    /**
     * Only variable index 1, the FormViewModel, is accepted. Any other index returns false and
     * changes nothing.
     */
    public override fun setVariable(index: Int, value: Any?): Boolean {
        if (1 != index) return false
        viewModel = value as FormViewModel?
        synchronized(this) { pendingFlags = pendingFlags or 0x1L }
        notifyChange()
        requestRebind()
        return true
    }

    companion object {
        /**
         * Maps layout ids to array slots 13 to 27 for mapBindings. FormBinding takes several views
         * from these slots, e.g. nameInput from slot 18 and zipInput from slot 20.
         */
        @JvmField
        val sViewsWithIds = SparseIntArray().apply {
            put(R.id.profileEditView13, 13)
            put(R.id.profileEditView14, 14)
            put(R.id.phoneInput, 15)
            put(R.id.notesInput, 16)
            put(R.id.addressInput, 17)
            put(R.id.nameInput, 18)
            put(R.id.optionLayoutTwo, 19)
            put(R.id.zipInput, 20)
            put(R.id.radioGroup, 21)
            put(R.id.radioThree, 22)
            put(R.id.radioTwo, 23)
            put(R.id.profileEditView24, 24)
            put(R.id.profileEditView25, 25)
            put(R.id.profileEditLabelThree, 26)
            put(R.id.profileEditLabelTwo, 27)
        }
    }

    /**
     * Resets pendingFlags to the listener bit alone, dropping any pending view-model bit, and
     * schedules executeBindings to reattach every listener.
     */
    override fun invalidateAll() {
        synchronized(this) { pendingFlags = 0x2L }
        requestRebind()
    }
}
