/*
 * Handles the submit button of a two-step sign-up dialog, with the current step held in a shared
 * Ref.IntRef. At step 1 it checks name, phone and email, then hides those fields, shows the role,
 * status and terms controls and moves to step 2. Any later click checks role, date of birth,
 * gender, terms and the data manager's connect flag. It then dismisses the dialog, shows loading
 * and passes the collected values to DataManager.onUserAgent, with the view model cast according
 * to its type string. The date and data manager Ref holders are read on each click, not captured
 * when the listener is built.
 */
package app.util3

import app.adapters.HomePresenter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.cardview.widget.CardView

import app.ui.base.BaseViewModel
import app.deals.SellerProductsPresenter
import favorite.FavoritePresenter
import app.refer.ReferViewModel
import app.products.ProductsPresenter
import app.group2.GroupFailedViewModel
import app.product.wishlist.ProductProfilePresenter

import app.res.ColorResolver
import androidx.appcompat.app.AlertDialog as DialogHolder

import com.zalrivex.social.R
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.product.Product

import java.util.Date

import kotlin.jvm.internal.Ref

class RegistrationSubmitListener(
    private val step: Ref.IntRef,
    private val editTextName: EditText,
    private val context: Context,
    private val editTextPhone: EditText,
    private val editTextEmail: EditText,
    private val tvTitle1: TextView,
    private val tvSubTitle1: TextView,
    private val tvHint2nd1: TextView,
    private val tvTitle2: TextView,
    private val rgRole: RadioGroup,
    private val rbSeller: RadioButton,
    private val rbBuyer: RadioButton,
    private val tvHint2nd2: TextView,
    private val rolesLayout: LinearLayout,
    private val cardSeller: CardView,
    private val cardBuyer: CardView,
    private val tvSeller: TextView,
    private val tvBuyer: TextView,
    private val rgStatus: RadioGroup,
    private val cbAgree: CheckBox,
    private val product: Product?,
    private val termsErrorText: TextView,
    private val selectedDate: Ref.ObjectRef<String?>,
    private val dateOfBirth: Ref.ObjectRef<Date?>,
    private val type: String,
    private val viewModel: Any,
    private val tvDateOfBirth: TextView,
    private val rbMan: RadioButton,
    private val rbWomen: RadioButton,
    private val dataManager: Ref.ObjectRef<DataManager?>,
    private val dialog: DialogHolder,
    private val rgDontTell:RadioButton,
) : View.OnClickListener {

    override fun onClick(p0: View?) {
        // Step 1 is the contact form; any other step value runs the final checks below.
        if(step.element == 1) {
            // Each check returns at the first failing field, so only one error shows per click;
            // for example, a name of " Al " trims to length 2 and is rejected.
            if (editTextName.text.toString().trim().isEmpty() || editTextName.text.toString()
                    .trim().length < 3) {
                editTextName.setError(context.getString(R.string.error_invalid_name));
                return;
            }
            // Phone uses the same rule: at least three characters after trimming.
            if (editTextPhone.text.toString().trim().isEmpty() || editTextPhone.text.toString()
                    .trim().length < 3) {
                editTextPhone.setError(context.getString(R.string.error_pleased_enter_your_phone));
                return;
            }
            // Email is checked here only by trimmed length, so "a@b" (length 3) passes.
            if (editTextEmail.text.toString().trim().isEmpty() || editTextEmail.text.toString()
                    .trim().length < 3) {
                editTextEmail.setError(context.getString(R.string.error_invalid_email));
                return;
            }
            // After the step advances, the next click on the same button runs the final checks
            // instead of this block.
            step.element = 2
            tvTitle1.setVisibility(View.GONE)
            editTextName.setVisibility(View.GONE)
            tvSubTitle1.setVisibility(View.GONE)
            editTextPhone.setVisibility(View.GONE)
            tvHint2nd1.setVisibility(View.GONE)
            editTextEmail.setVisibility(View.GONE)

            tvTitle2.setVisibility(View.VISIBLE)
            rgRole.setVisibility(View.VISIBLE)
            rbSeller.setVisibility(View.VISIBLE)
            rbBuyer.setVisibility(View.VISIBLE)
            tvHint2nd2.setVisibility(View.VISIBLE)
            rolesLayout.setVisibility(View.VISIBLE)
            // Both role cards start white, with the seller label in black.
            cardSeller.setCardBackgroundColor(
                ColorResolver.getColor(
                    context.getResources(), R.color.white
                )
            )
            cardBuyer.setCardBackgroundColor(
                ColorResolver.getColor(
                    context.getResources(), R.color.white
                )
            )

            tvSeller.setTextColor(
                ColorResolver.getColor(
                    context.getResources(), R.color.black
                )
            )
            tvBuyer.setVisibility(View.VISIBLE)
            rgStatus.setVisibility(View.VISIBLE)
            cbAgree.setVisibility(View.VISIBLE)

            // When a product is attached, the terms error text is replaced with the
            // login-to-complete-order message.
            if (product != null) {
                termsErrorText.setText(
                    context.getString(R.string.please_login_complete_order)
                )

            }
        } else {
            // selectedDate is rebuilt from dateOfBirth on each click, so the date picked most
            // recently is the one checked and sent.
            selectedDate.element = AppUtils.formatDate(dateOfBirth.element)
            // Failures here are reported through AppUtils.showMessage with the type string and
            // view model, and each one returns before the later checks run.
            if (!rbSeller.isChecked() && !rbBuyer.isChecked()) {
                AppUtils.showMessage(
                    viewModel,
                    type,
                    R.string.error_select_role
                )
                return;
            }
            // A missing or blank date is flagged twice: as an error on the date field and as a
            // message.
            if (selectedDate.element == null || selectedDate.element!!.trim().isEmpty()) {
                tvDateOfBirth.setError(
                    context.getString(R.string.error_select_date_of_birth)
                )
                AppUtils.showMessage(
                    viewModel,
                    type,
                    R.string.error_select_date_of_birth
                )
                return;
            }

            // Only man or women passes this check; rgDontTell alone does not.
            if (!rbMan.isChecked() && !rbWomen.isChecked()) {
                AppUtils.showMessage(
                    viewModel,
                    type,
                    R.string.error_select_gender
                )
                return;
            }
            if (!cbAgree.isChecked()) {
                AppUtils.showMessage(
                    viewModel,
                    type,
                    R.string.error_agree_terms
                )
                return;
            }

            // Submission needs a connect object that is set; otherwise it stops with a
            // message.
            val connect = dataManager.element?.connect
            if (connect == null || !connect.get()) {
                AppUtils.showMessage(
                    viewModel,
                    type,
                    R.string.error_data_manager_not_initialized
                )
                return;
            }

            // Dismissal and loading happen before the type lookup below; if that lookup gives
            // null, no request follows.
            dialog.dismiss();
            AppUtils.showLoading(true, type, viewModel);

            val name: String = editTextName.getText().toString().trim()
            val phone: String = editTextPhone.getText().toString().trim()
            val email: String = editTextEmail.getText().toString().trim()
            // role is the text of a string resource, not a fixed code; the null branch cannot be
            // reached after the role check above.
            val role =
                if (rbSeller.isChecked())
                    context.getString(R.string.role_seller_label)
                else if (rbBuyer.isChecked()) context.getString(R.string.role_buyer_label)
                else null
            // Gender is sent as a single man flag, so women is sent as false, and the don't-tell
            // choice is sent separately.
            val man: Boolean = rbMan.isChecked()
            val rgDontTellChecked: Boolean = rgDontTell.isChecked()

            // Each known type string maps to one view model class. A viewModel of another class
            // throws ClassCastException, and an unknown string gives null.
            val presenter: BaseViewModel<*>? = when (type) {
                "TYPE_VIEW_MODEL_SELLER_SECTION" -> viewModel as SellerProductsPresenter
                "TYPE_VIEW_MODEL_HOME" -> viewModel as HomePresenter
                "TYPE_VIEW_MODEL_FAVORITES" -> viewModel as FavoritePresenter
                "TYPE_VIEW_MODEL_REFER" -> viewModel as ReferViewModel
                "TYPE_VIEW_MODEL_PRODUCTS" -> viewModel as ProductsPresenter
                "TYPE_VIEW_MODEL_GROUP_FAILED" -> viewModel as GroupFailedViewModel
                "TYPE_VIEW_MODEL_PRODUCT" -> viewModel as ProductProfilePresenter
                else -> null
            }

            if (presenter != null) {
                // dataManager.element is read again here; its connect flag was checked above in
                // the same click.
                dataManager.element?.onUserAgent(
                    name,
                    phone,
                    email,
                    role,
                    selectedDate.element,
                    man,
                    rgDontTellChecked,
                    product,
                    context,
                    type,
                    presenter
                )
            }
        }
    }

}
