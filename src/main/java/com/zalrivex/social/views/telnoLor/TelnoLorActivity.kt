/*
 * Hosts a benchmark game screen that shows one of three data sets in a single RecyclerView, chosen
 * by listMode: a two-column product grid (0), a history list (1) or a challenge list (2).
 * resetAndLoad builds the adapter and layout for the current mode and asks the presenter for page
 * 1. The presenter answers through the show*Results callbacks, which replace the list on the first
 * page and append through DiffUtil on later pages, advancing nextPage. History and submit actions
 * set TelnoLorDialog's shared fields and then show it, and canOpenHistory decides whether onResume
 * reloads. An intro sound starts two seconds after creation and is released in onDestroy.
 */
package com.zalrivex.social.views.telnoLor

import app.adapter.MultiViewAdapter
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseActivity
import app.ui.base.BaseBindingActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorHistory
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorMarket
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorProduct
import com.zalrivex.social.data.remote.model.telnoLor.TelnoLorChallenge
import com.zalrivex.social.data.remote.model.telnoLor.GameUser
import com.zalrivex.social.framework.di.component.ActivityComponent
import app.ui.binding.ShareLayoutBinding
import app.dialog.MultiTypeDiffCallback
import telnolor.BasePresenter
import telnolor.TelnoLorAdapter
import telnolor.TelnoLorPresenter
import app.paging.EndlessScrollListener
import app.res.ColorResolver
import app.util3.TelnoLorDialog
import app.util3.logAnalyticsEvent
import app.text.trimToEmpty
/**
 * Acts as the view that the presenter reports to: onCreate hands itself over with setViewRef, and
 * the overridden callbacks below receive user stats and each loaded page.
 */
class TelnoLorActivity : BaseBindingActivity<androidx.databinding.ViewDataBinding, TelnoLorPresenter>(), BasePresenter {
    companion object {
        const val DEFAULT_INDEX = 0
    }
    lateinit var binding: ShareLayoutBinding
    /**
     * True until the first onResume, which follows onCreate, so that call skips the onGameAudio(3)
     * resume step.
     */
    var skipFirstResume: Boolean = true
    /**
     * Selects the list shown: 1 is history, 2 is the challenge list, and any other value falls
     * through to the product grid in resetAndLoad and updateEmptyText.
     */
    var listMode: Int = DEFAULT_INDEX
    var isListening: Boolean = true
    /**
     * Page to ask for next; reset to 1 by resetAndLoad and set to the delivered page plus one by
     * each non-empty result.
     */
    var nextPage: Int = 1
    var hasMoreData: Boolean = false
    /**
     * Gate for opening the history dialog; while false, onResume skips its reload.
     */
    var canOpenHistory: Boolean = true
    /**
     * History entry to open automatically once a loaded page contains it; cleared after it is
     * opened so it opens only once.
     */
    var gameResultId: String? = null
    var gameId = ""
    /**
     * Bound to the main looper, so the delayed sound runnable runs on the UI thread and can be
     * cancelled in onDestroy.
     */
    private val soundHandler = Handler(Looper.getMainLooper())
    private var soundPlayer: MediaPlayer? = null

    var gridAdapter = MultiViewAdapter(11)
    var pagedAdapter = TelnoLorAdapter(DEFAULT_INDEX)
    var linearAdapter = TelnoLorAdapter(1)

    override fun getLayoutId(): Int {
        return R.layout.activity_game_benchmark
    }

    override fun injectComponent(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * Does nothing without a presenter; with one, a call while canOpenHistory is false only
     * re-arms the flag, so a call opens the dialog only when the flag was true.
     */
    fun openBenchmarkHistory(item: TelnoLorHistory) {
        presenter?.let {
            if (canOpenHistory) {
                canOpenHistory = false
                val data = TelnoLorProduct().apply {
                    id = item.id
                    idGame = item.idGame
                    idProductName = item.idProductName
                    benchMarkTypeId = item.idType
                    name = item.name
                    benchMarkTypeName = item.typeName
                    benchMarkTypeReward = item.reward
                    image = item.img
                    status = item.status
                    remainingTime = item.remainingTime
                    // Each optional price is copied only when present, so a missing value leaves
                    // the product's own default in place.
                    item.price?.let { price -> priceYours = price.toDouble() }
                    item.priceBenchmark?.let { price -> priceWinner = price.toDouble() }
                    // toInt truncates toward zero, so an accuracy of 87.9 becomes 87.
                    item.priceAccuracy?.let { accuracy -> priceAccuracy = accuracy.toDouble().toInt() }
                }
                // dialog mode: 6 once the benchmark price is known after the time ran out, else 5
                val viewState = when {
                    // For example remainingTime 0.0 with priceBenchmark 120.0 gives 6, while a
                    // null remainingTime with no benchmark price, or any positive remainingTime,
                    // gives 5.
                    item.remainingTime == null || item.remainingTime!! <= 0.0 -> {
                        if (item.priceBenchmark != null && item.priceBenchmark!! > 0.0) {
                            6
                        } else 5
                    }
                    else -> 5
                }

                // The dialog reads its inputs from companion fields rather than arguments, so all
                // four must be assigned before show, and they are shared by every dialog instance.
                TelnoLorDialog.presenter = it
                TelnoLorDialog.viewState = viewState
                TelnoLorDialog.idGame = gameId
                TelnoLorDialog.product = data
                TelnoLorDialog().show(supportFragmentManager, "Bottom Sheet Benchmark History")
            } else canOpenHistory = true
        }
    }

    /**
     * Reloads into grid mode when another mode is active or the grid holds no items; otherwise the
     * grid is already showing, so it only scrolls back to the first item.
     */
    fun scrollToTop() {
        if (listMode != 0 || (gridAdapter.items as ArrayList<*>).size < 1) {
            listMode = DEFAULT_INDEX
            resetAndLoad()
        } else {
            if (listMode == 0) try {
                binding.recyclerView.smoothScrollToPosition(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun onBenchmarkDialogDismissed(benchmark: TelnoLorDialog) {
        benchmark.dismiss()
        scrollToTop()
    }

    /**
     * With a presenter and at least one market, opens the dialog in state 3 if any market is not
     * yet submitted (a null isSubmitted counts as not submitted) and shows an error when all are
     * submitted.
     */
    fun onSubmitBenchmark(marketTypes: ArrayList<TelnoLorMarket>, product: TelnoLorProduct) {
        if (presenter != null && marketTypes.isNotEmpty()) {
            if (marketTypes.any { it.isSubmitted != true }) {
                // A fresh list is attached to the product so the dialog receives a copy rather
                // than the caller's list.
                product.marketTypes = ArrayList()
                product.marketTypes?.addAll(marketTypes)
                presenter?.let {
                    TelnoLorDialog.presenter = it
                    TelnoLorDialog.viewState = 3
                    TelnoLorDialog.idGame = gameId
                    TelnoLorDialog.product = product
                    TelnoLorDialog().show(supportFragmentManager, "Bottom Sheet Benchmark")
                }
            } else showToastResId(R.string.err_sure_something_went_wrong)
        } else {
            // The missing-price message shows only for an empty list; a null presenter alone skips
            // it but still re-arms the history gate and reloads.
            if (marketTypes.isEmpty()) showToast("${getString(R.string.err_enter_at_least_one_price)}!")
            canOpenHistory = true
            resetAndLoad()
        }
    }

    /**
     * Throws away the current adapter and paging state and starts again from page 1 in the current
     * mode.
     */
    fun resetAndLoad() {
        nextPage = 1
        updateEmptyText()
        isListening = true
        hasMoreData = false
        val onScrollListener = EndlessScrollListener(this, 11)
        // Old listeners are cleared first so repeated reloads do not stack several scroll
        // listeners on the same RecyclerView.
        binding.recyclerView.clearOnScrollListeners()
        binding.recyclerView.addOnScrollListener(onScrollListener)
        isListening = true
        when (listMode) {
            1 -> {
                // Modes 1 and 0 use mirror-image colour sets to mark the selected tab; mode 2
                // leaves the colours as they were.
                binding.apply {
                    cardView3.setCardBackgroundColor(ColorResolver.getColor(resources, R.color.colorAccent))
                    cardView4.setCardBackgroundColor(ColorResolver.getColor(resources, R.color.colorCardAlt))
                    textView2.setTextColor(ColorResolver.getColor(resources, R.color.colorCardAlt))
                    cardView1.setCardBackgroundColor(ColorResolver.getColor(resources, R.color.colorCardAlt))
                    cardView2.setCardBackgroundColor(ColorResolver.getColor(resources, R.color.colorAccent))
                    textView1.setTextColor(ColorResolver.getColor(resources, R.color.colorAccent))
                }
                // A new adapter is created on every reload, so rows from the previous mode or load
                // never carry over.
                linearAdapter = TelnoLorAdapter(1)
                val linearLayoutManager = LinearLayoutManager(this)
                binding.recyclerView.layoutManager = linearLayoutManager
                binding.recyclerView.adapter = linearAdapter
                linearAdapter.activity = this

                presenter?.loadBenchmark(listMode, nextPage, gameId)
            }
            2 -> {
                pagedAdapter = TelnoLorAdapter(DEFAULT_INDEX)
                val layoutManager = LinearLayoutManager(this)
                binding.recyclerView.layoutManager = layoutManager
                binding.recyclerView.adapter = pagedAdapter
                pagedAdapter.activity = this

                presenter?.loadBenchmark(listMode, nextPage, gameId)
            }
            else -> {
                binding.apply {
                    cardView1.setCardBackgroundColor(ColorResolver.getColor(resources, R.color.colorAccent))
                    cardView2.setCardBackgroundColor(ColorResolver.getColor(resources, R.color.colorCardAlt))
                    textView1.setTextColor(ColorResolver.getColor(resources, R.color.colorCardAlt))
                    cardView3.setCardBackgroundColor(ColorResolver.getColor(resources, R.color.colorCardAlt))
                    cardView4.setCardBackgroundColor(ColorResolver.getColor(resources, R.color.colorAccent))
                    textView2.setTextColor(ColorResolver.getColor(resources, R.color.colorAccent))
                }
                gridAdapter = MultiViewAdapter(11)
                val layoutManager = GridLayoutManager(this, 2)
                binding.recyclerView.layoutManager = layoutManager
                binding.recyclerView.adapter = gridAdapter
                gridAdapter.host = this

                presenter?.loadBenchmark(listMode, nextPage, gameId)
            }
        }
    }

    /**
     * Called after every load and reset so the text in textView4 always matches the current mode.
     */
    fun updateEmptyText() {
        binding.textView4.text = when (listMode) {
            1 -> getString(R.string.win_2)
            2 -> getString(R.string.msg_guide_list)
            else -> getString(R.string.play)
        }
    }

    override fun setLoadingVisible(boolean: Boolean) {
        // GONE rather than INVISIBLE, so the loading layout takes no space while hidden.
        binding.layout2.visibility = if (boolean) View.VISIBLE else View.GONE
    }

    /**
     * A positive countPlayed is cached in the data manager and shown; a null or zero count falls
     * back to the cached value, or 0 if none, so 4 shows "4" while 0 shows the last cached count.
     */
    fun updatePlayedCount(result: GameUser?) {
        val countPlayed = if (result?.countPlayed != null && result.countPlayed ?: DEFAULT_INDEX > 0) {
            val count = result.countPlayed ?: DEFAULT_INDEX
            presenter?.dataManager?.countBenchmarkPlayed = count
            count
        } else presenter?.dataManager?.countBenchmarkPlayed ?: DEFAULT_INDEX
        binding.textView1.text = "$countPlayed"
    }

    override fun showUserStats(gameUser: GameUser, userGames: ArrayList<TelnoLorProduct>?) {
        // The name label is only overwritten when a first name is available.
        presenter?.dataManager?.currentUserNameFirst?.let { binding.textView2.text = it }
        updatePlayedCount(gameUser)
        binding.textView3.text = gameUser.points?.toString().trimToEmpty()
    }

    /**
     * p is the page that was loaded; page 1 (or lower) rebuilds the grid adapter and replaces its
     * rows, while later pages append to the existing rows.
     */
    override fun showProductResults(p: Int, p0: ArrayList<TelnoLorChallenge>) {
        if (p0.isNotEmpty()) {
            if (p < 2) {
                pagedAdapter = TelnoLorAdapter(DEFAULT_INDEX)
                val layoutManager = GridLayoutManager(this, 2)
                binding.recyclerView.layoutManager = layoutManager
                binding.recyclerView.adapter = pagedAdapter
                pagedAdapter.activity = this

                pagedAdapter.updateLoading(false)
                pagedAdapter.items.clear()
                pagedAdapter.items.addAll(p0)
                pagedAdapter.notifyDataSetChanged()
            } else {
                pagedAdapter.updateLoading(false)
                // The diff runs from the current rows to those rows plus the new page, so only the
                // appended range is reported as inserted.
                val oldItems = ArrayList(pagedAdapter.items)
                val newItems = ArrayList(pagedAdapter.items).apply { addAll(p0) }
                val diffUtilCallback = MultiTypeDiffCallback(oldItems, newItems, 11)
                val diffResult = DiffUtil.calculateDiff(diffUtilCallback)
                // The adapter must hold the new list before dispatchUpdatesTo, because the insert
                // notifications it sends are checked against the adapter's item count.
                pagedAdapter.items = ArrayList()
                pagedAdapter.items.addAll(newItems)
                diffResult.dispatchUpdatesTo(pagedAdapter)
            }
            // For example a non-empty page 3 sets nextPage to 4; an empty page leaves nextPage and
            // the shown rows unchanged and only clears hasMoreData.
            nextPage = p+1
            hasMoreData = true
        } else hasMoreData = false
        updateEmptyText()
    }

    /**
     * Same first-page and append flow as the product results, but for history rows in a linear
     * list.
     */
    override fun showHistoryResults(p: Int, p0: ArrayList<TelnoLorHistory>) {
        if (p0.isNotEmpty()) {
            if (p < 2) {
                linearAdapter = TelnoLorAdapter(1)
                val layoutManager = LinearLayoutManager(this)
                binding.recyclerView.layoutManager = layoutManager
                binding.recyclerView.adapter = linearAdapter
                linearAdapter.activity = this

                linearAdapter.updateLoading(false)
                linearAdapter.items.clear()
                linearAdapter.items.addAll(p0)
                linearAdapter.notifyDataSetChanged()
            } else {
                linearAdapter.updateLoading(false)
                val oldItems = ArrayList(linearAdapter.items)
                val newItems = ArrayList(linearAdapter.items).apply { addAll(p0) }
                val diffUtilCallback = MultiTypeDiffCallback(oldItems, newItems, 12)
                val diffResult = DiffUtil.calculateDiff(diffUtilCallback)
                linearAdapter.items = ArrayList()
                linearAdapter.items.addAll(newItems)
                diffResult.dispatchUpdatesTo(linearAdapter)
            }
            nextPage = p+1
            // Once a page is shown, a pending result id is searched for by matching each row's
            // idType; a match clears the id and opens that entry's dialog.
            val resultId = gameResultId?.trim()
            val item = if (!resultId.isNullOrEmpty()) {
                linearAdapter.items.find { a -> (a as TelnoLorHistory).idType == gameResultId }
            } else null
            hasMoreData = true
            if (item != null) {
                gameResultId = null
                openBenchmarkHistory(item as TelnoLorHistory)
            }
        } else hasMoreData = false
        updateEmptyText()
    }

    /**
     * Same first-page and append flow for product rows in the two-column grid adapter.
     */
    override fun showGridResults(p: Int, p0: ArrayList<TelnoLorProduct>) {
        if (p0.isNotEmpty()) {
            if (p < 2) {
                gridAdapter = MultiViewAdapter(11)
                val layoutManager = GridLayoutManager(this, 2)
                binding.recyclerView.layoutManager = layoutManager
                binding.recyclerView.adapter = gridAdapter
                gridAdapter.host = this

                // The adapter's items are cast to a mutable ArrayList so the new page can be
                // written into them in place.
                gridAdapter.setAllLoading(false)
                (gridAdapter.items as ArrayList<Any>).clear()
                (gridAdapter.items as ArrayList<Any>).addAll(p0)
                gridAdapter.notifyDataSetChanged()
            } else {
                gridAdapter.setAllLoading(false)
                val oldItems = ArrayList(gridAdapter.items as ArrayList<Any>)
                val newItems = ArrayList(gridAdapter.items as ArrayList<Any>).apply { addAll(p0) }
                val diffUtilCallback = MultiTypeDiffCallback(oldItems, newItems, 13)
                val diffResult = DiffUtil.calculateDiff(diffUtilCallback)
                gridAdapter.items = ArrayList<Any>()
                (gridAdapter.items as ArrayList<Any>).addAll(newItems)
                diffResult.dispatchUpdatesTo(gridAdapter)
            }
            nextPage = p+1
            hasMoreData = true
        } else hasMoreData = false
        updateEmptyText()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before resetAndLoad and the callbacks below touch any view.
        binding = viewDataBinding as ShareLayoutBinding
        presenter?.setViewRef(this)

        // let the layout extend beyond the screen decorations
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        // A game id is required; without one the activity finishes.
        intent.getStringExtra("INTENT_GAME_ID")?.let { gameId = it }
        // A non-blank result id makes the screen open on the history list, where
        // showHistoryResults looks for that entry.
        intent.getStringExtra("INTENT_GAME_RESULT_ID")?.let {
            gameResultId = it
            val resultId = it.trim()
            if (resultId.isNotEmpty()) listMode = 1
        }
        if (gameId.isEmpty()) finish()

        // log analytics
        val params = Bundle().apply {
            putString("Type", "Game Open")
            putString("Game_Name", "Benchmark")
        }
        // The same event is logged twice, once with each value of the boolean flag.
        logAnalyticsEvent("Game", params, false, null)
        logAnalyticsEvent("Game", params, true, null)

        resetAndLoad()

        // After a 2000 ms delay the sound plays once; the completion listener releases the player
        // and clears the field so onDestroy does not release it again.
        soundHandler.postDelayed(Runnable {
            val player = MediaPlayer.create(this, R.raw.gameplan)
            soundPlayer = player
            player.setOnCompletionListener {
                it.stop()
                it.release()
                soundPlayer = null
            }
            player.start()
        }, 2000)
    }

    /**
     * Audio is only signalled when the data manager reports game audio enabled.
     */
    override fun onPause() {
        super.onPause()
        if (presenter?.dataManager?.isGameAudio == true) presenter?.dataManager?.onGameAudio(2)
    }

    override fun onResume() {
        super.onResume()
        // When a game was started from this screen, the flag is cleared and the screen closes
        // instead of reloading.
        if (presenter?.dataManager?.isGameStarted == true) {
            presenter?.dataManager?.isGameStarted = false
            finish()
            return
        } else if (canOpenHistory) resetAndLoad()

        if (skipFirstResume) skipFirstResume = false
        else if (presenter?.dataManager?.isGameAudio == true) presenter?.dataManager?.onGameAudio(3)
    }

    override fun onDestroy() {
        // Removing pending callbacks stops the delayed sound from creating a player after
        // destruction, and a player still playing is released here.
        soundHandler.removeCallbacksAndMessages(null)
        soundPlayer?.release()
        soundPlayer = null
        super.onDestroy()
    }
}
