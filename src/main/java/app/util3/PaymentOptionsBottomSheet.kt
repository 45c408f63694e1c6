/*
 * Builds a refund-method sheet whose state and actions all go through the static RefundPresenter
 * in dependencies, which must be assigned before the sheet is shown. setupDialog inflates the
 * layout, then highlights the wallet option or the card option from the presenter's dataManager.
 * The action buttons report the choice to the presenter before closing the sheet.
 */
package app.util3

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import app.callbacks.ActivityRunnable
import app.order.claim.RefundPresenter
import app.res.ColorResolver

import com.zalrivex.social.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Shows whether refunds go to the wallet or to a card, as read from dependencies. The wallet and
 * card buttons hand the choice to dependencies, then dismiss the sheet.
 */
class PaymentOptionsBottomSheet : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the dialog created afterwards uses this style.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialog)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Suppress("DEPRECATION")
    override fun setupDialog(dialog: Dialog, style: Int) {
        val contentView = View.inflate(requireContext(), R.layout.payment_options_layout, null)
        // Attached before the parent lookup below, because contentView has no parent until then.
        dialog.setContentView(contentView)

        // Make the dialog's container background transparent
        (contentView.parent as View).setBackgroundColor(ColorResolver.getColor(resources, android.R.color.transparent))

        // Look up the payment option views
        val tvWallet = contentView.findViewById<TextView>(R.id.tvWallet)
        val tvCreditCard = contentView.findViewById<TextView>(R.id.tvCreditCard)
        val ivWalletSelect = contentView.findViewById<ImageView>(R.id.ivWalletSelect)
        val ivCreditCardSelected = contentView.findViewById<ImageView>(R.id.ivCreditCardSelected)
        val ivDirectPayment = contentView.findViewById<ImageView>(R.id.ivUsersMoneyIcon)
        val cardViewWallet = contentView.findViewById<CardView>(R.id.cardViewWallet)
        val cardViewCreditCard = contentView.findViewById<CardView>(R.id.cardViewCreditCard)
        val cardViewUseWalletCredit = contentView.findViewById<CardView>(R.id.cardViewUseWalletCredit)
        val cardViewUseCreditCard = contentView.findViewById<CardView>(R.id.cardViewUseCreditCard)
        val ivCloseButton = contentView.findViewById<ImageView>(R.id.ivCloseButton)

        // The wallet branch runs only when the flag is exactly true. A null presenter, data
        // manager or flag goes to the card check instead.
        if ((dependencies?.dataManager?.currentAccountRefundIsWallet) == true) {

            // The card option is dimmed: its check mark is hidden, it gets the secondary text
            // colour and light background, and it uses the light icon variants. The wallet option
            // is then marked selected.
            ivCreditCardSelected.visibility = View.GONE
            tvCreditCard.setTextColor(ColorResolver.getColor(resources, R.color.cpsecondary))
            cardViewCreditCard.setCardBackgroundColor(ColorResolver.getColor(resources, R.color.cppurplelightscreen))
            tvCreditCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_order_icon, 0, 0, 0)
            ivDirectPayment.setImageDrawable(resources.getDrawable(R.drawable.users_money, null))

            tvWallet.setTextColor(ColorResolver.getColor(resources, R.color.cpwhitescreen))
            cardViewWallet.setCardBackgroundColor(ColorResolver.getColor(resources, R.color.cpwhitescreen))
            ivWalletSelect.visibility = View.VISIBLE
        } else {
            // The card is highlighted only if the refund ID is non-blank after trimming. For
            // example, null or "  " leaves both options in their layout defaults.
            if (!dependencies?.dataManager?.currentAccountRefundID?.trim().isNullOrEmpty()) {

                ivWalletSelect.visibility = View.GONE
                tvWallet.setTextColor(ColorResolver.getColor(resources, R.color.cpsecondary))
                cardViewWallet.setCardBackgroundColor(ColorResolver.getColor(resources, R.color.cppurplelightscreen))
                tvCreditCard.setTextColor(ColorResolver.getColor(resources, R.color.cpwhitescreen))
                cardViewCreditCard.setCardBackgroundColor(ColorResolver.getColor(resources, R.color.cpwhitescreen))
                tvCreditCard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_order_icon_dark, 0, 0, 0)
                ivDirectPayment.setImageDrawable(resources.getDrawable(R.drawable.users_money_dark, null))

                ivCreditCardSelected.visibility = View.VISIBLE
            }
        }

        // The close button only closes the sheet; the wallet card records the wallet, the card
        // opens the refund accounts to choose from.
        ivCloseButton?.setOnClickListener {
            dismiss()
        }

        // A null presenter just closes the sheet. Otherwise the choice (true for wallet, false for
        // card) is delivered before dismiss().
        cardViewUseWalletCredit?.setOnClickListener {
            dependencies?.onRefundClicked(true)
            dismiss()
        }

        cardViewUseCreditCard?.setOnClickListener {
            dependencies?.onRefundClicked(false)
            dismiss()
        }

        // Post a delayed task to the activity on Android 8.0 and below
        activity?.let {
            try {
                // Same as the map sheet: on SDK level 26 and lower, ActivityRunnable with code 18
                // is posted 10 ms later on the main looper.
                if (Build.VERSION.SDK_INT <= 26) {
                    Handler(Looper.getMainLooper()).postDelayed(ActivityRunnable(it, 18), 10L)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Static and shared by every instance. Nothing in this class clears it, so the presenter
         * stays referenced after the sheet closes.
         */
        var dependencies: RefundPresenter? = null
    }
}
