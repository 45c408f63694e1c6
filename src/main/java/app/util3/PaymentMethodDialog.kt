/*
 * Shows a payment-method bottom sheet. setupDialog inflates the layout, binds its views, shows the
 * fee card with a fixed "1%" label, and wires eight views to click listeners with codes 0 to 7.
 * PaymentMethodClickListener is an import alias for OrderDialogClickListener. selectOption
 * switches between two visual states, storing 1 or 0 in selectedMethod and swapping the highlight
 * between the bank and Telebirr cards. The order and viewModel sit in the companion, so every
 * instance shares them and callers set them before showing the sheet.
 */
package app.util3

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.order.fetch.MainViewModel
import app.util3.OrderDialogClickListener as PaymentMethodClickListener
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.order.Order
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PaymentMethodDialog : BottomSheetDialogFragment() {

    companion object {
        @JvmField
        var order: Order? = null

        @JvmField
        var viewModel: MainViewModel? = null
    }

    /**
     * Stays null until selectOption is first called. After that it is only ever 1 or 0.
     */
    var selectedMethod: Int? = null
    var amountInput: EditText? = null
    var walletLayout: LinearLayout? = null
    var cashLayout: LinearLayout? = null
    var feeCard: CardView? = null
    var telebirrCard: CardView? = null
    var bankCard: CardView? = null
    var checkIcon: ImageView? = null
    var arrowIcon: ImageView? = null
    var closeIcon: ImageView? = null
    var footer: ConstraintLayout? = null
    var secondLabel: TextView? = null
    var telebirrLabel: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    // Option 1 highlights the bank card, any other value the Telebirr card.
    fun selectOption(option: Int) {
        // selectOption reads resources, so it must be called while the fragment is attached to a
        // context.
        if (option == 1) {
            selectedMethod = 1

            // Both branches set the same five views, so each state fully overwrites the other. For
            // example, selectOption(1) followed by selectOption(5) leaves selectedMethod at 0,
            // with the Telebirr card highlighted and telebirrLabel grey.
            checkIcon?.setImageDrawable(resources.getDrawable(R.drawable.telebirr_label, null))
            bankCard?.setCardBackgroundColor(androidx.core.content.res.ResourcesCompat.getColor(resources, R.color.act_width_bg, null))
            telebirrLabel?.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(resources, R.color.colorWhite1, null))
            telebirrCard?.setCardBackgroundColor(androidx.core.content.res.ResourcesCompat.getColor(resources, R.color.default_bg, null))
            secondLabel?.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(resources, R.color.gray51, null))
        } else {
            // Every value other than 1, including 0 and negative numbers, ends up as 0.
            selectedMethod = 0

            checkIcon?.setImageDrawable(resources.getDrawable(R.drawable.telebirr_label_two, null))
            telebirrCard?.setCardBackgroundColor(androidx.core.content.res.ResourcesCompat.getColor(resources, R.color.act_width_bg, null))
            secondLabel?.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(resources, R.color.colorWhite1, null))
            bankCard?.setCardBackgroundColor(androidx.core.content.res.ResourcesCompat.getColor(resources, R.color.default_bg, null))
            telebirrLabel?.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(resources, R.color.gray51, null))
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        // The inflated view is attached with setContentView before its parent is read, because the
        // parent exists only after that call.
        val contentView = View.inflate(requireContext(), R.layout.custom_layout_test, null)
        dialog.setContentView(contentView)
        val parentView = contentView.parent as View
        parentView.setBackgroundColor(androidx.core.content.res.ResourcesCompat.getColor(resources, android.R.color.transparent, null))

        amountInput = contentView.findViewById(R.id.amountInput)
        cashLayout = contentView.findViewById(R.id.cashLayout)
        walletLayout = contentView.findViewById(R.id.walletLayout)
        feeCard = contentView.findViewById(R.id.feeCard)
        telebirrCard = contentView.findViewById(R.id.telebirrCard)
        bankCard = contentView.findViewById(R.id.bankCard)
        checkIcon = contentView.findViewById(R.id.checkIcon)
        arrowIcon = contentView.findViewById(R.id.arrowIcon)
        telebirrLabel = contentView.findViewById(R.id.telebirrLabel)
        secondLabel = contentView.findViewById(R.id.secondLabel)
        closeIcon = contentView.findViewById(R.id.closeIcon)
        footer = contentView.findViewById(R.id.footer)
        val feePercentView = contentView.findViewById<TextView>(R.id.feePercent)

        // The fee card is always made visible, whatever order is stored.
        feeCard?.visibility = View.VISIBLE

        // The fee text is fixed here and does not depend on the order or on the selected method.
        feePercentView.text = "1%"
        telebirrLabel?.text = "Telebirr"

        // The second argument tells the shared listener which view was tapped. Codes 0 to 7 map to
        // close, Telebirr, cash, check icon, bank, wallet, arrow and footer.
        closeIcon?.setOnClickListener(PaymentMethodClickListener(this, 0))
        telebirrCard?.setOnClickListener(PaymentMethodClickListener(this, 1))
        cashLayout?.setOnClickListener(PaymentMethodClickListener(this, 2))
        checkIcon?.setOnClickListener(PaymentMethodClickListener(this, 3))
        bankCard?.setOnClickListener(PaymentMethodClickListener(this, 4))
        walletLayout?.setOnClickListener(PaymentMethodClickListener(this, 5))
        arrowIcon?.setOnClickListener(PaymentMethodClickListener(this, 6))
        footer?.setOnClickListener(PaymentMethodClickListener(this, 7))
    }
}
