/*
 * Shows the start screen for one TorleLia game product. onCreate binds the layout, attaches the
 * view to dataHolder and calls loadGameProduct, which gets a product from the intent (a product
 * extra, a product ID extra, or the data URI's last path segment), renders it through showProduct
 * and asks the presenter to fetch fresh data. The intent doubles as shared state: name, title,
 * image, game and product IDs are read and rewritten in it by several methods. Sharing goes
 * through shareSession, which may first launch FetchGames, and ends in createShareLink, which
 * requests a short dynamic link. Audio, transit and started flags live in dataHolder.dataManager
 * and change on toggling, pause, resume and navigation.
 */
package com.zalrivex.social.views.torleLiaPlay

import app.adapters.MultiTypeAdapter
import app.adapters.ResultHandler
import compat.IntentExtras
import app.contact.DialogCloseListener
import coroutines.CoroutineLauncher
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.torlelia.links.ClickListenerAdapter
import app.torlelia.links.DialogActionListener
import app.torlelia.links.DismissListener
import app.torlelia.links.ExitActionListener
import app.torlelia.links.ShortLinkConfigurer
import app.game.FetchTorleLiaProductCoroutine
import app.game.FetchGames
import app.game.TorleLiaView
import logging.AppLogger as AppLog
import app.tasks.TaskListenerAdapter
import app.ui.base.BaseActivity
import app.ui.base.BaseBindingActivity
import app.game.TorleLiaPresenter
import app.ui.binding.ProfileBindingBase
import app.util3.AppUtils
import app.util3.ImageLoader
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.torleLia.GameHow
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProduct
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSession
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.zalrivex.social.views.torleLiaWinners.TorleLiaWinnersActivity
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.dynamicLinks
import com.google.firebase.dynamiclinks.shortLinkAsync
import kotlin.jvm.internal.Ref

class TorleLiaStartActivity : BaseBindingActivity<androidx.databinding.ViewDataBinding, TorleLiaPresenter>(), TorleLiaView {
    /**
     * True while the exit dialog may still be opened. showExitDialog clears it before showing, so
     * later calls return early unless something sets it back to true.
     */
    var exitDialogShown = true
    /**
     * The same one-shot gate, used by showHelpDialog.
     */
    var helpDialogShown = true
    /**
     * Starts true so the first onResume after creation skips the resume audio call, and that
     * resume clears it.
     */
    var skipNextResume = true
    /**
     * The last product passed to showProduct. refreshSession prefers its ids, and
     * openPlayingScreen forwards it as an extra.
     */
    var product: TorleLiaProduct? = null
    /**
     * Assigned in onCreate from viewDataBinding; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ProfileBindingBase
    override fun getLayoutId(): Int = R.layout.activity_game_rush_start


    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Toggles the stored game-audio setting and updates the given icon; a missing dataHolder or
     * dataManager counts as audio off. Example: stored on gives ic_audio_off, onGameAudio(2), then
     * stored false; stored off gives ic_audio_on, onGameAudio(1), then stored true.
     */
    fun updateAudioIcon(statusIcon: ImageView) {
        val isAudioOn =
            dataHolder?.dataManager?.isGameAudio()
                ?: false
        // Shows the icon for the state after toggling
        val drawableRes = if (isAudioOn) R.drawable.ic_audio_off else R.drawable.ic_audio_on
        statusIcon.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                drawableRes,
                null
            )
        )
        // The code is chosen from the state before the toggle, so this call must stay ahead of
        // setGameAudio, which flips it.
        dataHolder?.dataManager?.onGameAudio(if (isAudioOn) 2 else 1)
        dataHolder?.dataManager?.setGameAudio(!isAudioOn)
    }

    /**
     * Builds a short share link for the session and hands the success result to ResultHandler. It
     * returns without requesting anything when the current user id or the session id is null or
     * blank.
     */
    fun createShareLink(session: TorleLiaSession) {
        val intentGameName =
            intent.getStringExtra("INTENT_GAME_NAME")?.trim()?.toString()
        // A missing or whitespace-only name is replaced inside the intent itself, so every later
        // reader of INTENT_GAME_NAME, including getGameName and openPlayingScreen, sees the
        // default.
        if (intentGameName.isNullOrEmpty()) {
            intent.putExtra("INTENT_GAME_NAME", "Chip Rush")
        }

        val actorId =
            dataHolder?.dataManager?.currentUserId

        val sessionId = session.id
        // Read again after the possible default was written, so it reflects that write.
        val intentGameName2 =
            intent.getStringExtra("INTENT_GAME_NAME")
        // Wrapped in Ref.ObjectRef so ShortLinkConfigurer gets a mutable holder; a missing title
        // falls back to the same default name.
        val intentGameTitle = Ref.ObjectRef<String>()
        intentGameTitle.element =
            intent.getStringExtra("INTENT_GAME_TITLE") ?: "Chip Rush"
        val description =
            "Help me get this ${session.nameProduct} by Downloading Rushly " +
                    "Marketing App and Registering."
        // The session image wins; only a null or empty session image falls back to
        // INTENT_GAME_IMAGE, which may itself be null.
        val oGImageURL =
            if (session.imageGame.isNullOrEmpty()) {
                intent.getStringExtra("INTENT_GAME_IMAGE")
            } else {
                session.imageGame
            }

        // This check runs after the intent has been changed above, so an early return still leaves
        // the default name stored.
        if (actorId?.trim().isNullOrEmpty() || sessionId?.trim().isNullOrEmpty()) {
            return
        }

        try {
            val gameName =
                intentGameName2?.trim()?.toString()
            val loguser: String?
            val deepLink = if (!gameName.isNullOrEmpty()) {
                loguser =
                    dataHolder?.dataManager?.currentUserId
                "https://links.example/game/${sessionId}?name=$intentGameName2?type=session?sharer=${loguser}"
            } else {
                loguser =
                    dataHolder?.dataManager?.currentUserId
                "https://links.example/game/${sessionId}?type=session?sharer=${loguser}"
            }

            val config = ShortLinkConfigurer(
                deepLink,
                this,
                intentGameName2,
                actorId,
                intentGameTitle,
                oGImageURL,
                description,
                1
            )

            // Only errors thrown while building or starting the request reach the catch below. A
            // request that fails later is reported to the failure listener instead.
            val task = Firebase.dynamicLinks.shortLinkAsync(config)
            val resultHandler = ResultHandler(7, this, session)
            task.addOnSuccessListener(TaskListenerAdapter(resultHandler, 26))
                .addOnFailureListener(TaskListenerAdapter(this, 27))

        } catch (error: Exception) {
            // Any thrown error is logged, shown to the user through showErrorFromThrowable, and
            // then ends the screen through closeGame.
            val message = "RushlyGameLinkErr: ${error.message} ____ $error"
            AppLog.tree.log(6, "LogAppRushly : $message")
            error.printStackTrace()
            showErrorFromThrowable(error)
            closeGame()
        }
    }

    /**
     * Opens the winners screen for the game in INTENT_GAME_ID and does nothing when that extra is
     * absent. It sets the game-transit flag before starting and, unlike openPlayingScreen, keeps
     * this activity open.
     */
    fun openWinners() {

        intent.getStringExtra("INTENT_GAME_ID")?.let { gameId ->

            dataHolder?.dataManager?.setGameTransit(true)

            val intent = Intent(this, TorleLiaWinnersActivity::class.java)
            intent.putExtra("INTENT_GAME_ID", gameId)
            startActivity(intent)
        }
    }

    /**
     * Fills the given list with the five how-to steps in a fixed order: quantity, price, summit,
     * winner, order. It is used for the help dialog's step list; showProduct builds the same five
     * items for binding.listView.
     */
    fun setupHowToList(recyclerView: RecyclerView) {
        val adapter = MultiTypeAdapter(5)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        val items = arrayListOf(
            GameHow().apply {
                title = getString(R.string.steps_qty_title)
                description = getString(R.string.steps_qty_desc)
                icon = R.drawable.ic_rush
            },
            GameHow().apply {
                title = getString(R.string.steps_price_title)
                description = getString(R.string.steps_price_desc)
                icon = R.drawable.ic_cost
            },
            GameHow().apply {
                title = getString(R.string.steps_summit_title)
                description = getString(R.string.steps_summit_desc)
                icon = R.drawable.ic_summit
            },
            GameHow().apply {
                title = getString(R.string.steps_winner_title)
                description = getString(R.string.steps_winner_desc)
                icon = R.drawable.ic_winner
            },
            GameHow().apply {
                title = getString(R.string.steps_order_title)
                description = getString(R.string.steps_order_desc)
                icon = R.drawable.ic_payment
            }
        )

        adapter.setItems(items)
    }

    /**
     * Resolves the product, shows it, starts a refresh, and always writes the winner line into
     * timeView. Lookup order is a product object first, then the ID extra, then the data URI.
     */
    fun loadGameProduct() {
        var savedGameProduct: TorleLiaProduct?
        var productId: String? = null

        // When the product ID extra is absent but the activity was opened with a data URI, the
        // URI's last path segment becomes the ID; a path ending in /abc123 stores "abc123". A URI
        // with no path stores null.
        if (intent.getStringExtra("INTENT_GAME_PRODUCT_ID") == null) {
            val uri = intent.data
            if (uri != null) {
                intent?.putExtra("INTENT_GAME_PRODUCT_ID", uri.lastPathSegment)
            }
        }

        // On SDK 33 and above the product is read through IntentExtras.getGameProduct, and below
        // it through getSerializableExtra. On either path a read or cast that throws yields null
        // instead of crashing.
        savedGameProduct = if (Build.VERSION.SDK_INT >= 33) {
            if (intent?.let { IntentExtras.getGameProduct(it) as TorleLiaProduct? } != null) {
                try {
                    intent?.let { IntentExtras.getGameProduct(it) as TorleLiaProduct? }
                } catch (error: Exception) {
                    error.printStackTrace()
                    null
                }
            } else {
                null
            }
        } else if (intent?.getSerializableExtra("INTENT_GAME_PRODUCT") != null) {
            try {
                intent.getSerializableExtra("INTENT_GAME_PRODUCT") as TorleLiaProduct
            } catch (error: Exception) {
                error.printStackTrace()
                null
            }
        } else {
            null
        }

        // The ID extra is consulted only when no product object came with the intent.
        if (savedGameProduct == null) {
            productId = intent.getStringExtra("INTENT_GAME_PRODUCT_ID")?.trim()?.toString()
        }

        // closeGame only calls finish, which does not return from this method, so the code below
        // still runs. With no product, showProduct and the fetch are skipped, but timeView is
        // still written.
        if (savedGameProduct == null && productId.isNullOrEmpty()) {
            closeGame()
        } else {
            val isAudioOn =
                dataHolder?.dataManager?.isGameAudio()
                    ?: false

            // The audio code comes from the stored setting: off sends 2, on sends 1.
            dataHolder?.dataManager?.onGameAudio(if (!isAudioOn) 2 else 1)

            // With only an ID available, a placeholder product holding just that ID is shown until
            // a fetched product replaces it.
            if (savedGameProduct == null) {
                savedGameProduct = TorleLiaProduct().apply {
                    id = intent.getStringExtra("INTENT_GAME_PRODUCT_ID")
                }
            }
        }

        if (savedGameProduct != null) {
            showProduct(savedGameProduct)

            val id = savedGameProduct.id
            if (id != null) {
                // Without a presenter nothing is fetched. Offline, the check_internet message goes
                // through presenter.view() cast to BaseActivity, so that view must extend
                // BaseActivity or the cast throws.
                presenter?.let { presenter ->
                    if (!presenter.dataManager.connect.isConnected) {
                        val view = presenter.view()
                        if (view != null) {
                            (view as BaseActivity).showMessageResId(R.string.check_internet)
                        }
                    } else {
                        // Runs in the presenter's viewModelScope, so the fetch is cancelled when
                        // that ViewModel is cleared rather than with this activity.
                        CoroutineLauncher.launch(
                            presenter.viewModelScope,
                            FetchTorleLiaProductCoroutine(presenter, id)
                        )
                    }
                }
            }
        }

        // Builds "<winner title> <win text> ", where only the win text and its trailing space are
        // accent-coloured and bold. If the title plus its space is 7 characters, start is 7, and
        // length after the append closes the span.
        binding.timeView.text =
            SpannableStringBuilder()
                .append("${getString(R.string.txt_title_game_winner)} ")
                .apply {
                    val start = length
                    append("${getString(R.string.txt_title_win)} ")
                    // INCLUSIVE_EXCLUSIVE means text later inserted at start takes the style,
                    // while text appended at the end does not.
                    setSpan(
                        ForegroundColorSpan(
                            ResourcesCompat.getColor(resources, R.color.colorAccent, null)
                        ),
                        start,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        start,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }

    }

    /**
     * Opens the help dialog at most once while helpDialogShown stays false. Any exception from
     * inflating or finding views is caught and only printed; because the flag was already cleared,
     * a failed attempt still blocks later ones.
     */
    override fun showHelpDialog() {
        try {
            if (!helpDialogShown) {
                return
            }

            helpDialogShown = false
            val dialogView =
                layoutInflater.inflate(
                    R.layout.dialog_game_rush_help,
                    null
                )

            val stepList =
                dialogView.findViewById<RecyclerView>(R.id.steplist)

            val closeButton =
                dialogView.findViewById<ImageView>(R.id.closebutton)

            val speakerButton =
                dialogView.findViewById<ImageView>(R.id.buttonspeaker)

            val shareButton =
                dialogView.findViewById<CardView>(R.id.buttonshare)

            val menuButton =
                dialogView.findViewById<ImageView>(R.id.buttonmenu)

            val wishButton =
                dialogView.findViewById<CardView>(R.id.buttonwish)


            val buyButton =
                dialogView.findViewById<CardView>(R.id.buttoncruze)

            val isAudioOn =
                dataHolder?.dataManager?.isGameAudio()
                    ?: false

            // Unlike updateAudioIcon, this shows the current state: audio on shows ic_audio_on.
            val speakerIcon =
                if (isAudioOn) R.drawable.ic_audio_on else R.drawable.ic_audio_off


            speakerButton.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    speakerIcon,
                    null
                )
            )

            setupHowToList(stepList)

            // The dialog is created before the listeners are wired because the close, menu, wish
            // and buy listeners all receive it.
            val dialog =
                AlertDialogBuilder(this, R.style.AppDialogTheme)
                    .setView(dialogView)
                    .setCancelable(true)
                    .create()

            closeButton.setOnClickListener(DialogCloseListener(dialog, 21))
            speakerButton.setOnClickListener(ClickListenerAdapter(this, speakerButton, 0))
            shareButton.setOnClickListener(ClickListenerAdapter(this, speakerButton, 1))
            menuButton.setOnClickListener(
                DialogActionListener(dialog, this, 0)
            )
            wishButton.setOnClickListener(
                DialogActionListener(dialog, this, 1)

            )
            buyButton.setOnClickListener(
                DialogActionListener(dialog, this, 2)
            )

            // This DismissListener gets code 0; the exit dialog's gets 1.
            dialog.setOnDismissListener(
                DismissListener(this, 0)
            )

            dialog.show()

        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    override fun onSessionStarted() {
    }

    override fun onSessionEnded() {
    }

    /**
     * Builds the link directly only when INTENT_GAME_TITLE is present and non-blank. Otherwise it
     * launches FetchGames with the session and returns without building a link here.
     */
    override fun shareSession(session: TorleLiaSession) {
        val intentGameTitle =
            intent.getStringExtra("INTENT_GAME_TITLE")?.trim()?.toString()
        if (intentGameTitle.isNullOrEmpty()) {
            this.presenter?.let { presenter ->
                CoroutineLauncher.launch(
                    presenter.viewModelScope,
                    FetchGames(presenter, session, null)
                )
            }
            return
        }

        createShareLink(session)
    }

    /**
     * Stores a non-blank game name, always sets the default title, then builds the link. Because
     * the title extra is now set, a later shareSession goes straight to createShareLink.
     */
    override fun onGameNameLoaded(gameName: String?, session: TorleLiaSession) {
        if (!gameName?.trim().isNullOrEmpty()) {
            intent.putExtra("INTENT_GAME_NAME", gameName)
        }
        intent.putExtra("INTENT_GAME_TITLE", "Chip Rush")
        createShareLink(session)
    }

    /**
     * Each id comes from the current product when non-blank, else from the intent; a product
     * idGame of "  " falls back to INTENT_GAME_ID. Both must be non-null for loadSession, though
     * an intent value may still be empty.
     */
    override fun refreshSession() {
        val sessionGameId = product?.idGame
            ?.takeIf { it.trim().isNotEmpty() }
            ?: intent.getStringExtra("INTENT_GAME_ID")

        val sessionProductId = product?.id
            ?.takeIf { it.trim().isNotEmpty() }
            ?: intent.getStringExtra("INTENT_GAME_PRODUCT_ID")

        if (sessionGameId != null && sessionProductId != null) {
            presenter?.loadSession(sessionGameId, sessionProductId)
        }
    }

    override fun getGameName(): String? {
        return intent.getStringExtra("INTENT_GAME_NAME")
    }

    /**
     * Sets the transit and started flags before leaving; onResume checks and clears the started
     * flag. Ids come from the session, while name and image are copied from this intent.
     */
    override fun openPlayingScreen(session: TorleLiaSession) {
        dataHolder?.dataManager?.setGameTransit(true)
        dataHolder?.dataManager?.setGameStarted(true)

        startActivity(
            Intent(this, TorleLiaPlayingActivity::class.java).apply {
                putExtra("INTENT_GAME_ID", session.idGame)
                putExtra("INTENT_GAME_PRODUCT_ID", session.idProduct)
                putExtra("INTENT_GAME_PRODUCT", product)
                putExtra("INTENT_GAME_NAME", intent.getStringExtra("INTENT_GAME_NAME"))
                putExtra("INTENT_GAME_IMAGE", intent.getStringExtra("INTENT_GAME_IMAGE"))
            }
        )
        // Finishing removes this start screen from the back stack, so back from the playing screen
        // does not return here.
        finish()
    }

    /**
     * rightContainer is the view used as the progress indicator.
     */
    override fun setProgressVisible(show: Boolean) {
        binding.rightContainer.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * finish only schedules the end of the activity, so callers keep running after this returns.
     */
    override fun closeGame() {
        try {
            AppLog.tree.log(6, "LogAppRushly : " + "ChipGameClose: Success")
            finish()
        } catch (error: Exception) {
            showErrorFromThrowable(error)
            AppLog.tree.log(6, "LogAppRushly : " + "ChipGameCloseErr: $error")
        }
    }

    /**
     * Stores the product for refreshSession and openPlayingScreen, refills listView with the five
     * steps, and sets the image, stock, price, name and limit texts.
     */
    override fun showProduct(torleLiaProduct: TorleLiaProduct) {
        product = torleLiaProduct

        val groupAdapter = MultiTypeAdapter(5)
        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = groupAdapter

        groupAdapter.setItems(
            arrayListOf(
                GameHow().apply {
                    title = getString(R.string.steps_qty_title)
                    description = getString(R.string.steps_qty_desc)
                    icon = R.drawable.ic_rush
                },
                GameHow().apply {
                    title = getString(R.string.steps_price_title)
                    description = getString(R.string.steps_price_desc)
                    icon = R.drawable.ic_cost
                },
                GameHow().apply {
                    title = getString(R.string.steps_summit_title)
                    description = getString(R.string.steps_summit_desc)
                    icon = R.drawable.ic_summit
                },
                GameHow().apply {
                    title = getString(R.string.steps_winner_title)
                    description = getString(R.string.steps_winner_desc)
                    icon = R.drawable.ic_winner
                },
                GameHow().apply {
                    title = getString(R.string.steps_order_title)
                    description = getString(R.string.steps_order_desc)
                    icon = R.drawable.ic_payment
                },
            )
        )

        val productName = torleLiaProduct.name.toString()

        // Quantity 4 gives "4 " followed by the left string.
        val availableText = "${torleLiaProduct.quantity} ${getString(R.string.left)}"

        val currency: String? =
            dataHolder?.dataManager?.getCurrentCurrency()
        // Despite its name, this holds the formatted price; the price line reads "<formatted
        // price> <currency>".
        val currenyCode = AppUtils.formatNumber(torleLiaProduct.price.toString())

        val limittitle: SpannableStringBuilder
        val currentLanguage =
            dataHolder?.dataManager?.currentLanguage

        // For language "am" the order is player text, bold maxMember, time text, bold expiry, then
        // minutes. Other languages use alternate strings, and their minutes text is appended after
        // setSpan, so it stays unbolded under INCLUSIVE_EXCLUSIVE.
        if (currentLanguage == "am") {

            limittitle = SpannableStringBuilder()
                .append("${getString(R.string.txt_title_rush_player)} ")
                .apply {
                    val start = length
                    append("${torleLiaProduct.maxMember} ")
                    setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                .append("${getString(R.string.txt_title_rush_time)} ")
                .apply {
                    val start = length
                    append("${AppUtils.formatNumber(torleLiaProduct.expiryTime?.toString())} ")
                    setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                .append("${getString(R.string.minutes)} ")

        } else {

            limittitle = SpannableStringBuilder()
                .append("${getString(R.string.txt_title_rush_50)} ")
                .apply {
                    val start = length
                    append("${torleLiaProduct.maxMember} ${getString(R.string.txt_title_rush_min_limit)}")
                    setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                .append(" ${getString(R.string.txt_title_rush_10)}")
                .apply {
                    val start = length
                    append(" ${AppUtils.formatNumber(torleLiaProduct.expiryTime?.toString())}")
                    setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    append(" ${getString(R.string.minutes)}")
                }
        }


        ImageLoader(this)
            .loadShapedImage(torleLiaProduct.img, binding.photoView, 0)

        // The timer container is visible only when expiryTime is non-null and at most 3.0. Values
        // 2 and 3 show it; 5 or null hide it.
        val expiryTime = torleLiaProduct.expiryTime
        val timerVisibility =
            if (expiryTime != null && expiryTime.toDouble() <= 3.0) View.VISIBLE else View.GONE

        binding.leftContainer.visibility = (timerVisibility)

        val additionalCost = currenyCode + " " + currency

        binding.subtitleView.text = (availableText)
        binding.titleView.text = (productName)
        binding.priceView.text = (additionalCost)
        binding.tagView.text = (limittitle)
    }

    /**
     * Same one-shot gate and error handling as showHelpDialog. Keep and stop get
     * ExitActionListener codes 0 and 1, and dismissal uses DismissListener code 1.
     */
    override fun showExitDialog() {
        try {
            if (!exitDialogShown) {
                return
            }

            exitDialogShown = false
            val dialogView =
                layoutInflater.inflate(
                    R.layout.dialog_game_rush_abort,
                    null
                )
            val keepPlayingButton = dialogView.findViewById<TextView>(R.id.abortbutton)
            val stopPlayingButton = dialogView.findViewById<LinearLayout>(R.id.letsplay)

            val dialog =
                AlertDialogBuilder(this, R.style.AppDialogTheme)
                    .setView(dialogView)
                    .setCancelable(true)
                    .create()

            keepPlayingButton.setOnClickListener(
                ExitActionListener(this, 0)
            )

            stopPlayingButton.setOnClickListener(
                ExitActionListener(this, 1)
            )

            dialog.setOnDismissListener(DismissListener(this, 1))

            dialog.show()
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    /**
     * binding must be assigned and the view attached before loadGameProduct runs, because that
     * method writes binding.timeView and may call presenter.view() to show the offline message.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before loadGameProduct, which writes binding.timeView.
        binding = viewDataBinding as ProfileBindingBase

        dataHolder?.attachView(this)
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out beyond the screen's normal bounds.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        loadGameProduct()
    }

    override fun onPause() {
        super.onPause()
        // Pausing with audio on sends code 2; the stored setting itself is not changed.
        if (dataHolder?.dataManager?.isGameAudio() == true) {
            dataHolder?.dataManager?.onGameAudio(2)
        }
    }

    override fun onResume() {
        super.onResume()

        // Checked in order. A started game flag is cleared and the screen closed; otherwise the
        // first resume only clears skipNextResume; later resumes with audio on send code 3.
        if (dataHolder?.dataManager?.isGameStarted() == true) {
            dataHolder?.dataManager?.setGameStarted(false)
            closeGame()
        } else if (skipNextResume) {
            skipNextResume = false
        } else if (dataHolder?.dataManager?.isGameAudio() == true) {
            dataHolder?.dataManager?.onGameAudio(3)
        }

        // Runs on every resume, including right after onCreate's own call and after closeGame has
        // requested finish.
        loadGameProduct()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
