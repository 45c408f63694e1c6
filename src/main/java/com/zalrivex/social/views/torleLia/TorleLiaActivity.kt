/*
 * Drives a game screen that turns an incoming link or stored game data into a session and a paged
 * product list. onCreate resolves a Firebase dynamic link, and every outcome of that lookup ends
 * in processIncomingGame. That method checks login, moves stored game values into the intent
 * extras, logs an analytics event, wires the list, and either updates an existing session or asks
 * the presenter for a session id. Product pages come back through handleProductsResult. Intent
 * extras carry the game values between these steps, and dataManager flags for audio, transit and
 * started link this screen with the playing and winners screens.
 */
package com.zalrivex.social.views.torleLia

import app.adapter.MultiViewAdapter
import app.adapters.MultiTypeAdapter
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.torleLia.GameHow
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProduct
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.zalrivex.social.views.torleLiaPlay.TorleLiaPlayingActivity
import com.zalrivex.social.views.torleLiaWinners.TorleLiaWinnersActivity
import com.zalrivex.social.views.main.MainActivity
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.dynamicLinks
import app.res.ColorResolver
import app.ui.binding.ListSectionBinding
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.dialog.MultiTypeDiffCallback
import torlelia.TorleLiaView
import kotlinx.coroutines.launch
import logging.AppLogger
import app.paging.EndlessScrollListener
import app.text.toNumber
import app.util3.AppUtils
import app.calroto.TorleLiaPresenter
import app.calroto.updateGameSession

class TorleLiaActivity: BaseActivity(), TorleLiaView {
    companion object {
        const val NO_VALUE = 0
    }
    lateinit var binding: ListSectionBinding
    /**
     * Makes the first onResume after creation skip the audio resume call. Every later onResume
     * sends code 3 when game audio is on.
     */
    private var skipFirstResume = true
    var pendingAudio = true
    /**
     * Holds the next page to load. It starts at 1 and is set to page + 1 after each non-empty
     * result. handleProductsResult compares it with 1 to tell a first load from a refresh.
     */
    var currentPage = 1
    /**
     * Set to true only once a non-empty page has been shown.
     */
    var hasLoaded = false
    private var canLoadMore = true
    /**
     * Keeps the query of the last product result.
     */
    private var currentQuery: String? = null
    /**
     * The code casts items to ArrayList everywhere, so items must stay an ArrayList<Any>.
     */
    val adapter = MultiViewAdapter(12).apply { items = ArrayList<Any>() }

    override fun getLayoutId(): Int = R.layout.activity_game_rush

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Flips the stored audio flag and shows the icon for the new state. Example: if audio is true,
     * the icon becomes audio_off, onGameAudio(2) is sent and the flag is stored as false. If
     * dataManager is null, audio counts as off, so the icon becomes audio_on but nothing is
     * stored.
     */
    fun toggleGameAudio(icon: ImageView){
        val audio = dataHolder?.dataManager?.isGameAudio() ?: false

        val drawableRes = if (audio) R.drawable.audio_off else R.drawable.audio_on
        icon.setImageDrawable(resources.getDrawable(drawableRes, null))
        dataHolder?.dataManager?.onGameAudio(if (audio) 2 else 1)
        dataHolder?.dataManager?.setGameAudio(!audio)
    }
    /**
     * Shows the non-cancelable how-to-play dialog only while the logo is GONE. Otherwise it shows
     * the logo and title after 1000 ms, and only if the list is still empty then. Any exception is
     * printed and swallowed.
     */
    fun showStartDialog() {
        try {
            if (binding.logoImage.visibility == View.GONE) {
                val view = layoutInflater.inflate(R.layout.game_rush_how_play, null)
                val lblTitle = view.findViewById<TextView>(R.id.lblTitle)
                val skipButton = view.findViewById<TextView>(R.id.skipButton)
                val lblNext = view.findViewById<TextView>(R.id.lblNext)
                val layoutButton = view.findViewById<LinearLayout>(R.id.layoutButton)
                val dialog = AlertDialogBuilder(this@TorleLiaActivity, R.style.Dialog_OverlayEffect)
                    .setView(view).setCancelable(false).create()
                lblTitle.text = getText(R.string.str_game_how)
                skipButton.text = getText(R.string.skip_text)
                lblNext.text = getText(R.string.str_next)
                // Next closes both the dialog and the screen, so closeGame may open MainActivity.
                lblNext.setOnClickListener {
                    dialog.dismiss()
                    closeGame()
                }
                // Opens the winners screen and leaves the dialog showing behind it.
                layoutButton.setOnClickListener {
                    openWinners()
                }
                dialog.show()
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    // The check runs when the delay ends, so products added in the meantime keep
                    // the logo hidden.
                    if ((adapter.items as ArrayList<*>).size == 0) {
                        binding.logoImage.visibility = View.VISIBLE
                        binding.titleText.visibility = View.VISIBLE
                    }
                }, 1000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing until INTENT_GAME_ID exists. handleProductsResult sets that extra from the
     * first product's positive idGame.
     */
    fun openWinners() {
        intent.getStringExtra("INTENT_GAME_ID")?.let { gameId ->
            dataHolder?.dataManager?.setGameTransit(true)
            val dynamic = Intent(this@TorleLiaActivity, TorleLiaWinnersActivity::class.java)
            dynamic.putExtra("INTENT_GAME_ID", gameId)
            startActivity(dynamic)
        }
    }

    /**
     * The started flag is set before launching. onResume treats that flag as a signal: it clears
     * it and calls closeGame. The game name and image are copied over from this screen's intent.
     */
    fun startGamePlaying(gameId: String, productId: String) {
        dataHolder?.dataManager?.setGameTransit(true)
        dataHolder?.dataManager?.setGameStarted(true)
        val intent2 = Intent(this@TorleLiaActivity, TorleLiaPlayingActivity::class.java)
        intent2.putExtra("INTENT_GAME_ID", gameId)
        intent2.putExtra("INTENT_GAME_PRODUCT_ID", productId)
        intent2.putExtra("INTENT_GAME_NAME", intent.getStringExtra("INTENT_GAME_NAME"))
        intent2.putExtra("INTENT_GAME_IMAGE", intent.getStringExtra("INTENT_GAME_IMAGE"))
        startActivity(intent2)
        finish()
    }

    /**
     * Ignores its argument and always hides listContainer.
     */
    fun hideLoading(isLoading: Boolean) {
        binding.listContainer.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Casts the base class binding, which throws if the layout's binding is a different type.
        binding = viewDataBinding as ListSectionBinding
        dataHolder?.setViewRef(this)
        // Let the content extend beyond the screen decorations
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        try {
            // processIncomingGame runs once on whichever path happens: success, failure, or an
            // exception while registering. On success, a present deep link is stored as
            // INTENT_GAME_LINK first.
            Firebase.dynamicLinks.getDynamicLink(intent).addOnSuccessListener(this) { pending ->
                try {
                    pending?.link?.let { deepLink ->
                        intent.putExtra("INTENT_GAME_LINK", deepLink.toString())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                processIncomingGame()
            }.addOnFailureListener(this) {
                processIncomingGame()
            }
        } catch (e: Exception) {
            processIncomingGame()
        }
    }

    fun processIncomingGame() {
        // A logged-out user goes to MainActivity with the task cleared. Nothing below runs.
        if (dataHolder?.dataManager?.isLoggedIn() != true) {
            startActivity(Intent(this, MainActivity::class.java))
            finishAffinity()
            return
        }
        // Move game data stored before login into the intent
        if (!dataHolder?.dataManager?.getGameIDSession().isNullOrBlank()) {
            intent?.putExtra("INTENT_GAME_ID_SESSION", dataHolder?.dataManager?.getGameIDSession())
            dataHolder?.dataManager?.setGameIDSession(null)
        }
        if (!dataHolder?.dataManager?.getGameLink().isNullOrBlank()) {
            intent?.putExtra("INTENT_GAME_LINK", dataHolder?.dataManager?.getGameLink())
            dataHolder?.dataManager?.setGameLink(null)
        }
        if (!dataHolder?.dataManager?.getGameName().isNullOrBlank()) {
            intent?.putExtra("INTENT_GAME_NAME", dataHolder?.dataManager?.getGameName())
            dataHolder?.dataManager?.setGameName(null)
        }
        if (!dataHolder?.dataManager?.getGameSharerID().isNullOrBlank()) {
            intent?.putExtra("INTENT_GAME_ID_STARTER", dataHolder?.dataManager?.getGameSharerID())
            dataHolder?.dataManager?.setGameSharerID(null)
        }
        // Without any game extras, fall back to the game encoded in the link path
        if (intent.getStringExtra("INTENT_GAME_ID_SESSION") == null
            && intent.getStringExtra("INTENT_GAME_LINK") == null
            && intent.getStringExtra("INTENT_GAME_NAME") == null
            && intent.getStringExtra("INTENT_GAME_ID_STARTER") == null) {
            // This runs only when all four game extras are absent. If there is no URI path, or
            // parseGame returns null, no extras are added.
            intent.data?.lastPathSegment?.let { path ->
                AppUtils.parseGame(3, path)?.let { game ->
                    intent?.putExtra("INTENT_GAME_ID_SESSION", game.idSession)
                    intent?.putExtra("INTENT_GAME_NAME", game.name)
                    intent?.putExtra("INTENT_GAME_LINK", game.link)
                    intent?.putExtra("INTENT_GAME_ID_STARTER", game.idStarter)
                }
            }
        }
        // These values are read only for the log line below.
        val idSession = intent.getStringExtra("INTENT_GAME_ID_SESSION")
        val link = intent.getStringExtra("INTENT_GAME_LINK")
        val name = intent.getStringExtra("INTENT_GAME_NAME")
        val starter = intent.getStringExtra("INTENT_GAME_ID_STARTER")
        val bundle = Bundle()
        bundle.putString("Type", "Game Open")
        intent.getStringExtra("INTENT_GAME_NAME")?.let { bundle.putString("Game_Name", it) }
        intent.getStringExtra("INTENT_GAME_ID_STARTER")?.let { bundle.putString("Share_ID_By", it) }
        // Logs the same bundle twice, with only the boolean argument changed.
        AppUtils.logEvent("Game", bundle, false, null)
        AppUtils.logEvent("Game", bundle, true, null)
        "LinkGame".let { Log.e(it, "$link | $starter | $name | $idSession") }
        binding.recyclerList.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        binding.recyclerList.adapter = adapter
        adapter.host = this
        binding.recyclerList.addOnScrollListener(EndlessScrollListener(this, 12))
        // Example: with a connection, idSession "0" gives toNumber 0. That takes the else branch,
        // which clears the four stored values and the sign-up flag and then closes the game. A
        // positive id with the sign-up flag set updates the session instead.
        if (idSession?.isNotBlank() == true) {
            (dataHolder as TorleLiaPresenter?)?.let { presenter ->
                if (presenter.dataManager.getConnect().isConnected) {
                    if (idSession.toNumber() > 0 && presenter.dataManager.isSignUpGame()) {
                        presenter.viewModelScope.launch {
                            presenter.updateGameSession(idSession)
                        }
                    } else {
                        presenter.dataManager.setGameIDSession(null)
                        presenter.dataManager.setGameName(null)
                        presenter.dataManager.setGameSharerID(null)
                        presenter.dataManager.setGameLink(null)
                        presenter.dataManager.setSignUpGame(false)
                        (presenter.getViewRef() as TorleLiaActivity?)?.closeGame()
                    }
                } else {
                    (presenter.getViewRef() as BaseActivity?)?.showMessageResId(R.string.VpnDetected)
                }
            }
        } else {
            // With no session id, the start dialog appears after 2000 ms if no products have
            // arrived. The session request below may pass a null INTENT_GAME_ID.
            Handler(Looper.getMainLooper()).postDelayed({
                if ((adapter.items as ArrayList<*>).isEmpty()) {
                    showStartDialog()
                }
            }, 2000)
            (dataHolder as TorleLiaPresenter?)?.let {
                val productId = intent.getStringExtra("INTENT_GAME_ID")
                if (it.dataManager.getConnect().isConnected) {
                    it.viewModelScope.launch { it.getSessionId(productId) }
                } else {
                    (it.getViewRef() as BaseActivity?)?.showMessageResId(R.string.VpnDetected)
                }
            }
        }
        val styledWinText = SpannableStringBuilder().apply {
            append("${getString(R.string.str_have_follow_win_people)} ")
            // start is taken after the first append, so both spans cover only the "and more" text
            // and its trailing space.
            val start = length
            append("${getString(R.string.and_more_text)} ")
            setSpan(
                ForegroundColorSpan(ColorResolver.getColor(resources, R.color.orange)),
                start,
                length,
                17
            )
            setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                length,
                17
            )
        }
        binding.titleText.setText(styledWinText)
    }
    /**
     * Sends audio code 2 on pause, but only when game audio is on.
     */
    override fun onPause() {
        super.onPause()
        if (dataHolder?.dataManager?.isGameAudio() == true) {
            dataHolder?.dataManager?.onGameAudio(2)
        }
    }
    override fun onResume() {
        super.onResume()
        // Returning from a started game closes this screen instead of resuming audio.
        if (dataHolder?.dataManager?.isGameStarted() == true) {
            dataHolder?.dataManager?.setGameStarted(false)
            closeGame()
        } else {
            if (skipFirstResume) {
                skipFirstResume = false
            } else {
                dataHolder?.dataManager?.takeIf { it.isGameAudio() }?.onGameAudio(3)
            }
        }
    }
    /**
     * Goes to MainActivity unless INTENT_IS_NOT_DYNAMIC is true, then finishes. Errors are shown
     * and logged instead of thrown.
     */
    fun closeGame() {
        try {
            AppLogger.log(6, "LogAppAcme : AcmeGameClose: Success")
            if (!intent.getBooleanExtra("INTENT_IS_NOT_DYNAMIC", false)) {
                startActivity(Intent(this@TorleLiaActivity, MainActivity::class.java))
            }
            finish()
        } catch (e: Exception) {
            showErrorFromThrowable(e)
            AppLogger.log(6, "LogAppAcme : AcmeGameCloseErr: $e")
        }
    }

    /**
     * An empty result shows the start dialog only when the list is empty and currentPage is still
     * 1. It leaves currentPage unchanged. Example: page 1 with 12 products replaces the list and
     * sets currentPage to 2. Page 2 with 12 more appends them through DiffUtil and sets
     * currentPage to 3.
     */
    fun handleProductsResult(page: Int, query: String?, products: ArrayList<TorleLiaProduct>) {
        currentQuery = query
        if (products.isEmpty()) {
            if ((adapter.items as ArrayList<*>).size == 0 && currentPage == 1) {
                showStartDialog()
            }
        } else {
            (products[0].idGame)?.let {
                // Only a positive idGame from the first product is kept for openWinners.
                if (it.toNumber() > 0) {
                    intent.putExtra("INTENT_GAME_ID", it)
                }
            }
            if (page == 1) {
                // A page 1 result after later pages is a refresh, so the layout manager and
                // adapter are attached again before the list is replaced.
                if (currentPage != 1) {
                    binding.recyclerList.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
                    binding.recyclerList.adapter = adapter
                    adapter.host = this
                }
                adapter.setAllLoading(false)
                (adapter.items as ArrayList<Any>).clear()
                (adapter.items as ArrayList<Any>).addAll(products)
                adapter.notifyDataSetChanged()
            } else {
                adapter.setAllLoading(false)
                // The snapshot must be a separate copy, because the diff compares it with the
                // grown list.
                val oldList = ArrayList(adapter.items as ArrayList<Any>)
                val newList = ArrayList(adapter.items as ArrayList<Any>)
                newList.addAll(products)
                DiffUtil.calculateDiff(
                    MultiTypeDiffCallback(
                        oldList,
                        newList,
                        15
                    )
                ).dispatchUpdatesTo(
                    adapter.apply {
                        // The adapter gets the new list before dispatchUpdatesTo, so its insert
                        // notifications match the items it holds.
                        items = ArrayList<Any>()
                        (items as ArrayList<Any>).addAll(newList)
                    }
                )
            }
            currentPage = page + 1
            hasLoaded = true
        }
        // Runs on every path, including an empty result.
        adapter.setAllLoading(false)
    }

    /**
     * Fills the given RecyclerView with five fixed how-to-play steps through a local
     * MultiTypeAdapter. That local adapter shadows the adapter field. The steps appear in the
     * order they are added below.
     */
    fun setupHowToPlay(recyclerView: RecyclerView) {
        val adapter = MultiTypeAdapter(5)
        recyclerView.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        val items = ArrayList<Any>()
        val gameHow1 = GameHow()
        gameHow1.title = getString(R.string.signUpText)
        gameHow1.description = getString(R.string.game_how_01)
        gameHow1.icon = R.drawable.sign_up
        val gameHow2 = GameHow()
        gameHow2.title = getString(R.string.inviteText)
        gameHow2.description = getString(R.string.game_how_02)
        gameHow2.icon = R.drawable.group
        val gameHow3 = GameHow()
        gameHow3.title = getString(R.string.minutesText)
        gameHow3.description = getString(R.string.game_how_03)
        gameHow3.icon = R.drawable.times
        val gameHow4 = GameHow()
        gameHow4.title = getString(R.string.watchText)
        gameHow4.description = getString(R.string.game_how_04)
        gameHow4.icon = R.drawable.phone
        val gameHow5 = GameHow()
        gameHow5.title = getString(R.string.winsText)
        gameHow5.description = getString(R.string.game_how_05)
        gameHow5.icon = R.drawable.star_2

        items.add(gameHow1)
        items.add(gameHow2)
        items.add(gameHow3)
        items.add(gameHow4)
        items.add(gameHow5)

        adapter.setItems(items)
    }
}
