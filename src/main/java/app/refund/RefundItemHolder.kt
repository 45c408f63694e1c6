/*
 * Binds one refund account from the adapter's item list into a checkable card row. The row gets a
 * title chosen by whether the account is the wallet, a bank image, and colours and icons that
 * reflect the account's selected flag. Clicks are routed back through the shared adapter with the
 * bound account.
 */
package app.refund

import android.widget.ImageView
import androidx.databinding.ObservableField
import app.adapter.MultiViewAdapter
import app.dialog.ActionClickListener
import app.ui.base.BaseViewHolder
import app.ui.binding.BaseCheckItemBinding
import app.res.ColorResolver
import app.util3.ImageLoader
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.refund.RefundResult

class RefundItemHolder(multiViewAdapter: MultiViewAdapter, val binding: BaseCheckItemBinding) :
    BaseViewHolder(binding.root) {
    val mState: MultiViewAdapter = multiViewAdapter

    override fun bind(position: Int) {
        // The adapter's items must be an ArrayList whose entry at this position is a RefundResult,
        // otherwise the casts throw.
        val refunds = (mState.items as ArrayList<*>)[position] as RefundResult
        val context = mState?.context as android.content.Context?
        val item = ResultBinding()
        // The wallet check ignores case. Every other bank name gets the bank-transfer title.
        item.setTitle(ObservableField(
            context?.getString(
                if (refunds.bankName.equals("ZALRIVEX_WALLET", true))
                    R.string.zalrivex_wallet else R.string.CPBankTransfer_refund
            )))
        // Only wallet rows with a null or blank image get the fallback image. Other rows pass
        // their image to the loader unchanged, even when it is null or blank.
        var bankImg = refunds.bankImg
        // Wallet entries without an image fall back to the default wallet image
        if ((bankImg?.let { it.trim().toString() } ?: "").isEmpty() &&
            refunds.bankName.equals(
                "ZALRIVEX_WALLET",
                true
            )
        ) {
            bankImg = "https://cdn.example/paymentMethods/wallet.png"
        }
        val imageView: ImageView = binding.imageView
        (mState?.helper as ImageLoader?)?.loadShapedImage(bankImg, imageView, 0)
        // The checkbox state is set before the context check, so it stays correct even when the
        // colour styling below is skipped.
        var cardBg: Int
        if (refunds.isSelected) {
            binding.checkBox.isChecked = true
            cardBg = R.color.cppurplelightscreen
        } else {
            binding.checkBox.isChecked = false
            cardBg = R.color.green_light_secondary
        }
        if (context != null) {
            val resources = context?.getResources()
            if (resources != null) {
                // Wallet rows always show the green circle at the start of the title, whether
                // selected or not. Bank rows show a checked or empty radio icon.
                binding.titleView.setCompoundDrawablesWithIntrinsicBounds(
                    if (refunds.bankName.equals(
                            "ZALRIVEX_WALLET",
                            true
                        )
                    )
                        R.drawable.ic_circle_green
                    else
                        (if (refunds.isSelected) R.drawable.ic_radio_checked else R.drawable.ic_radio)
                    ,
                    0, 0, 0
                )
                binding.titleView.setTextColor(
                    ColorResolver.resolve(
                        resources,
                        if (refunds.isSelected) R.color.md_theme_light_tertiary else R.color.monsoon
                    )
                )
                binding.cardView.setCardBackgroundColor(
                    ColorResolver.resolve(
                        resources,
                        cardBg
                    )
                )
            }
        }
        // The item model is attached only after its title has been filled.
        binding.setItem(item)
        // A new listener is set on every bind, so a recycled row always reports the account it
        // currently shows.
        itemView.setOnClickListener(
            ActionClickListener(25, mState, refunds)
        )
        // Applying the bindings right away keeps a recycled row from briefly showing the previous
        // item's data.
        binding.executePendingBindings()
    }
}
