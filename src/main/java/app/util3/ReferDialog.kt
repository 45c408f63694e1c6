/*
 * Inflates the referral form into a rounded, cancelable AlertDialog, fills name, phone and e-mail
 * from the view model's DataManager, and attaches a date picker and a submit listener before
 * showing the dialog. The pieces share state through mutable holders: the birth date the picker
 * writes and the submit listener reads, a step counter, and the DataManager reference. The submit
 * listener also receives the dialog itself and the caller's type, product and view model.
 */
package app.util3

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import app.ui.base.BaseViewModel
import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.product.Product
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Shows the referral form: name, phone and e-mail (filled from the signed-in user), then role,
 * birth date, gender, status and terms; RegistrationSubmitListener checks each step and sends it
 * through DataManager.onUserAgent for the caller's presenter (type).
 */
@Suppress("UNCHECKED_CAST")
fun showReferDialog(product: Product?, activity: Activity, inflater: LayoutInflater, type: String, viewModel: Any) {
    val view = inflater.inflate(R.layout.dialog_refer_form, null)
    val dialog = AlertDialog.Builder(activity, R.style.RoundedCornersDialog).setView(view).setCancelable(true).create()
    val dataManager = Ref.ObjectRef<DataManager?>()
    // The cast throws ClassCastException when viewModel is not a BaseViewModel, before any view is
    // filled.
    dataManager.element = (viewModel as BaseViewModel<*>).dataManager

    val name = view.findViewById<EditText>(R.id.refer_form_name)
    val phone = view.findViewById<EditText>(R.id.refer_form_phone)
    val email = view.findViewById<EditText>(R.id.refer_form_email)
    // With no DataManager or no stored user value, setText gets null and the field shows empty
    // text.
    name.setText(dataManager.element?.currentUserNameFirst)
    phone.setText(dataManager.element?.currentUserPhoneNo)
    email.setText(dataManager.element?.currentUserEmail)

    val dateView = view.findViewById<TextView>(R.id.refer_form_date)
    val calendar = Calendar.getInstance()
    // The picker opens 18 years before today; this same Calendar is handed to both the picker
    // listener and its click listener.
    calendar.add(Calendar.YEAR, -18)
    // Holds null until a date is picked; the submit listener is given this same holder, cast to a
    // nullable type.
    val dateOfBirth = Ref.ObjectRef<Date>()
    dateView.setOnClickListener(DatePickerClickListener(DatePickerListener(calendar, dateOfBirth, dateView), calendar, activity, 0))

    val step = Ref.IntRef()
    // The counter starts at 1; the listener shares this holder, so it sees every later change to
    // its element.
    step.element = 1
    // Arguments are positional and must follow the listener's constructor order; the String holder
    // passed in starts empty.
    view.findViewById<View>(R.id.refer_form_submit).setOnClickListener(
        RegistrationSubmitListener(
            step, name, activity, phone, email,
            view.findViewById<TextView>(R.id.refer_form_title1),
            view.findViewById<TextView>(R.id.refer_form_subtitle1),
            view.findViewById<TextView>(R.id.refer_form_hint1),
            view.findViewById<TextView>(R.id.refer_form_title2),
            view.findViewById<RadioGroup>(R.id.refer_form_role),
            view.findViewById<RadioButton>(R.id.refer_form_seller),
            view.findViewById<RadioButton>(R.id.refer_form_buyer),
            view.findViewById<TextView>(R.id.refer_form_hint2),
            view.findViewById<LinearLayout>(R.id.refer_form_roles),
            view.findViewById<CardView>(R.id.refer_form_card_seller),
            view.findViewById<CardView>(R.id.refer_form_card_buyer),
            view.findViewById<TextView>(R.id.refer_form_text_seller),
            view.findViewById<TextView>(R.id.refer_form_text_buyer),
            view.findViewById<RadioGroup>(R.id.refer_form_status),
            view.findViewById<CheckBox>(R.id.refer_form_agree),
            product,
            view.findViewById<TextView>(R.id.refer_form_terms_error),
            Ref.ObjectRef<String?>(),
            dateOfBirth as Ref.ObjectRef<Date?>,
            type, viewModel, dateView,
            view.findViewById<RadioButton>(R.id.refer_form_man),
            view.findViewById<RadioButton>(R.id.refer_form_woman),
            dataManager, dialog,
            view.findViewById<RadioButton>(R.id.refer_form_married)
        )
    )
    // The dialog is shown only after both click listeners are attached.
    dialog.show()
}
