/*
 * Runs the app's main tabbed screen and sends each launch on to the right place. onCreate installs
 * the splash and either calls initScreen at once or first looks up a Firebase dynamic link.
 * initScreen wires the bottom navigation, then starts the sync flow or checkAppStateAndNavigate,
 * which runs navigateAfterSplash and turns notification extras into other activities. Tabs are
 * managed by hand: fragmentsByTab holds one fragment per menu id, each added once to the nav host
 * container and later shown or hidden, while selectedTabId records the current tab. Intent extras
 * and data-manager flags act as one-shot messages and are removed or reset once handled, and
 * isUpdating diverts the resume callbacks into update checks.
 */
package com.zalrivex.social.views.main

import android.Manifest
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.Social
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.zalrivex.social.views.chat.ChatActivity
import com.zalrivex.social.views.telnoLor.TelnoLorActivity
import com.zalrivex.social.views.torleLia.TorleLiaActivity
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.main.ui.account.AccountFragment
import com.zalrivex.social.views.main.ui.cart.CartFragment
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.main.ui.orders.OrdersFragment
import com.zalrivex.social.views.main.ui.social.SocialFragment
import com.zalrivex.social.views.order.OrderActivity
import com.zalrivex.social.views.payLink.PayLinkActivity
import com.zalrivex.social.views.productProfile.ProductProfileActivity
import com.zalrivex.social.views.profileEdit.ProfileEditActivity
import com.zalrivex.social.views.seller.SellerActivity
import com.zalrivex.social.views.walkthrough.WalkthroughActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import app.contact.CartNavigationRunnable
import app.contact.DeepLinkRunnable
import app.contact.DialogCloseListener
import app.contact.DispatchRunnable
import app.contact.DynamicLinkAndUpdateHandler
import app.contact.FunctionObserverAdapter
import app.contact.InstallStateListener
import app.contact.MainActionRunnable
import app.contact.MainActivityCallbacks
import app.contact.RatingSubmitListener
import app.contact.RewardDialogListener
import app.contact.TabClickListener
import app.contact.UpdateDialogListener
import app.deferred.DeferredTask
import appcontext.AppContextHolder as AppInjector
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import com.getkeepsafe.taptargetview.TapTarget
import app.util3.AppUtils
import app.adapters.HomePresenter
import logging.AppLogger as AppLog
import app.torlelia.GameSessionUpdater
import app.torlelia.MainViewCallback
import app.torlelia.FilterState
import app.torlelia.RatingDriverFetcher
import app.main.SyncFlowTask
import androidx.navigation.ui.NavigationUI
import androidx.core.content.ContextCompat
import app.compat.MultiTypeHandler
import app.screen.SplashScreenHolder
import com.getkeepsafe.taptargetview.TapTargetSequence
import app.util3.AuthFragment as SignBottomSheet
import app.social.groupmap.GroupMapPresenter
import app.splash.SplashScreenImpl31
import app.support.SplashScreenImpl
import app.support.SuccessListenerAdapter
import app.ui.base.BaseActivity
import app.ui.base.BaseBindingActivity
import app.ui.binding.ActivityMainBinding
import app.res.ColorResolver
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * viewModel and viewDataBinding come from BaseBindingActivity. onCreate registers this activity as
 * the view model's navigator, and navigateAfterSplash later reads that navigator back and casts it
 * to MainActivity or BaseActivity.
 */
class MainActivity : BaseBindingActivity<ActivityMainBinding?, FilterState?>(), MainViewCallback {
    /**
     * Created in checkAppStateAndNavigate only when the launch has no usable TYPE extra. While it
     * is null, requestAppReview's safe call makes the review request a no-op.
     */
    var reviewManager: ReviewManager? = null
    /**
     * Gate shared by showTabFragment and showSignInSheet: while true, each of them drops the call
     * and increments skippedNavCount until four calls have been dropped. handleSignPosIntent sets
     * it to false.
     */
    var isBusy = false
    /**
     * requestAppReview does nothing while this is true, and onResume sets it back to false every
     * time the activity resumes.
     */
    var isReviewBlocked = false
    /**
     * Set by the first showRatingDriverDialog call that gets past the shouldShowFeedback check, so
     * the feedback dialog appears at most once per activity instance.
     */
    var feedbackShown = false

    /**
     * callPhone stores the number here before the permission check, so it is set whether the dial
     * starts at once or waits for the permission result.
     */
    var dialPhone: String? = null

    // Active tab
    var selectedTabId: Int? = null
    /**
     * Lazy cache used by setHomeScrollPosition. It is filled from the nav host's primary fragment
     * or from fragmentsByTab, whichever yields a HomeFragment first.
     */
    var homeFragment: HomeFragment? = null
    var tabSwitchCount = 0
    /**
     * Counts calls dropped by the isBusy gate. showTabFragment and showSignInSheet share this
     * counter, so drops in either method use up the same four-call allowance.
     */
    var skippedNavCount = 0

    /**
     * Assigned in onCreate from viewDataBinding after super.onCreate. Reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Assigned in onCreate before super.onCreate. Every later use casts its impl to
     * SplashScreenImpl to change the keep-on-screen condition.
     */
    lateinit var splashScreen: SplashScreenHolder

    /**
     * While true, the back button calls handleCartIntent instead of leaving the screen. The home,
     * orders, social and profile branches of showTabFragment clear it, and the cart branch leaves
     * it unchanged.
     */
    var isBackToCart = false
    /**
     * Created in initScreen. Before that it is null, so checkForUpdates and checkUpdateOnResume
     * find no task and register no listeners.
     */
    var appUpdateManager: AppUpdateManager? = null
    /**
     * checkForUpdates sets this. While it is true, onStart and onResume call checkUpdateOnResume,
     * and onPostResume skips the order-redirect, tab-extra and shared-order handling.
     */
    var isUpdating = false
    /**
     * Set as soon as showUpdateDialog gets past its guard. After that every further call returns
     * at once, so at most one update dialog is built per instance.
     */
    var isUpdateDialogShown = false
    /**
     * onCreate sets this only when the home guide is not pending, and showUpdateDialog clears it.
     * showRatingDriverDialog needs it to be true.
     */
    var shouldShowFeedback = false

    /**
     * Maps a bottom-nav menu id to the fragment created for that tab. showTabFragment creates each
     * fragment once, adds it to the nav host container, and afterwards only shows or hides it.
     * setupHomeFragment and onDestroy replace the map with an empty one, and onPostResume restarts
     * the activity when it finds the map empty for a signed-in user.
     */
    var fragmentsByTab = HashMap<Int, Fragment>()
    /**
     * showSignInSheet clears this before it opens a sign-in sheet, so further calls open no second
     * sheet. In this class it is set back to true only in the branch that shows the VPN message
     * instead.
     */
    var isTabSwitchAllowed = true

    /**
     * Registered as a field initializer, so the registration happens while the activity is being
     * constructed, before it starts, as the Activity Result API requires. callPhone launches it
     * when CALL_PHONE is not yet granted.
     */
    val callPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        MainActivityCallbacks(this, 0)::onActivityResult
    )

    val updateListener = InstallStateListener(this)

    init {
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
            MainActivityCallbacks(this, 1)::onActivityResult
        )
    }

    /**
     * navigateAfterSplash launches this on API 33 and above when POST_NOTIFICATIONS is not
     * granted.
     */
    val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        MainActivityCallbacks(this, 2)::onActivityResult
    )
    /**
     * Makes handleSignPosIntent act only on its first call for this activity instance.
     */
    var isFirstCreate = true

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * onCreate calls this directly, or from its catch block when reading the dynamic link throws.
     * It applies any deep-link path, creates the update manager, wires the bottom navigation and
     * the home fragment, starts observing the cart count, and then chooses one of four start
     * paths.
     */
    fun initScreen() {
        // Clears the flag that onCreate tests. On a later onCreate with a signed-in user, the
        // dynamic-link lookup is skipped and initScreen runs at once.
        viewModel?.dataManager?.setFistDynamic(false)

        try {
            val sharerID = viewModel?.dataManager?.sharerID
            // A deep-link path is applied only when no sharerID is stored. Only the paths "home"
            // and "refer" are recognised, compared after trimming, dropping the leading slash and
            // ignoring case.
            if (sharerID == null) {
                val data = intent.data

                val path = data?.path

                // Example: a path of "/Home " trims to "/Home", loses its slash to become "Home",
                // and matches "home", so the code passes 6. A path of "/refer" passes 7, and
                // "/home/x" matches neither branch.
                if (path != null && (path.trim().removePrefix("/").equals("home", ignoreCase = true))) {
                    viewModel?.dataManager?.let {
                        // The untrimmed path is passed on, not the normalised form used in the
                        // comparison.
                        AppUtils.handleDeepLinkPath(data.path!!, it, 6)
                    }
                } else if (data != null && data.path != null) {
                    if (data.path!!.trim().removePrefix("/").equals("refer", ignoreCase = true)) {
                        viewModel?.dataManager?.let {
                            AppUtils.handleDeepLinkPath(data.path!!, it, 7)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A failure anywhere in the deep-link handling is only logged, and startup continues.
            e.printStackTrace()
        }

        viewModel?.dataManager?.countriesFetch()

        // From here on, appUpdateManager is non-null, so the update checks can fetch update info.
        appUpdateManager = AppUpdateManagerFactory.create(this)

        // Setup BottomNavigation
        try {
            // NavigationUI installs its own item-selection handling on the nav view, and the
            // setOnItemSelectedListener call below replaces it, so taps reach
            // MainActivityCallbacks mode 7. If the container fragment is missing or is not a
            // NavHostFragment, the cast throws and the catch skips the whole navigation setup.
            NavigationUI.setupWithNavController(
                binding.navView,
                (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_fragment_main) as NavHostFragment).navController
            )
            // Must run after the nav wiring, because it resets fragmentsByTab to hold only a
            // freshly added HomeFragment.
            setupHomeFragment()
            binding.navView.setOnItemReselectedListener(MainActivityCallbacks(this, 6))
            binding.navView.setOnItemSelectedListener(MainActivityCallbacks(this, 7))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Observed with this activity as lifecycle owner, so cart-count updates are delivered only
        // while the activity is alive.
        viewModel?.dataManager?.cartCount?.observe(
            this,
            FunctionObserverAdapter(0, DynamicLinkAndUpdateHandler(this, 2))
        )

        // The start paths are tried in this order. With the splash-notification flag, the flag is
        // removed so it acts once, and only the splash keep condition is changed. With
        // INTENT_MAIN_POS above 0, the same change happens but the extra is kept. A signed-in user
        // gets startSyncFlow(true), and anyone else falls through to checkAppStateAndNavigate. An
        // INTENT_MAIN_POS of 0, or a missing one read as -1, does not take the second path.
        if (intent.getBooleanExtra("INTENT_IS_SPLASH_NOTIFICATION", false)) {
            intent.removeExtra("INTENT_IS_SPLASH_NOTIFICATION")
            (splashScreen.impl as SplashScreenImpl).setKeepOnScreenCondition(DeferredTask(9))
        } else if (intent.getIntExtra("INTENT_MAIN_POS", -1) > 0) {
            (splashScreen.impl as SplashScreenImpl).setKeepOnScreenCondition(DeferredTask(9))
        } else if (viewModel?.dataManager?.isLoggedIn == true) {
            startSyncFlow(true)
        } else {
            viewModel?.dataManager?.countriesFetch()
            checkAppStateAndNavigate()
        }
    }

    /**
     * Back-button route used while isBackToCart is set. Example: INTENT_MAIN_POS_CART 2 becomes
     * posCart 1, and a missing extra becomes -1 - 1 = -2. The extras are removed first so they act
     * once. navigateToCartTab then runs method 1, which ignores pos and both ids and only
     * refreshes the carts and shows pager page 0, and only when the cart tab is current.
     */
    fun handleCartIntent() {
        viewModel?.dataManager?.setCartGroupBack(true)

        val posCart = intent.getIntExtra("INTENT_MAIN_POS_CART", -1) - 1
        val idGroup = intent.getStringExtra("INTENT_GROUP_ID")
        val dealId = intent.getStringExtra("INTENT_GROUP_DEAL_ID")

        intent.removeExtra("INTENT_MAIN_POS_CART")
        intent.removeExtra("INTENT_GROUP_ID")
        intent.removeExtra("INTENT_GROUP_DEAL_ID")

        navigateToCartTab(idGroup, 1, dealId, posCart)
    }


    /**
     * Reached through markGuideShown. It reads the sign extras once, removes them, and for a
     * signed-in user with INTENT_SIGN_POS above 0 posts DeepLinkRunnable to the main thread after
     * 500 ms. A missing INTENT_SIGN_POS reads as -1 and posts nothing.
     */
    fun handleSignPosIntent() {
        if (isFirstCreate) {
            isFirstCreate = false
            // Releases the isBusy gate, so tab switches and sign-in sheets stop being dropped from
            // here on.
            isBusy = false

            val signPos = intent.getIntExtra("INTENT_SIGN_POS", -1)
            val isPersonal = intent.getBooleanExtra("INTENT_SIGN_IS_PERSONAL", false)
            val vendorId = intent.getStringExtra("INTENT_VENDOR_ID")


            intent.removeExtra("INTENT_SIGN_POS")
            intent.removeExtra("INTENT_SIGN_IS_PERSONAL")
            intent.removeExtra("INTENT_VENDOR_ID")

            viewModel?.dataManager?.let {
                if (it.isLoggedIn && signPos > 0) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        DeepLinkRunnable(this, signPos, isPersonal, vendorId),
                        500
                    )
                }
            }
        }
    }

    /**
     * Hides each added fragment in fragmentsByTab whose id differs from currentId, committing one
     * transaction per fragment. The tab branches of showTabFragment call this before they show
     * their target, and only when the tab is changing. Nothing is committed once the fragment
     * manager is destroyed.
     */
    fun hideOtherFragments(currentId: Int) {
        for (fragment in fragmentsByTab.values) {
            if ((fragment.id != currentId) && fragment.isAdded && !supportFragmentManager.isDestroyed) {
                supportFragmentManager.beginTransaction()
                    .hide(fragment)
                    .commit()
            }
        }
    }

    /**
     * On a first app open it starts the walkthrough, and finishAffinity finishes this activity
     * along with the rest of the task's affinity stack. Otherwise it runs the version, VPN,
     * location and start-flag checks, lets an active HomeFragment react to the start, runs
     * navigateAfterSplash and the notification routing when needed, and finally may show the
     * dismissible update dialog.
     */
    fun checkAppStateAndNavigate() {
        if (viewModel?.dataManager?.isFirstAppOpen == true) {
            startActivity(
                Intent(
                    this,
                    WalkthroughActivity::class.java
                )
            )
            finishAffinity()
        } else {
            // When versionSupported is greater than 226, the dialog is shown with its dismiss
            // button hidden and the method returns. In that case navigateAfterSplash, the
            // notification routing and the second version check never run.
            if ((viewModel?.dataManager?.versionSupported != null)) {
                if ((viewModel?.dataManager?.versionSupported!! > 226)) {
                    showUpdateDialog(true)
                    return
                }
            }
            val connect = viewModel?.dataManager?.connect
            // All three conditions must hold: connect.get() is false, the API level is 30 or
            // higher, and a VPN is detected. Even then only a message is shown, and startup
            // continues.
            if (connect != null && !connect.get() &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                AppUtils.isVpnConnected(this, false)
            ) {
                showMessage(getString(R.string.message_vpn_detected))
            }
            val isSearchAllowed = AppUtils.hasLocationPermission(this)
            if (isSearchAllowed) {
                viewModel?.dataManager?.setAddressCurrentLocation(this)
            }
            // isStart is read before setStart(true) writes it, so isFirstLaunch carries the stored
            // value from before this call. The code below can still force it to true.
            var isFirstLaunch = viewModel?.dataManager?.isStart() == true
            viewModel?.dataManager?.setStart(true)

            try {
                // If the primary navigation fragment is missing or is not a NavHostFragment, the
                // cast throws and the catch sets isFirstLaunch to true.
                val navHostFragment = supportFragmentManager.primaryNavigationFragment as NavHostFragment
                val childFragmentManager = navHostFragment.childFragmentManager

                val activeFragment = childFragmentManager.primaryNavigationFragment

                // Only an active HomeFragment receives onAppStarted, and in that case
                // isFirstLaunch keeps the stored value read above.
                if (activeFragment is HomeFragment) {
                    activeFragment.onAppStarted()
                } else {
                    // The nav host holds no home fragment (the tab code adds it), so the start
                    // goes on as when it can't be reached.
                    isFirstLaunch = true
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                isFirstLaunch = true
            }

            viewModel?.let {
                val dataManager = it.dataManager
                // The chat token and cart count are refreshed only when connect.get() is true and
                // the user is signed in.
                if (dataManager.connect.get() && dataManager.isLoggedIn) {
                    dataManager.setTokenChat()
                    dataManager.setCountCarts()
                }
            }

            val intent = intent
            val bundle = intent.extras

            // When isFirstLaunch is false and the intent has no extras, neither
            // navigateAfterSplash nor the review-manager creation runs.
            if (isFirstLaunch || bundle != null) {
                navigateAfterSplash()

                // Process notification data if present
                if (bundle != null) {
                    val type = bundle.getString("TYPE")
                    // A missing or blank TYPE skips the routing and creates reviewManager instead.
                    // The routing below sets TYPE to "" after starting an activity, so a later
                    // pass over the same intent takes the review branch.
                    if (!type?.trim().isNullOrEmpty()) {
                        val typeParam = bundle.getString("TYPE")
                        // Each extra is read in its own try, so a failed read yields null for that
                        // value alone and the routing continues.
                        val idParam = try {
                            bundle.getString("ID")
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            null
                        }
                        val idProdParam = try {
                            bundle.getString("ID_PRODUCT")
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            null
                        }
                        // parseBoolean gives false for null or any text other than "true" ignoring
                        // case, so a missing IS_CONTACT yields false. The value is null only when
                        // the read throws.
                        val contactParam = try {
                            java.lang.Boolean.parseBoolean(bundle.getString("IS_CONTACT"))
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            null
                        }
                        val groupParam = try {
                            java.lang.Boolean.parseBoolean(bundle.getString("IS_GROUP_ORDER"))
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            null
                        }
                        val gameResultParam = try {
                            java.lang.Boolean.parseBoolean(bundle.getString("IS_GAME_RESULT"))
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            null
                        }
                        val linkParam = try {
                            bundle.getString("LINK")
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            null
                        }
                        val gameParam = try {
                            bundle.getString("GAME_NAME")
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            null
                        }
                        var targetIntent: Intent?
                        if (idParam != null) {
                            when (typeParam) {
                                "PRODUCT" -> {
                                    targetIntent =
                                        Intent(this, ProductProfileActivity::class.java)
                                    targetIntent.putExtra("INTENT_PRODUCT_ID", idParam)
                                    targetIntent.putExtra("INTENT_IS_FIRST_PRODUCT", true)
                                    targetIntent.putExtra("INTENT_PRODUCT_PREV", "1")
                                }

                                "GROUP" -> {
                                    targetIntent =
                                        Intent(this, GroupActivity::class.java)
                                    targetIntent.putExtra("INTENT_GROUP_ID", idParam)
                                }

                                "ORDER" -> {
                                    targetIntent =
                                        Intent(this, OrderActivity::class.java)
                                    targetIntent.putExtra("INTENT_ORDER_ID", idParam)
                                    targetIntent.putExtra("INTENT_PRODUCT_ID", idProdParam)
                                    targetIntent.putExtra("INTENT_IS_ORDER_NOTIFICATION", true)
                                    // groupParam is null only when its read threw, so a missing
                                    // IS_GROUP_ORDER is still passed as false.
                                    if (groupParam != null) {
                                        targetIntent.putExtra("INTENT_ORDER_IS_GROUP", groupParam)
                                    }
                                }

                                "MESSAGE" -> {
                                    // A contact chat is opened without the ID. Any other MESSAGE
                                    // opens the chat for the group given by the ID.
                                    if (contactParam == true) {
                                        targetIntent =
                                            Intent(this, ChatActivity::class.java)
                                        targetIntent.putExtra("INTENT_IS_CONTACT", true)
                                    } else {
                                        targetIntent =
                                            Intent(this, ChatActivity::class.java)
                                        targetIntent.putExtra("INTENT_GROUP_ID", idParam)
                                    }
                                }

                                "GAME" -> {
                                    // getGameType 1 opens TorleLiaActivity and 2 opens
                                    // TelnoLorActivity. Any other value, including null,
                                    // opens nothing.
                                    val gameTypeEnum = AppUtils.getGameType((gameParam))
                                    if (gameTypeEnum != null && gameTypeEnum ==
                                        1
                                    ) {
                                        targetIntent =
                                            Intent(this, TorleLiaActivity::class.java)
                                        targetIntent.putExtra("INTENT_IS_NOT_DYNAMIC", true)
                                        targetIntent.putExtra("INTENT_GAME_ID_SESSION", idParam)
                                        targetIntent.putExtra("INTENT_GAME_LINK", linkParam)
                                        targetIntent.putExtra("INTENT_GAME_NAME", gameParam)
                                    } else if (
                                        AppUtils.getGameType(gameParam) ==
                                        2
                                    ) {
                                        // Both game flags are reset before the TelnoLorActivity
                                        // intent is built.
                                        viewModel?.dataManager?.setGameStarted(false)
                                        viewModel?.dataManager?.setGameEnd(false)

                                        targetIntent =
                                            Intent(this, TelnoLorActivity::class.java)
                                        targetIntent.putExtra("INTENT_GAME_ID", idParam)


                                        // Example: IS_GAME_RESULT "true" with ID_PRODUCT "p1"
                                        // passes INTENT_GAME_RESULT_ID p1. IS_GAME_RESULT absent
                                        // with ID_PRODUCT "p1" passes INTENT_GAME_PRODUCT_ID p1.
                                        // Without ID_PRODUCT, neither extra is passed.
                                        if (((gameResultParam == true) && (idProdParam != null))) {
                                            targetIntent.putExtra("INTENT_GAME_RESULT_ID", idProdParam)
                                        } else {
                                            if (idProdParam != null) {
                                                targetIntent.putExtra("INTENT_GAME_PRODUCT_ID", idProdParam)
                                            }
                                        }
                                    } else {
                                        targetIntent = null
                                    }
                                }

                                "WALLET" -> {
                                    // Position 5 in selectBottomNavTab is the profile tab, and no
                                    // activity is started for this TYPE.
                                    selectBottomNavTab(5)
                                    targetIntent = null
                                }

                                "LINK" -> {
                                    targetIntent =
                                        Intent(this, PayLinkActivity::class.java)
                                    targetIntent.putExtra("INTENT_LINK_VALUE", linkParam)
                                }

                                else -> targetIntent = null
                            }
                        } else if (typeParam == "MESSAGE" && contactParam == true) {
                            targetIntent = Intent(this, ChatActivity::class.java)
                            targetIntent.putExtra("INTENT_IS_CONTACT", true)
                        } else {
                            targetIntent = null
                        }

                        // A parse failure counts as not shared. A shared order with an ID is
                        // stored, and onPostResume later turns it into orders-tab extras.
                        val isSharedOrder = try {
                            java.lang.Boolean.parseBoolean(bundle.getString("SHARE"))
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            false
                        }

                        if (isSharedOrder && idParam != null) {
                            viewModel?.dataManager?.setShareOrder(idParam)
                        }

                        if (targetIntent != null) {
                            // Setting TYPE to "" on the activity's intent means the same
                            // notification is not routed a second time.
                            this.intent.putExtra("TYPE", "")
                            startActivity(targetIntent)
                        }
                    } else {
                        reviewManager = ReviewManagerFactory.create(this)
                    }
                } else {
                    reviewManager = ReviewManagerFactory.create(this)
                }
            }

            // This second check shows the dialog with its dismiss button visible. It does nothing
            // if an update dialog was already shown, because isUpdateDialogShown is still set.
            if ((viewModel?.dataManager?.versionCurrent != null)) {
                if ((viewModel?.dataManager?.versionCurrent!! > 226)) {
                    showUpdateDialog(false)
                }
            }
        }
    }


    /**
     * With the guide flag set, a single tap target is placed on the social nav item and the
     * sequence is started with a MultiTypeHandler listener. If the flag is off, or building the
     * guide throws, markGuideShown runs at once, which clears the flag and goes on to
     * handleSignPosIntent.
     */
    fun showHomeGuide() {
        if (viewModel?.dataManager?.isShowGuideHome == true) {
            try {
                val shape = TapTargetSequence(this)
                val bottomNavItem = binding.navView.findViewById<View>(R.id.nav_social)
                val guide = TapTarget.forView(
                    bottomNavItem,
                    getString(R.string.title_guide_account),
                    getString(R.string.message_guide_account) + getString(
                        R.string.message_guide_account_more
                    )
                )
                guide.outerCircleColor(R.color.bg_guide_home)
                guide.targetCircleColor(R.color.circle_back_white)
                guide.outerCircleAlpha(0.7f)
                guide.drawShadow(true)
                guide.titleTextColor(R.color.ic_arrow_top_red)
                guide.descriptionTextColor(R.color.ic_arrow_top_red)
                guide.titleTextSize(24)
                guide.descriptionTextSize(16)
                guide.textTypeface(Typeface.DEFAULT_BOLD)
                guide.descriptionTextAlpha(0.8f)

                shape.targets(guide)
                shape.listener(MultiTypeHandler(this, 7))
                shape.start()
            } catch (ex: Exception) {
                ex.printStackTrace()
                markGuideShown()
            }
        } else {
            markGuideShown()
        }
    }


    /**
     * Positions 1 to 5 map to home, social, cart, orders and profile, and any other value does
     * nothing. setSelectedItemId runs only when selectedTabId equals that tab after
     * showTabFragment, which happens when showTabFragment ran to the end or that tab was already
     * current. Example: a signed-out user asking for position 3 gets the sign-in sheet, and the
     * nav view is not moved to the cart.
     */
    fun selectBottomNavTab(position: Int) {
        when (position) {
            1 -> {
                showTabFragment(R.id.nav_home)
                if ((selectedTabId == R.id.nav_home)) {
                    binding.navView.setSelectedItemId(R.id.nav_home)
                }
            }

            2 -> {
                showTabFragment(R.id.nav_social)
                if ((selectedTabId == R.id.nav_social)) {
                    binding.navView.setSelectedItemId(R.id.nav_social)
                }
            }

            3 -> {
                showTabFragment(R.id.nav_cart)
                if ((selectedTabId == R.id.nav_cart)) {
                    binding.navView.setSelectedItemId(R.id.nav_cart)
                }
            }

            4 -> {
                showTabFragment(R.id.nav_orders)
                if ((selectedTabId == R.id.nav_orders)) {
                    binding.navView.setSelectedItemId(R.id.nav_orders)
                }
            }

            5 -> {
                showTabFragment(R.id.nav_profile)
                if ((selectedTabId == R.id.nav_profile)) {
                    binding.navView.setSelectedItemId(R.id.nav_profile)
                }
            }
        }
    }

    /**
     * Switches the visible tab by hand. It first applies the busy gate and the sign-in check, then
     * for the chosen tab updates the cart badge, hides the other fragments, and either creates and
     * adds the tab's fragment on the first visit or shows it and refreshes its content when coming
     * from another tab. Finally it records the tab in selectedTabId.
     */
    fun showTabFragment(tabId: Int) {
        // Example: with isBusy true and skippedNavCount at 0, 1, 2 or 3, the call is dropped and
        // the count grows. Once it reaches 4, calls go through even while isBusy is still true.
        if (isBusy) {
            if (skippedNavCount < 4) {
                skippedNavCount++
                return
            }
        }
        // A signed-out user can open only the home tab. Any other tab id opens the sign-in sheet
        // instead.
        if ((viewModel?.dataManager?.isLoggedIn != true)) {
            if ((tabId != R.id.nav_home)) {
                showSignInSheet(tabId)
                return
            }
        }
        try {
            if (!supportFragmentManager.isDestroyed) {
                val targetFragment: Fragment?
                when (tabId) {
                    R.id.nav_home -> {
                        // updateCartBadge runs with the old selectedTabId, so it hides the badge
                        // when coming from the cart tab. The count check below shows the badge
                        // again when the count is above 0.
                        viewModel?.dataManager?.cartCount?.value?.let { updateCartBadge(it) }

                        isBackToCart = false

                        if (viewModel?.dataManager?.cartCount?.value != null) {
                            if (viewModel?.dataManager?.cartCount?.value!! > 0) {
                                binding.cartBadge.visibility = View.VISIBLE
                            }
                        }
                        // Fragments are hidden and shown only when the tab actually changes.
                        // Tapping the current tab again skips that step.
                        if ((selectedTabId == null) || (selectedTabId != R.id.nav_home)) {
                            hideOtherFragments(R.id.nav_home)
                        }
                        targetFragment = fragmentsByTab.get(R.id.nav_home)

                        if (targetFragment == null) {
                            val fragment =
                                HomeFragment()
                            try {
                                // The fragment goes into the map before its add transaction is
                                // committed, so a repeated call finds it and shows it rather than
                                // adding a second one.
                                fragmentsByTab[R.id.nav_home] = fragment
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                            if (!supportFragmentManager.isDestroyed) {
                                supportFragmentManager.beginTransaction()
                                    .add(R.id.nav_host_fragment_fragment_main, fragment, null)
                                    .commit()
                            }
                        } else {
                            if ((selectedTabId == null) || (selectedTabId != R.id.nav_home)) {
                                if (!supportFragmentManager.isDestroyed) {
                                    supportFragmentManager.beginTransaction()
                                        .show(targetFragment)
                                        .commit()
                                }
                                try {
                                    val homeFragment = fragmentsByTab.get(R.id.nav_home) as HomeFragment
                                    // The home content is reloaded only when the empty animation
                                    // is visible. Refreshing stops, paging restarts at page 1,
                                    // both flags are set, and then loadHome runs. A failed cast or
                                    // load is only logged.
                                    if (homeFragment.binding?.emptyAnimation?.visibility == View.VISIBLE) {
                                        homeFragment.setRefreshing(false)
                                        homeFragment.binding?.emptyAnimation?.visibility = View.GONE
                                        homeFragment.setupHomeLists()
                                        homeFragment.pageNumber = 1
                                        homeFragment.filterBusy = false
                                        homeFragment.attachScrollListener = true

                                        (homeFragment.viewModel as HomePresenter?)?.loadHome()
                                    }
                                } catch (ignored: Exception) {
                                    ignored.printStackTrace()
                                }
                            }
                        }

                        // The loading animation is made visible and played on every selection of
                        // the home tab, including the first visit and re-selecting home. When the
                        // fragment's binding is still null, the safe calls do nothing.
                        try {
                            val homeFragment = fragmentsByTab.get(R.id.nav_home) as HomeFragment

                            homeFragment.binding?.loadingAnimation?.visibility = View.VISIBLE

                            homeFragment.binding?.loadingAnimation?.playAnimation()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        selectedTabId = R.id.nav_home
                    }

                    R.id.nav_cart -> {
                        viewModel?.dataManager?.cartCount?.value?.let { updateCartBadge(it) }

                        // The badge is always hidden while the cart tab is open, whatever the
                        // count.
                        binding.cartBadge.visibility = View.GONE

                        if ((selectedTabId == null) || (selectedTabId != R.id.nav_cart)) {
                            hideOtherFragments(R.id.nav_cart)
                        }

                        targetFragment = fragmentsByTab[R.id.nav_cart]

                        if (targetFragment == null) {
                            val fragment =
                                CartFragment()
                            try {
                                fragmentsByTab[R.id.nav_cart] = fragment
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                            if (!supportFragmentManager.isDestroyed) {
                                supportFragmentManager.beginTransaction()
                                    .add(R.id.nav_host_fragment_fragment_main, fragment, null)
                                    .commit()
                            }
                        } else {
                            if ((selectedTabId == null) || (selectedTabId != R.id.nav_cart)) {
                                if (!supportFragmentManager.isDestroyed) {
                                    supportFragmentManager.beginTransaction()
                                        .show(targetFragment)
                                        .commit()
                                }
                                try {
                                    val f =
                                        fragmentsByTab[R.id.nav_cart] as CartFragment
                                    val pager = f.binding?.pager
                                    // When the pager is on page 0, the summary fragment resets its
                                    // selection (if it has an adapter) and reloads the carts. On
                                    // any other page, or when the pager is null, the list fragment
                                    // refreshes instead.
                                    if (pager != null && pager.currentItem == 0) {
                                        val groupCart = f.summaryFragment
                                        if (groupCart != null) {
                                            if (groupCart.cartsAdapter != null) {
                                                groupCart.resetSelection()
                                            }
                                            groupCart.reloadCarts()
                                        }
                                    } else {
                                        f.listFragment?.refreshCart()
                                    }
                                } catch (ignored: Exception) {
                                    ignored.printStackTrace()
                                }
                            }
                        }
                        selectedTabId = R.id.nav_cart
                    }

                    R.id.nav_orders -> {
                        isBackToCart = false

                        viewModel?.dataManager?.cartCount?.value?.let { updateCartBadge(it) }

                        if (viewModel?.dataManager?.cartCount?.value != null) {
                            if (viewModel?.dataManager?.cartCount?.value!! > 0) {
                                binding.cartBadge.visibility = View.VISIBLE
                            }
                        }

                        if ((selectedTabId == null) || (selectedTabId != R.id.nav_orders)) {
                            hideOtherFragments(R.id.nav_orders)
                        }
                        targetFragment = fragmentsByTab[R.id.nav_orders]

                        if (targetFragment == null) {
                            val fragment =
                                OrdersFragment()
                            try {
                                fragmentsByTab[R.id.nav_orders] = fragment
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                            if (!supportFragmentManager.isDestroyed) {
                                supportFragmentManager.beginTransaction()
                                    .add(R.id.nav_host_fragment_fragment_main, fragment, null)
                                    .commit()
                            }
                        } else {
                            if ((selectedTabId == null) || (selectedTabId != R.id.nav_orders)) {
                                if (!supportFragmentManager.isDestroyed) {
                                    supportFragmentManager.beginTransaction()
                                        .show(targetFragment)
                                        .commit()
                                }
                                try {
                                    val ordersFragment =
                                        fragmentsByTab[R.id.nav_orders] as OrdersFragment
                                    // When returning from another tab, the orders fragment
                                    // refreshes the sub-tab it currently shows.
                                    ordersFragment.refreshCurrentTab()
                                } catch (ignored: Exception) {
                                    ignored.printStackTrace()
                                }
                            }
                        }
                        selectedTabId = R.id.nav_orders
                    }

                    R.id.nav_social -> {
                        viewModel?.dataManager?.cartCount?.value?.let { updateCartBadge(it) }

                        isBackToCart = false

                        if (viewModel?.dataManager?.cartCount?.value != null) {
                            if (viewModel?.dataManager?.cartCount?.value!! > 0) {
                                binding.cartBadge.visibility = View.VISIBLE
                            }
                        }

                        if ((selectedTabId == null) || (selectedTabId != R.id.nav_social)) {
                            hideOtherFragments(R.id.nav_social)
                        }

                        targetFragment = fragmentsByTab[R.id.nav_social]

                        if (targetFragment == null) {
                            val fragment =
                                SocialFragment()
                            try {
                                fragmentsByTab[R.id.nav_social] = fragment
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                            if (!supportFragmentManager.isDestroyed) {
                                supportFragmentManager.beginTransaction()
                                    .add(R.id.nav_host_fragment_fragment_main, fragment, null)
                                    .commit()
                            }
                        } else {
                            if ((selectedTabId == null) || (selectedTabId != R.id.nav_social)) {
                                if (!supportFragmentManager.isDestroyed) {
                                    supportFragmentManager.beginTransaction()
                                        .show(targetFragment)
                                        .commit()
                                }
                                try {
                                    val socialFragment =
                                        fragmentsByTab[R.id.nav_social] as SocialFragment

                                    var firstNotNullMarker: LatLng? = null
                                    val groupMap = socialFragment.viewModel as GroupMapPresenter?

                                    if (groupMap != null) {
                                        val markers = groupMap.socialGroups

                                        // The camera moves only when the first group has values
                                        // and a non-null latLng, and autoZoom is true. autoZoom is
                                        // then cleared, so the move happens once until something
                                        // sets it again.
                                        if ((markers != null) && !markers.isEmpty() &&
                                            !(markers.get(0) as Social).groupValues.isEmpty()
                                        ) {
                                            val latLng = (markers.get(0) as Social).latLng
                                            if (latLng != null) {
                                                firstNotNullMarker = latLng
                                            }
                                        }
                                    }

                                    if (((socialFragment.autoZoom) && (firstNotNullMarker != null))) {
                                        socialFragment.autoZoom = false
                                        socialFragment.moveCamera(firstNotNullMarker, false, true)
                                    }
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                        }
                        selectedTabId = R.id.nav_social
                    }

                    R.id.nav_profile -> {
                        isBackToCart = false

                        viewModel?.dataManager?.cartCount?.value?.let { updateCartBadge(it) }

                        if (viewModel?.dataManager?.cartCount?.value != null) {
                            if (viewModel?.dataManager?.cartCount?.value!! > 0) {
                                binding.cartBadge.visibility = View.VISIBLE
                            }
                        }

                        if ((selectedTabId == null) || (selectedTabId != R.id.nav_profile)) {
                            hideOtherFragments(R.id.nav_profile)
                        }
                        targetFragment = fragmentsByTab[R.id.nav_profile]

                        if (targetFragment == null) {
                            val fragment =
                                AccountFragment()
                            try {
                                fragmentsByTab[R.id.nav_profile] = fragment
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                            if (!supportFragmentManager.isDestroyed) {
                                supportFragmentManager.beginTransaction()
                                    .add(R.id.nav_host_fragment_fragment_main, fragment, null)
                                    .commit()
                            }
                        } else {
                            // The profile tab is shown again without any content refresh.
                            if ((selectedTabId == null) || (selectedTabId != R.id.nav_profile)) {
                                if (!supportFragmentManager.isDestroyed) {
                                    supportFragmentManager.beginTransaction()
                                        .show(targetFragment)
                                        .commit()
                                }
                            }
                        }
                        selectedTabId = R.id.nav_profile
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * While isBackToCart is set, back never leaves the activity. It replays handleCartIntent
     * instead. A failure in the default back handling is only logged.
     */
    override fun onBackPressed() {
        if (isBackToCart) {
            handleCartIntent()
        } else {
            try {
                super.onBackPressed()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Show splash screen
        val holder = SplashScreenHolder()
        // API 31 and above use SplashScreenImpl31, and older versions use SplashScreenImpl. The
        // splash is installed and given its keep condition before super.onCreate runs.
        holder.impl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) SplashScreenImpl31(this) else SplashScreenImpl(this)
        val splashImpl = holder.impl as SplashScreenImpl
        splashImpl.install()
        splashScreen = holder
        splashImpl.setKeepOnScreenCondition(DeferredTask(6))

        try {
            super.onCreate(savedInstanceState)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The binding is read only after super.onCreate, where the base class sets up
        // viewDataBinding.
        binding = viewDataBinding as ActivityMainBinding
        viewModel?.setNavigator(this)

        // Feedback becomes possible only when the home guide is not pending. showUpdateDialog can
        // turn it off again later.
        if (viewModel?.dataManager?.isShowGuideHome != true) {
            shouldShowFeedback = true
        }

        if (!isUpdating) { // Only process this if not in update flow
            // The redirect flag is written only while it is false. Example: INTENT_MAIN_POS_ORDERS
            // 2 sets it to true, and a missing extra (-1) sets it to false.
            if (viewModel?.dataManager?.isOrderRedirect == false) {
                viewModel?.dataManager?.setOrderRedirect(intent.getIntExtra("INTENT_MAIN_POS_ORDERS", -1) > 0)
            }
        }

        // A signed-in user whose first-dynamic flag is not true skips the link lookup and goes
        // straight to initScreen. Everyone else waits for the Firebase dynamic link in the launch
        // intent. The listeners are registered with this activity, so the Tasks API removes them
        // when the activity stops.
        if (viewModel?.dataManager?.isFistDynamic != true) {
            if (viewModel?.dataManager?.isLoggedIn == true) {
                initScreen()
                return
            }
        }
        try {
            FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(
                    this,
                    SuccessListenerAdapter(
                        DynamicLinkAndUpdateHandler(
                            this,
                            0
                        ),
                        14
                    )
                )
                .addOnFailureListener(this, MainActivityCallbacks(this, 3))
        } catch (exception: Exception) {
            // If the lookup cannot be started, startup still goes on through initScreen.
            initScreen()
        }
    }


    /**
     * Drops every tab fragment reference, empties the intent's extras, and unregisters the
     * install-state listener from the update manager.
     */
    public override fun onDestroy() {
        super.onDestroy()
        fragmentsByTab = HashMap()

        intent.replaceExtras(Bundle())

        appUpdateManager?.unregisterListener(updateListener)
    }

    /**
     * Runs after every resume. It restarts a signed-in session whose tab map is empty. Otherwise
     * it handles a pending cart selection, or else the shared order, the tab and sub-screen
     * extras, and the pending home-back position.
     */
    override fun onPostResume() {
        super.onPostResume()

        if (fragmentsByTab.isEmpty()) {
            if (viewModel?.dataManager?.isLoggedIn == true) {
                restartActivity()
                return
            }
        }

        // The cart-selection flag is cleared before it is acted on, so it is handled once.
        if ((AppInjector.get().appComponent.dataManager.isCartSelection() == true)) {
            AppInjector.get().appComponent.dataManager.setCartSelection(null)

            val isCartPersonal = AppInjector.get().appComponent.dataManager.isCartPersonal()
            // Example: a personal cart gives 1 and any other gives 0. The delayed method 0 uses
            // this number as the cart pager page.
            val cartPersonal: Int = if (isCartPersonal) 1 else 0

            try {
                val navHostFragment = supportFragmentManager.primaryNavigationFragment as NavHostFragment
                val childFragmentManager = navHostFragment.childFragmentManager
                val currentFragment = childFragmentManager.primaryNavigationFragment
                // The code switches to the cart tab only when the nav host's primary fragment is
                // not a CartFragment, then posts the page change after 500 ms.
                if (currentFragment !is CartFragment) {
                    selectBottomNavTab(3)
                }

                navigateToCartTabDelayed(null, 0, null, cartPersonal)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            if (!isUpdating) { // Only process this if not in update flow
                if (viewModel?.dataManager?.isOrderRedirect == false) {
                    viewModel?.dataManager?.setOrderRedirect(intent.getIntExtra("INTENT_MAIN_POS_ORDERS", -1) > 0)
                }
            }

            // Handle update state
            if (isUpdating) {
                // While updating, only this log line runs. The extras and home-back handling below
                // are skipped.
                Log.e("Upgrade", "Resuming upgrade.")
            } else {
                // Handle normal resume flow
                if (viewModel?.dataManager?.isLoggedIn == true) {
                    viewModel?.dataManager?.setMapSelectLocation(false)

                    val idOrder = viewModel?.dataManager?.shareOrder
                    // Example: a shared order "abc" becomes INTENT_MAIN_POS 4,
                    // INTENT_MAIN_POS_ORDERS 1 and INTENT_ORDER_ID abc. The branch below then
                    // opens the orders tab and calls navigateToOrdersDelayed with pos 0 and "abc",
                    // provided isExtraProcessed is false.
                    if (!idOrder?.trim().isNullOrEmpty()) {
                        intent.putExtra("INTENT_MAIN_POS", 4)
                        intent.putExtra("INTENT_MAIN_POS_ORDERS", 1)
                        intent.putExtra("INTENT_ORDER_ID", viewModel?.dataManager?.shareOrder)
                    }

                    if (viewModel?.dataManager?.isOrderRedirect == false) {
                        viewModel?.dataManager?.setOrderRedirect(intent.getIntExtra("INTENT_MAIN_POS_ORDERS", -1) > 0)
                    }

                    // Unlike initScreen, this accepts a position of 0, which selectBottomNavTab
                    // ignores. setExtraProcessed(true) makes sure the extras are consumed once.
                    if (intent.getIntExtra("INTENT_MAIN_POS", -1) >= 0) {
                        if (viewModel?.dataManager?.isExtraProcessed() == false) {
                            viewModel?.dataManager?.setExtraProcessed(true)

                            val mainPos = intent.getIntExtra("INTENT_MAIN_POS", -1)

                            // Remove extras
                            intent.removeExtra("INTENT_MAIN_POS")

                            selectBottomNavTab(mainPos)

                            // A product-failure flag posts MainActionRunnable mode 0 after 500 ms,
                            // and the flag is removed first so it fires once.
                            if (intent.getBooleanExtra("INTENT_MAIN_IS_FAILURE_PRODUCT", false)) {
                                intent.removeExtra("INTENT_MAIN_IS_FAILURE_PRODUCT")
                                Handler(Looper.getMainLooper()).postDelayed(
                                    MainActionRunnable(
                                        this,
                                        0
                                    ), 500
                                )
                            }

                            // Handle cart navigation
                            if (intent.getIntExtra("INTENT_MAIN_POS_CART", -1) > 0) {
                                // The extra is 1-based and the pager position is 0-based, so 2
                                // becomes 1. The ids are read before the extras are removed and
                                // then passed to the delayed method 2.
                                val pos = intent.getIntExtra("INTENT_MAIN_POS_CART", -1) - 1
                                val idGroup = intent.getStringExtra("INTENT_GROUP_ID")
                                val dealId = intent.getStringExtra("INTENT_GROUP_DEAL_ID")

                                intent.removeExtra("INTENT_MAIN_POS_CART")
                                intent.removeExtra("INTENT_GROUP_ID")
                                intent.removeExtra("INTENT_GROUP_DEAL_ID")
                                clearExtras(0) // Clear cart-related extras

                                navigateToCartTabDelayed(idGroup, 2, dealId, pos)
                            } // Handle orders navigation
                            else if (intent.getIntExtra("INTENT_MAIN_POS_ORDERS", -1) > 0) {
                                // Example: INTENT_MAIN_POS_ORDERS 3 becomes pos 2. The order
                                // extras are removed before the 500 ms delayed dispatch.
                                val pos = intent.getIntExtra("INTENT_MAIN_POS_ORDERS", -1) - 1
                                val orderId = intent.getStringExtra("INTENT_ORDER_ID")

                                intent.removeExtra("INTENT_MAIN_POS_ORDERS")
                                intent.removeExtra("INTENT_ORDER_ID")
                                intent.removeExtra("INTENT_IS_PERSONAL_PAY")
                                clearExtras(1) // Clear orders-related extras

                                navigateToOrdersDelayed(pos, orderId)
                            }
                        }
                    }
                }
            }

            // The stored position is cleared before it is used, so a home-back request switches
            // tabs only once.
            viewModel?.dataManager?.getHomeBackPos()?.let { position ->
                viewModel?.dataManager?.setHomeBackPos(null)
                selectBottomNavTab(position.toInt())
            }
        }
    }

    /**
     * While updating, the update state is queried again. Otherwise, once the splash-remove flag is
     * set, the splash keep condition is replaced. isReviewBlocked is reset on every resume either
     * way.
     */
    override fun onResume() {
        super.onResume()
        // Handle update resume
        if (isUpdating) {
            checkUpdateOnResume()
        } else if (viewModel?.dataManager?.isSplashRemove == true) {
            try {
                (splashScreen.impl as SplashScreenImpl).setKeepOnScreenCondition(DeferredTask(9))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        isReviewBlocked = false
    }

    override fun onStart() {
        super.onStart()
        // Together with onResume, returning to the foreground during an update queries the update
        // state in both callbacks.
        if (isUpdating) {
            checkUpdateOnResume()
        }
    }

    /**
     * Acts only when the cart tab is the current tab, and does nothing otherwise. Method 0 moves
     * the pager to pos when pos is 0 or more. Method 1 refreshes and shows page 0. Method 2 stores
     * non-blank group and deal ids, clears the cart extras, and then refreshes and shows page 0.
     * Any other method does nothing.
     */
    fun navigateToCartTab(
        idGroup: String?,
        method: Int,
        idGroupDeal: String?,
        pos: Int
    ) {
        try {
            val currentFragment =
                if ((selectedTabId != null) && (selectedTabId == R.id.nav_cart)) fragmentsByTab[R.id.nav_cart] as CartFragment else null

            if (currentFragment != null) {
                when (method) {
                    0 -> if (pos >= 0) {
                        currentFragment.binding?.pager?.setCurrentItem(pos)
                    }

                    1 -> {
                        currentFragment.refreshCarts()
                        currentFragment.binding?.pager?.setCurrentItem(0)
                    }

                    2 -> {
                        if (!idGroup?.trim().isNullOrEmpty()) {
                            AppInjector.get().appComponent.dataManager.setIdGroup(idGroup)
                        }

                        if (!idGroupDeal?.trim().isNullOrEmpty()) {
                            AppInjector.get().appComponent.dataManager.setIdGroupDeal(idGroupDeal)
                        }

                        try {
                            // If the fragment has no activity, the cast throws and is logged, and
                            // the refresh below still runs.
                            val mainActivity = currentFragment.activity as MainActivity
                            mainActivity.clearExtras(0)
                        } catch (ignored: Exception) {
                            ignored.printStackTrace()
                        }
                        currentFragment.refreshCarts()
                        currentFragment.binding?.pager?.setCurrentItem(0)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Resolves the home fragment on first use, first from the nav host's primary fragment and
     * then, only while home is the selected tab, from fragmentsByTab. The result stays cached, and
     * the scroll offset and direction go to its progress bar. If nothing resolves, the call does
     * nothing.
     */
    fun setHomeScrollPosition(y: Int, isDown: Boolean) {
        try {
            if (homeFragment == null) {
                try {
                    val navHostFragment = supportFragmentManager.primaryNavigationFragment as NavHostFragment
                    val childFragmentManager = navHostFragment.childFragmentManager
                    val currentFragment = childFragmentManager.primaryNavigationFragment
                    if (currentFragment is HomeFragment) {
                        homeFragment = currentFragment
                    }
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                }
            }

            if ((selectedTabId != null) && (selectedTabId == R.id.nav_home) && (homeFragment == null)) {
                try {
                    val fragment = fragmentsByTab[R.id.nav_home] as? HomeFragment
                    if (fragment != null) {
                        homeFragment = fragment
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (homeFragment != null) {
                homeFragment!!.updateProgressBar(y, isDown)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The count text is always written. The badge is visible only when the count is above 0 and
     * the cart tab is not current. Example: 3 on the orders tab shows "3", 3 on the cart tab stays
     * hidden, and 0 is hidden with "0".
     */
    fun updateCartBadge(count: Int) {
        if (count > 0) {
            if ((selectedTabId == null) || (selectedTabId != R.id.nav_cart)) {
                binding.cartBadge.visibility = View.VISIBLE
                binding.cartCount.text = count.toString()
            } else {
                binding.cartBadge.visibility = View.GONE
                binding.cartCount.text = count.toString()
            }
        } else {
            binding.cartBadge.visibility = View.GONE
            binding.cartCount.text = count.toString()
        }
    }

    /**
     * Can only show the badge, never hide it. A null or zero count leaves the current visibility
     * as it is.
     */
    fun showCartBadgeIfNeeded() {
        val cartCount = viewModel?.dataManager?.cartCount?.value
        if (cartCount != null && cartCount > 0) {
            binding.cartBadge.visibility = View.VISIBLE
        }
    }

    /**
     * Starts the tab map fresh with a single new HomeFragment. popBackStack is called once for
     * each back-stack entry counted at the start, and the pops are queued rather than run at once.
     * The home fragment is then added to the nav host container.
     */
    fun setupHomeFragment() {
        try {
            fragmentsByTab = HashMap()
            val homeFragment = HomeFragment()
            fragmentsByTab[R.id.nav_home] = homeFragment

            if (supportFragmentManager.backStackEntryCount != 0) {
                for (i in 0 until supportFragmentManager.backStackEntryCount) {
                    supportFragmentManager.popBackStack()
                }
            }

            if (!supportFragmentManager.isDestroyed) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.nav_host_fragment_fragment_main, homeFragment, null)
                    .commit()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    fun callPhone(phone: String) {
        dialPhone = phone

        // A result of 0 means granted. The intent uses the dial action with a tel: URI, so the
        // number is placed in the dialer rather than called. Without the permission, the request
        // launcher is started and the number waits in dialPhone.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == 0) {
            val callIntent = Intent("android.intent.action.DIAL")
            callIntent.setData(Uri.parse("tel:" + phone))
            startActivity(callIntent)
        } else {
            callPermissionLauncher.launch(Manifest.permission.CALL_PHONE)
        }
    }

    /**
     * The driver-rating check found nothing to rate, so the app review may be asked for instead.
     */
    fun onNoPendingRating() {
        requestAppReview()
    }

    /**
     * All of these must hold: isRateApp is true, the user is signed in, and neither isBusy nor
     * isReviewBlocked is set. Only then is the review flow requested, with completion going to
     * MainActivityCallbacks mode 10. When reviewManager is null, nothing is requested.
     */
    fun requestAppReview(
    ) {

        if (viewModel?.dataManager?.isRateApp() == true) {
            var flag = false

            viewModel?.dataManager?.let {
                if (it.isLoggedIn) {
                    flag = true
                }
            }

            if ((flag && !isBusy && !isReviewBlocked)) {
                val request = reviewManager?.requestReviewFlow()
                request?.addOnCompleteListener(MainActivityCallbacks(this, 10))
            }
        }
    }

    /**
     * Builds a non-cancelable feedback dialog with three rating options, a message field and two
     * submit views. The rating choice and typing state live in Ref holders shared by the click
     * listeners.
     */
    fun showRatingDriverDialog(
        groupId: String,
        orderId: String?,
    ) {
        if (shouldShowFeedback && !feedbackShown) {
            feedbackShown = true
            val action = Ref.IntRef()
            // -1 means no option has been chosen yet. Ref objects let the separate listener
            // instances read and change the same values.
            action.element = -1
            val isTyping = Ref.BooleanRef()
            isTyping.element = true

            // Dialog setup
            val serviceLayout = layoutInflater
                .inflate(R.layout.dialog_feedback, null)


            val dialogTitleTextView =
                serviceLayout.findViewById<TextView>(R.id.tvDialogTitle)
            val titleTextView = serviceLayout.findViewById<TextView>(R.id.tvTitulo)
            val radioTextView = serviceLayout.findViewById<TextView>(R.id.tvRadio)

            val greatFaceImageView =
                serviceLayout.findViewById<ImageView>(R.id.ivMuyBueno)
            val goodFaceImageView =
                serviceLayout.findViewById<ImageView>(R.id.ivBueno)
            val badFaceImageView  =
                serviceLayout.findViewById<ImageView>(R.id.ivMalo)

            val greatOptionLayout = serviceLayout.findViewById<LinearLayout>(R.id.llMuyBueno)
            val regularOptionLayout =
                serviceLayout.findViewById<LinearLayout>(R.id.llBueno)
            val badOptionLayout = serviceLayout.findViewById<LinearLayout>(R.id.llMalo)

            val messageEditText = serviceLayout.findViewById<EditText>(R.id.editText)
            val sendTextView = serviceLayout.findViewById<TextView>(R.id.tvCancel)
            val sellerTextView = serviceLayout.findViewById<TextView>(R.id.tvConfirmar)
            val cardView = serviceLayout.findViewById<CardView>(R.id.cardView)

            val feedbackDialog = AlertDialogBuilder(this, R.style.CheckDialog)
                .setView(serviceLayout)
                .setCancelable(false)
                .create()

            // Example: if the label text is "Seller", the prefix "Seller: " is 8 characters long,
            // so the green bold spans cover orderId from index 8 to the end. The untrimmed orderId
            // is appended, even though only the trimmed one is checked for emptiness.
            if (orderId != null) {
                val sellerName = orderId.trim()
                if (!sellerName.isEmpty()) {
                    val sellerText = SpannableStringBuilder()
                    sellerText.append(getString(R.string.message_profile_seller))
                        .append(": ")
                    val sellerStart = sellerText.length
                    sellerText.append(orderId)
                    sellerText.setSpan(
                        ForegroundColorSpan(
                                ColorResolver.getColor(this.resources, R.color.green)
                        ),
                        sellerStart,
                        sellerText.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    sellerText.setSpan(
                        StyleSpan(Typeface.BOLD),
                        sellerStart,
                        sellerText.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    sellerTextView.text = sellerText
                }
            }

            // Each option gets its own TabClickListener with mode 0, 1 or 2. Every listener
            // receives all the option views and texts, in a different order, along with the shared
            // action holder.
            greatOptionLayout.setOnClickListener(
                TabClickListener(
                    badOptionLayout,
                    regularOptionLayout,
                    badFaceImageView,
                    this,
                    goodFaceImageView,
                    radioTextView,
                    titleTextView,
                    action,
                    greatFaceImageView,
                    dialogTitleTextView,
                    greatOptionLayout,
                    0
                )
            )
            regularOptionLayout.setOnClickListener(
                TabClickListener(
                    greatOptionLayout,
                    badOptionLayout,
                    greatFaceImageView,
                    this,
                    badFaceImageView,
                    dialogTitleTextView,
                    radioTextView,
                    action,
                    goodFaceImageView,
                    titleTextView,
                    regularOptionLayout,
                    1
                )
            )
            badOptionLayout.setOnClickListener(
                TabClickListener(
                    greatOptionLayout,
                    regularOptionLayout,
                    greatFaceImageView,
                    this,
                    goodFaceImageView,
                    dialogTitleTextView,
                    titleTextView,
                    action,
                    badFaceImageView,
                    radioTextView,
                    badOptionLayout,
                    2
                )
            )
            // Both submit views use RatingSubmitListener with the same action, typing holder, text
            // field, groupId and dialog, and differ only in mode 0 or 1.
            sendTextView.setOnClickListener(
                RatingSubmitListener(
                    action,
                    isTyping,
                    this,
                    messageEditText,
                    groupId,
                    feedbackDialog,
                    0
                )
            )
            cardView.setOnClickListener(
                RatingSubmitListener(
                    action,
                    isTyping,
                    this,
                    messageEditText,
                    groupId,
                    feedbackDialog,
                    1
                )
            )

            feedbackDialog.show()
        }
    }


    /**
     * Uses the same busy gate as showTabFragment. The tab id is mapped to the numbering that
     * selectBottomNavTab uses (profile 5, cart 3, home 1, orders 4, social 2, anything else 0),
     * and that number is passed to the sign-in sheet.
     */
    fun showSignInSheet(tabId: Int) {
        if (isBusy) {
            if (skippedNavCount < 4) {
                skippedNavCount++
                return
            }
        }

        if (isTabSwitchAllowed) {
            // With no view model it returns before clearing isTabSwitchAllowed, so the gate stays
            // open.
            if (viewModel == null) {
                return
            }
            isTabSwitchAllowed = false
            val activity = this
            val selectedTab: Int
            when (tabId) {
                R.id.nav_profile -> selectedTab = 5

                R.id.nav_cart -> selectedTab = 3

                R.id.nav_home -> selectedTab = 1

                R.id.nav_orders -> selectedTab = 4

                R.id.nav_social -> selectedTab = 2

                else -> selectedTab = 0
            }

            // When connect.get() is false on API 30 or higher and a VPN is detected, the gate is
            // reopened and only the VPN message is shown. Otherwise the keyboard is hidden both
            // before and after the sheet is shown.
            if (!(viewModel!!.dataManager.connect.get()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && AppUtils.isVpnConnected(
                    activity,
                    false
                )
            ) {
                isTabSwitchAllowed = true
                showMessageResId(R.string.message_vpn_detected)
            } else {
                hideKeyboard()

                SignBottomSheet.newInstance(
                    "TYPE_VIEW_MODEL_MAIN",
                    selectedTab,
                    false,
                    null,
                    null,
                    viewModel!!
                ).show(
                    supportFragmentManager,
                    "Bottom Sheet Sign Main Fragment"
                )

                hideKeyboard()
            }
        }
    }


    fun checkForUpdates() {
        // isUpdating is set even when no update task is available, so from here on onStart and
        // onResume call checkUpdateOnResume.
        isUpdating = true
        val appUpdateInfoTask = appUpdateManager?.appUpdateInfo
        AppLog.tree.log(3, "LogAppDemo : " + "Checking for updates")
        if (appUpdateInfoTask != null) {
            appUpdateInfoTask.addOnSuccessListener(
                SuccessListenerAdapter(
                    DynamicLinkAndUpdateHandler(this, 1),
                    15
                )
            )?.addOnCanceledListener(
                MainActivityCallbacks(this, 4)
            )?.addOnFailureListener(MainActivityCallbacks(this, 5))
        }
    }


    /**
     * Shows at most one update dialog per instance, and none while finishing. The flag is set
     * before any view work, so a failure while building the dialog still blocks later calls. When
     * friendly is true the dismiss button is hidden. Showing the dialog also turns off the
     * feedback dialog.
     */
    fun showUpdateDialog(friendly: Boolean) {
        if ((isFinishing) || (isUpdateDialogShown)) {
            return
        }
        try {
            isUpdateDialogShown = true

            val updateDialogView = layoutInflater.inflate(R.layout.dialog_update, null)

            val dialogBuilder = AlertDialogBuilder(this, R.style.CheckDialog)
                .setView(updateDialogView)

            val dialogTitle = updateDialogView.findViewById<TextView>(R.id.tvDialogTitle)
            val messageTextView = updateDialogView.findViewById<TextView>(R.id.tvDesc)
            val titleTextView = updateDialogView.findViewById<TextView>(R.id.tvTitle)
            val dismissButton = updateDialogView.findViewById<CardView>(R.id.CvYes)
            val updateButton = updateDialogView.findViewById<CardView>(R.id.CvNo)
            val progressBar = updateDialogView.findViewById<ProgressBar>(R.id.progressBar)


            viewModel?.dataManager?.let {
                val userName = it.currentUserNameFirst


                if ((userName != null) && userName.trim().length > 0
                ) {
                    dialogTitle.text =
                        getString(R.string.message_hello) + " " + userName + ","
                }
            }

            val updateMsg = viewModel?.dataManager?.updateMsg
            // A blank or missing server message falls back to text joined from string resources.
            // Otherwise the server message is shown as it is.
            val message: String? = if (((updateMsg == null) ||
                        (updateMsg.trim().length <= 0))
            ) {
                getString(R.string.message_update_dialog) + " " + getString(
                    R.string.version_current
                ) + " " + getString(R.string.version_current_new) + getString(
                    R.string.version_current_current
                )
            } else {
                viewModel?.dataManager?.updateMsg
            }

            messageTextView.text = message

            dismissButton?.visibility = if (friendly) View.GONE else View.VISIBLE

            val dialog = dialogBuilder.setCancelable(false).create()

            updateButton.setOnClickListener(
                UpdateDialogListener(
                    this,
                    friendly,
                    dialog
                )
            )
            dismissButton.setOnClickListener(
                DialogCloseListener(
                    dialog,
                    0
                )
            )
            dialog.show()

            shouldShowFeedback = false
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Checks run in a fixed order, and the first one that applies ends the call. The order is: an
     * unsupported version; a pending shared product, group or vendor; a game session; a game link;
     * and the signup-reward dialog. Only when none applies does it clear the signup-game flag,
     * load the profile header, start the rating fetch and ask for notification permission.
     */
    fun navigateAfterSplash() {
        if (viewModel?.dataManager?.isGameAudio == true) {
            viewModel?.dataManager?.onGameAudio(4)
        }

        // An unsupported version releases the splash without setting the splash-remove flag, and
        // every step after the dialog is skipped.
        if ((viewModel?.dataManager?.versionSupported != null)) {
            if ((viewModel?.dataManager?.versionSupported!! > 226)) {
                showUpdateDialog(true)
                (splashScreen.impl as SplashScreenImpl).setKeepOnScreenCondition(DeferredTask(9))
                return
            }
        }
        viewModel?.dataManager?.setSplashRemove(true)
        (splashScreen.impl as SplashScreenImpl).setKeepOnScreenCondition(DeferredTask(9))

        // Only the first pending share in the order product, group, vendor is opened per call, and
        // the others stay stored.
        if (viewModel?.dataManager?.isLoggedIn == true && viewModel?.dataManager?.shareProduct != null) {
            val intent = Intent(this, ProductProfileActivity::class.java)
            intent.putExtra("INTENT_IS_FIRST_PRODUCT", true)
            intent.putExtra("INTENT_PRODUCT_PREV", "1")
            startActivity(intent)
            return
        }
        if (viewModel?.dataManager?.isLoggedIn == true && viewModel?.dataManager?.shareGroup != null) {
            startActivity(Intent(this, GroupActivity::class.java))
            return
        }
        if (viewModel?.dataManager?.isLoggedIn == true && viewModel?.dataManager?.shareVendor != null) {
            startActivity(
                Intent(
                    this,
                    SellerActivity::class.java
                )
            )
            return
        }
        if (viewModel?.dataManager?.isLoggedIn == true && viewModel?.dataManager?.gameIDSession != null) {
            val vm = viewModel
            if (vm != null) {
                val gameIDSession = vm.dataManager?.gameIDSession
                val dataManager = vm.dataManager
                // Needs a non-blank session and the signup-game flag. Otherwise all game fields
                // are cleared, and checkAppStateAndNavigate runs again through the navigator cast
                // to MainActivity. The method returns in every case.
                if (gameIDSession != null && gameIDSession.trim().length > 0 && dataManager.isSignUpGame) {
                    vm.viewModelScope.launch { GameSessionUpdater(vm, gameIDSession).update() }
                    return
                }
                // Drop the pending game session and continue with the normal start flow
                dataManager.setGameIDSession(null)
                dataManager.setGameName(null)
                dataManager.setGameSharerID(null)
                dataManager.setGameLink(null)
                dataManager.setSignUpGame(false)
                val navigator = vm.getNavigator() as MainViewCallback?
                if (navigator != null) {
                    (navigator as MainActivity).checkAppStateAndNavigate()
                    return
                }
            }
            return
        }
        if (viewModel?.dataManager?.isLoggedIn == true && viewModel?.dataManager?.gameLink != null) {
            val intent = Intent(this, TorleLiaActivity::class.java)
            intent.putExtra("INTENT_IS_NOT_DYNAMIC", true)
            startActivity(intent)
            return
        }
        if (viewModel?.dataManager?.isLoggedIn == true) {
            val reward = viewModel?.dataManager?.rewardSignup

            // Both reward values are copied and then cleared before the dialog is built, so the
            // mission dialog appears once. The description uses the profile-reward text when that
            // value is non-blank, and the plain profile text otherwise.
            if (!reward?.trim().isNullOrEmpty()) { //Mission signup
                val signupReward = viewModel?.dataManager?.rewardSignup
                val profileReward = viewModel?.dataManager?.rewardProfile

                viewModel?.dataManager?.setRewardSignup(null)
                viewModel?.dataManager?.setRewardProfile(null)

                val missionDialogView =
                    layoutInflater.inflate(R.layout.dialog_complete_mission, null)

                val editProfileButton = missionDialogView.findViewById<LinearLayout>(R.id.llCompleteProfile)
                val titleTextView = missionDialogView.findViewById<TextView>(R.id.tvTitle)
                val descriptionTextView = missionDialogView.findViewById<TextView>(R.id.tvDescription)
                val closeButton = missionDialogView.findViewById<TextView>(R.id.tvCerrar)

                val dialog = AlertDialogBuilder(this, R.style.CheckDialog)
                    .setView(missionDialogView)
                    .setCancelable(true)
                    .create()


                var firstPart =
                    getString(R.string.message_title_mission_signup) + " " + signupReward + " " + getString(
                        R.string.message_title_mission_signup_more
                    )

                val thirdPart: String =
                    if (!profileReward?.trim().isNullOrEmpty()) {
                        getString(R.string.message_mission_profile_current) + " " + profileReward + " " + getString(
                            R.string.message_mission_profile_currente_more
                        )
                    } else {
                        getString(R.string.message_mission_profile) + " "
                    }

                titleTextView.setText(firstPart)

                descriptionTextView.setText(thirdPart)

                val profileIntent = Intent(this, ProfileEditActivity::class.java)

                profileIntent.putExtra("INTENT_REWARD", profileReward)
                // Both dialog buttons use RewardDialogListener with the same dialog, profile
                // reward and ProfileEditActivity intent, and differ only in mode 0 or 1.
                editProfileButton.setOnClickListener(
                    RewardDialogListener(
                        dialog,
                        profileReward,
                        this,
                        profileIntent,
                        0
                    )
                )
                closeButton.setOnClickListener(
                    RewardDialogListener(
                        dialog,
                        profileReward,
                        this,
                        profileIntent,
                        1
                    )
                )
                dialog.show()
                return
            }
        }

        // Reached only when no earlier branch returned.
        viewModel?.dataManager?.setSignUpGame(false)

        if (viewModel?.dataManager?.isLoggedIn == true) {
            try {
                val navHostFragment = supportFragmentManager.primaryNavigationFragment as NavHostFragment
                val childFragmentManager = navHostFragment.childFragmentManager
                val primaryNavigationFragment = childFragmentManager.primaryNavigationFragment
                if (primaryNavigationFragment is HomeFragment) {
                    primaryNavigationFragment.loadProfileHeader()
                }
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }

            val vm = viewModel
            if (vm != null) {
                val dataManager = vm.dataManager
                // A home refresh runs when either reward flag is false. Without connect.get(), only
                // the connection error is shown.
                if (dataManager.isLoggedIn && ((!dataManager.isRewardFree) || (!(dataManager.isRewardFreeFirst)))) {
                    if (!dataManager.connect.get()) {
                        val navigator = vm.getNavigator() as MainViewCallback?
                        if (navigator != null) {
                            (navigator as BaseActivity).showMessageResId(R.string.message_connect_error)
                        }
                    } else {
                        // The rating fetch is launched in the view model's scope. If the
                        // minimum-group-orders flag is not set yet, it is set here.
                        vm.viewModelScope.launch { RatingDriverFetcher(vm).fetch(this) }
                        if (!(dataManager.isMinGroupOrders())) {
                            dataManager.setGroupOrderMin()
                        }
                    }
                }
            }

            // The POST_NOTIFICATIONS runtime permission exists from API 33 on. A result other than
            // 0 means it is not granted, so it is requested.
            if (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) &&
                        (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.POST_NOTIFICATIONS
                        ) != 0))
            ) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }


    /**
     * Clears the splash-remove flag so the new instance keeps its splash, finishes this instance
     * and starts a fresh MainActivity. Two MainActionRunnable modes are then posted on this
     * instance, at 10 ms and 100 ms.
     */
    fun restartActivity() {
        try {
            viewModel?.dataManager?.setSplashRemove(false)

            finish() // Finish the current activity

            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)

            Handler(Looper.getMainLooper()).postDelayed(
                MainActionRunnable(
                    this,
                    3
                ), 10
            )

            Handler(Looper.getMainLooper()).postDelayed(
                MainActionRunnable(
                    this,
                    4
                ), 100
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Called when the home guide ends or cannot run. After the flag is cleared, the sign-position
     * extras are handled.
     */
    fun markGuideShown() {
        viewModel?.dataManager?.setShowGuideHome(false)

        handleSignPosIntent()
    }

    /**
     * Type 0 removes the cart extras, type 1 removes the order extras, and any other type removes
     * nothing.
     */
    fun clearExtras(type: Int) {
        if (type == 0) {
            try {
                intent.removeExtra("INTENT_MAIN_POS_CART")
                intent.removeExtra("INTENT_GROUP_ID")
                intent.removeExtra("INTENT_GROUP_DEAL_ID")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (type == 1) {
            try {
                intent.removeExtra("INTENT_MAIN_POS_ORDERS")
                intent.removeExtra("INTENT_ORDER_ID")
                intent.removeExtra("INTENT_IS_PERSONAL_PAY")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same query as checkForUpdates, but with handler modes 4, 11 and 12, and it leaves isUpdating
     * as it is.
     */
    fun checkUpdateOnResume() {
        val appUpdateInfoTask = appUpdateManager?.appUpdateInfo
        if (appUpdateInfoTask != null) {
            appUpdateInfoTask.addOnSuccessListener(
                SuccessListenerAdapter(
                    DynamicLinkAndUpdateHandler(this, 4),
                    17
                )
            )?.addOnCanceledListener(
                MainActivityCallbacks(this, 11)
            )?.addOnFailureListener(MainActivityCallbacks(this, 12))
        }
    }


    fun navigateToCartTabDelayed(
        idGroup: String?,
        method: Int,
        idGroupDeal: String?,
        pos: Int
    ) {
        // Handing the cart jump to CartNavigationRunnable 500 ms later on the main thread.
        Handler(Looper.getMainLooper()).postDelayed(
            CartNavigationRunnable(
                this,
                method,
                pos,
                idGroup,
                idGroupDeal
            ), 500
        )
    }

    fun navigateToOrdersDelayed(pos: Int, orderId: String?) {
        viewModel?.let {
            val dataManager = it.dataManager
            // Chat token and cart counts are set before the delayed orders jump, and only when
            // signed in with connect.get() true.
            if (dataManager.connect.get() && dataManager.isLoggedIn) {
                dataManager.setTokenChat()
                dataManager.setCountCarts()
            }
        }

        // The orders jump is posted to DispatchRunnable 500 ms later, with the 0-based position
        // and the order id.
        Handler(Looper.getMainLooper()).postDelayed(
            DispatchRunnable(this, pos, 1, orderId),
            500
        )
    }

    /**
     * initScreen calls this with true for signed-in users. Example: with c true, connected and ntk
     * set, SyncFlowTask starts in the view model's scope. With c false, connected and ntk set,
     * mode 1 is posted after 3000 ms. When not connected, mode 2 is posted after 1000 ms. With no
     * data manager, the let block is skipped and connect reads as null, which also gives the 1000
     * ms path.
     */
    fun startSyncFlow(c: Boolean) {
        viewModel?.dataManager?.let { dm ->
            val connect = dm.connect

            // The sync task starts at once only when c is true, connect.get() is true and isNtkSet is
            // true. Otherwise one of two delayed runnables is posted.
            if (((connect != null) && connect.get() && c == true) &&
                dm.isNtkSet() == true
            ) {
                viewModel?.let { vm ->
                    vm.viewModelScope.launch { SyncFlowTask(vm).run(this) }
                }
                return
            }
        }

        val connect = viewModel?.dataManager?.connect
        // A missing connect, a false connect.get() or an unset ntk gives the 1000 ms runnable. The
        // remaining case, where only c is false, gives the 3000 ms one.
        if (((connect == null) || !connect.get() ||
                    viewModel?.dataManager?.isNtkSet() != true)
        ) {
            Handler(
                Looper.getMainLooper()
            ).postDelayed(
                MainActionRunnable(this, 2), 1000
            )
        } else {
            Handler(
                Looper.getMainLooper()
            ).postDelayed(
                MainActionRunnable(this, 1), 3000
            )
        }
    }



    companion object {
        /**
         * The same value showSignInSheet passes for an unrecognised tab id, and one
         * selectBottomNavTab ignores.
         */
        const val defaultTabCode = 0
    }
}
