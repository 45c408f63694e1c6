/*
 * Shows a payment link in an in-app WebView and then sends the user back once the order is paid.
 * It reads the link, order id, discount and flags from the launching intent. onCreate picks the
 * link, loads it, tries a custom tab if WebView setup throws, and finishes if both fail. Each
 * onResume asks the view model's data manager whether the order is paid. finishPayment cancels any
 * pending TimeoutTask held in the shared timeoutTask and handler, then either just closes or
 * restarts MainActivity.
 */
package com.zalrivex.social.views.payLink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.ui.base.BaseActivity
import app.ui.base.BaseBindingActivity
import app.ui.binding.BasePayLinkBinding
import com.zalrivex.social.R
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.zalrivex.social.views.main.MainActivity
import app.span.CommonUtils
import paylink.PayLinkView
import paylink.PayLinkViewModel
import app.util3.AppUtils
import app.payment.web.HostWebViewClient
import app.payment.web.PaymentJsBridge
import web.TimeoutTask

class PayLinkActivity : BaseBindingActivity<BasePayLinkBinding, PayLinkViewModel>(), PayLinkView {
    lateinit var binding: BasePayLinkBinding
    @JvmField
    var payLink: String = ""
    /**
     * Kept as text and defaulting to "0.0", it is replaced only when the extra is non-blank after
     * trimming, and it is passed unchanged to checkPaid.
     */
    var discount : String = "0.0"
    var orderId: String? = null

    /**
     * When true, loadPayLink exposes a PaymentJsBridge to page scripts under the name "android".
     */
    var isTel : Boolean = false

    companion object {
        const val DEFAULT_FLAG = 0

        /** The screen's intent; the caller adds the link and the payment's extras. */
        @JvmStatic
        fun newIntent(context: Context?): Intent = Intent(context, PayLinkActivity::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_link
    }

    val handler: Handler = Handler(Looper.getMainLooper())
    var timeoutTask: TimeoutTask? = null

    /**
     * The first call stores a TimeoutTask with 0 and runs it after 1 s. A later call while one is
     * stored cancels it and posts a TimeoutTask with 1 after 500 ms on a new Handler, and that
     * task is not kept in timeoutTask.
     */
    fun startTimer() {
        if (timeoutTask == null) {
            timeoutTask = TimeoutTask(this, 0)
            timeoutTask?.let { timer ->
                handler.postDelayed(timer, (1000).toLong())
            }
        } else {
            cancelTimer()
            Handler(Looper.getMainLooper()).postDelayed(TimeoutTask(this, 1), 500L)
        }
    }
    /**
     * This does nothing without an order id or view model. checkFirsTimeOrder is called just
     * before isFirstTimeOrder is read, and that value is passed to checkPaid.
     */
    fun checkPayment() {
        orderId?.let { _orderId ->
            mViewDataModel?.let { viewModel ->
                val isPersonalPay = intent.getBooleanExtra("INTENT_IS_PERSONAL_PAY", false)
                val isTopUp = intent.getBooleanExtra("INTENT_IS_TOP_UP", false)
                viewModel.dataManager.checkFirsTimeOrder()
                val _firstTime = viewModel.isFirstTimeOrder
                viewModel.dataManager.checkPaid(_firstTime, isTopUp, isPersonalPay, _orderId, discount, "TYPE_VIEW_MODEL_PAY_LINK", viewModel)
            }
        }
    }

    fun cancelTimer() {
        try {
            timeoutTask?.let {
                handler.removeCallbacks(it)
                // Nulling the field lets the next startTimer take its first branch again.
                timeoutTask = null
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }
    fun finishPayment() {
        cancelTimer()
        if (intent.getBooleanExtra("INTENT_IS_TOP_UP", false)) {
            finish()
        } else {
            mViewDataModel?.let { viewModel ->
                viewModel.dataManager?.setExtraProcessed(false)
            }
            val intent =
                Intent(this, MainActivity::class.java)
            intent.putExtra("INTENT_MAIN_POS", this.intent.getIntExtra("INTENT_MAIN_POS", -1))
            // The orders position is 1 when the payment is neither personal nor for the last
            // member, and 3 otherwise. For example, a personal pay gives 3.
            intent.putExtra("INTENT_MAIN_POS_ORDERS", if (!this.intent.getBooleanExtra("INTENT_IS_PERSONAL_PAY", false)
                && !this.intent.getBooleanExtra("INTENT_IS_LAST_MEMBER", false))
                1 else 3)
            intent.putExtra("INTENT_IS_PERSONAL_PAY", this.intent.getBooleanExtra("INTENT_IS_PERSONAL_PAY", false))
            intent.putExtra("INTENT_ORDER_ID", orderId)
            startActivity(intent)
            // This finishes this activity and those below it in the task, so the new MainActivity
            // is left on top.
            finishAffinity()
        }
    }
    fun loadPayLink(url: String?) {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.scrollBarStyle = (View.SCROLLBARS_OUTSIDE_OVERLAY)
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.allowFileAccess = false

        showProgressDialog(false)
        if (isTel) {
            binding.webView.addJavascriptInterface(PaymentJsBridge(this), "android")
        }
        binding.webView.webViewClient = HostWebViewClient(this, 0)
        // Load the payment URL
        binding.webView.loadUrl(url)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as BasePayLinkBinding
        mViewDataModel?.setViewRef(this)
        orderId = intent.getStringExtra("INTENT_ORDER_ID")
        intent.getBooleanExtra("INTENT_IS_GROUP_PAY", false)
        isTel = intent.getBooleanExtra("INTENT_IS_TEL", false)
        intent.getStringExtra("INTENT_PAY_LINK")?.run {
            payLink = this
        }
        val discountValue = intent.getStringExtra("INTENT_PAY_DISCOUNT")?.let {
            it.trim()
        }

        if (!discountValue.isNullOrEmpty()) {
            // The untrimmed extra is stored, so " 5.0 " is kept with its spaces, while a blank
            // value keeps "0.0".
            discount = intent.getStringExtra("INTENT_PAY_DISCOUNT") ?: discount
        }
        // If the link extra is missing or blank, INTENT_LINK_VALUE is used and the title and
        // subtitle are changed. The check after this block finishes the screen if both are blank.
        if (CommonUtils.trimmedLength(payLink) == 0) {
            intent.getStringExtra("INTENT_LINK_VALUE")?.run {
                payLink = this
            }
            val subtitleText = getString(R.string.app_redirect_to)
            binding.subtitleView.text = subtitleText
            val titleText = getString(R.string.app_btn_confirm)
            binding.titleView.text = titleText
        }

        if (CommonUtils.trimmedLength(payLink) > 0) {
            try {
                loadPayLink(payLink)
            } catch (e: Exception) {
                try {
                    AppUtils.openCustomTab(this@PayLinkActivity, payLink)
                } catch (e : Exception) {
                    finish()
                }
            }
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the screen, including the first start and coming back from
        // a custom tab.
        checkPayment()
    }

    override fun injectComponent(activityComponent: ActivityComponent) {
        activityComponent!!.inject(this)
    }
}
