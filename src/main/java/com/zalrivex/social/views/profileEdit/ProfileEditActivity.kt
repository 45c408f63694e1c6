/*
 * Screen for editing the signed-in user's profile: it fills the form from the view model's data
 * manager, takes refund-account and location choices handed back through that data manager, and
 * shows a saved message before closing. onCreate casts the binding and registers the activity as
 * the view model's viewRef; this must happen before onResume, because populateProfile reads the
 * lateinit binding. Each onResume either applies one pending location or refund choice or, when
 * nothing is pending, rebuilds the input watchers, repopulates every field and starts a login
 * fetch. updateRefundOptions is the one place that sets the refund radios and label styling.
 */
package com.zalrivex.social.views.profileEdit

import app.ui.base.BaseActivity
import app.res.ColorResolver
import coroutines.CoroutineLauncher
import app.ui.binding.FormBinding
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.util3.ImageLoader
import input.InputHelper
import input.InputWatcher
import logging.AppLogger
import app.profile.coroutines.FetchUserLoginJob
import app.profile.coroutines.FormViewModel
import app.profile.coroutines.ProfileEditView
import state.ProfileEditState
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.viewModelScope
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.framework.di.component.ActivityComponent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ProfileEditActivity : BaseActivity(), ProfileEditView {
    /**
     * Last refund account taken from the data manager in onResume; it is kept so a later resume
     * with no new choice can restore the same selection.
     */
    var accountRefundEdit: RefundResult? = null
    /**
     * Without the rename, the property setter would compile to a JVM method with the same
     * signature as setBirthDate(Date) below, and the two would clash.
     */
    @set:JvmName("assignBirthDate")
    var birthDate: Date? = null
    lateinit var binding: FormBinding
    val calendar: Calendar = Calendar.getInstance()
    var hasPendingChange: Boolean = false
    /** Set once a birth date is picked on this screen: only then is it sent with the profile. */
    var birthDateSelected: Boolean = false
    var inputHelper: InputHelper? = null
    /**
     * The watchers are held so onResume can detach them before attaching new ones; otherwise each
     * resume would stack another listener on the same field.
     */
    private var zipWatcher: InputWatcher? = null
    private var nameWatcher: InputWatcher? = null
    val imageLoader = ImageLoader(this)
    /**
     * Checked in onResume together with the data manager's defaultLocationEdit; a location is
     * applied only when both are set.
     */
    var locationEditPending = false
    var refundEditPending = false
    var selectedLocation: LocationValue? = null
    override fun getLayoutId(): Int = R.layout.activity_profile_edit
    /**
     * A null dataHolder gives null here; a dataHolder of another type throws ClassCastException.
     */
    override val viewModel: FormViewModel? get() = dataHolder as FormViewModel?

    init {
        ProfileEditState()
    }

    override fun injectComponent(c: ActivityComponent) {
        c.inject(this)
    }

    fun populateProfile() {
        val vm = dataHolder as FormViewModel?
        vm?.dataManager?.currentUserProfilePic?.let {
            imageLoader.loadShapedImage(it, binding.avatarImage, 1)
        }

        binding.phoneInput.setText(vm?.dataManager?.currentUserNameFirst)
        binding.notesInput.setText(vm?.dataManager?.currentUserNameMiddle)
        binding.addressInput.setText(vm?.dataManager?.currentUserNameLast)
        binding.nameInput.setText(vm?.dataManager?.currentUserEmail)

        // Stays null when no birthday is stored or parsing throws, and the date field is then left
        // untouched.
        var utilDate: Date? = null

        val birthDateString = vm?.dataManager?.currentUserBirthday

        if (birthDateString != null) {
            try {
                // parse(String) needs only a leading match, so "1990-05-17T00:00:00Z" still parses
                // to 17 May 1990, and the zero date parses to year 1.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                utilDate = sdf.parse(birthDateString)
            } catch (e: Exception) {
                val ms = e.message
                AppLogger.log(6, "LogAppZalriVex : " + ms!!)
                e.printStackTrace()
            }
        }
        // The zero date stands for a birthday that was never set
        if (utilDate != null && vm?.dataManager?.let { it.currentUserBirthday?.equals("0001-01-01T00:00:00Z", true) != true } != false) {
            setBirthDate(utilDate)
        }
        // radioTwo stands for the male string and radioThree for the female one, both matched
        // after trimming and ignoring case; any other value leaves both radios as they were.
        if (vm?.dataManager?.currentUserGender?.trim()?.equals(getString(R.string.male), true) == true) {
            binding.radioThree.isChecked = false
            binding.radioTwo.isChecked = true
        } else {
            val resp = vm?.dataManager?.currentUserGender?.trim()
            if (resp != null && resp.equals(getString(R.string.female), true)) {
                binding.radioTwo.isChecked = false
                binding.radioThree.isChecked = true
            }
        }

        // A missing dataManager counts as neither wallet nor bank account, which selects the last
        // branch of updateRefundOptions.
        val isWallet = vm?.dataManager?.currentAccountRefundIsWallet == true
        val hasBankAcc = vm?.dataManager?.currentAccountRefundID != null
        updateRefundOptions(isWallet, hasBankAcc, false)

        val currentLocation = vm?.dataManager?.defaultLocation
        if (currentLocation != null) {
            // A null or blank name, for example "  ", is shown as "Unknown"; reaching the else
            // branch means the name is non-null.
            val currentLocationText = if (currentLocation.name?.trim().isNullOrEmpty()) {
                "Unknown"
            } else {
                currentLocation.name!!
            }
            binding.emailInput.setText(currentLocationText)
        }
    }

    /**
     * The saved toast is always shown first; the screen then closes at once or when the dialog's
     * close button is tapped.
     */
    fun showMessageDialog(message: String?) {
        showToastResId(R.string.action_saved)
        val cleanMessage = message?.trim()
        // The comparison with "0" uses the untrimmed message, while the emptiness check uses the
        // trimmed one.
        if (cleanMessage.isNullOrEmpty() || message == "0") {
            finish()
        } else {
            val foldView = this@ProfileEditActivity.layoutInflater.inflate(R.layout.dialog_auto_close, null)
            val msgView: TextView = foldView.findViewById(R.id.tvMsg)
            val btnClose: CardView = foldView.findViewById(R.id.cvClose)

            // Because the dialog is not cancelable, back presses and outside taps leave it open;
            // only the close button dismisses it and finishes the screen.
            val foldDialog: Dialog = AlertDialogBuilder(this@ProfileEditActivity, R.style.AlertDialogCustom)
                    .setView(foldView)
                    .setCancelable(false)
                    .create()

            val msgDefault = getString(R.string.thank_you_msg)
            val msgNext = getString(R.string.sub_msg)
            val vm = dataHolder as FormViewModel?
            val lang = vm?.dataManager?.currentLanguage
            val pro = if (lang == "am") getString(R.string.pros) else ""

            // With message "50" and a language other than "am", pro is empty, so the text is
            // thank_you_msg + " 50 " + sub_msg + " !".
            val fullMsg = msgDefault + " " + message + " " + msgNext + " " + pro + "!"

            msgView.text = fullMsg

            btnClose.setOnClickListener {
                foldDialog.dismiss()
                finish()
            }

            foldDialog.show()
        }
    }

    /**
     * Stores the date and shows it as day/month/year, so 17 May 1990 becomes "17/05/1990"; if
     * formatting fails, "Unknown Date" is shown while birthDate keeps the new value.
     */
    fun setBirthDate(date: Date) {
        birthDate = date
        var formDate: String
        try {
            formDate = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date)
        } catch (e: Exception) {
            val ms = e.message
            AppLogger.log(6, "LogAppZalriVex : " + ms!!)
            e.printStackTrace()
            formDate = "Unknown Date"
        }
        binding.accountText.setText(formDate)
    }

    /**
     * Wallet wins when both flags are true. The wallet case checks radioFour and clears radioOne,
     * and the bank case does the reverse. With neither, both radios are cleared and both labels
     * use the primary colour. When manualClick is true, the matching radio is not checked here;
     * only the other radio is cleared and the styling changed. Every call in this class passes
     * false.
     */
    fun updateRefundOptions(isWallet: Boolean, hasBankAcc: Boolean, manualClick: Boolean) {
        if (isWallet) {
            binding.radioOne.isChecked = false
            binding.labelTwo.setTextColor(ColorResolver.getColor(resources, R.color.colorPrimary))
            binding.labelTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wallet_account, 0, 0, 0)

            binding.labelThree.setTextColor(ColorResolver.getColor(resources, R.color.colorDisabled))
            if (!manualClick) {
                binding.radioFour.isChecked = true
            }
        } else if (hasBankAcc) {
            binding.radioFour.isChecked = false
            binding.labelThree.setTextColor(ColorResolver.getColor(resources, R.color.colorPrimary))

            binding.labelTwo.setTextColor(ColorResolver.getColor(resources, R.color.colorDisabled))
            binding.labelTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wallet_disabled, 0, 0, 0)

            if (!manualClick) {
                binding.radioOne.isChecked = true
            }
        } else {
            binding.radioFour.isChecked = false
            binding.labelThree.setTextColor(ColorResolver.getColor(resources, R.color.colorPrimary))
            binding.labelTwo.setTextColor(ColorResolver.getColor(resources, R.color.colorPrimary))
            binding.labelTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wallet_account, 0, 0, 0)
            binding.radioOne.isChecked = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base class's binding is cast to FormBinding; any other binding type would throw
        // here.
        binding = viewDataBinding as FormBinding

        (dataHolder as FormViewModel?)?.viewRef = this@ProfileEditActivity
    }

    override fun onResume() {
        super.onResume()

        // The branches are exclusive, so a resume that applies a pending choice skips repopulating
        // the form and keeps what the fields hold.
        if (locationEditPending && (dataHolder as FormViewModel?)?.dataManager?.defaultLocationEdit != null) {
            locationEditPending = false
            selectedLocation = (dataHolder as FormViewModel?)?.dataManager?.defaultLocationEdit
            if (selectedLocation != null) {
                (dataHolder as FormViewModel?)?.dataManager?.defaultLocationEdit = null
                val selectedLocationText = if (selectedLocation?.name?.trim().isNullOrEmpty()) "Unknown" else selectedLocation?.name!!
                binding.emailInput.setText(selectedLocationText)
            }
        } else if (refundEditPending && (dataHolder as FormViewModel?)?.dataManager?.currentAccountRefundEdit != null) {
            refundEditPending = false
            accountRefundEdit = (dataHolder as FormViewModel?)?.dataManager?.currentAccountRefundEdit
            (dataHolder as FormViewModel?)?.dataManager?.currentAccountRefundEdit = null
            // A refund account whose bank name is ZALRIVEX_WALLET, in any case, counts as the
            // wallet.
            val isWallet = accountRefundEdit?.bankName?.equals("ZALRIVEX_WALLET", true) == true
            // accountRefundEdit is non-null here, so hasBankAcc is true; a bank name such as
            // "zalrivex_wallet" still selects the wallet case.
            updateRefundOptions(isWallet, accountRefundEdit != null, false)
        } else if (refundEditPending) {
            refundEditPending = false
            (dataHolder as FormViewModel?)?.dataManager?.currentAccountRefundEdit = null
            if (accountRefundEdit != null) {
                updateRefundOptions(accountRefundEdit?.bankName?.equals("ZALRIVEX_WALLET", true) == true, accountRefundEdit != null, false)
            } else {
                val isWallet = (dataHolder as FormViewModel?)?.dataManager?.currentAccountRefundIsWallet == true
                val hasBankAcc = (dataHolder as FormViewModel?)?.dataManager?.currentAccountRefundID != null
                updateRefundOptions(isWallet, hasBankAcc, manualClick = false)
            }
        } else {
            // Runs on the first resume and on every resume without a pending choice, so the fields
            // are overwritten with stored values each time.
            inputHelper = InputHelper(this@ProfileEditActivity)
            zipWatcher?.let { binding.zipInput.removeTextChangedListener(it) }
            nameWatcher?.let { binding.nameInput.removeTextChangedListener(it) }
            // Watcher 0 follows zipInput and watcher 1 follows nameInput.
            zipWatcher = InputWatcher(this@ProfileEditActivity, 0).also { binding.zipInput.addTextChangedListener(it) }
            nameWatcher = InputWatcher(this@ProfileEditActivity, 1).also { binding.nameInput.addTextChangedListener(it) }

            populateProfile()
            (dataHolder as FormViewModel?)?.let {
                // FetchUserLoginJob is launched in the view model's scope only when connect is
                // true.
                if (it.dataManager.connect.get()) {
                    CoroutineLauncher.launch(it.viewModelScope) { it.FetchUserLoginJob() }
                } else {
                    // When offline, the failure message goes through viewRef, which onCreate set
                    // to this activity.
                    with(it.viewRef as ProfileEditView?) {
                        (this as BaseActivity?)?.showMessageResId(R.string.failed_update_profile)
                    }
                }
            }

            // A missing extra yields DEFAULT_VALUE 0, so optionLayoutTwo is hidden only for a
            // positive reward value.
            if (intent.getIntExtra("INTENT_REWARD", DEFAULT_VALUE) > 0) {
                binding.optionLayoutTwo.visibility = View.GONE
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
