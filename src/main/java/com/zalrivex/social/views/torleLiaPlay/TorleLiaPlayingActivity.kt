/*
 * Drives a screen that shows one game session: its member list, how much of the product price the
 * joined members cover, a countdown, and a full-session dialog, while polling the presenter for
 * fresh session data. On start it resolves the product from the launching intent or a deep link,
 * then marks the presenter ready. The presenter calls back through the TorleLiaView methods,
 * chiefly updateSession. Each update either rebuilds the whole display or only re-arms a single
 * delayed loadGame poll, so polling continues only while updates keep arriving. Sharing builds a
 * Firebase short dynamic link from the user id and session id and hands it to the system share
 * chooser, and the game audio state is kept in the presenter's dataManager.
 */
package com.zalrivex.social.views.torleLiaPlay

import app.adapters.MultiTypeAdapter
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import app.ui.base.BaseBindingActivity
import app.ui.binding.SliderFormBinding
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.torleLia.GameHow
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaProduct
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaSession
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.zalrivex.social.views.torleLiaWinners.TorleLiaWinnersActivity
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.androidParameters
import com.google.firebase.dynamiclinks.dynamicLinks
import com.google.firebase.dynamiclinks.shortLinkAsync
import com.google.firebase.dynamiclinks.socialMetaTagParameters
import compat.IntentExtras
import coroutines.CoroutineLauncher
import app.dialog.HistoryAdapter
import app.game.FetchGames
import app.game.TorleLiaPresenter
import app.game.TorleLiaView
import app.cart.group.CountdownTickHandler
import logging.AppLogger
import app.util3.AppUtils
import app.util3.ImageLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements TorleLiaView, so the presenter drives the screen through these overrides. The
 * activity's own intent also works as a small key-value store: shareWithName and loadGameProduct
 * write extras into it, and later calls read them back.
 */
class TorleLiaPlayingActivity() : BaseBindingActivity<androidx.databinding.ViewDataBinding, TorleLiaPresenter>(), TorleLiaView {

    /**
     * Assigned in onCreate by casting the base class's viewDataBinding, so it must not be read
     * before super.onCreate has returned.
     */
    lateinit var binding: SliderFormBinding

    private var countdownTimer: CountdownTickHandler? = null

    /**
     * Runs on the main looper, so loadGame and every delayed retry execute on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Is non-null once a poll has been scheduled, and stays non-null after that poll has run. Only
     * stopPolling clears it.
     */
    private var pollRunnable: Runnable? = null

    /**
     * Lets the first onResume after creation skip sending audio code 3.
     */
    private var skipResume = true
    /**
     * Is replaced by a new instance on every full rebuild in updateSession, and the list is
     * re-bound to the new one.
     */
    private var adapter = HistoryAdapter(4)

    /**
     * Is set only on the rebuild path of updateSession. loadGame, copyGameLink and the guide's
     * share button therefore see the session from the last rebuild, not the latest poll.
     */
    private var currentSession: TorleLiaSession? = null

    /**
     * Makes showGuideDialog show its dialog at most once per activity instance.
     */
    private var showGuide = true

    override fun getLayoutId(): Int {
        return com.zalrivex.social.R.layout.activity_game_rush_playing
    }

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }


    /**
     * The presenter gets its view reference before loadGameProduct runs, because loadGameProduct
     * ends with setReady(true) and the presenter may start calling back at that point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as SliderFormBinding

        mPresenter?.let { presenter ->
            presenter.setViewRef(this)
        }
        // FLAG_LAYOUT_NO_LIMITS lets the window's layout extend past the screen decorations.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        loadGameProduct()


    }

    /**
     * Schedules exactly one loadGame call 4000 ms ahead. The runnable does not repost itself.
     * Because pollRunnable stays set after it fires, a bare second call takes the else path: it
     * clears the old poll, waits 500 ms, and then schedules a fresh one.
     */
    fun startPolling() {
        if (pollRunnable == null) {
            pollRunnable = Runnable { loadGame() }
            handler.postDelayed(pollRunnable!!, 4000)
        } else {
            // An already scheduled poll is cleared and the start retried after 500 ms.
            stopPolling()
            // This retry lambda is not stored, so stopPolling cannot cancel it. Only
            // removeCallbacksAndMessages(null) in onDestroy removes it.
            handler.postDelayed({
                startPolling()
            }, 500)
        }
    }

    /**
     * Cancels the pending poll if one is still queued, and resets the field so that the next
     * startPolling takes the direct path.
     */
    fun stopPolling() {
        try {
            pollRunnable?.let {
                handler.removeCallbacks(it)
                pollRunnable = null
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }

    }

    /**
     * Reads the current flag before flipping it. When audio was on, the slash icon is shown and
     * onGameAudio(2) is sent. When it was off, the normal icon is shown and 1 is sent. The stored
     * flag is inverted last, so the icon always reflects the new state.
     */
    fun toggleGameAudio(imageView: ImageView) {
        val presenter = mPresenter
        val enabled = presenter?.dataManager?.isGameAudio ?: false
        val icon = if (enabled) R.drawable.ic_audio_slash else R.drawable.ic_audio
        imageView.setImageDrawable(resources.getDrawable(icon, null))
        presenter?.dataManager?.onGameAudio( if (enabled) {
            2
        }else{
            1
        } )
        presenter?.dataManager?.isGameAudio = !enabled
    }

    /**
     * Polling stops first so that no queued loadGame call reaches the presenter after finish().
     */
    override fun close() {
        stopPolling()
        try {
            AppLogger.instance.log(Log.ERROR, "LogAppAcme : AcmeGameClose: Success")
            finish() // Close the current activity
        } catch (e: Exception) {
            showErrorFromThrowable(e);
            val error = "AcmeGameCloseErr: $e"
            AppLogger.instance.log(Log.ERROR, "LogAppAcme : $error")
        }

    }

    /**
     * The display is rebuilt when the adapter is empty, when members is null, or when the member
     * count differs from the current list size. If the count is unchanged, only the next poll is
     * re-armed, and currentSession is not updated.
     */
    override fun updateSession(session: TorleLiaSession) {
        if(adapter.items.isEmpty() || session.members?.let { adapter.items.size == it.size } != true) {
            mPresenter?.dataManager?.setGameStarted(true)
            currentSession = session
            adapter = HistoryAdapter(4)
            binding.list.apply {
                layoutManager = LinearLayoutManager(this@TorleLiaPlayingActivity, LinearLayoutManager.VERTICAL, false)
                adapter = this@TorleLiaPlayingActivity.adapter
            }

            // These hold defaults in case priceProduct or maxMembers is missing. In that case the
            // slots label is skipped, since maxMem minus the count is not positive, and the
            // remaining amount is the full price.
            var unitPrice = 1
            var maxMem = 0
            var memeberCount = 0
            var totalAmount = 0
            val priceValue = session.priceProduct?.toDouble()?.toInt() ?: 0
            var remainingAmount = priceValue

            var fivefth = 0
            var thrtyfift = 0
            var fourFifth = 0

            // Worked example: price "1000", maxMembers "10" and 4 members give unitPrice 100,
            // totalAmount 400 and remainingAmount 600. The three threshold labels become 800, 600
            // and 400, and the slider is set to 40.
            try {
                val totalPrice = session.priceProduct?.toDouble()
                if (totalPrice != null) {
                    val maxMembers = session.maxMembers
                    if (maxMembers != null) {
                        maxMem = maxMembers.toInt()
                        unitPrice = (totalPrice / maxMem).toInt()
                        memeberCount = session.members?.size ?: 0
                        totalAmount = unitPrice * memeberCount
                        remainingAmount = (totalPrice - totalAmount).toInt()

                        fivefth = ((4 * totalPrice)/5).toInt()
                        thrtyfift = ((3 * totalPrice)/5).toInt()
                        fourFifth = ((totalPrice * 2)/5).toInt()
                    }
                }

            } catch (e: Exception) {
                // A parse failure inside the try resets the amounts and thresholds to zero and the
                // remaining amount to the full price. unitPrice and maxMem keep whatever values
                // they had already reached.
                e.printStackTrace()
                memeberCount = 0
                totalAmount = 0
                remainingAmount = priceValue
                fivefth = 0
                thrtyfift = 0
                fourFifth = 0
            }

            session.members?.let { members ->
                adapter.listener = unitPrice
                adapter.items.let {
                    it.clear()
                    it.addAll(members)
                }
                adapter.notifyDataSetChanged()
            }


            // With 10 slots and 4 members this shows 6. When the language is "am", a prefix string
            // is placed before the count.
            val remainingSlots = maxMem - memeberCount
            if (remainingSlots > 0) {
                binding.labelOne.text = (if(mPresenter?.dataManager?.currentLanguage == "am") "${getString(R.string.game_slots_prefix)} " else "") + "$remainingSlots ${getString(R.string.game_slots)}"
            }
            // This is the share of the price already covered, as a percentage. It falls back to 0
            // when the price is zero or missing, which avoids dividing by zero.
            val percentage = if (priceValue > 0) ((totalAmount * 100).toFloat() / priceValue) else 0f
            binding.volumeSlider.value = percentage
            ImageLoader(this).loadShapedImage(session.imageProduct,binding.logoView,0)

            binding.labelTwo.text = AppUtils.formatDecimal(remainingAmount.toString())
            binding.labelFour.text = AppUtils.formatDecimal(fivefth.toString())
            binding.labelFive.text = AppUtils.formatDecimal(thrtyfift.toString())
            binding.labelThree.text = AppUtils.formatDecimal(fourFifth.toString())

            // Elvis binds tighter than >=, so this compares the member count, or 0, with
            // maxMembers, or 0. A session with no maxMembers therefore counts as full. The full
            // path shows a non-cancelable dialog whose two buttons open the winners screen, and it
            // does not re-arm polling.
            if (session.members?.size ?: 0 >= (session.maxMembers?.toInt() ?: 0)){
                val view = layoutInflater.inflate(com.zalrivex.social.R.layout.layout_game_max,null)

                val btnSkip = view.findViewById<LinearLayout>(R.id.layout_skip_payment)
                val btnOptions = view.findViewById<TextView>(R.id.tv_bulk_list_title)
                val imgLogo = view.findViewById<ImageView>(R.id.product_img)
                ImageLoader(this@TorleLiaPlayingActivity).loadShapedImage(session.imageProduct, imgLogo,0)

                val dialog = AlertDialogBuilder(this, R.style.FullScreenDialog).setView(view).setCancelable(false).create()

                btnSkip.setOnClickListener { openWinners() }

                btnOptions.setOnClickListener { openWinners() }

                dialog.show()
            }else{
                // When the session is not yet full, the countdown restarts and the next poll is
                // scheduled.
                startCountdown(session)
                restartPolling()
            }
        }else{
            restartPolling()
        }
    }

    /**
     * The name is stored in the activity's intent, where shareGameLink and getGameName read it.
     * The title extra that is set here makes every later prepareShare call take the direct share
     * path.
     */
    override fun shareWithName(name: String?, session: TorleLiaSession) {
        if(!name?.trim().isNullOrEmpty()){
            intent.putExtra("INTENT_GAME_NAME",name)
        }
        intent.putExtra("INTENT_GAME_TITLE","Acme Rush")
        shareGameLink(session)
    }

    /**
     * Without a title extra, the share is deferred to a FetchGames job launched in the presenter's
     * viewModelScope.
     */
    override fun prepareShare(session: TorleLiaSession) {
        val gNameParam = intent.getStringExtra("INTENT_GAME_TITLE")?.trim()
        if(!gNameParam.isNullOrEmpty()){
            shareGameLink(session)
        }else{
            mPresenter?.let {presenter ->
                CoroutineLauncher.launch(presenter.viewModelScope, FetchGames(presenter, session, null))
            }
        }
    }

    override fun onSessionIdle() {

    }

    /**
     * A running timer is cancelled and cleared first, and the method then calls itself once. The
     * second pass finds no timer and builds a new CountdownTickHandler from session.time, treated
     * as milliseconds. A missing or non-positive time leaves any existing timer untouched.
     */
    fun startCountdown(session: TorleLiaSession) {
        val timeMillis = session.time?.toDouble()
        if (timeMillis == null || !(timeMillis > 0))  return


        if(countdownTimer != null){
            countdownTimer?.cancel()
            countdownTimer = null
            startCountdown(session)
        }else{
            try {
                val timeMillis = session.time?.toDouble()
                if (timeMillis == null || !(timeMillis > 0))  return

                var timeRemaining = session.time?.toDouble() ?: 0.0

                if(timeRemaining <= 0){
                    session.expiryTime?.let {
                        timeRemaining = it.toDouble() * 60 * 60 * 1000
                    }
                    val createdAt = session.createdAt
                    val createdDate: Date? = if (createdAt != null) {
                        try {
                            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                            formatter.parse(createdAt)
                        }catch (ex:Exception){
                            AppLogger.instance.log(Log.ERROR, "LogAppAcme : ${ex.message}")
                            ex.printStackTrace()
                            null
                        }
                    } else {
                        null
                    }
                    createdDate?.let {
                        val elapsedTime = System.currentTimeMillis() - it.time
                        val hoursElapsed = elapsedTime / (60 * 60 * 1000)
                        val remainingMillis = elapsedTime - (hoursElapsed * 60 * 60 * 1000)
                        val elapsedTimeMillis = timeMillis - (remainingMillis / (60 * 1000) * 60 * 1000)
                        timeRemaining = if (elapsedTimeMillis <= 0) 0.0 else elapsedTimeMillis
                    }
                }

                // The activity is passed to the tick handler together with the duration in
                // milliseconds, and the timer is kept in a field so later calls and onDestroy can
                // cancel it.
                countdownTimer = CountdownTickHandler(this, timeRemaining.toLong())
                countdownTimer?.start()
            }catch (ex:Exception){
                AppLogger.instance.log(Log.ERROR, "LogAppAcme : Error time team: ${ex.message} _|_ $ex")
            }
        }
    }


    /**
     * A blank name extra is replaced by a fixed default before use. The share happens only when
     * currentUserId is non-null and non-blank and session.id is non-blank. Otherwise the method
     * returns without any message.
     */
    fun shareGameLink(session: TorleLiaSession) {
        val gameNameParam = intent.getStringExtra("INTENT_GAME_NAME")?.trim()
        if(gameNameParam.isNullOrEmpty()) {
            intent.putExtra("INTENT_GAME_NAME","Acme Rush")
        }
        val meId = mPresenter?.dataManager?.currentUserId
        meId?.let {
            val idProduct = session.id
            val gameName = intent.getStringExtra("INTENT_GAME_NAME")
            val gameTitle = intent.getStringExtra("INTENT_GAME_TITLE") ?: "Acme Rush"
            val desc = "Help me get this ${session.nameProduct} by Downloading Acme Marketing App and Registering."

            // The session's game image is preferred, and the image extra from the intent is the
            // fallback. When both are absent, the social meta tags carry no image.
            val imageLink = if(!session.imageGame.isNullOrEmpty()) session.imageGame else intent.getStringExtra("INTENT_GAME_IMAGE")

            val gnMax = gameName?.trim()?.isNotEmpty() == true
            val gIdNotNull = idProduct?.trim()?.isNotEmpty() == true

            if (it.trim().isNotEmpty() && gIdNotNull) {
                try {
                    // The long link embeds the product id and the sharer id, and also the game
                    // name when it is non-blank.
                    val link = if(gnMax) "https://play.example/game/$idProduct?name=${gameName}?type=session?sharer=$it" else "https://play.example/game/$idProduct?type=session?sharer=$it"
                    Firebase.dynamicLinks.shortLinkAsync {
                        setLongLink(Uri.parse(link))
                        setDomainUriPrefix("https://share.example")
                        androidParameters(packageName) {
                        }
                        socialMetaTagParameters {
                            setTitle("Play Games of Chance with $gameTitle")
                            setDescription(desc)
                            imageLink?.let { image -> setImageUrl(Uri.parse(image)) }
                        }
                    }.addOnSuccessListener{
                        val shortLink = it.shortLink
                        val flowchartLink = it.previewLink
                        val sendIntent: Intent = Intent().apply {
                            action = Intent.ACTION_SEND
                            putExtra(Intent.EXTRA_TEXT, "$desc\n\nShort Link: \n$shortLink\n\nPreview link: \n$flowchartLink")
                            type = "text/plain"
                        }

                        val shareIntent = Intent.createChooser(sendIntent, null)
                        startActivity(shareIntent)
                    }.addOnFailureListener{
                        AppLogger.instance.log(Log.ERROR, "LogAppAcme : ${it.message} ======== ${it.cause} ===== $it")
                        showErrorFromThrowable(it)
                    }

                } catch (ex: Exception) {
                    val error = "AcmeGameLinkErr: ${ex.message} ____ $ex"
                    AppLogger.instance.log(Log.ERROR, "LogAppAcme : $error")
                    ex.printStackTrace()
                    showErrorFromThrowable(ex)
                    close()
                }
            }
        }
    }

    /**
     * Uses the game id from the launching intent, not from currentSession, and does nothing if
     * that extra is absent. The transit flag is set before the winners screen starts.
     */
    fun openWinners() {
        val id = intent.getStringExtra("INTENT_GAME_ID")
        id?.let {
            mPresenter?.dataManager?.setGameTransit(true)
            val intent = Intent(this, TorleLiaWinnersActivity::class.java)
            intent.putExtra( "INTENT_GAME_ID",id )
            startActivity(intent)
        }
    }

    /**
     * showGuide is cleared before the dialog is inflated, so a failure during inflation still
     * prevents any retry. Every way of dismissing the dialog, including the three buttons that
     * dismiss it themselves, ends in a loadGame call through the dismiss listener.
     */
    override fun showGuideDialog() {
        try {
            if (showGuide) {
                showGuide = false

                // Inflate the game details layout
                val view: View = layoutInflater.inflate(
                    com.zalrivex.social.R.layout.layout_game_details,
                    null
                )

                // Get references to views
                val list = view.findViewById<RecyclerView>(R.id.list)

                val imgClose = view.findViewById<ImageView>(R.id.img_back)
                val audioImg = view.findViewById<ImageView>(R.id.img_play_audio)
                val audioBtn = view.findViewById<CardView>(R.id.btn_cta)
                val icPlay = view.findViewById<ImageView>(R.id.ic_play)
                val optionOne = view.findViewById<CardView>(R.id.btn_option_one)
                val optionTwo = view.findViewById<CardView>(R.id.btn_option_two)

                // This is the inverse of the mapping in toggleGameAudio, because here the icon
                // shows the current state rather than the state just left.
                val icon = if (mPresenter?.dataManager?.isGameAudio == true) R.drawable.ic_audio else R.drawable.ic_audio_slash
                audioImg.setImageDrawable(resources.getDrawable(icon, null))

                setupGameHowList(list)

                // Create and configure the dialog
                val dialog = AlertDialogBuilder(this, R.style.FullScreenDialog).setView(view).setCancelable(true).create()

                // Close button handler
                imgClose.setOnClickListener { dialog.dismiss() }

                // Audio button handler
                audioImg.setOnClickListener { toggleGameAudio(audioImg) }
                audioBtn.setOnClickListener { toggleGameAudio(audioImg) }

                // Play button handler
                icPlay.setOnClickListener {
                    dialog.dismiss()
                    copyGameLink()
                }

                // Option buttons
                optionOne.setOnClickListener {
                    dialog.dismiss()
                    // Does nothing if no rebuild has happened yet and currentSession is still
                    // null.
                    currentSession?.let { session -> shareGameLink(session) }
                }
                optionTwo.setOnClickListener {
                    dialog.dismiss()
                    openWinners()
                }

                // Dismiss listener
                dialog.setOnDismissListener { loadGame() }

                // Show the dialog
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears any pending poll first, so startPolling takes its direct path and schedules one fresh
     * call 4000 ms out.
     */
    override fun restartPolling() {
        stopPolling()
        startPolling()
    }

    override fun setContainerVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.container.visibility = visibility
    }

    /**
     * Prefers the ids from the last rebuilt session, and falls back to the intent extras when
     * those are null or blank. No fetch is made unless both a game id and a product id are found.
     */
    override fun loadGame(){
        val gId = if (!currentSession?.idGame?.trim().isNullOrEmpty()) currentSession?.idGame else intent.getStringExtra("INTENT_GAME_ID")

        val gProductId = if (!currentSession?.idProduct?.trim().isNullOrEmpty()) currentSession?.idProduct else intent.getStringExtra("INTENT_GAME_PRODUCT_ID")
        if(gId != null && gProductId != null){
            mPresenter?.fetchGame(gId,gProductId)
        }
    }

    override fun getGameName(): String? {
        return intent.getStringExtra("INTENT_GAME_NAME")
    }

    override fun onProductLoaded(product: TorleLiaProduct) {
    }


    /**
     * A deep-link launch has no product id extra. In that case the last path segment of the intent
     * data is used, so a URI ending in /game/abc stores "abc".
     */
    fun loadGameProduct() {
        if(intent.getStringExtra("INTENT_GAME_PRODUCT_ID") == null){
            val appLinkData = intent.data
            appLinkData?.let {
                intent?.putExtra("INTENT_GAME_PRODUCT_ID", appLinkData.lastPathSegment)
            }
        }

        // From TIRAMISU on, the product extra is read through IntentExtras. Older versions use
        // getSerializableExtra. A failed cast in either branch yields null.
        val mGameLite: TorleLiaProduct? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (IntentExtras.getGameProduct(intent) != null)
                try {
                    IntentExtras.getGameProduct(intent) as TorleLiaProduct
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } else {
                null
            }
        } else {
            if (intent.getSerializableExtra("INTENT_GAME_PRODUCT") != null)
                try {
                    intent.getSerializableExtra("INTENT_GAME_PRODUCT") as TorleLiaProduct
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } else {
                null
            }
        }
        val presenter = mPresenter

        var continueLoading = true
        // Without either a product object or a product id there is nothing to load, so the screen
        // closes. setReady(true) below is still reached on this path.
        if (mGameLite == null) {
            val productId = intent.getStringExtra("INTENT_GAME_PRODUCT_ID")?.trim()
            if (productId.isNullOrEmpty()) {
                close()
                continueLoading = false
            }
        }

        if (continueLoading) {
            var audioEnabled = false

            presenter?.dataManager?.let { pref ->
                audioEnabled = pref.isGameAudio
            }

            // Sends 1 when stored audio is on and 2 when it is off, the same codes toggleGameAudio
            // sends when turning audio on or off.
            presenter?.dataManager?.onGameAudio( if (audioEnabled){
                1
            }else{
                2
            } )
            if (mGameLite == null) {
                TorleLiaProduct().apply {
                    id = intent.getStringExtra("INTENT_GAME_PRODUCT_ID")
                }
            }
        }
        presenter?.setReady(true)
    }


    /**
     * Fills the guide dialog's list with five fixed entries, in order, each taking its title,
     * description and icon from resources.
     */
    fun setupGameHowList(list: RecyclerView) {
        val adapter = MultiTypeAdapter(5)
        list.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        list.adapter = adapter


        val howList = ArrayList<Any?>()

        val guide = GameHow().apply {
            this.title = getString(R.string.game_guide_one)
            this.description = getString(R.string.game_guide_one_description)
            this.icon = R.drawable.star
        }

        val guideTwo = GameHow().apply {
            this.title = getString(R.string.game_guide_two)
            this.description = getString(R.string.game_guide_two_description)
            this.icon = R.drawable.ic_bolt
        }

        val guideThree = GameHow().apply {
            this.title = getString(R.string.game_guide_three)
            this.description = getString(R.string.game_guide_three_description)
            this.icon = R.drawable.medal_star
        }

        val guideFour = GameHow().apply {
            this.title = getString(R.string.game_guide_four)
            this.description = getString(R.string.game_guide_four_description)
            this.icon = R.drawable.key_long
        }

        val guideFive = GameHow().apply {
            this.title = getString(R.string.game_guide_five)
            this.description = getString(R.string.game_guide_five_description)
            this.icon = R.drawable.gift
        }

        howList.add(guide)

        howList.add(guideTwo)
        howList.add(guideThree)
        howList.add(guideFour)
        howList.add(guideFive)

        adapter.setItems(howList)
    }

    /**
     * Does nothing unless the last rebuilt session has a non-blank dynamic link. The clipboard
     * copy and the share chooser sit in separate try blocks, so a clipboard failure still lets the
     * chooser open.
     */
    override fun copyGameLink() {
        if (currentSession?.dynamicLink?.trim()?.isNotEmpty() == true){

            try{
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Game Link",currentSession?.dynamicLink)
                clipboard.setPrimaryClip(clip)


                AppLogger.instance.log(Log.ERROR, "LogAppAcme : AcmeGameCopy: ${currentSession?.dynamicLink}")
            }catch (exCopy:Exception){
                showErrorFromThrowable(exCopy);
                AppLogger.instance.log(Log.ERROR, "LogAppAcme : AcmeGameCopyErr: $exCopy")
            }

            try{
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT,"")
                    putExtra(Intent.EXTRA_TEXT,currentSession?.dynamicLink)
                }
                startActivity(Intent.createChooser(sendIntent, "Game AcmeRush Play Link"))
            }catch (ex:Exception){
                showErrorFromThrowable(ex);
                val error = "AcmeGameCopyErr: $ex"
                AppLogger.instance.log(Log.ERROR, "LogAppAcme : $error")
            }
        }
    }


    /**
     * Except on the first resume after creation, audio code 3 is sent when audio is on. When a
     * countdown exists, polling is stopped, and loadGameProduct runs again. A fresh start
     * therefore runs loadGameProduct twice, once from onCreate and once here.
     */
    override fun onResume() {
        super.onResume()
        if (skipResume) {
            skipResume = false
        } else {
            val presenter = mPresenter
            presenter?.let { pres ->
                if (pres.dataManager?.isGameAudio == true) {
                    pres.dataManager?.onGameAudio(3)
                }
            }
        }
        if (countdownTimer != null) {
            stopPolling()
        }
        loadGameProduct()
    }


    /**
     * Sends audio code 2 when stored audio is on, the same code toggleGameAudio uses when
     * switching audio off.
     */
    override fun onPause() {
        super.onPause()
        mPresenter?.let { presenter ->
            if (presenter.dataManager?.isGameAudio == true) {
                presenter.dataManager?.onGameAudio(2)
            }
        }
    }

    /**
     * removeCallbacksAndMessages(null) also clears the unstored 500 ms retry lambdas from
     * startPolling. Cancelling the timer keeps it from ticking into a destroyed activity.
     */
    override fun onDestroy() {
        stopPolling()
        handler.removeCallbacksAndMessages(null)
        countdownTimer?.cancel()
        countdownTimer = null
        super.onDestroy()
    }


    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun pickDigit(activity: TorleLiaPlayingActivity, input: String?, takeFirst: Boolean): String {
            var digit = "0"
            if (input != null && input.length > 1) {
                digit = try {
                    if (takeFirst) {
                        input[0].toString()
                    } else {
                        input[1].toString()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    input
                }
            }
            return digit
        }
    }
}
