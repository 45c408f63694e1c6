package app.ui.base

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.multidex.MultiDex
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.adapter.ActionClickListener
import app.adapter.ActivityTransitions
import app.callbacks.ActivityRunnable
import app.context.BaseContextWrapper
import logging.AppLogger
import appcontext.AppContextHolder
import com.zalrivex.social.App
import com.zalrivex.social.R
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.zalrivex.social.framework.di.component.DaggerActivityComponent
import com.zalrivex.social.framework.di.module.ActivityModule
import com.google.android.material.snackbar.Snackbar

import java.net.ConnectException
import java.net.UnknownHostException

/**
 * Base for the app's screens: subclasses give the layout and fill dataHolder through injection,
 * and this class handles data binding, theme, progress dialog, snackbars, toasts and restarting
 * the screen when the language changes.
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate right after super.onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewDataBinding: ViewDataBinding
    /**
     * Holds the one progress dialog; showProgressDialog always dismisses the previous one before
     * replacing it, and dismissDialog cancels it without clearing this field.
     */
    var dialog: AlertDialog? = null
    /**
     * Only showIndefiniteSnackbar stores its snackbar here; short snackbars from showSnackbar are
     * not kept.
     */
    var snackbar: Snackbar? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Called first in onCreate, before super.onCreate; the implementation must set dataHolder
     * there, because theme, binding, connection state and language checks all read it right after.
     */
    abstract fun injectComponent(component: ActivityComponent)

    /**
     * Null until the first onResume records the stored language; later resumes compare against it.
     */
    var currentLanguage: String? = null
    /** The view model the activity component injects; also read as viewModel, presenter and viewDataHolder. */
    @JvmField
    var dataHolder: BaseViewModel<*>? = null
    /**
     * onCreate binds dataHolder itself, so overriding viewModel or presenter does not change what
     * the layout receives.
     */
    open val viewModel: BaseViewModel<*>? get() = dataHolder
    open val presenter: BaseViewModel<*>? get() = dataHolder
    val viewDataHolder: BaseViewModel<*>? get() = dataHolder
    /** Hide Virtual Keyboard
     */
    fun hideKeyboard() {
        // The cast throws if the service is not an InputMethodManager; that and any other failure
        // is only printed, and a null current focus passes a null token.
        try {
            val systemService = getSystemService(Context.INPUT_METHOD_SERVICE)
            val inputMethodManager = systemService as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Only on API 26 and lower, an ActivityRunnable built with this activity and 18 is
            // posted to the main looper 10 ms later.
            if (Build.VERSION.SDK_INT <= 26) {
                Handler(Looper.getMainLooper()).postDelayed(ActivityRunnable(this, 18), 10)
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    /** Hide Dialog
     */
    fun dismissDialog() {
        // The field is copied to a local so the null check holds; cancel() runs any cancel
        // listener before dismissing, and nothing happens when the dialog is not showing.
        val dialog = dialog
        if (dialog != null && dialog != null && dialog.isShowing) {
            val dialog2 = dialog
            dialog2?.cancel()
            val dialog3 = dialog
            dialog3?.cancel()
        }
    }

    /** Function for showing a message
     * from resource id.
     *
     * @param message `resource id` the message successful.
     */
    fun showMessageResId(message: Int) {
        showMessage(getString(message))
    }

    /** Function for showing a message
     * from string
     *
     * @param message `string`
     */
    fun showMessage(message: String?) {
        // "Ok" in any case, such as "OK" or "ok", is swallowed; null or blank text such as "  "
        // becomes the generic failure string, still drawn in the success style.
        if (message != null && message.equals("Ok", true)) {
            return
        }
        if (message == null || message.trim().length <= 0) {
            showSnackbar(getString(R.string.message_failed), true)
        } else {
            showSnackbar(message, true)
        }
    }

    /** Show Error Message from Throwable
     * @param throwable a variable **throwable** to show the message of.
     */
    fun showErrorFromThrowable(throwable: Throwable?) {
        // Any open progress dialog is closed first; network failures refresh the stored connection
        // flag, and every message goes through showMessage, so it appears as a success-style
        // snackbar.
        dismissDialog()
        if (throwable is ConnectException) {
            updateConnectionState()
            showMessageResId(R.string.error_network)
        } else if (throwable is UnknownHostException) {
            updateConnectionState()
            showMessageResId(R.string.error_network)
        } else if (throwable?.message == null || throwable.message!!.isEmpty()) {
            showMessageResId(R.string.message_failed)
        } else {
            // Exact, case-sensitive match after trimming; a cancelled coroutine job is only
            // logged.
            if (throwable.message?.let { it.trim() } == "Job was cancelled") {
                Log.e("Acme Job", "Cancelled: ${throwable.message}")
            } else {
                showMessage(getString(R.string.message_error) + " " + throwable.message)
            }
        }
    }

    /** Function for showing a message
     * from string
     *
     * @param message `string`
     * @param isLogin `Boolean` -> isLogin = True ( show Retry btn )
     */
    fun showPersistentMessage(message: String?, isLogin: Boolean) {
        // Unlike showMessage, blank text is shown as is; only null is replaced by the failure
        // string.
        if (message != null && message.equals("Ok", true)) {
            return
        }
        if (message != null) {
            showIndefiniteSnackbar(message, isLogin)
        } else {
            showIndefiniteSnackbar(getString(R.string.message_failed), isLogin)
        }
    }

    /** Update Connection State
     *
     */
    fun updateConnectionState() {
        try {
            // Runs only while the stored flag is already true, so this can turn it from true to
            // false but never back to true.
            if (dataHolder?.dataManager?.isConnectInit() == true && dataHolder?.dataManager != null) {
                var isConnected = false
                try {
                    // Uses the application context from AppContextHolder, not this activity.
                    val connective =
                        AppContextHolder.getInstance().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Counts as connected only when the active network has Wi-Fi or cellular
                        // transport; any other transport, such as Ethernet, is stored as not
                        // connected.
                        val network = connective?.getActiveNetwork()
                        val activeNetwork = connective?.getNetworkCapabilities(network);
                        isConnected = activeNetwork?.hasTransport(
                            NetworkCapabilities.TRANSPORT_WIFI
                        ) == true
                                || activeNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
                    } else {
                        @Suppress("DEPRECATION") val activeNetwork = connective?.activeNetworkInfo
                        @Suppress("DEPRECATION")
                        isConnected = activeNetwork?.isConnected == true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dataHolder?.dataManager?.setConnectInit(isConnected)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Show progress dialog
     * @param isCanceled -> true shows a cancelable dialog, false dismisses it
     */
    fun showCancelableProgress(isCanceled: Boolean) {
        // true shows a dialog the user can cancel; false closes whatever dialog is open.
        try {
            if (isCanceled) {
                showProgressDialog(true)
            } else {
                dismissDialog()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as showCancelableProgress but the dialog cannot be cancelled; setLoading and
     * showLoading route here.
     */
    fun showNonCancelableProgress(isCanceled: Boolean) {
        try {
            if (isCanceled) {
                showProgressDialog(false)
            } else {
                dismissDialog()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /** Set Swipe Loader Icon
     *
     */
    fun setSwipeRefreshing(isRefresh: Boolean, view: SwipeRefreshLayout?) {
        try {
            // Writes only when the state differs, so repeated calls do not restart the animation;
            // a null view is ignored.
            if (isRefresh && view != null && view.isRefreshing == false) {
                view.isRefreshing = true
            } else if (!isRefresh && view != null && view.isRefreshing) {
                view.isRefreshing = false
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /** Show progress dialog
     * @param isCanceled -> true makes the dialog cancelable
     */
    fun showProgressDialog(isCanceled: Boolean) {
        // Closing first keeps at most one dialog; a finishing or destroyed activity gets no new
        // dialog and the field keeps the old one.
        dismissDialog()
        if (!isFinishing && !isDestroyed) {
            try {
                dialog = if (!isFinishing) AlertDialog.Builder(
                    this, R.style.TransparentDialog
                ).setView(
                    R.layout.custom_progress_dialog
                ).let { builder ->
                    if (!isCanceled) {
                        builder.setCancelable(false)
                    } else {
                        builder.setCancelable(true)
                    }
                    // show() builds and displays the dialog, and its result becomes the stored
                    // dialog; if the window token is gone, BadTokenException skips the assignment
                    // and is logged at level 6.
                    builder.show()
                } else null
            } catch (e: WindowManager.BadTokenException) {
                AppLogger.instance.log(6, "LogAppAcme : ${e.stackTraceToString()}")
            }
        }
    }

    /** Function for showing a snackbar
     * message
     *
     * @param message `string message`
     * @param isLogin `Boolean` -> isLogin = True ( success style )
     */
    fun showSnackbar(message: String?, isLogin: Boolean) {
        // isLogin picks both the background and the icon; margins are in pixels, 36 added on each
        // side and 320 at the bottom, lifting the bar above the screen's lower area.
        if (message != null) {
            // Anchored to the content root; !! throws if that view is not found.
            val snackbar = Snackbar.make(findViewById<View>(android.R.id.content)!!, message, Snackbar.LENGTH_SHORT)
            val sbView = snackbar.view
            sbView.background = if (isLogin) {
                ResourcesCompat.getDrawable(resources, R.drawable.bg_snackbar_login, null)
            } else {
                ResourcesCompat.getDrawable(resources, R.drawable.bg_snackbar_failed, null)
            }
            val params = sbView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(
                params.leftMargin + 36,
                params.topMargin,
                params.rightMargin + 36,
                params.bottomMargin + 320
            )
            sbView.layoutParams = params
            sbView.setPadding(0, 0, 0, 0)
            // Relies on the Material library's snackbar text id being a TextView.
            val textView = sbView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
            textView.setTextColor(ContextCompat.getColor(this, R.color.white))
            textView.setCompoundDrawablesWithIntrinsicBounds(
                if (isLogin) R.drawable.ic_success else R.drawable.ic_failed, 0, 0, 0
            )
            textView.compoundDrawablePadding = 16
            textView.gravity = Gravity.CENTER_VERTICAL
            snackbar.show()
        } else if (isLogin) {
            // A null message with isLogin true retries once with the failure string; with isLogin
            // false nothing is shown.
            showSnackbar(getString(R.string.message_failed), true)
        }
    }

    /** Function for showing a message
     * message
     *
     * @param message `string message`
     * @param isLogin `Boolean` -> isLogin = True ( show Retry btn )
     */
    fun showIndefiniteSnackbar(message: String?, isLogin: Boolean) {
        // LENGTH_INDEFINITE stays until dismissed, which is why it is kept in the field; a
        // previous stored snackbar is replaced without being dismissed.
        if (message != null) {
            val snackbar = Snackbar.make(findViewById<View>(android.R.id.content)!!, message, Snackbar.LENGTH_INDEFINITE);
            this.snackbar = snackbar
            val sbView = snackbar?.view
            if (isLogin) {
                // The retry action is added only when isLogin is true; ActionClickListener gets
                // this activity and 10.
                this.snackbar?.setAction(getString(R.string.snackbar_retry), ActionClickListener(this, 10))
                this.snackbar?.setActionTextColor(ResourcesCompat.getColor(resources, R.color.yellow_theme, null))
            }
            // The success background and icon are used whatever isLogin is.
            sbView?.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.bg_snackbar_login,
                null
            )
            val params = sbView?.layoutParams as ViewGroup.MarginLayoutParams?
            params?.setMargins(
                (params.leftMargin + 36),
                params.topMargin,
                params.rightMargin + 36,
                params.bottomMargin + 320
            )
            sbView?.layoutParams = params
            sbView?.setPadding(0, 0, 0, 0)
            val textView =
                sbView?.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView?
            textView?.setTextColor(ContextCompat.getColor(this, R.color.white))
            textView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_success, 0, 0, 0)
            textView?.compoundDrawablePadding = 16
            textView?.gravity = Gravity.CENTER_VERTICAL
            this.snackbar?.show()
            this.snackbar?.show()
        } else {
            // The failure string is non-null, so this recursion goes only one level deep.
            showIndefiniteSnackbar(getString(R.string.message_failed), isLogin)
        }
    }
    /**
     * Utils Show Toast
     */
    fun showToastResId(message: Int) {
        // getText keeps styled text, but toString drops its spans.
        showToast(getText(message).toString())
    }

    /** Show Error Message
     *
     * @param exception a variable **exception**
     */
    fun showErrorFromException(exception: Exception?) {
        // Mirrors showErrorFromThrowable, but shows toasts instead of snackbars.
        dismissDialog()
        if (exception is ConnectException) {
            updateConnectionState()
            showToastResId(R.string.error_network)
        } else if (exception is UnknownHostException) {
            updateConnectionState()
            showToastResId(R.string.error_network)
        } else if (exception?.message == null || exception.message!!.isEmpty()) {
            showToastResId(R.string.message_failed)
        } else {
            // A cancelled job is only logged, no error message is shown
            if (exception.message?.let { it.trim() } == "Job was cancelled") {
                Log.e("Acme Job", "Cancelled: ${exception.message}")
            } else {
                showToast(getString(R.string.message_error) + " " + exception.message)
            }
        }
    }

    /**
     * Utils Show Toast
     */
    fun showToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    // The names other classes call these messages and the progress dialog by.
    fun handleError(throwable: Throwable?) = showErrorFromThrowable(throwable)
    /**
     * Failure style; since isLogin is false, a null message shows nothing.
     */
    fun showErrorMessage(message: String?) = showSnackbar(message, false)
    fun showSuccessMessage(message: String?, isLogin: Boolean) = showSnackbar(message, isLogin)
    fun showErrorMessage(messageResId: Int) = showSnackbar(getString(messageResId), false)
    /**
     * Both of these route to showErrorMessage(Int), so they behave the same.
     */
    fun showErrorMessageRes(messageResId: Int) = showErrorMessage(messageResId)
    fun showErrorResId(messageResId: Int) = showErrorMessage(messageResId)
    fun showMessageRes(messageResId: Int) = showMessageResId(messageResId)
    fun showInfoMessage(messageResId: Int) = showMessageResId(messageResId)
    /**
     * Java callers see this as showLoadingProgress; Kotlin callers use setLoading.
     */
    @JvmName("showLoadingProgress")
    fun setLoading(loading: Boolean) = showNonCancelableProgress(loading)
    fun showLoading(loading: Boolean) = showNonCancelableProgress(loading)

    /**
     * Final, so subclasses cannot skip MultiDex.install or the BaseContextWrapper wrapping applied
     * to every screen.
     */
    final override fun attachBaseContext(newBase: Context) {
        MultiDex.install(this)
        super.attachBaseContext(BaseContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws ClassCastException if the application is not App; the built component is handed
        // to the subclass before the theme is chosen.
        injectComponent(DaggerActivityComponent.builder().appComponent((application as App).appComponent).activityModule(
            ActivityModule(this)).build())

        // If there are user preferences data, check theme and set the status bar accordingly
        val dataHolder = dataHolder
        val dataManager : PreferencesHelper? = dataHolder?.dataManager

        // With no dataHolder or no dark-theme preference, the light branch is used.
        if (dataHolder != null && dataManager?.isDarkTheme() == true) {
            val window: Window = window

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val decor: View = window.decorView
                // Dark status bar icons are turned off so they stay readable on the dark bar; the
                // call needs API 23.
                WindowInsetsControllerCompat(window, decor).isAppearanceLightStatusBars = false
            }

            window.statusBarColor = Color.parseColor("#262626") // Set status bar color
            // setDefaultNightMode is process-wide, so it affects every AppCompat activity, not
            // only this one.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            val window: Window = window

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val decor: View = window.decorView
                WindowInsetsControllerCompat(window, decor).isAppearanceLightStatusBars = true
            }

            window.statusBarColor = Color.parseColor("#F4F4F4")
        }

        // Called after the night mode is set so the delegate creates this screen with it.
        super.onCreate(savedInstanceState)
        viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        // Returns false without error if the layout has no variable with generated id 1;
        // executePendingBindings then applies values now instead of on the next frame.
        viewDataBinding.setVariable(1, this.dataHolder)
        viewDataBinding.executePendingBindings()
        AppLogger.instance.log(3, "LogAppAcme : < -------------------- onCreate(Bundle) -------------------- >")
    }

    public override fun onDestroy() {
        // Closing the dialog before super.onDestroy keeps its window from outliving the activity.
        dismissDialog()
        super.onDestroy()
        AppLogger.instance.log(3, "LogAppAcme : < -------------------- onDestroy() -------------------- >")
    }

    /**
     * onPause, onResume, onStart and onStop each log at level 3 after calling super.
     */
    override fun onPause() {
        super.onPause()
        AppLogger.instance.log(3, "LogAppAcme : < -------------------- onPause() -------------------- >")
    }

    override fun onResume() {
        super.onResume()
        AppLogger.instance.log(3, "LogAppAcme : < -------------------- onResume() -------------------- >")
        // If dataHolder is null the language stays null and is read again on every resume.
        // Example: "en" stored, preferences now "fr": this instance finishes and a new one starts,
        // which records "fr".
        if (currentLanguage == null) {
            currentLanguage = dataHolder?.dataManager?.getCurrentLanguage()
        } else {
            val changeLanguage = dataHolder?.dataManager?.getCurrentLanguage()
            if (currentLanguage != changeLanguage) {
                // The screen restarts as a fresh instance of the same class so resources load in
                // the new language; any extras of the old intent are not copied.
                finish()
                val intent = Intent(this, javaClass)
                startActivity(intent)
                // API 34 and later use the ActivityTransitions helper; older releases use the fade
                // pair through the deprecated call.
                if (Build.VERSION.SDK_INT >= 34) {
                    ActivityTransitions.overrideTransition(this)
                } else {
                    try {
                        @Suppress("DEPRECATION")
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        AppLogger.instance.log(3, "LogAppAcme : < -------------------- onStart() -------------------- >")
    }

    override fun onStop() {
        super.onStop()
        AppLogger.instance.log(3, "LogAppAcme : < -------------------- onStop() -------------------- >")
    }
}
