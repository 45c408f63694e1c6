/*
 * Wires the referral-share screen's clickable views to share actions on the ReferShareActivity
 * behind the bound ReferShareViewModel. The constructor maps 13 views, keeps nine buttons plus the
 * card held by SimpleCardBinding, and gives each one a ClickListener whose source id, 1 to 10,
 * selects a branch in onClick. Bit 2 of mDirtyFlags, set by init and invalidateAll, makes
 * executeBindings attach every listener, so no click is routed before the first rebind. Each
 * platform branch reads the link from the activity and tries a platform-specific intent. On an
 * exception it shows the error, logs it and falls back to activity.shareLink with the platform
 * name. A missing link instead starts a non-cancelable progress and a link fetch.
 */
package app.ui.binding

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import com.zalrivex.social.views.referShare.ReferShareActivity
import callback.ClickHandler
import callback.ClickListener
import logging.AppLogger
import app.refer.share.ReferShareViewModel
import java.net.URLEncoder
import com.zalrivex.social.R

/**
 * SimpleCardBinding receives mapped slot 9 as its card and slot 12 as its label text, and the
 * remaining slots are cast in init.
 */
class ReferShareActivityBinding private constructor(
    view: View,
    objs: Array<Any?>
) : SimpleCardBinding(view, objs[9] as CardView, objs[12] as TextView), ClickHandler {
    /**
     * Pending-change bits guarded by synchronized(this); only bit 2, the attach-listeners bit,
     * changes what executeBindings does.
     */
    var mDirtyFlags: Long

    val mCloseButton: LinearLayout
    val mDefaultShareButton: LinearLayout
    val mCopyButton: CardView
    val mTelegramButton: LinearLayout
    val mSmsButton: LinearLayout
    val mWhatsAppButton: LinearLayout
    val mInstagramButton: LinearLayout
    val mTwitterButton: LinearLayout
    val mFacebookButton: LinearLayout

    // click listener
    val mOtherShareListener: ClickListener
    val mInstagramListener: ClickListener
    val mFacebookListener: ClickListener
    val mTwitterListener: ClickListener
    val mDefaultShareListener: ClickListener
    val mSmsListener: ClickListener
    val mWhatsAppListener: ClickListener
    val mCopyListener: ClickListener
    val mTelegramListener: ClickListener
    val mCloseListener: ClickListener

    /**
     * mapBindings fills 13 slots: slots 11 and 12 come from the ids in sViewsWithIds and the
     * others from the layout's binding tags, matching the indices cast below.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 13, null, sViewsWithIds))

    init {
        this.mDirtyFlags = -1
        // only type-checked, the view is not kept
        objs[11] as ImageView
        // Binding tags on the mapped views are cleared, and setRootTag later marks the root view
        // with this binding.
        this.cardView.setTag(null)
        (objs[0] as ConstraintLayout).setTag(null)
        this.mCloseButton = objs[1] as LinearLayout
        this.mCloseButton.setTag(null)
        this.mDefaultShareButton = objs[10] as LinearLayout
        this.mDefaultShareButton.setTag(null)
        this.mCopyButton = objs[2] as CardView
        this.mCopyButton.setTag(null)
        this.mTelegramButton = objs[3] as LinearLayout
        this.mTelegramButton.setTag(null)
        this.mSmsButton = objs[4] as LinearLayout
        this.mSmsButton.setTag(null)
        this.mWhatsAppButton = objs[5] as LinearLayout
        this.mWhatsAppButton.setTag(null)
        this.mInstagramButton = objs[6] as LinearLayout
        this.mInstagramButton.setTag(null)
        this.mTwitterButton = objs[7] as LinearLayout
        this.mTwitterButton.setTag(null)
        this.mFacebookButton = objs[8] as LinearLayout
        this.mFacebookButton.setTag(null)
        setRootTag(view)
        // Listener source ids pair with onClick cases: 1 close, 2 copy, 3 Telegram, 4 SMS, 5
        // WhatsApp, 6 Instagram, 7 X, 8 Facebook, and 9 and 10 default share.
        mOtherShareListener = ClickListener(10, 0, this)
        mInstagramListener = ClickListener(6, 0, this)
        mFacebookListener = ClickListener(8, 0, this)
        mTwitterListener = ClickListener(7, 0, this)
        mDefaultShareListener = ClickListener(9, 0, this)
        mSmsListener = ClickListener(4, 0, this)
        mWhatsAppListener = ClickListener(5, 0, this)
        mCopyListener = ClickListener(2, 0, this)
        mTelegramListener = ClickListener(3, 0, this)
        mCloseListener = ClickListener(1, 0, this)
        synchronized(this) {
            // This replaces the -1 start value with bit 2 alone, so the first executeBindings
            // attaches every listener.
            this.mDirtyFlags = 2
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any set bit reports pending work, including bit 1 from setVariable, which
            // executeBindings skips.
            if (this.mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            // Taking and clearing the flags in one locked step keeps a flag set during binding for
            // the next pass. For example, a snapshot of 2 gives 2 and 2 = 2 and attaches the
            // listeners, while a snapshot of 1 gives 0 and does nothing.
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        if ((dirtyFlags and 2L) != 0L) {
            // The card and the default-share button carry different listeners, ids 9 and 10, but
            // both cases end in shareLink("Default").
            this.cardView.setOnClickListener(this.mDefaultShareListener)
            this.mCloseButton.setOnClickListener(this.mCloseListener)
            this.mDefaultShareButton.setOnClickListener(this.mOtherShareListener)
            this.mCopyButton.setOnClickListener(this.mCopyListener)
            this.mTelegramButton.setOnClickListener(this.mTelegramListener)
            this.mSmsButton.setOnClickListener(this.mSmsListener)
            this.mWhatsAppButton.setOnClickListener(this.mWhatsAppListener)
            this.mInstagramButton.setOnClickListener(this.mInstagramListener)
            this.mTwitterButton.setOnClickListener(this.mTwitterListener)
            this.mFacebookButton.setOnClickListener(this.mFacebookListener)
        }
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun onClick(sourceId: Int) {
        when (sourceId) {
            1 -> {
                // In every branch, a missing view model or a missing live view reference makes the
                // click do nothing.
                val viewModel2 = this.viewModel
                if (viewModel2 != null) {
                    val view2 = viewModel2.getViewRef()
                    if (view2 != null) {
                        (view2 as ReferShareActivity)!!.finish()
                    }
                }
            }

            2 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    val view = viewModel.getViewRef()
                    if (view != null) {
                        val activity = view as ReferShareActivity
                        // Copy depends on referCode rather than referLink, and a null code leaves
                        // the click with no effect: no progress and no fetch.
                        if (activity.referCode != null) {
                            try {
                                activity.logShareEvent("Copy")
                                val clipboard =
                                    activity.getSystemService("clipboard") as ClipboardManager
                                val clip =
                                    ClipData.newPlainText("Refer Code", activity.referCode)
                                clipboard.setPrimaryClip(clip)
                                activity.showToastResId(R.string.link_copied)
                            } catch (exception: Exception) {
                                activity.showErrorFromException(exception)
                                AppLogger.instance.log(
                                    6,
                                    "LogAppZalriVex : " + "Error Copy",
                                    exception.toString()
                                )
                            }
                        }
                    }
                }
            }

            3 -> {
                run {
                    val viewModel1 = this.viewModel
                    if (viewModel1 != null) {
                        val view1 = viewModel1.getViewRef()
                        if (view1 != null) {
                            val activity1 = view1 as ReferShareActivity
                            if (activity1.referLink != null) {
                                try {
                                    // The share event is logged before the start attempt, so it is
                                    // recorded even when the intent then fails.
                                    activity1.logShareEvent("Telegram")
                                    val telegram =
                                        Intent("android.intent.action.SEND")
                                    telegram.setType("text/plain")
                                    telegram.setPackage("org.telegram.messenger")
                                    telegram.putExtra(
                                        "android.intent.extra.TEXT",
                                        activity1.referLink
                                    )
                                    activity1.startActivity(telegram)
                                } catch (exception: Exception) {
                                    activity1.showErrorFromException(exception)
                                    AppLogger.instance.log(
                                        6,
                                        "LogAppZalriVex : " + "Error Telegram",
                                        exception.toString()
                                    )
                                    // The fallback runs after the error is shown and logged, so
                                    // the user sees the error and then the activity's own share
                                    // path.
                                    activity1.shareLink("Telegram")
                                }
                            } else {
                                // Without a link, the click only shows a progress the user cannot
                                // cancel and asks the activity to fetch the link; this click
                                // starts no share intent.
                                activity1.showNonCancelableProgress(true)
                                activity1.fetchLinkIfMissing()
                            }
                        }
                    }
                }
            }

            4 -> {
                run {
                    val viewModel5 = this.viewModel
                    if (viewModel5 != null) {
                        val view5 = viewModel5.getViewRef()
                        if (view5 != null) {
                            val activity5 = view5 as ReferShareActivity
                            if (activity5.referLink != null) {
                                try {
                                    activity5.logShareEvent("SMS")
                                    val smsIntent =
                                        Intent("android.intent.action.VIEW")
                                    // A VIEW intent on a bare sms: URI with the link in the
                                    // sms_body extra targets an app that handles sms: URIs.
                                    smsIntent.setData(Uri.parse("sms:"))
                                    smsIntent.putExtra("sms_body", activity5.referLink)
                                    // If no app handles the sms: URI, startActivity throws and the
                                    // catch falls back to shareLink("SMS").
                                    activity5.startActivity(smsIntent)
                                } catch (exception: Exception) {
                                    activity5.showErrorFromException(exception)
                                    AppLogger.instance.log(
                                        6,
                                        "LogAppZalriVex : " + "Error Twitter",
                                        exception.toString()
                                    )
                                    activity5.shareLink("SMS")
                                }
                            } else {
                                activity5.showNonCancelableProgress(true)
                                activity5.fetchLinkIfMissing()
                            }
                        }
                    }
                }
            }

            5 -> {
                run {
                    val viewModel4 = this.viewModel
                    if (viewModel4 != null) {
                        val view4 = viewModel4.getViewRef()
                        if (view4 != null) {
                            val activity4 = view4 as ReferShareActivity
                            val referLink = activity4.referLink
                            if (referLink != null) {
                                try {
                                    // The link is URL-encoded as UTF-8, so characters such as & or
                                    // spaces in it stay inside the text query parameter.
                                    val whatsap = ("https://api.whatsapp.com/send?phone="
                                            + "" + "&text=" +
                                            URLEncoder.encode(referLink, "UTF-8"))
                                    val whatsappIntent =
                                        Intent("android.intent.action.VIEW")
                                    whatsappIntent.setPackage("com.whatsapp")
                                    whatsappIntent.setData(Uri.parse(whatsap))
                                    // Here the event is logged only after the URI has been built,
                                    // so an encoding failure is not recorded as a WhatsApp share.
                                    activity4.logShareEvent("WhatsApp")
                                    // A null from resolveActivity means no installed activity
                                    // accepts the package-limited intent; the user then gets a
                                    // toast and the shareLink fallback without any exception being
                                    // thrown.
                                    if (whatsappIntent.resolveActivity(activity4.getPackageManager())
                                        != null
                                    ) {
                                        activity4.startActivity(whatsappIntent)
                                    } else {
                                        activity4.showToast(activity4.getString(R.string.error_whatsapp_missing))
                                        activity4.shareLink("WhatsApp")
                                    }
                                } catch (exception: Exception) {
                                    activity4.showErrorFromException(exception)
                                    AppLogger.instance.log(
                                        6,
                                        "LogAppZalriVex : " + "Error WhatsApp",
                                        exception.toString()
                                    )
                                    activity4.shareLink("WhatsApp")
                                }
                            } else {
                                activity4.showNonCancelableProgress(true)
                                activity4.fetchLinkIfMissing()
                            }
                        }
                    }
                }
            }

            6 -> {
                run {
                    val viewModel3 = this.viewModel
                    if (viewModel3 != null) {
                        val view3 = viewModel3.getViewRef()
                        if (view3 != null) {
                            val activity3 = view3 as ReferShareActivity
                            if (activity3.referLink != null) {
                                try {
                                    activity3.logShareEvent("Instagram")
                                    val instagram =
                                        Intent("android.intent.action.SEND")
                                    // The extras carry a fixed subject and the link as text;
                                    // setPackage pins the intent to that package, so when it is
                                    // absent startActivity throws and the catch falls back to
                                    // shareLink("Instagram").
                                    instagram.setType("text/plain")
                                    instagram.putExtra(
                                        "android.intent.extra.SUBJECT",
                                        "Refer Link"
                                    )
                                    instagram.putExtra(
                                        "android.intent.extra.TEXT",
                                        activity3.referLink
                                    )
                                    instagram.setPackage("com.instagram.android")
                                    activity3.startActivity(instagram)
                                } catch (exception: Exception) {
                                    activity3.showErrorFromException(exception)
                                    AppLogger.instance.log(
                                        6,
                                        "LogAppZalriVex : " + "Error Instagram",
                                        exception.toString()
                                    )
                                    activity3.shareLink("Instagram")
                                }
                            } else {
                                activity3.showNonCancelableProgress(true)
                                activity3.fetchLinkIfMissing()
                            }
                        }
                    }
                }
            }

            7 -> {
                run {
                    val viewModel8 = this.viewModel
                    if (viewModel8 != null) {
                        val view8 = viewModel8.getViewRef()
                        if (view8 != null) {
                            val activity8 = view8 as ReferShareActivity
                            if (activity8.referLink != null) {
                                try {
                                    activity8.logShareEvent("X")
                                    // The link is placed in the text query of the x.com intent URL
                                    // and opened with ACTION_VIEW, which any app registered for
                                    // that URL can handle.
                                    val uri = Uri.parse(
                                        "https://x.com/intent/tweet?text=" + activity8.referLink + " &url=https://www.google.com"
                                    )
                                    activity8.startActivity(
                                        Intent(
                                            "android.intent.action.VIEW",
                                            uri
                                        )
                                    )
                                } catch (exception: Exception) {
                                    activity8.showErrorFromException(exception)
                                    AppLogger.instance.log(
                                        6,
                                        "LogAppZalriVex : " + "Error X",
                                        exception.toString()
                                    )
                                    activity8.shareLink("X")
                                }
                            } else {
                                activity8.showNonCancelableProgress(true)
                                activity8.fetchLinkIfMissing()
                            }
                        }
                    }
                }
            }

            8 -> {
                run {
                    val viewModel7 = this.viewModel
                    if (viewModel7 != null) {
                        val view7 = viewModel7.getViewRef()
                        if (view7 != null) {
                            val activity7 = view7 as ReferShareActivity
                            if (activity7.referLink != null) {
                                try {
                                    activity7.logShareEvent("Facebook")
                                    val facebook =
                                        Intent("android.intent.action.SEND")
                                    facebook.setType("text/plain")
                                    facebook.putExtra("android.intent.extra.SUBJECT", "")
                                    facebook.putExtra(
                                        "android.intent.extra.TEXT",
                                        activity7.referLink
                                    )
                                    // No package is set here; createChooser shows "Refer Code" as
                                    // its title and lets the user pick any app that accepts
                                    // text/plain.
                                    activity7.startActivity(Intent.createChooser(facebook, "Refer Code"))
                                } catch (exception: Exception) {
                                    activity7.showErrorFromException(exception)
                                    AppLogger.instance.log(
                                        6,
                                        "LogAppZalriVex : " + "Error Facebook",
                                        exception.toString()
                                    )
                                    activity7.shareLink("Facebook")
                                }
                            } else {
                                activity7.showNonCancelableProgress(true)
                                activity7.fetchLinkIfMissing()
                            }
                        }
                    }
                }
            }

            9 -> {
                // This case and case 10 run the same shareLink("Default") call and only differ in
                // which view's listener triggers them.
                val viewModel6 = this.viewModel
                if (viewModel6 != null) {
                    val view6 = viewModel6.getViewRef()
                    if (view6 != null) {
                        (view6 as ReferShareActivity)!!.shareLink("Default")
                    }
                }
            }

            10 -> {
                val viewModel9 = this.viewModel
                if (viewModel9 != null) {
                    val view9 = viewModel9.getViewRef()
                    if (view9 != null) {
                        (view9 as ReferShareActivity)!!.shareLink("Default")
                    }
                }
            }

            else -> {}
        }
    }

    override fun setVariable(variableId: Int, `object`: Any?): Boolean {
        var variableSet = true
        if (1 == variableId) {
            // Only variable id 1 is accepted; a non-ReferShareViewModel object makes the cast
            // throw, and any other id returns false with no flag change.
            this.viewModel = `object` as ReferShareViewModel?
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1
            }
            // notifyChange and requestRebind run outside the lock, after bit 1 is set; the
            // listeners are not reattached, because bit 2 is not touched here.
            notifyChange()
            requestRebind()
        } else {
            variableSet = false
        }
        return variableSet
    }

    companion object {
        val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            // Only these two views are located by id; their slots are 11, the image that is only
            // type-checked, and 12, the label text passed to SimpleCardBinding.
            sViewsWithIds.put(R.id.imageLeft, 11)
            sViewsWithIds.put(R.id.referShareActivityLabelText, 12)
        }
    }

    override fun invalidateAll() {
        // Setting bit 2 alone is enough for executeBindings to reattach all ten listeners on the
        // next pass.
        synchronized(this) { mDirtyFlags = 2 }
        requestRebind()
    }
}
