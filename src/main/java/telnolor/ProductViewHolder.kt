/*
 * Binds one TelnoLorProduct into a SliderCardBinding. It sets the slider to the share of turns
 * submitted and fades the card unless the product is active with time left. It shows or hides the
 * reward and count cards, then builds a SliderModel with the remaining-participants, expiry,
 * turns, reward and name texts. Pending bindings are executed at the end so the views update right
 * away.
 */
package telnolor

import androidx.core.view.isGone
import androidx.databinding.ObservableField
import app.adapter.MultiViewAdapter
import app.chat.ItemClickListener
import app.span.CommonUtils
import app.ui.base.BaseViewHolder
import app.ui.binding.SliderCardBinding
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorProduct

class ProductViewHolder(
    val adapter: MultiViewAdapter,
    val binding: SliderCardBinding
) : BaseViewHolder(binding.root) {

    override fun bind(i: Int) {
        val item = (adapter.items as ArrayList<*>)[i] as TelnoLorProduct
        val context = adapter.context as android.content.Context?
        val sliderModel = SliderModel()
        binding.iconImage?.also { iconImage ->
            (adapter.helper as app.util3.ImageLoader?)?.loadShapedImage(item.image, iconImage, 0)
        }
        // The slider value is a percentage: 30 submitted of 120 total gives 30 * 100 / 120 = 25f.
        // A null count, or a total of zero or less, gives 0f, which also avoids dividing by zero.
        binding.slider?.value =
            (item.submitted?.toInt()?.let { submitted ->
                item.total?.toInt()?.takeIf { it > 0 }?.let { total -> submitted.toFloat() * 100 / total }
            }
                ?: 0f)
        // Full opacity needs status "ACTIVE", a non-null remainingTime and a remainingTime above
        // zero; every other case gives 0.7.
        binding.cardOne?.alpha =
            when (item.status == "ACTIVE" && item.remainingTime != null) {
                true -> if ((item.remainingTime ?: 0.0) > 0) 1f else 0.7f
                false -> 0.7f
            }
        binding.cardThree?.isGone = item.rewardMax?.let { it > 0 } != true
        // With a positive total, cardTwo shows and the divider hides. With a null or non-positive
        // total it is the other way round.
        binding.cardTwo?.isGone =
            when (item.total?.let { it > 0 }) {
                true -> {
                    binding.divider?.isGone = true
                    false
                }
                else -> {
                    binding.divider?.isGone = false
                    true
                }
            }
        var description: String? = null
        // The description counts the remaining places as total minus submitted. With total 10 and
        // submitted 7 it reads "3" followed by the participants2 text. A difference of exactly 1,
        // or below 1, takes participant2. A difference of 0 shows the new_case_59b text in place
        // of the number. When this block does not run, description stays null and the product's
        // own description is shown instead.
        if (item.total != null && item.submitted != null && (item.total?.toInt() ?: 0) > 0) {
            "${(item.total?.toInt() ?: 0).minus(item.submitted?.toInt() ?: 0)}".let {
                val bindingNumber = context?.getString(
                    if ((((item.total?.toInt()
                            ?: 0) - (item.submitted?.toInt() ?: 0))) > 1
                    ) R.string.participants2 else R.string.participant2
                )
                description =
                    "${if (it == "0") "${context?.getString(R.string.new_case_59b)}" else it} $bindingNumber"
            }
        }
        // A null or zero expiryTime gives an empty text. Otherwise the formatted number is
        // followed by days3 when the value is above 1, or day3 when it is not, then a space and
        // days19.
        val validFormat =
            if (item.expiryTime != null && item.expiryTime != 0.0) CommonUtils.concatFour(
                AppUtils.formatDecimal(item.expiryTime?.toString()),
                context?.getString(if ((item.expiryTime ?: 0.0) > 1) R.string.days3 else R.string.day3),
                " ",
                context?.getString(R.string.days19)
            ) else ""
        sliderModel.expiryText = ObservableField(validFormat)
        "${item.submitted ?: 0}".also { submitted ->
            sliderModel.submittedText =
                ObservableField("$submitted ${context?.getString(R.string.turns2)}")
        }
        sliderModel.rewardMaxText =
            ObservableField("${AppUtils.formatDecimal(item.rewardMax?.toString())}")
        sliderModel.nameText = ObservableField("${item.name}")
        sliderModel.descriptionText = ObservableField("${description ?: item.description}")
        binding.sliderModel = sliderModel
        itemView.setOnClickListener(ItemClickListener(4, adapter, item))
        binding.executePendingBindings()
    }
}
