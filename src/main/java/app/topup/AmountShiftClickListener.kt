/*
 * Handles a top-up keyboard key that removes the last whole digit of the amount held by
 * TopUpActivity. Type 0 does nothing. For any other type, when keyboard.S is non-null, it is cast
 * to MultiCallback to reach the activity. The code then computes the shortened amount and writes
 * selectedAmount, amount, the adapter selection and the amount view, in that order.
 */
package app.topup

import android.view.View
import app.callbacks3.MultiCallback
import com.zalrivex.social.views.topup.TopUpActivity
import com.davidmiguel.numberkeyboard.NumberKeyboard

class AmountShiftClickListener(private val keyboard: NumberKeyboard, private val type: Int) :
    View.OnClickListener {
    private val SHIFT_LEFT: Int = 0

    override fun onClick(v: View?) {
        val length: Int
        val activity: TopUpActivity
        var amount: Double
        when (type) {
            SHIFT_LEFT -> {
                // This button has no action.
            }

            else -> {
                keyboard.S?.let { listener ->
                    activity =
                        (listener as MultiCallback?)!!.target as TopUpActivity
                    val d: Double = activity.amount
                    amount = 0.0
                    // Below 10, the integer part is cut as text: 7.5 gives "7" with length 1, so
                    // both values become 0.0.
                    if (d < 10.0) {
                        length = try {
                            d.toInt().toString().length
                        } catch (e: Exception) {
                            e.printStackTrace()
                            1
                        }
                        if (length == 1) {
                            activity.selectedAmount = amount
                        } else {
                            // Selected amount stays 0.0 when parsing fails, while the amount falls back to 1.0
                            var selectedAmount = 0.0
                            // Reached for negative amounts: -35.0 gives "-35", cut to "-3", so
                            // both become -3.0; -5.0 leaves "-", which fails to parse.
                            amount = try {
                                selectedAmount = activity.amount.toInt().toString().substring(
                                    0,
                                    length - 1
                                ).toDouble()
                                selectedAmount
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                                1.0
                            }
                            activity.selectedAmount = selectedAmount
                        }
                    } else {
                        // Dividing by 10 and truncating drops the last digit and any fraction:
                        // 1234.56 gives 123.0.
                        amount = ((d / 10).toInt().toDouble())
                        activity.selectedAmount = amount
                    }


                    activity.amount = amount
                    activity.adapter.selectAmount(amount)
                    activity.updateAmountView()
                }

            }
        }
    }
}
