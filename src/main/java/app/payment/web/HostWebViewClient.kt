/*
 * Serves as one WebViewClient for two host screens, picked by type: with type 0 the host is
 * treated as a PayLinkActivity, and with any other value as a ReferVidActivity. The host must
 * match its type, because each branch casts it. For the payment host, page start, commit, finish
 * and error all dismiss its dialog, and only page finish goes on to call checkPayment. For the
 * video host, finishing a load hides the progress bar and shows the second card, while an error
 * only hides the progress bar.
 */
package app.payment.web

import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.sync.DataManagerTask
import app.ui.base.BaseActivity
import logging.AppLogger
import com.zalrivex.social.R
import com.zalrivex.social.views.payLink.PayLinkActivity
import com.zalrivex.social.views.referVid.ReferVidActivity

class HostWebViewClient(val host: BaseActivity, val type: Int) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Only the payment host reacts to page start; for every other type this callback does
        // nothing.
        when (type) {
            0 -> {
                (host as PayLinkActivity).dismissDialog()
                AppLogger.instance.log(6, "LogAppZalriVex : ZalriVexPay: Started!")
            }
            else -> {

            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        when (type) {
            0 -> {
                AppLogger.instance.log(6, "LogAppZalriVex : ZalriVexPay: Finished!")
                (host as PayLinkActivity).also {
                    it.dismissDialog()
                    // The payment check runs only once the page has fully finished loading, after
                    // the dialog is closed.
                    it.checkPayment()
                }
            }
            else -> {
                (host as ReferVidActivity).also {
                    // When loading completes, the progress bar gives way to the second card. The
                    // dataHolder call is skipped when dataHolder or its dataManager is null.
                    it.binding.progressBar.visibility = View.GONE
                    it.binding.secondCard.visibility = View.VISIBLE
                    (it.dataHolder as DataManagerTask?)?.dataManager?.countMesrat("Detail_Video")
                }
            }
        }
    }

    override fun onPageCommitVisible(view: WebView, url: String) {
        when (type) {
            0 -> {
                // Both branches call the superclass first; only the payment host also dismisses
                // its dialog when content becomes visible.
                super.onPageCommitVisible(view, url)
                (host as PayLinkActivity).dismissDialog()
            }
            else -> {
                super.onPageCommitVisible(view, url)
            }
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        when (type) {
            0 -> {
                (host as PayLinkActivity).also {
                    it.dismissDialog()
                    // On API 23 and above, the error's description and code can be read, so the
                    // real message is logged and may be shown; older versions fall back to a fixed
                    // string resource.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val errorMessage = error?.description
                        AppLogger.instance.log(
                            6,
                            "LogAppZalriVex : " + "ChipPayWeb: $error | ${error?.errorCode} | $errorMessage"
                        )
                        // A name-resolution failure is logged but not shown, and so is a
                        // subresource error, so only main-frame errors reach showMessage. A null
                        // request gives null == false, which is false, so it does not return and
                        // the message is shown.
                        if (error?.description?.toString()?.equals("net::ERR_NAME_NOT_RESOLVED", true) == true) return
                        if (request?.isForMainFrame == false) return
                        it.showMessage("$errorMessage")
                    } else {
                        it.showMessageResId(R.string.error_loading_web)
                    }
                }
            }
            else -> {
                (host as ReferVidActivity).also {
                    // On the video host an error only hides the progress bar; no message is shown.
                    it.binding.progressBar.visibility = View.GONE
                }
            }
        }
    }

    private fun onPageEvent(view: WebView, url: String, icon: Bitmap?) {

    }
}
