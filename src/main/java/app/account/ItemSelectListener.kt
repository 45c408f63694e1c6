package app.account

import com.zalrivex.social.data.remote.model.topUp.TopUp

/**
 * Hears the top-up presets list: the preset picked, and the bonus text the chosen amount earns
 * (null when none does). The account tab and TopUpActivity implement it.
 */
interface ItemSelectListener {
    fun onAmountChanged(amount: TopUp?)

    fun onMessage(message: String?)
}
