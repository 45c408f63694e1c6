/*
 * Base for fragments whose view is a data-binding layout bound to an injected view model. onCreate
 * builds a Dagger fragment component from the App's component and hands it to the subclass before
 * super.onCreate, so injected fields exist before onViewCreated binds dataHolder. onAttach keeps
 * the host only if it is a BaseActivity, and onDetach drops it; the error and message helpers
 * route through that host. The fragment also owns one progress dialog, cancelled in onDestroy, and
 * logs each lifecycle step.
 */
package app.ui.base

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import logging.AppLogger
import com.zalrivex.social.App
import com.zalrivex.social.framework.di.component.DaggerFragmentComponent
import com.zalrivex.social.framework.di.component.FragmentComponent
import com.zalrivex.social.framework.di.module.FragmentModule
import com.zalrivex.social.R

/**
 * Base for fragments that inflate a data-binding layout and bind their view model into it
 * (BaseBindingFragment reads both under their own types).
 */
abstract class BaseFragment : Fragment() {

    /**
     * The binding's root view; null until onCreateView runs.
     */
    var rootView: View? = null
    /** The inflated layout's binding; also read as dataBinding. */
    var viewDataBinding: ViewDataBinding? = null
    val dataBinding: ViewDataBinding? get() = viewDataBinding

    /** The view model the fragment component injects; also read as viewModel. */
    @JvmField
    var dataHolder: BaseViewModel<*>? = null
    open val viewModel: BaseViewModel<*>? get() = dataHolder
    open val presenter: BaseViewModel<*>? get() = dataHolder

    /**
     * Null when the host is not a BaseActivity and after onDetach. Every helper that goes through
     * it then does nothing.
     */
    private var callback: BaseActivity? = null
    /**
     * Replaced on each showProgressDialog call after the previous dialog is cancelled.
     */
    private var progressDialog: AlertDialog? = null

    abstract fun injectDependencies(fragmentComponent: FragmentComponent)

    @LayoutRes
    abstract fun getLayoutId(): Int

    final override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is BaseActivity) {
            callback = context
        }

        AppLogger.logWriter.log(Log.DEBUG, "LogAppDemo : < ---------- onAttach(Context) ---------- >")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws when activity is null or the application is not an App.
        val fragmentComponent = DaggerFragmentComponent.builder()
            .appComponent((activity?.applicationContext as App).appComponent)
            .fragmentModule(FragmentModule(this))
            .build()
        // Runs before super.onCreate, so injected fields are set during the superclass's state
        // restore and every later callback.
        injectDependencies(fragmentComponent)

        super.onCreate(savedInstanceState)

        setHasOptionsMenu(false)

        AppLogger.logWriter.log(Log.DEBUG, "LogAppDemo : < ---------- onCreate(Bundle) ---------- >")
    }

    /**
     * Final, so every subclass view comes from getLayoutId() through data binding. This sets
     * viewDataBinding before onViewCreated reads it with !!.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        rootView = viewDataBinding?.root

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding variable 1 holds the view model
        viewDataBinding!!.setVariable(1, dataHolder)
        // Lets LiveData-backed bindings follow this fragment's lifecycle. executePendingBindings
        // then applies the view model's values right away rather than on the next frame.
        viewDataBinding!!.lifecycleOwner = this
        viewDataBinding!!.executePendingBindings()
    }

    override fun onStart() {
        super.onStart()

        AppLogger.logWriter.log(Log.DEBUG, "LogAppDemo : < ---------- onStart() ---------- >")
    }

    override fun onResume() {
        super.onResume()

        AppLogger.logWriter.log(Log.DEBUG, "LogAppDemo : < ---------- onResume() ---------- >")
    }

    override fun onPause() {
        super.onPause()

        AppLogger.logWriter.log(Log.DEBUG, "LogAppDemo : < ---------- onPause() ---------- >")
    }

    override fun onStop() {
        super.onStop()

        AppLogger.logWriter.log(Log.DEBUG, "LogAppDemo : < ---------- onStop() ---------- >")
    }

    override fun onDestroy() {
        // A dialog still showing is cancelled before the superclass tears the fragment down.
        dismissProgressDialog()

        super.onDestroy()

        AppLogger.logWriter.log(Log.DEBUG, "LogAppDemo : < ---------- onDestroy() ---------- >")
    }

    final override fun onDetach() {
        // Cleared before super.onDetach, so helper calls from here on are skipped.
        callback = null

        super.onDetach()

        AppLogger.logWriter.log(Log.DEBUG, "LogAppDemo : < ---------- onDetach() ---------- >")
    }

    fun handleError(error: Exception?) {
        callback?.showErrorFromException(error)
    }

    fun showMessage(message: String?) {
        // Read once, so a detach between the check and the Toast cannot pass null.
        val activity = activity
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    fun showToast(messageResId: Int) {
        showMessage(getString(messageResId))
    }

    fun notifyErrorCode(errorCode: Int) {
        callback?.showMessageResId(errorCode)
    }

    fun notifyErrorMessage(message: String?) {
        // If no host is attached, the whole call is skipped and message!! is never evaluated. With
        // a host, a null message throws.
        callback?.showMessage(message!!)
    }

    fun notifyThrowable(throwable: Throwable?) {
        callback?.showErrorFromThrowable(throwable)
    }

    // The names other classes call these messages and the progress dialog by.
    fun showErrorMessage(message: String?) = callback?.showErrorMessage(message)
    fun showErrorMessageRes(messageResId: Int) = callback?.showErrorMessageRes(messageResId)
    /**
     * notifyErrorMessageRes, notifyErrorId, notifyMessage and showMessageResId all send the id to
     * the host's showMessageResId. showMessageRes shows a Toast from the fragment itself.
     */
    fun notifyErrorMessageRes(messageResId: Int) = notifyErrorCode(messageResId)
    fun notifyErrorId(messageResId: Int) = notifyErrorCode(messageResId)
    fun notifyMessage(messageResId: Int) = notifyErrorCode(messageResId)
    fun showMessageResId(messageResId: Int) = notifyErrorCode(messageResId)
    fun showMessageRes(messageResId: Int) = showToast(messageResId)
    fun showLoading(loading: Boolean) = updateLoading(loading)

    /**
     * An Exception from showing or dismissing is printed and never reaches the caller.
     */
    fun updateLoading(loading: Boolean) {
        try {
            if (loading) {
                showProgressDialog(false)
            } else {
                dismissProgressDialog()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun setRefreshing(refreshing: Boolean, layout: SwipeRefreshLayout?) = updateRefreshing(refreshing, layout)

    fun updateRefreshing(refreshing: Boolean, layout: SwipeRefreshLayout?) {
        try {
            // Changes the layout only when its state differs. For example, true on a layout
            // already refreshing does nothing, and a null layout is ignored.
            if (refreshing && layout != null && !layout.isRefreshing) {
                layout.isRefreshing = true
            } else if (!refreshing && layout != null && layout.isRefreshing) {
                layout.isRefreshing = false
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Cancels any current dialog, then shows a new one built from the progress layout. Nothing is
     * shown without an activity or while it is finishing or destroyed. A BadTokenException from
     * show is logged, and progressDialog keeps its old, already cancelled, reference.
     */
    fun showProgressDialog(indeterminate: Boolean) {
        dismissProgressDialog()

        val activity = activity ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        try {
            // dialog theme and progress layout resources
            progressDialog = if (!activity.isFinishing) {
                val builder = AlertDialog.Builder(activity, R.style.DialogTheme)
                    .setView(R.layout.dialog_progress)
                // Back and outside taps do not close it; it stays until dismissProgressDialog
                // cancels it.
                builder.setCancelable(false)
                builder.show()
            } else {
                null
            }
        } catch (e: WindowManager.BadTokenException) {
            AppLogger.logWriter.log(Log.ERROR, "LogAppDemo : " + e.stackTraceToString())
        }
    }

    fun dismissProgressDialog() {
        // Cancels only a showing dialog and keeps the reference, so a second call sees isShowing
        // false and does nothing.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog?.cancel()
        }
    }

    fun hideKeyboard() {
        try {
            // Uses the focused view's window token; with no focused view, the token passed is
            // null.
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (imm != null) {
                val windowToken = activity?.currentFocus?.windowToken
                imm.hideSoftInputFromWindow(windowToken, 0)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // The focus step needs a live activity; without one the method ends after hiding the
        // keyboard.
        val activity = activity ?: return
        try {
            // On API 26 and below, the window is made non-focusable 10 ms later, and focusable
            // again 10 ms after that.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                val handler = Handler(Looper.getMainLooper())
                // Both flag changes are posted to the main looper, so they run in order on the UI
                // thread whatever thread calls hideKeyboard.
                handler.postDelayed({
                    activity.window
                        .setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    handler.postDelayed({
                        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    }, 10)
                }, 10)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
