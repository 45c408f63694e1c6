/*
 * Builds the account screen: greeting, support number, wallet balance, language flag, avatar, a
 * row of top-up amounts, and either one game card or an auto-scrolling game carousel.
 * loadAccountData drives each load. It fills the local parts through refreshUi, then, while the
 * data manager reports a connection, launches separate coroutines in the view model's scope for
 * the user, earnings, saved amounts and games. LiveData observers registered in refreshUi write
 * the values that reach the view model into the binding. The fragment registers itself as the view
 * model's view reference in onCreate, which is how loadAccountData reaches the refresh spinner
 * through getViewRef. Launching a game sets returningFromGame so the next onResume reloads, and a
 * theme change while away makes onResume restart the main activity instead.
 */
package com.zalrivex.social.views.main.ui.account

import app.account.AccountAdapter
import app.account.AccountView
import app.account.AccountViewModel
import app.account.ItemSelectListener
import app.account.TopUpAdapter
import app.account.fetchEarnings
import app.account.fetchGames
import app.account.loadAccountSaved
import app.account.loadAccountUser
import androidx.lifecycle.Observer
import app.ui.base.BaseFragment
import app.ui.base.BaseBindingFragment
import app.ui.binding.BaseScreenBinding
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.game.Game
import com.zalrivex.social.data.remote.model.topUp.TopUp
import com.zalrivex.social.data.remote.model.user.User
import com.zalrivex.social.framework.di.component.FragmentComponent
import com.zalrivex.social.views.telnoLor.TelnoLorActivity
import com.zalrivex.social.views.torleLia.TorleLiaActivity
import com.zalrivex.social.views.main.MainActivity
import pagerindicator.PageChangeListener as PagerStateListener
import language.LanguageAdapter
import logging.AppLogger
import com.getkeepsafe.taptargetview.TapTarget as ShowcaseTarget
import app.util3.AppUtils
import app.util3.ImageLoader
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

class AccountFragment : BaseBindingFragment<BaseScreenBinding?, AccountViewModel>(), AccountView, ItemSelectListener {

    /**
     * Set from viewDataBinding in onViewCreated and cleared in onDestroyView, so every use goes
     * through a null-safe call and is skipped once the view is gone.
     */
    var binding5: BaseScreenBinding? = null
    /**
     * Set by launchGame just before it starts a game activity; onResume consumes it once, clearing
     * it and reloading the account data.
     */
    var returningFromGame: Boolean = false
    /** Whether the games list may scroll; AccountFieldUpdater sets it with the games' close icon. */
    var scrollEnabled: Boolean = false

    var countDownTimer: CountDownTimer? = null
    var user: User? = null

    /**
     * Theme captured in onCreate; onResume compares against it and is never updated afterwards, so
     * any difference at a later resume triggers openMainScreen.
     */
    var lastDarkTheme = false

    /**
     * Top-up amount kept selected in topUpAdapter; it starts at 500 and is re-applied after each
     * refreshUi refills the adapter.
     */
    var topUpAmount = 500.00
    /**
     * Exposed as a plain field through JvmField and also read through languageAdapter.
     */
    @JvmField var helper: LanguageAdapter = LanguageAdapter()
    /** The language dialog's adapter (the account binding's name for helper). */
    val languageAdapter: LanguageAdapter get() = helper

    lateinit var topUpAdapter: TopUpAdapter

    lateinit var gameAdapter : AccountAdapter

    /**
     * Both adapters exist before any view. topUpAdapter is reused across refreshes, while
     * showGames replaces gameAdapter on each multi-game call.
     */
    init {
        topUpAdapter = TopUpAdapter()
        gameAdapter = AccountAdapter()
    }

    private val activityLayoutId: Int
        get() = R.layout.fragment_account

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return activityLayoutId
    }

    public override fun onMessage(message: String?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel?.setViewRef(this)
        lastDarkTheme = viewModel?.dataManager?.isDarkTheme == true
    }

    /**
     * The fast path runs only when the data manager exists and the theme matches the one seen in
     * onCreate; a null data manager also falls through to the restart.
     */
    override fun onResume() {
        super.onResume()
        val dataManager = viewModel?.dataManager
        if (dataManager != null && lastDarkTheme == dataManager.isDarkTheme) {
            viewModel?.dataManager?.onGameStopAudio()

            if (returningFromGame) {
                returningFromGame = false
                loadAccountData()
            }

            try {
                // The cast throws if the host is not MainActivity; the catch only prints it, and
                // the early return still happens.
                val mainActivity = activity as MainActivity
                mainActivity.showCartBadgeIfNeeded()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        // The theme changed while away, so the main screen is rebuilt
        openMainScreen()
    }

    override fun onStart() {
        super.onStart()
        viewModel?.dataManager?.onGameStopAudio()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding must be stored before loadAccountData, because refreshUi and the coming-game
        // branch write into it.
        binding5 = viewDataBinding as BaseScreenBinding?
        binding5?.refreshLayout?.setOnRefreshListener { loadAccountData() }
        loadAccountData()
    }

    /**
     * Safe to call repeatedly: pull-to-refresh, onViewCreated and onResume after a game all call
     * it. Each call re-runs refreshUi(true) and, when connected, starts four independent loads
     * with no ordering among them.
     */
    private fun loadAccountData() {
        // In the coming-game case the right card shows the coming_soon image and is made visible
        // before any games arrive; a later showGames can overwrite the image and visibility.
        if (viewModel?.dataManager?.isComingGame == true) {
            try {
                val context = context
                if (context != null) {
                    // Set coming soon image
                    binding5?.rightIcon?.let {
                        ImageLoader(context).loadResourceImage(R.drawable.coming_soon, it)
                    }
                    
                    // Show footer text
                    binding5?.footerText?.visibility = View.VISIBLE
                    
                    // Show game card
                    binding5?.cardFirst?.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        refreshUi(true)

        val accountViewModel = viewModel
        if (accountViewModel != null) {
            val dataManager = accountViewModel.dataManager
            // The spinner turns on before the loads start. In the offline branch it is turned off
            // and a toast is shown instead.
            if (dataManager.connect.get()) {

                // updateRefreshing needs a live view, so the spinner is touched only while the view
                // exists.
                if ((accountViewModel.getViewRef() as AccountFragment?)?.view != null) {
                    (accountViewModel.getViewRef() as AccountFragment?)?.let { fragment ->
                        fragment.updateRefreshing(true, fragment.binding5?.refreshLayout)
                    }
                }

                // user
                accountViewModel.viewModelScope.launch {
                    accountViewModel.loadAccountUser()
                }

                // earnings
                dataManager.currentWalletID?.let { walletId ->
                    accountViewModel.viewModelScope.launch {
                        fetchEarnings(accountViewModel, walletId)
                    }
                }

                accountViewModel.viewModelScope.launch {
                    accountViewModel.loadAccountSaved()
                }

                accountViewModel.viewModelScope.launch {
                    fetchGames(accountViewModel)
                }
            } else {
                (accountViewModel.getViewRef() as BaseFragment?)?.showToast(R.string.internet_connection_message)
                if ((accountViewModel.getViewRef() as AccountFragment?)?.view != null) {
                    (accountViewModel.getViewRef() as AccountFragment?)?.let { fragment ->
                        fragment.updateRefreshing(false, fragment.binding5?.refreshLayout)
                    }
                }
            }
        }
    }

    /**
     * Writes the parts of the screen that come from local data and registers observers for the
     * remote ones. The callback flag only decides whether cardSecond is visible or gone.
     */
    fun refreshUi(callback: Boolean) {
        binding5?.dateText?.text = AppUtils.getGreeting(context)

        // The support line appears only for a positive number; for example 8100 gives text_101
        // followed by "(8100)", while null or zero clears the text.
        val phone = viewModel?.dataManager?.getSupportPhone()
        if (phone != null && phone.toString().trim().isNotEmpty() && phone > 0) {
            val countPro = getString(R.string.text_101) + "(" + phone.toString().trim() + ")"
            binding5?.countText?.text = countPro
        } else {
            binding5?.countText?.text = null
        }

        // Read once per call and captured by the observers below, so a "Birr" setting, in any
        // letter case, shows as "ETB" in all price texts written by these observers.
        var currentCurrency = viewModel?.dataManager?.getCurrentCurrency()
        if (currentCurrency.equals("Birr", true)) {
            currentCurrency = "ETB"
        }

        viewModel?.userNameAlias?.observe(viewLifecycleOwner, Observer<String?> {
            if (it.isNullOrEmpty()) return@Observer
            binding5?.nameText?.text = it
            Unit
        })

        viewModel?.phoneAlias?.observe(viewLifecycleOwner, Observer<String?> {
            if (it.isNullOrEmpty()) return@Observer
            binding5?.subtitleText?.text = it
            Unit
        })

        // Three observers write priceText, so whichever LiveData emits last decides what is
        // shown.
        viewModel?.savedAmountAlias?.observe(viewLifecycleOwner, Observer<String?> {
            if (it.isNullOrEmpty()) return@Observer
            binding5?.priceText?.text = it
            Unit
        })

        // "0.0" is shown as "0 ETB"; any other value gets the currency appended, e.g. "125.5"
        // becomes "125.5 ETB" when the currency is Birr.
        viewModel?.savedAmountCopy?.observe(viewLifecycleOwner, Observer<String?> {
            if (it.isNullOrEmpty()) return@Observer

            if (it == "0.0") {
                binding5?.priceText?.text = "0 $currentCurrency"
            } else {
                binding5?.priceText?.text = it + " $currentCurrency"
            }
            Unit
        })

        // Unlike the two observers above, an empty or null balance is not skipped but shown as
        // zero in the current currency.
        viewModel?.walletBalanceAlias?.observe(viewLifecycleOwner, Observer<String?> {
            if (it.isNullOrEmpty()) {
                binding5?.priceText?.text = "0 $currentCurrency"
            } else {
                binding5?.priceText?.text = it + " $currentCurrency"
            }
            Unit
        })

        viewModel?.darkTheme?.observe(viewLifecycleOwner, Observer<Boolean?> {
            Unit
        })

        val currentLanguage: String? = viewModel?.dataManager?.currentLanguage
        // Only the exact code "am" selects the Ethiopian flag; every other value, including null,
        // shows the UK flag.
        val leftIcon = if (currentLanguage == "am") R.drawable.ethiopia_flag else R.drawable.united_kingdom
        binding5?.leftIcon?.setImageDrawable(resources.getDrawable(leftIcon, null))

        binding5?.avatarImage?.let { image ->
            val currentUserProfilePic = viewModel?.dataManager?.currentUserProfilePic
            // The avatar is loaded only when a picture is stored and the fragment still has a
            // context; otherwise the image keeps whatever it showed before.
            if (currentUserProfilePic != null) {
                context?.let { ctx ->
                    ImageLoader(ctx).loadShapedImage(currentUserProfilePic, image, 1)
                }
            }
        }

        // With no top-up list, the row's layout manager and adapter are left unset. Otherwise the
        // adapter is refilled in place, and the stored amount is selected again so a refresh keeps
        // the user's choice.
        val topUps = viewModel?.dataManager?.topUps
        if (topUps != null) {
            binding5?.topList?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            binding5?.topList?.adapter = topUpAdapter
            topUpAdapter.callback = this
            topUpAdapter.items.clear()
            topUpAdapter.items.addAll(topUps)
            topUpAdapter.notifyDataSetChanged()
            topUpAdapter.selectAmount(topUpAmount)
        }

        if (!callback) {
            binding5?.cardSecond?.visibility = View.GONE
        } else {
            binding5?.cardSecond?.visibility = View.VISIBLE
        }
    }

    /**
     * Whole-number selection: an amount of 250.75 is stored as 250.0. A null amount leaves
     * topUpAmount unchanged and just re-applies the current selection.
     */
    override fun onAmountChanged(amount: TopUp?) {
        val value = amount?.amount
        if (value != null) topUpAmount = value.toInt().toDouble()
        topUpAdapter.selectAmount(topUpAmount)
    }

    /**
     * The main activity rebuilds itself; failures, including a host that is not MainActivity, are
     * only logged at level 6.
     */
    fun openMainScreen() {
        try {
            val mainActivity = activity as MainActivity
            mainActivity.restartActivity()
        } catch (e: Exception) {
            AppLogger.LogWriter.log(6, "LogAppAcme : " + e.message!!)
        }
    }

    /**
     * One game fills the fixed card, and any other count fills the carousel. The guide scan picks
     * the first game whose benchmark type is 2, and only while the guide flag is set.
     */
    fun showGames(games: ArrayList<Game>) {

        var showedGuide = false
        var gameGuidePosition: Int? = null
        if (viewModel?.dataManager?.isBenchmarkGuideAccount == true && !games.isEmpty()) {
            for ((index, tempGame) in games.withIndex()) {
                val benchmarkType = AppUtils.getBenchmarkType(tempGame.name)
                if (benchmarkType != null && benchmarkType == 2) {
                    showedGuide = true
                    gameGuidePosition = index
                    break
                }
            }
        }

        // Show footer text for all game scenarios
        binding5?.footerText?.visibility = View.VISIBLE
        
        if (games.size == 1) {
            val game = games[0]
            
            // Each call replaces the click listener, so the card always opens the latest single
            // game.
            binding5?.cardFirst?.setOnClickListener {
                launchGame(game)
            }

            // Load single game image
            context?.let { ctx ->
                binding5?.rightIcon?.let {
                    ImageLoader(ctx).loadShapedImage(game.img, it, 0)
                }
            }
            
            // Show card for single game
            binding5?.cardFirst?.visibility = View.VISIBLE
            
            // With a single game the guide anchors on the divider and passes no list position, so
            // guide completion does not scroll.
            if (showedGuide) {
                binding5?.divider?.let { divider ->
                    showBenchmarkGuide(game, null, divider)
                }
            }
        } else {
            // Hide single game card for multiple games
            binding5?.cardFirst?.visibility = View.GONE

            // Show footer text for multiple games
            binding5?.footerText?.visibility = View.VISIBLE

            // Initialize and setup carousel for multiple games
            gameAdapter = AccountAdapter()
            binding5?.bottomList?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            binding5?.bottomList?.adapter = gameAdapter
            binding5?.bottomList?.let { recyclerView ->
                binding5?.pagerIndicator?.attachToPager(recyclerView, PagerStateListener())
            }
            
            gameAdapter.fragment = this
            
            gameAdapter.items.clear()
            gameAdapter.items.addAll(games)
            gameAdapter.notifyDataSetChanged()
            
            if (!showedGuide) {
                // Any earlier carousel timer is cancelled first, so repeated calls never leave two
                // timers scrolling the same list.
                if (countDownTimer != null) countDownTimer?.cancel()
                countDownTimer = null

                // Start carousel
                val duration = gameAdapter.items.size * 3000L + 3000
                try {
                    // A touch-down cancels the carousel timer, and nothing here restarts it. Every
                    // branch returns false, so the RecyclerView still receives the touch and
                    // scrolls by hand.
                    binding5?.bottomList?.setOnTouchListener(object : View.OnTouchListener {
                        override fun onTouch(view: View, event: MotionEvent): Boolean {
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    // Pause auto-scroll when user touches
                                    if (countDownTimer != null) countDownTimer?.cancel()
                                    return false
                                }
                                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                    return false
                                }
                            }
                            return false
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Held outside the timer object so the tick count keeps growing across restarts
                // from onFinish; firstRound is likewise shared.
                val counter = intArrayOf(0)
                var firstRound = true
                countDownTimer = object : CountDownTimer(duration, 3000.toLong()) {

                    var scrollPosition = 0

                    override fun onTick(millisUntilFinished: Long) {
                        try {
                            binding5?.bottomList?.let { recyclerView ->
                                val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                                    override fun getHorizontalSnapPreference(): Int = LinearSmoothScroller.SNAP_TO_START
                                }

                                // Trace with 3 items: tick 0 only sets scrollPosition to 2 because
                                // firstRound is true. Tick 1 sees the last index, jumps to 0 and
                                // resets. Tick 2 smooth-scrolls to 1. Tick 3 has offset 0 and sets
                                // the counter position back to 0 without scrolling.
                                val offset = counter[0] % gameAdapter.items.size
                                if (offset == 0) {
                                    scrollPosition = 0
                                    if (firstRound) {
                                        firstRound = false
                                        scrollPosition = gameAdapter.items.size - 1
                                    }
                                } else {
                                    if (scrollPosition == gameAdapter.items.size - 1) {
                                        scrollPosition = 0
                                        recyclerView.scrollToPosition(0)
                                    } else {
                                        scrollPosition++
                                        smoothScroller.targetPosition = scrollPosition
                                        recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
                                    }
                                }
                                counter[0]++
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Restarts through the field rather than this, so once onDestroyView or a new
                    // showGames has nulled the field, the loop stops here.
                    override fun onFinish() {
                        countDownTimer?.start()
                    }
                }.start()

                binding5?.pagerIndicator?.visibility = View.VISIBLE
            } else if (gameGuidePosition != null) {
                // With the guide active there is no carousel; the list only jumps to the guide
                // game. The scroll is posted 200 ms later on the main looper, so it runs after
                // this pass that set the new adapter and items.
                val position: Int = gameGuidePosition
                val runnable: Runnable = object : Runnable {
                    override fun run() {
                        try {
                            binding5?.bottomList?.scrollToPosition(position)
                        } catch (e: Exception) {
                            AppLogger.LogWriter.log(6, "LogApp : " + e.message)
                        }
                    }
                }
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.postDelayed(runnable, 200)
            }
        }
    }

    /**
     * Shows a single-target showcase over the given view, but only while the benchmark guide flag
     * is set. The title comes from text_218, and the description joins text_210 and text_208.
     */
    fun showBenchmarkGuide(game: Game?, position: Int?, view: View) {
        if (viewModel?.dataManager?.isBenchmarkGuideAccount == true) {
            try {
                val tapTargetSequence = TapTargetSequence(activity)
                val builder = ShowcaseTarget.forView(
                    view, getString(
                        R.string.text_218
                    ), getString(R.string.text_210) + getString(R.string.text_208)
                )
                builder.outerCircleColor(R.color.white)
                builder.targetCircleColor(R.color.white20)
                builder.outerCircleAlpha(0.7f)
                builder.drawShadow(true)
                builder.titleTextColor(R.color.white60)
                builder.descriptionTextColor(R.color.white60)
                builder.titleTextSize(24)
                builder.descriptionTextSize(16)
                builder.textTypeface(Typeface.DEFAULT_BOLD)
                builder.descriptionTextAlpha(0.8f)
                builder.tintTarget(true)
                tapTargetSequence.targets(builder)

                // When the guide ends, stop showing it and open the highlighted game
                val onGuideEnd = {
                    viewModel?.dataManager?.setBenchmarkGuideAccount(false)
                    if (position != null) binding5?.bottomList?.scrollToPosition(position)
                    game?.let { launchGame(it) }
                }
                // Finishing and cancelling both run onGuideEnd. That clears the flag so the guide
                // appears once, scrolls to the position when one was given, and launches the game
                // when one was given.
                tapTargetSequence.listener(object : TapTargetSequence.Listener {
                    override fun onSequenceFinish() { onGuideEnd() }
                    override fun onSequenceStep(lastTarget: ShowcaseTarget, targetClicked: Boolean) {}
                    override fun onSequenceCanceled(lastTarget: ShowcaseTarget) { onGuideEnd() }
                })
                tapTargetSequence.start()
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure while building or starting the guide also clears the flag, so the
                // guide is not retried on later loads.
                viewModel?.dataManager?.setBenchmarkGuideAccount(false)
            }
        }
    }
    
    /**
     * Both supported types reset the started and ended flags and set returningFromGame before
     * starting the activity, so coming back reloads the account data.
     */
    fun launchGame(game: Game) {
        // Type 1 opens TorleLiaActivity with name, image and id. Type 2 opens
        // TelnoLorActivity with the id only. Other types do nothing.
        if (AppUtils.getBenchmarkType(game.name) == 1) {
            viewModel?.dataManager?.setGameStarted(false)
            viewModel?.dataManager?.setGameEnd(false)

            returningFromGame = true

            val intent = Intent(context, TorleLiaActivity::class.java)
            intent.putExtra("INTENT_IS_NOT_DYNAMIC", true)
            intent.putExtra("INTENT_GAME_NAME", game.name)
            intent.putExtra("INTENT_GAME_IMAGE", game.img)
            intent.putExtra("INTENT_GAME_ID", game.id)
            startActivity(intent)
        } else if (AppUtils.getBenchmarkType(game.name) == 2) {
            viewModel?.dataManager?.setGameStarted(false)
            viewModel?.dataManager?.setGameEnd(false)

            returningFromGame = true

            val intent = Intent(context, TelnoLorActivity::class.java)
            intent.putExtra("INTENT_GAME_ID", game.id)
            startActivity(intent)
        }
    }

    /**
     * The timer is cancelled and cleared before the binding is dropped, and onFinish reads the
     * field, so no carousel tick or restart runs on the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        countDownTimer = null
        binding5 = null
    }
}
