package app.util3

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiViewAdapter
import app.cart.group.CountdownTickHandler
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorMarket
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorProduct
import com.zalrivex.social.views.telnoLor.TelnoLorActivity
import kotlinx.coroutines.launch
import telnolor.PriceRequestCoroutine
import telnolor.TelnoLorClaimJob
import telnolor.TelnoLorPresenter

/**
 * The price-benchmark game's sheet, opened by TelnoLorActivity with the shared fields below set.
 * viewState 3: the product's markets, one picked at a time, with the observed price entered and
 * submitted (placeBid); 5: a submission still waiting for its result; 6 and 7: the result, 7 with
 * a reward to claim to the wallet (claimReward). A countdown runs while the product has time left.
 */
class TelnoLorDialog : BottomSheetDialogFragment() {

    companion object {
        @JvmField
        var presenter: TelnoLorPresenter? = null
        @JvmField
        var viewState: Int = 3
        @JvmField
        var idGame: String = ""
        @JvmField
        var product: TelnoLorProduct? = null
        /** The game whose user stats a reward claim refreshes. */
        @JvmField
        var savedMessage: String? = null
        /** The product the open sheet shows; the countdown writes its remaining time. */
        @JvmField
        var currentProduct: TelnoLorProduct? = null
    }

    var titleText: TextView? = null
    var hintText: TextView? = null
    var rewardLabel: TextView? = null
    var priceInput: EditText? = null
    var entryLayout: View? = null
    var resultLayout: View? = null
    var showResultButton: TextView? = null
    var claimButton: TextView? = null
    var walletButton: TextView? = null
    var dismissAllowed = true
    var selectedMarket: TelnoLorMarket? = null
    var timer: CountdownTickHandler? = null
    val marketAdapter = MultiViewAdapter(10)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        val view = View.inflate(requireContext(), R.layout.bottom_sheet_benchmark, null)
        dialog.setContentView(view)
        currentProduct = product
        savedMessage = idGame
        titleText = view.findViewById(R.id.benchmark_title)
        hintText = view.findViewById(R.id.benchmark_hint)
        rewardLabel = view.findViewById(R.id.benchmark_reward)
        priceInput = view.findViewById(R.id.benchmark_price)
        entryLayout = view.findViewById(R.id.benchmark_entry)
        resultLayout = view.findViewById(R.id.benchmark_result)
        showResultButton = view.findViewById(R.id.benchmark_show_result)
        claimButton = view.findViewById(R.id.benchmark_claim)
        walletButton = view.findViewById(R.id.benchmark_wallet)
        val markets = view.findViewById<RecyclerView>(R.id.benchmark_markets)
        markets.layoutManager = LinearLayoutManager(requireContext())
        marketAdapter.host = this
        marketAdapter.items = ArrayList<Any>(product?.marketTypes ?: ArrayList())
        markets.adapter = marketAdapter
        view.findViewById<View>(R.id.benchmark_close).setOnClickListener(BenchmarkClickListener(this, 0))
        view.findViewById<View>(R.id.benchmark_submit).setOnClickListener(BenchmarkClickListener(this, 7))
        showResultButton?.setOnClickListener(BenchmarkClickListener(this, 9))
        claimButton?.setOnClickListener(BenchmarkClickListener(this, 10))
        walletButton?.setOnClickListener(BenchmarkClickListener(this, 5))
        val remaining = product?.remainingTime ?: 0.0
        if (viewState == 3 && remaining > 0) {
            timer = CountdownTickHandler(this, remaining.toLong(), 1).also { it.start() }
        }
        titleText?.text = product?.name
        updateUiForState()
    }

    /** Shows the entry part in state 3 and the result part otherwise. */
    fun updateUiForState() {
        val entering = viewState == 3
        entryLayout?.visibility = if (entering) View.VISIBLE else View.GONE
        resultLayout?.visibility = if (entering) View.GONE else View.VISIBLE
        showResultButton?.visibility = if (viewState == 5) View.VISIBLE else View.GONE
        bindRewardInfo(product?.status == "CLAIMED")
    }

    /** The claim button is usable only while a reward is waiting. */
    fun updateActionCards(enabled: Boolean) {
        claimButton?.isEnabled = enabled
    }

    /** The reward line; a shown result with a reward offers its claim, a claimed one the wallet. */
    fun bindRewardInfo(claimed: Boolean) {
        val p = product ?: return
        rewardLabel?.text = p.benchMarkTypeReward ?: p.rewardFirst
        val hasReward = (viewState == 6 || viewState == 7) && (p.benchMarkTypeReward?.toDoubleOrNull() ?: 0.0) > 0.0
        claimButton?.visibility = if (hasReward && !claimed) View.VISIBLE else View.GONE
        walletButton?.visibility = if (claimed) View.VISIBLE else View.GONE
    }

    /** Sends the entered price for the picked market; an empty price or no market is refused. */
    fun placeBid() {
        val p = presenter ?: return
        val market = selectedMarket
        val price = priceInput?.text?.toString()?.trim()?.toDoubleOrNull()
        if (market?.id == null || price == null || price <= 0.0) {
            (p.viewRef as TelnoLorActivity?)?.showToast("${getString(R.string.err_enter_at_least_one_price)}!")
            return
        }
        (p.viewRef as TelnoLorActivity?)?.setLoadingVisible(true)
        p.viewModelScope.launch {
            PriceRequestCoroutine(p, idGame, product?.id, market.id!!, price, this@TelnoLorDialog).execute()
        }
    }

    /** After a price is recorded: its market is marked submitted; with none left the sheet closes. */
    fun applyUpdatedProduct(data: TelnoLorProduct?, marketId: String) {
        product?.marketTypes?.firstOrNull { it.id == marketId }?.isSubmitted = true
        data?.let { product?.submitted = it.submitted }
        selectedMarket = null
        priceInput?.setText("")
        marketAdapter.notifyDataSetChanged()
        if (product?.marketTypes?.all { it.isSubmitted == true } != false) {
            (presenter?.viewRef as TelnoLorActivity?)?.onBenchmarkDialogDismissed(this)
        }
    }

    /** Moves the result's reward to the wallet. */
    fun claimReward() {
        val p = presenter ?: return
        val priceId = product?.benchMarkTypeId ?: product?.id ?: return
        updateActionCards(false)
        p.viewModelScope.launch { TelnoLorClaimJob(p, idGame, priceId, this@TelnoLorDialog).run() }
    }

    /** The screen opens its next sheet again once this one is gone (TelnoLorActivity.canOpenHistory). */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (presenter?.viewRef as TelnoLorActivity?)?.canOpenHistory = true
    }

    override fun onDestroyView() {
        timer?.cancel()
        super.onDestroyView()
    }
}
