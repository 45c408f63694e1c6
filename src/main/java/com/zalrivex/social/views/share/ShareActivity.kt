/*
 * Shows the share screen for one group: it loads the group named in the launch intent, fills in
 * stats text, runs a countdown and builds two short dynamic links, a general one and a Telegram
 * one, for the system share chooser. onCreate starts the fetch through the presenter, and
 * showGroup takes the loaded group, stores it, starts the timer and requests the links once the
 * prices are known. shareTo sends whichever link fits the chosen target, or starts building one if
 * none exists yet. The two isGenerating flags keep a second request from starting while one is
 * still in flight, and the 0/1 index passed to the callbacks tells the general link from the
 * Telegram link.
 */
package com.zalrivex.social.views.share

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.viewModelScope
import app.callback.ActivityCallback
import app.cart.group.CountdownTickHandler
import coroutines.CoroutineLauncher
import logging.AppLogger
import app.share.group.FetchGroupSuspend
import app.share.group.ShareGroupPresenter
import app.share.group.ShareView
import app.share.links.GroupShareLinkBuilder
import app.share.links.ShareLinkConfigurer
import app.share.links.ShareLinkFailureListener
import app.share.links.TelegramShareLinkBuilder
import app.ui.base.BaseActivity
import app.ui.base.BaseBindingActivity
import app.ui.binding.BaseStatsBinding
import app.util3.AppUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.dynamicLinks
import com.google.firebase.dynamiclinks.shortLinkAsync

class ShareActivity : BaseBindingActivity<androidx.databinding.ViewDataBinding, ShareGroupPresenter>(), ShareView {

    companion object {
        const val NO_FLAGS = 0
    }

    lateinit var binding: BaseStatsBinding

    /**
     * Stays null until showGroup stores it, so any generateShareLink call before that fails its
     * price checks and requests nothing.
     */
    var group: Group? = null
    /**
     * At most one countdown runs: startCountdown cancels any existing timer before making a new
     * one, and onDestroy cancels it.
     */
    var shareTimer: CountdownTickHandler? = null

    /**
     * Nothing in this class assigns this, and shareTo sends it as it is; generateShareLink
     * requests a new general link only while it is null or blank.
     */
    @JvmField
    var shareText: String? = null
    @JvmField
    var telegramShareText: String? = null

    /**
     * Set just before a link request starts. In this class it is cleared only when starting the
     * request throws.
     */
    var isGeneratingLink = false
    var isGeneratingTelegramLink = false

    // The names the share binding calls the steps below by.
    fun fallbackShare(type: String) = shareTo(type)
    fun logShareEvent(method: String) = trackShare(method)
    fun reportError(e: Exception) = showErrorFromException(e)
    fun loadShareLink() = generateShareLink()


    override fun getLayoutId(): Int {
        return R.layout.activity_share
    }

    override fun injectComponent(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * Telegram gets telegramShareText only when both the Telegram prefix and append settings are
     * non-blank. For example, type "Telegram" with a blank append still shares shareText.
     */
    fun shareTo(type: String) {
        var targetLink = shareText
        if (type == "Telegram") {
            if (dataHolder?.dataManager?.telegramShareAppend?.trim().isNullOrEmpty()
                || dataHolder?.dataManager?.telegramSharePrefix?.trim().isNullOrEmpty()
            ) {
            } else {
                targetLink = telegramShareText
            }
        }

        targetLink?.let {
            try {
                // The event method is the type with a prefix, such as "Common_Telegram".
                trackShare("Common_$type")
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"
                share.putExtra(Intent.EXTRA_SUBJECT, "")
                share.putExtra(Intent.EXTRA_TEXT, it)
                startActivity(Intent.createChooser(share, "Share Link Using"))
            } catch (e: java.lang.Exception) {
                // Failures in launching the chooser are printed and swallowed, so the user sees
                // nothing.
                e.printStackTrace()
            }
        } ?: run {
            // No link yet: show progress and build it
            showNonCancelableProgress(true)
            generateShareLink()
            // The progress is hidden at once only when no request went in flight, for example when
            // the group or its prices are not loaded yet. Otherwise it stays visible.
            if (!isGeneratingLink && !isGeneratingTelegramLink) showNonCancelableProgress(false)
        }
    }

    /**
     * Builds a share event that holds the group as a single item. A missing group price is logged
     * as 0.0, and any missing id or name is logged as null.
     */
    fun trackShare(method: String) {
        val item = Bundle()
        item.putString(FirebaseAnalytics.Param.ITEM_NAME, group?.name)
        item.putDouble(FirebaseAnalytics.Param.PRICE, group?.groupDeal?.priceGroup ?: 0.0)
        val availableParams = Bundle()
        availableParams.putString("Share_ID_By", dataHolder?.dataManager?.currentUserId)
        availableParams.putString("Type", "Group")
        availableParams.putString(FirebaseAnalytics.Param.METHOD, method)
        availableParams.putString(FirebaseAnalytics.Param.GROUP_ID, group?.id)
        availableParams.putParcelableArray(FirebaseAnalytics.Param.ITEMS, arrayOf<Parcelable>(item))
        // The same event is logged twice, and the two calls differ only in the boolean argument.
        AppUtils.logAnalyticsEvent(FirebaseAnalytics.Event.SHARE, availableParams, false, null)
        AppUtils.logAnalyticsEvent(FirebaseAnalytics.Event.SHARE, availableParams, true, null)
    }

    fun showGroup(group: Group) {
        this.group = group
        // The creator sees the reward amount with its currency when rewardGroup is non-blank, and
        // otherwise sees only fourthText. The created or joined line below is still written to
        // fourthText even when that view is hidden.
        binding.fourthText.text = if (group.createdBy == dataHolder?.dataManager?.currentUserId) {
            try {
                (dataHolder?.dataManager?.rewardGroup)?.takeIf { it.trim().isNotEmpty() }?.let {
                    binding.secondText.text = it
                    binding.firstText.text = dataHolder?.dataManager?.currentCurrency
                    binding.fourthText.visibility = View.GONE
                    binding.secondText.visibility = View.VISIBLE
                    binding.firstText.visibility = View.VISIBLE
                } ?: run {
                    binding.secondText.visibility = View.GONE
                    binding.firstText.visibility = View.GONE
                    binding.fourthText.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            getText(R.string.dynamic_stats_created_line)
        } else {
            binding.secondText.visibility = View.GONE
            binding.firstText.visibility = View.GONE
            getText(R.string.dynamic_stats_joined_line)
        }
        startCountdown(group)
        // Links are requested here only the first time, while shareText is null and all four
        // fields are present. generateShareLink checks the prices again itself.
        if (shareText == null && group.id != null
            && group.name != null
            && group.groupDeal?.priceGroup != null
            && group.singleDeal?.priceOriginal != null
        ) {
            generateShareLink()
        }
    }

    fun generateShareLink() {
        // This path needs only non-null prefix and append values, while shareTo also needs them
        // non-blank before it uses this link.
        if (telegramShareText?.trim().isNullOrEmpty()) {
            val telegramShareAppend = dataHolder?.dataManager?.telegramShareAppend
            if (telegramShareAppend != null) {
                val telegramSharePrefix = dataHolder?.dataManager?.telegramSharePrefix
                if (telegramSharePrefix != null) {
                    val img = group?.img
                    val name = group?.name
                    val groupPrice = group?.groupDeal?.priceGroup
                    val originalPrice = group?.singleDeal?.priceOriginal
                    // A Number's toString is never blank, so in practice each check only asks
                    // whether the price is non-null.
                    if (groupPrice?.toString()?.trim().isNullOrEmpty().not()
                        && originalPrice?.toString()?.trim().isNullOrEmpty().not()
                        && isGeneratingTelegramLink.not()
                    ) {
                        try {
                            isGeneratingTelegramLink = true
                            Firebase.dynamicLinks.shortLinkAsync(
                                TelegramShareLinkBuilder(
                                    telegramShareAppend,
                                    this,
                                    telegramSharePrefix,
                                    name,
                                    groupPrice,
                                    originalPrice,
                                    this,
                                    img
                                )
                            ).addOnSuccessListener(ActivityCallback(ShareLinkConfigurer(this, 1), 23))
                                .addOnFailureListener(ShareLinkFailureListener(this, 1))
                        } catch (e: Exception) {
                            // Only exceptions thrown while starting the request land here.
                            // Failures of the async request go to ShareLinkFailureListener
                            // instead.
                            isGeneratingTelegramLink = false
                            showNonCancelableProgress(false)
                            AppLogger.instance.log(
                                Log.ERROR,
                                "LogAppNimbus : " + "NimbusShareLinkTelegramErr: ${e.message} ____ $e"
                            )
                            e.printStackTrace()
                            showErrorFromThrowable(e)
                        }
                    }
                }
            }
        }
        // Runs whatever happened with the Telegram request, so both requests can be in flight at
        // once.
        if (shareText?.trim().isNullOrEmpty()) {
            val img = group?.img
            val name = group?.name
            val groupPrice = group?.groupDeal?.priceGroup
            val originalPrice = group?.singleDeal?.priceOriginal
            if (groupPrice?.toString()?.trim().isNullOrEmpty().not()
                && originalPrice?.toString()?.trim().isNullOrEmpty().not()
                && isGeneratingLink.not()
            ) {
                try {
                    isGeneratingLink = true
                    Firebase.dynamicLinks.shortLinkAsync(
                        GroupShareLinkBuilder(this, name, groupPrice, originalPrice, this, img, 0)
                    ).addOnSuccessListener(ActivityCallback(ShareLinkConfigurer(this, 0), 22))
                        .addOnFailureListener(ShareLinkFailureListener(this, 0))
                } catch (e: Exception) {
                    isGeneratingLink = false
                    showNonCancelableProgress(false)
                    AppLogger.instance.log(
                        Log.ERROR,
                        "LogAppNimbus : " + "NimbusShareLinkErr: ${e.message} ____ $e"
                    )
                    e.printStackTrace()
                    showErrorFromThrowable(e)
                }
            }
        }
    }

    /**
     * Starts a countdown only for a positive time. A time of 90.7, for example, becomes a 90
     * passed to CountdownTickHandler with the fixed argument 3.
     */
    fun startCountdown(group: Group) {
        val time = group.time
        if (time != null && time.toDouble() > 0.0) {
            // The recursive call goes to the else branch, because shareTimer has just been
            // cleared.
            if (shareTimer != null) {
                // Restart with a fresh timer
                shareTimer?.cancel()
                shareTimer = null
                startCountdown(group)
            } else {
                try {
                    group.time?.toDouble()?.let {
                        if (it > 0.0) {
                            val timer = CountdownTickHandler(this, it.toLong(), 3)
                            shareTimer = timer
                            timer.start()
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.instance.log(
                        Log.ERROR,
                        "LogAppNimbus : " + "Error time share: ${e.message} _|_ $e"
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before showGroup, which uses binding.
        binding = viewDataBinding as BaseStatsBinding
        presenter?.viewRef = this
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        // Clears any leftover shareOrder each time the screen is created.
        dataHolder?.dataManager?.shareOrder = null
        val groupId = intent.getStringExtra("INTENT_GROUP_ID")
        // With no group id the screen closes. When offline, only a message is shown: nothing is
        // fetched and the screen stays open with empty content.
        if (groupId != null) presenter?.apply {
            if (dataManager.connect.isConnected) {
                CoroutineLauncher.launch(viewModelScope, FetchGroupSuspend(this, groupId, null))
            } else {
                (viewRef as ShareView?)?.showMessageResId(R.string.network_connection_error)
            }
        } else {
            finish()
        }
        // This is checked again in onResume, so a change to the flag made while the screen was
        // away shows up on return. Nothing here hides the card again.
        if (dataHolder?.dataManager?.isShowExplore == true) {
            binding.cardB.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so the timer stops ticking against a destroyed screen.
        shareTimer?.cancel()
        shareTimer = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (dataHolder?.dataManager?.isShowExplore == true) {
            binding.cardB.visibility = View.VISIBLE
        }
    }
}
