/*
 * Turns the user's referral code into a short Firebase Dynamic Link and shares it through the
 * system share chooser, logging each share. onCreate reads the current referral code; a blank code
 * finishes the activity, and otherwise the code is displayed and createShareLink starts at once.
 * createShareLink picks a share image from the referLinkImg JSON array and then requests the short
 * link asynchronously, with listeners attached to the task. shareReferLink sends shortUrl once it
 * exists; until then it shows loading and reruns creation through checkShareLink. isCreatingLink
 * keeps a second request from starting while one is set as pending.
 */
package com.zalrivex.social.views.referShare

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import app.ui.base.BaseActivity
import app.ui.base.BaseBindingActivity
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.google.common.io.SwitchingDelegate as O_2
import com.google.firebase.dynamiclinks.dynamicLinks
import com.google.firebase.dynamiclinks.shortLinkAsync
import com.google.firebase.Firebase
import app.ui.binding.SimpleCardBinding as ReferShareBaseBinding
import logging.AppLogger as Logger
import org.json.JSONArray
import org.json.JSONObject
import app.refer.ReferShareLinkConfigurer as LinkBuilder
import app.refer.ReferShareParamsConfigurer as LinkResultHandler
import app.refer.share.ReferShareHandler
import app.refer.share.ReferShareViewModel
import app.util3.AppUtils
import com.zalrivex.social.R

class ReferShareActivity : BaseBindingActivity<ReferShareBaseBinding, ReferShareViewModel>(),
    ReferShareHandler {
    /**
     * In this class it is written only through the referLink setter; while it is null,
     * shareReferLink starts link creation instead of sharing.
     */
    var shortUrl: String? = null
    /**
     * Copied from the data manager in onCreate; a blank code finishes the activity before any link
     * work.
     */
    var referralCode: String? = null
    /**
     * Raised just before the short-link request and lowered here only when starting that request
     * throws; while it is true, createShareLink sends nothing.
     */
    var isCreatingLink = false
    private lateinit var binding: ReferShareBaseBinding

    // The names the binding and the link configurers use for the fields and steps above.
    var referLink: String?
        get() = shortUrl
        set(value) { shortUrl = value }
    val referCode: String? get() = referralCode
    var isLinkLoading: Boolean
        get() = isCreatingLink
        set(value) { isCreatingLink = value }

    fun shareLink(method: String) = shareReferLink(method)

    fun fetchLinkIfMissing() = checkShareLink()

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_refer_share
    }

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Example: shareReferLink("X") logs the method Common_X and opens a plain-text chooser whose
     * text is the short link.
     */
    fun shareReferLink(method: String) {
        if (shortUrl != null) {
            try {
                logShareEvent("Common_" + method)
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, "")
                intent.putExtra(Intent.EXTRA_TEXT, shortUrl)
                startActivity(Intent.createChooser(intent, "Refer Code Common Link"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            showLoading(true)
            checkShareLink()
        }
    }

    /**
     * Sends the same bundle to AppUtils.logEvent twice, first with the boolean argument false and
     * then true; the referral code fills both Type_Second and value.
     */
    fun logShareEvent(method: String) {
        val bundle = Bundle()
        val currentUserId = viewModel?.dataManager?.currentUserId
        bundle.putString("Share_ID_By", currentUserId)
        bundle.putString("Type", "Reference")
        bundle.putString("Type_Second", referralCode)
        bundle.putString("method", method)
        bundle.putString("value", referralCode)
        AppUtils.logEvent("share", bundle, false, null)
        AppUtils.logEvent("share", bundle, true, null)
    }

    /**
     * Creation runs only when shortUrl is null or blank, so an existing link is never rebuilt
     * here.
     */
    fun checkShareLink() {
        val link: String? = shortUrl?.trim()?.toString()
        if (link == null || link.length == 0) {
            createShareLink()
        }
    }

    fun createShareLink() {
        val prefs = viewModel?.dataManager
        // If referLinkImg is not a JSON array, parsing throws, the catch prints it, and the raw
        // string goes on as the image link.
        var imageLink: String? = prefs?.referLinkImg
        try {
            val array = JSONArray(prefs?.referLinkImg)
            val length = array.length()
            var firstImage: String? = null
            var lastImage: String? = null
            // Walk the entries up to the one for the current language, keeping the first and the latest image
            for (i in 0 until length) {
                val item = JSONObject(array.get(i).toString())
                if (item.has("img")) {
                    if (firstImage == null) {
                        firstImage = item.getString("img")
                    }
                    lastImage = item.getString("img")
                }
                // Example: entries [{lang:en,img:a},{lang:fr,img:b},{lang:de}] with current
                // language fr. The first entry sets first and last to a, the second sets last to b
                // and then breaks, so b is used. With no match, the last entry that has an img
                // wins.
                if ((if (item.has("lang")) item.getString("lang") else null) == prefs?.currentLanguage && i < length - 1) {
                    break
                }
            }
            // A blank latest image falls back to the first one; if both are blank, imageLink keeps
            // the raw referLinkImg string.
            val trimmedLast: String? = lastImage?.trim()?.toString()
            if (trimmedLast != null && trimmedLast.length != 0) {
                imageLink = lastImage
            } else {
                val trimmedFirst: String? = firstImage?.trim()?.toString()
                if (trimmedFirst != null && trimmedFirst.length != 0) {
                    imageLink = firstImage
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val code: String? = referralCode?.trim()?.toString()
        // No request is made without a non-blank code, and none while a previous one is marked
        // pending.
        if (code != null && code.length != 0 && !isCreatingLink) {
            try {
                isCreatingLink = true
                showLoading(true)
                // LinkBuilder gets this activity twice plus the chosen image link; the task's
                // outcome goes to the success and failure listeners attached next.
                val task = Firebase.dynamicLinks.shortLinkAsync(LinkBuilder(this, this, imageLink, 0))
                val onShortLink = LinkResultHandler(this, 0)
                task.addOnSuccessListener(O_2(onShortLink, 28)).addOnFailureListener(O_2(this, 29))
            } catch (e: Exception) {
                // Only a synchronous failure lands here: the flag and loading indicator are reset
                // so a later call can retry, then the error is logged and passed to handleError.
                isCreatingLink = false
                showLoading(false)
                val message = "PebbleReferLinkErr: " + e.message + " ____ " + e
                Logger.tree.log(6, "LogAppPebble : " + message)
                e.printStackTrace()
                handleError(e)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as ReferShareBaseBinding
        viewModel?.setViewRef(this)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        val currentReferralCode: String? = viewModel?.dataManager?.currentReferralCode
        referralCode = currentReferralCode
        val trimmedCode: String? = currentReferralCode?.trim()?.toString()
        // A blank or missing code ends the screen at once; otherwise link creation starts right
        // away, before any share tap.
        if (trimmedCode != null && trimmedCode.length != 0) {
            binding.textReferralCode.text = referralCode
            createShareLink()
        } else {
            finish()
        }
    }
}
