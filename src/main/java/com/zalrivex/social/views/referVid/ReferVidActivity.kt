/*
 * Shows a tutorial video embedded in a WebView together with an agree/disagree choice that gates
 * the Continue button. onCreate disables Continue, stores a watch-page address when the data
 * manager has a non-blank tutorialVid, and loads an iframe built from that id. setSwitchState is
 * the only place in this class that enables Continue.
 */
package com.zalrivex.social.views.referVid

import android.annotation.SuppressLint
import android.os.Bundle
import app.ui.base.BaseActivity
import app.ui.base.BaseBindingActivity
import com.zalrivex.social.framework.di.component.ActivityComponent
import app.ui.binding.WebPageBinding as ReferVidBaseBinding
import app.refervid.ReferVidCallback as ReferVidHandler
import app.sync.DataManagerTask as ReferVidViewModel
import app.payment.web.HostWebViewClient as AppWebViewClient
import com.zalrivex.social.R

class ReferVidActivity : BaseBindingActivity<ReferVidBaseBinding?, ReferVidViewModel?>(),
    ReferVidHandler {
    lateinit var binding: ReferVidBaseBinding
    /**
     * Set to the watch-page address only when tutorialVid is non-blank; the untrimmed id is
     * appended.
     */
    @JvmField var videoUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_refer_vid
    }

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Keeps the two radio buttons opposite each other. True checks agree and enables Continue at
     * full opacity; false checks disagree and disables it at half opacity.
     */
    fun setSwitchState(isAgreed: Boolean) {
        binding.radioDisagree.isChecked = !isAgreed
        binding.radioAgree.isChecked = isAgreed
        if (isAgreed) {
            binding.buttonContinue.isEnabled = true
            binding.buttonContinue.alpha = 1.0f
        } else {
            binding.buttonContinue.isEnabled = false
            binding.buttonContinue.alpha = 0.5f
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as ReferVidBaseBinding
        viewModel?.setViewRef(this)
        // Continue stays disabled at half opacity until setSwitchState(true) is called.
        binding.buttonContinue.isEnabled = false
        binding.buttonContinue.alpha = 0.5f
        val trimmedVid: String? = viewModel?.dataManager?.tutorialVid?.trim()?.toString()
        if (trimmedVid != null && trimmedVid.length != 0) {
            videoUrl = "https://www.youtube.com/watch?v=" + viewModel?.dataManager?.tutorialVid
        }
        val videoId: String = viewModel?.dataManager?.tutorialVid ?: ""
        val embedHtml = "<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/" +
                videoId +
                "\" title=\"YouTube video player\" frameborder=\"0\" allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture; web-share\" referrerpolicy=\"strict-origin-when-cross-origin\" allowfullscreen></iframe>\n"
        // The embedded YouTube player runs on JavaScript, so it is enabled before the HTML loads.
        binding.webView.settings.javaScriptEnabled = true
        val webClient = AppWebViewClient(this, 1)
        binding.webView.webViewClient = webClient
        binding.webView.loadData(embedHtml, "text/html", "utf-8")
    }
}
