package app.dialog

import com.zalrivex.social.data.remote.model.walletHistory.Transaction

/**
 * The wallet-history screen as HistoryPresenter's view: one page of transactions. HistoryActivity
 * implements it; the presenter's jobs cast it back to the activity for the rest.
 */
interface HistoryView {
    fun showHistory(page: Int, histories: ArrayList<Transaction>)
}
