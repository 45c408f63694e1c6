/*
 * Connects the account screen's inflated views to an AccountViewModel and turns clicks on fifteen
 * of them into navigation, dialogs or settings changes on the AccountFragment that the view model
 * returns from getViewRef. Construction uses ViewDataBinding.mapBindings to collect the layout's
 * views into an array addressed by index. Twenty of them go to BaseScreenBinding, and fifteen more
 * are kept here as fields whose binding tags are cleared. A bit in dirtyFlags, guarded by this
 * binding's own lock, makes the next executeBindings pass attach one ClickListener per view. Each
 * listener is built with its view's index, the same number onClick switches on, and onClick reads
 * viewModel only at click time.
 */
package app.ui.binding

import android.content.Intent
import android.net.Uri
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.account.AccountViewModel
import callback.ClickHandler
import callback.ClickListener
import app.contact.DialogCloseListener
import app.dialog.ActionClickListener
import app.adapter.ActionClickListener as DialogActionClickListener
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.intent.IntentFactory
import app.ui.base.BaseFragment
import app.util3.AppUtils

import com.zalrivex.social.views.address.AddressActivity
import com.zalrivex.social.views.favorite.FavoriteActivity
import com.zalrivex.social.views.history.HistoryActivity
import com.zalrivex.social.views.loyalty.LoyaltyActivity
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.account.AccountFragment
import com.zalrivex.social.views.profileEdit.ProfileEditActivity
import com.zalrivex.social.views.topup.TopUpActivity
import com.google.android.material.imageview.ShapeableImageView

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import com.zalrivex.social.R

/**
 * Binding of the account screen; routes clicks on its views to the account fragment.
 **/
class AccountFragmentBinding private constructor(
    root: View,
    objs: Array<Any?>,
) : BaseScreenBinding(
    root,
    objs[BINDING_26] as CardView?,
    objs[BINDING_20] as CardView?,
    objs[BINDING_16] as ShapeableImageView?,
    objs[BINDING_31] as ImageView?,
    objs[BINDING_27] as ImageView?,
    objs[BINDING_32] as ImageView?,
    objs[BINDING_0] as SwipeRefreshLayout?,
    objs[BINDING_29] as RecyclerView?,
    objs[BINDING_24] as RecyclerView?,
    objs[BINDING_30] as ScrollingPagerIndicator?,
    objs[BINDING_21] as TextView?,
    objs[BINDING_22] as TextView?,
    objs[BINDING_17] as TextView?,
    objs[BINDING_18] as TextView?,
    objs[BINDING_19] as TextView?,
    objs[BINDING_23] as TextView?,
    objs[BINDING_6] as TextView?,
    objs[BINDING_33] as TextView?,
    objs[BINDING_25] as TextView?,
    objs[BINDING_28] as View?,
), ClickHandler {
    /**
     * Bit set of pending work: BINDING_2_LONG means the click listeners still need attaching, and
     * BINDING_1_LONG means the view model changed. It starts at -1L, with all bits set, until the
     * second init block narrows it to BINDING_2_LONG. Every read and write happens inside
     * synchronized(this).
     */
    var dirtyFlags: Long = -1L
    /**
     * The fields from itemLayout to addressLayout hold the views at indices 1 to 15 of the mapped
     * array, apart from 6. They are filled once in the first init block and are the targets of
     * buildListeners.
     */
    val itemLayout: LinearLayout
    val themeLayout: LinearLayout
    val rateLayout: LinearLayout
    val deleteLayout: LinearLayout
    val faqsLayout: LinearLayout
    val privacyLayout: LinearLayout
    val contactButton: TextView
    val profileLayout: LinearLayout
    val historyText: TextView
    val loyaltyIcon: ImageView
    val topUpCard: CardView
    val languageLayout: LinearLayout
    val favoritesLayout: LinearLayout
    val addressLayout: LinearLayout
    /** The support row: the base binding's view at index 6. */
    private val supportText: TextView get() = countText

    /**
     * Creates the binding for the given root view
     */
    constructor(root: View) : this(
        root,
        ViewDataBinding.mapBindings(null, root, BINDING_COUNT, null, idIndexMap)
    )

    /**
     * Runs after the base constructor has taken its twenty views, so refreshLayout is already set.
     * Each cast is non-null: if the layout yields nothing at one of these indices, the cast throws
     * and construction fails. Clearing every tag removes the markers that mapBindings used to find
     * the views.
     */
    init {
        refreshLayout.tag = null
        itemLayout = objs[BINDING_1] as LinearLayout
        itemLayout.tag = null
        themeLayout = objs[BINDING_10] as LinearLayout
        themeLayout.tag = null
        rateLayout = objs[BINDING_11] as LinearLayout
        rateLayout.tag = null
        deleteLayout = objs[BINDING_12] as LinearLayout
        deleteLayout.tag = null
        faqsLayout = objs[BINDING_13] as LinearLayout
        faqsLayout.tag = null
        privacyLayout = objs[BINDING_14] as LinearLayout
        privacyLayout.tag = null
        contactButton = objs[BINDING_15] as TextView
        contactButton.tag = null
        profileLayout = objs[BINDING_2] as LinearLayout
        profileLayout.tag = null
        historyText = objs[BINDING_3] as TextView
        historyText.tag = null
        loyaltyIcon = objs[BINDING_4] as ImageView
        loyaltyIcon.tag = null
        topUpCard = objs[BINDING_5] as CardView
        topUpCard.tag = null
        languageLayout = objs[BINDING_7] as LinearLayout
        languageLayout.tag = null
        favoritesLayout = objs[BINDING_8] as LinearLayout
        favoritesLayout.tag = null
        addressLayout = objs[BINDING_9] as LinearLayout
        addressLayout.tag = null
        // supportText resolves to the base binding's countText, so this clears the tag of the view
        // passed at BINDING_6 in the constructor call.
        supportText.tag = null
        // Stores this binding on the root view, where DataBindingUtil.getBinding can later find
        // it.
        setRootTag(root)
    }

    /** Listener to execute methods */
    private val itemLayoutClickListener: ClickListener = ClickListener(BINDING_1, 0, this)
    /**
     * onClick switches on the same indices these listeners are built with, so changing a view's
     * index means changing its when branch too.
     */
    private val profileLayoutClickListener: ClickListener = ClickListener(BINDING_2, 0, this)
    private val historyTextClickListener: ClickListener = ClickListener(BINDING_3, 0, this)
    private val loyaltyIconClickListener: ClickListener = ClickListener(BINDING_4, 0, this)
    private val topUpCardClickListener: ClickListener = ClickListener(BINDING_5, 0, this)
    private val supportTextClickListener: ClickListener = ClickListener(BINDING_6, 0, this)
    private val languageLayoutClickListener: ClickListener = ClickListener(BINDING_7, 0, this)
    private val favoritesLayoutClickListener: ClickListener = ClickListener(BINDING_8, 0, this)
    private val addressLayoutClickListener: ClickListener = ClickListener(BINDING_9, 0, this)
    private val themeLayoutClickListener: ClickListener = ClickListener(BINDING_10, 0, this)
    private val rateLayoutClickListener: ClickListener = ClickListener(BINDING_11, 0, this)
    private val deleteLayoutClickListener: ClickListener = ClickListener(BINDING_12, 0, this)
    private val faqsLayoutClickListener: ClickListener = ClickListener(BINDING_13, 0, this)
    private val privacyLayoutClickListener: ClickListener = ClickListener(BINDING_14, 0, this)
    private val contactButtonClickListener: ClickListener = ClickListener(BINDING_15, 0, this)

    /**
     * This block must stay below the listener properties. Kotlin runs property initializers and
     * init blocks in source order, so the listeners already exist before any rebind can reach
     * buildListeners.
     */
    init {
        // Mark everything dirty so the listeners get attached on the first rebind
        synchronized(this) {
            // This is an assignment, not an or: it replaces the -1L start value, leaving only the
            // listener bit pending.
            dirtyFlags = BINDING_2_LONG
        }
        // Schedules executeBindings instead of running it now; until that pass runs,
        // hasPendingBindings reports true.
        requestRebind()
    }

    /**
     * Whether bindings are still waiting to be executed
     */
    override fun hasPendingBindings(): Boolean {
        // Reads the flags under the same lock used by setVariable, invalidateAll and
        // executeBindings when they write. The result is true from construction until the first
        // executeBindings, and again after each setVariable or invalidateAll.
        var result: Boolean
        synchronized(this) {
            result = dirtyFlags != 0L
        }
        return result
    }

    /**
     * Sets the view model variable of the layout
     */
    override fun setVariable(
        variableId: Int,
        variable: Any?,
    ): Boolean {
        var variableSet = true
        // Only variable id 1 is accepted. Any other id leaves the state untouched and returns
        // false. A null variable is stored as a null viewModel, after which every click branch
        // returns without acting.
        when (variableId) {
            // View model variable
            1 -> {
                this.viewModel = variable as AccountViewModel?
                synchronized(this) {
                    // Sets the view model bit. executeBindings tests only BINDING_2_LONG, so this
                    // bit causes a rebind pass but no listener work; the listeners pick up the new
                    // viewModel when clicked.
                    dirtyFlags = dirtyFlags or BINDING_1_LONG
                }
                // Tells observers of this binding, which is a BaseObservable, that its properties
                // changed.
                notifyChange()
                requestRebind()
            }
            else -> {
                variableSet = false
            }
        }
        return variableSet
    }

    /**
     * No observable fields are bound in this layout
     * @return always false
     */
    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Binds to the layout component
     */
    override fun executeBindings() {
        var version: Long
        synchronized(this) {
            // The snapshot and the clear happen inside one lock, so a bit set by another thread
            // after this point survives to the next pass. For example, with dirtyFlags at 0x3,
            // version becomes 0x3 and the listener test passes. With only 0x1 pending, the
            // listeners are not attached again.
            version = dirtyFlags
            dirtyFlags = 0L
        }
        if ((version and BINDING_2_LONG) != 0L) {
            buildListeners()
        }
    }

    /**
     * The branches for indices 2, 3, 5, 8, 9, 12, 13 and 14 first check the data manager's
     * connection. When offline, they report R.string.error_load_failed through
     * BaseFragment.notifyErrorCode. The other branches act without that check. Every branch
     * returns silently when viewModel or its view reference is null. The reference is cast to
     * AccountFragment or BaseFragment, which throws if it is some other type.
     */
    override fun onClick(sourceId: Int) {
        when (sourceId) {
            BINDING_2 -> {
                val model = viewModel
                if (model != null) {
                    // Check for internet
                    if (model.dataManager.getConnect().isConnected) {
                        val view = model.getViewRef()
                        if (view != null) {
                            val fragment = view as AccountFragment
                            // Only the profile and top-up branches set this flag before starting
                            // their activity; history, favorites and address leave it as it is.
                            fragment.returningFromGame = true
                            fragment.startActivity(Intent(fragment.context, ProfileEditActivity::class.java))
                        }
                    } else {
                        // Show no internet connection message
                        val view = model.getViewRef()
                        if (view != null) {
                            (view as BaseFragment).notifyErrorCode(R.string.error_load_failed)
                        }
                    }
                }
            }
            // Opens the history screen with no extras once the connection check passes.
            BINDING_3 -> {
                val model = viewModel
                if (model != null) {
                    if (model.dataManager.getConnect().isConnected) {
                        val view = model.getViewRef()
                        if (view != null) {
                            val fragment = view as AccountFragment
                            fragment.startActivity(Intent(fragment.context, HistoryActivity::class.java))
                        }
                    } else {
                        // Show no internet connection message
                        val view = model.getViewRef()
                        if (view != null) {
                            (view as BaseFragment).notifyErrorCode(R.string.error_load_failed)
                        }
                    }
                }
            }
            // No connection check here, so the loyalty screen opens even offline.
            BINDING_4 -> {
                val model = viewModel
                if (model != null) {
                    val view = model.getViewRef()
                    if (view != null) {
                        val fragment = view as AccountFragment
                        val intent = Intent(fragment.context, LoyaltyActivity::class.java)
                        // Passes the fragment's user under the INTENT_USER key; the receiving
                        // activity must read the same key.
                        intent.putExtra("INTENT_USER", fragment.user)
                        fragment.startActivity(intent)
                    }
                }
            }
            BINDING_5 -> {
                val model = viewModel
                if (model != null) {
                    if (model.dataManager.getConnect().isConnected) {
                        val view = model.getViewRef()
                        if (view != null) {
                            val fragment = view as AccountFragment
                            fragment.returningFromGame = true
                            val intent = Intent(fragment.context, TopUpActivity::class.java)
                            // The fragment's current topUpAmount is passed under
                            // INTENT_TOP_UP_AMOUNT, read at click time.
                            intent.putExtra("INTENT_TOP_UP_AMOUNT", fragment.topUpAmount)
                            fragment.startActivity(intent)
                        }
                    } else {
                        // Show no internet connection message
                        val view = model.getViewRef()
                        if (view != null) {
                            (view as BaseFragment).notifyErrorCode(R.string.error_load_failed)
                        }
                    }
                }
            }
            BINDING_6 -> {
                val model = viewModel
                if (model != null) {
                    val view = model.getViewRef()
                    if (view != null) {
                        val fragment = view as AccountFragment
                        // The data manager comes from the fragment's own viewModel rather than
                        // from model; if the fragment has none, the click does nothing.
                        val prefs = fragment.viewModel?.dataManager
                        if (prefs != null) {
                            val supportPhone = prefs.getSupportPhone()
                            // The number is trimmed, so a stored ' 12345 ' is passed as '12345'.
                            // The catch takes any exception, including a failed cast when the
                            // fragment's activity is not a MainActivity or is null, and only
                            // prints the stack trace.
                            try {
                                (fragment.activity as MainActivity).callPhone(supportPhone.toString().trim())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            BINDING_7 -> {
                val model = viewModel
                if (model != null) {
                    val view = model.getViewRef()
                    if (view != null) {
                        val fragment = view as AccountFragment
                        val resources = fragment.resources
                        // A missing data manager passes a null current language to
                        // AppUtils.getLanguages. An empty result skips the dialog entirely.
                        val currentLanguage = fragment.viewModel?.dataManager?.getCurrentLanguage()
                        val list = AppUtils.getLanguages(resources, currentLanguage)
                        if (!list.isEmpty()) {
                            val dialogView = fragment.layoutInflater.inflate(R.layout.dialog_language, null)
                            val context = fragment.context
                            // Without a context there is no builder, so dialog stays null below.
                            // The list is still filled and the close listener still set, but
                            // nothing is shown.
                            val builder = if (context != null) {
                                AlertDialogBuilder(context, R.style.DialogTheme).setView(dialogView)
                            } else {
                                null
                            }
                            val languageList = dialogView.findViewById<RecyclerView>(R.id.languageRecycler)
                            val closeButton = dialogView.findViewById<CardView>(R.id.languageCloseCard)
                            // The fragment's languageAdapter is reused on each opening: it is
                            // emptied, attached to this dialog's RecyclerView, then filled with
                            // list.
                            fragment.languageAdapter.setItems(ArrayList())
                            languageList.layoutManager = LinearLayoutManager(fragment.context)
                            languageList.adapter = fragment.languageAdapter
                            fragment.languageAdapter.setItems(list)
                            val dialog = builder?.setCancelable(true)?.create()
                            // The close card's listener gets the fragment and the possibly null
                            // dialog.
                            closeButton.setOnClickListener(ActionClickListener(3, fragment, dialog))
                            dialog?.show()
                        }
                    }
                }
            }
            BINDING_8 -> {
                val model = viewModel
                if (model != null) {
                    if (model.dataManager.getConnect().isConnected) {
                        val view = model.getViewRef()
                        if (view != null) {
                            val fragment = view as AccountFragment
                            fragment.startActivity(Intent(fragment.context, FavoriteActivity::class.java))
                        }
                    } else {
                        // Show no internet connection message
                        val view = model.getViewRef()
                        if (view != null) {
                            (view as BaseFragment).notifyErrorCode(R.string.error_load_failed)
                        }
                    }
                }
            }
            BINDING_9 -> {
                val model = viewModel
                if (model != null) {
                    if (model.dataManager.getConnect().isConnected) {
                        val view = model.getViewRef()
                        if (view != null) {
                            val fragment = view as AccountFragment
                            fragment.startActivity(Intent(fragment.context, AddressActivity::class.java))
                        }
                    } else {
                        // Show no internet connection message
                        val view = model.getViewRef()
                        if (view != null) {
                            (view as BaseFragment).notifyErrorCode(R.string.error_load_failed)
                        }
                    }
                }
            }
            BINDING_10 -> {
                val model = viewModel
                if (model != null) {
                    val view = model.getViewRef()
                    if (view != null) {
                        val fragment = view as AccountFragment
                        // Toggle between dark and light theme
                        val isDarkTheme = fragment.viewModel?.dataManager?.isDarkTheme() == true
                        fragment.viewModel?.dataManager?.setDarkTheme(!isDarkTheme)
                        fragment.openMainScreen()
                    }
                }
            }
            BINDING_11 -> {
                val model = viewModel
                if (model != null) {
                    val view = model.getViewRef()
                    if (view != null) {
                        val fragment = view as AccountFragment
                        // A link that is null, empty or only whitespace after trimming falls back
                        // to the built-in store URI; otherwise the untrimmed link is parsed. For
                        // example, if getAppLinkRate returns '   ', it trims to empty and the
                        // store URI is opened.
                        try {
                            val appLinkRate = fragment.viewModel?.dataManager?.getAppLinkRate()
                            val trimmedLink = fragment.viewModel?.dataManager?.getAppLinkRate()?.trim()
                            val uri = Uri.parse(
                                if (trimmedLink.isNullOrEmpty()) "market://details?id=com.zalrivex.social" else appLinkRate
                            )
                            fragment.startActivity(Intent("android.intent.action.VIEW", uri))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            val context = fragment.context
                            if (context != null) {
                                val trimmedLink = fragment.viewModel?.dataManager?.getAppLinkRate()?.trim()
                                if (!trimmedLink.isNullOrEmpty()) {
                                    val appLinkRate = fragment.viewModel?.dataManager?.getAppLinkRate()
                                    if (appLinkRate != null) {
                                        try {
                                            val uri = Uri.parse(appLinkRate)
                                            context.startActivity(Intent("android.intent.action.VIEW", uri))
                                        } catch (e1: Exception) {
                                            try {
                                                e1.printStackTrace()
                                                val intent = IntentFactory.create(context)
                                                intent.putExtra("INTENT_LINK_VALUE", appLinkRate)
                                                context.startActivity(intent)
                                            } catch (e2: Exception) {
                                                e2.printStackTrace()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Delete account, FAQ and privacy share one shape. A stored link is opened through
            // AppUtils.openLink only when online, the value is non-null and the fragment still has
            // a context. Any missing piece ends the click silently.
            BINDING_12 -> {
                val model = viewModel
                if (model != null) {
                    if (model.dataManager.getConnect().isConnected) {
                        val view = model.getViewRef()
                        if (view != null) {
                            val fragment = view as AccountFragment
                            val delete = fragment.viewModel?.dataManager?.getDelete()
                            if (delete != null) {
                                val context = fragment.context
                                if (context != null) {
                                    AppUtils.openLink(context, delete)
                                }
                            }
                        }
                    } else {
                        // Show no internet connection message
                        val view = model.getViewRef()
                        if (view != null) {
                            (view as BaseFragment).notifyErrorCode(R.string.error_load_failed)
                        }
                    }
                }
            }
            BINDING_13 -> {
                val model = viewModel
                if (model != null) {
                    if (model.dataManager.getConnect().isConnected) {
                        val view = model.getViewRef()
                        if (view != null) {
                            val fragment = view as AccountFragment
                            val faqs = fragment.viewModel?.dataManager?.getFaqs()
                            if (faqs != null) {
                                val context = fragment.context
                                if (context != null) {
                                    AppUtils.openLink(context, faqs)
                                }
                            }
                        }
                    } else {
                        // Show no internet connection message
                        val view = model.getViewRef()
                        if (view != null) {
                            (view as BaseFragment).notifyErrorCode(R.string.error_load_failed)
                        }
                    }
                }
            }
            BINDING_14 -> {
                val model = viewModel
                if (model != null) {
                    if (model.dataManager.getConnect().isConnected) {
                        val view = model.getViewRef()
                        if (view != null) {
                            val fragment = view as AccountFragment
                            val privacy = fragment.viewModel?.dataManager?.getPrivacy()
                            if (privacy != null) {
                                val context = fragment.context
                                if (context != null) {
                                    AppUtils.openLink(context, privacy)
                                }
                            }
                        }
                    } else {
                        // Show no internet connection message
                        val view = model.getViewRef()
                        if (view != null) {
                            (view as BaseFragment).notifyErrorCode(R.string.error_load_failed)
                        }
                    }
                }
            }
            // No connection check: the logout confirmation opens offline too, but only while the
            // fragment has a context.
            BINDING_15 -> {
                val model = viewModel
                if (model != null) {
                    val view = model.getViewRef()
                    if (view != null) {
                        val fragment = view as AccountFragment
                        val context = fragment.context
                        if (context != null) {
                            // Confirmation dialog
                            val dialogView = fragment.layoutInflater.inflate(R.layout.dialog_confirm, null)
                            val titleText = dialogView.findViewById<TextView>(R.id.dialogTitle)
                            val messageText = dialogView.findViewById<TextView>(R.id.dialogMessage)
                            val confirmText = dialogView.findViewById<TextView>(R.id.dialogConfirmText)
                            val cancelText = dialogView.findViewById<TextView>(R.id.dialogCancelText)
                            val cancelButton = dialogView.findViewById<LinearLayout>(R.id.dialogCancelLayout)
                            val confirmButton = dialogView.findViewById<CardView>(R.id.dialogConfirmCard)
                            titleText.text = fragment.getString(R.string.logout)
                            messageText.text = fragment.getString(R.string.logout_message)
                            confirmText.text = fragment.getString(R.string.logout)
                            cancelText.text = fragment.getString(R.string.dialog_cancel)
                            val dialog = AlertDialogBuilder(context, R.style.DialogTheme)
                                .setView(dialogView)
                                .setCancelable(true)
                                .create()
                            // Cancel gets a DialogCloseListener holding the dialog. Confirm gets
                            // the adapter package's ActionClickListener, which receives the
                            // fragment but not the dialog, so the confirm action lives in that
                            // listener.
                            cancelButton.setOnClickListener(DialogCloseListener(dialog, 3))
                            confirmButton.setOnClickListener(DialogActionClickListener(fragment, 5))
                            dialog.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Called only from executeBindings when BINDING_2_LONG was pending. It sets the same prebuilt
     * listener objects each time, so repeated passes leave each view with one listener.
     */
    private fun buildListeners() {
        itemLayout.setOnClickListener(itemLayoutClickListener)
        profileLayout.setOnClickListener(profileLayoutClickListener)
        historyText.setOnClickListener(historyTextClickListener)
        loyaltyIcon.setOnClickListener(loyaltyIconClickListener)
        topUpCard.setOnClickListener(topUpCardClickListener)
        // supportText is the base binding's countText, so this listener goes on a view the base
        // class also holds.
        supportText.setOnClickListener(supportTextClickListener)
        languageLayout.setOnClickListener(languageLayoutClickListener)
        favoritesLayout.setOnClickListener(favoritesLayoutClickListener)
        addressLayout.setOnClickListener(addressLayoutClickListener)
        themeLayout.setOnClickListener(themeLayoutClickListener)
        rateLayout.setOnClickListener(rateLayoutClickListener)
        deleteLayout.setOnClickListener(deleteLayoutClickListener)
        faqsLayout.setOnClickListener(faqsLayoutClickListener)
        privacyLayout.setOnClickListener(privacyLayoutClickListener)
        contactButton.setOnClickListener(contactButtonClickListener)
    }

    companion object {
        /** Index of each view in the array that mapBindings fills; BINDING_COUNT is its size. */
        private const val BINDING_0 = 0
        private const val BINDING_1 = 1
        private const val BINDING_2 = 2
        private const val BINDING_3 = 3
        private const val BINDING_4 = 4
        private const val BINDING_5 = 5
        private const val BINDING_6 = 6
        private const val BINDING_7 = 7
        private const val BINDING_8 = 8
        private const val BINDING_9 = 9
        private const val BINDING_10 = 10
        private const val BINDING_11 = 11
        private const val BINDING_12 = 12
        private const val BINDING_13 = 13
        private const val BINDING_14 = 14
        private const val BINDING_15 = 15
        private const val BINDING_16 = 16
        private const val BINDING_17 = 17
        private const val BINDING_18 = 18
        private const val BINDING_19 = 19
        private const val BINDING_20 = 20
        private const val BINDING_21 = 21
        private const val BINDING_22 = 22
        private const val BINDING_23 = 23
        private const val BINDING_24 = 24
        private const val BINDING_25 = 25
        private const val BINDING_26 = 26
        private const val BINDING_27 = 27
        private const val BINDING_28 = 28
        private const val BINDING_29 = 29
        private const val BINDING_30 = 30
        private const val BINDING_31 = 31
        private const val BINDING_32 = 32
        private const val BINDING_33 = 33
        /**
         * Size of the array mapBindings returns; every index above must stay below it, so adding a
         * view means raising this count.
         */
        private const val BINDING_COUNT = 34
        /**
         * These two are bits in dirtyFlags, not view indices. BINDING_1_LONG marks a new view
         * model, and BINDING_2_LONG marks a pending listener attach.
         */
        private const val BINDING_1_LONG = 0x1L
        private const val BINDING_2_LONG = 0x2L

        /**
         * View ids with their index in the bound views
         */
        @JvmField
        val idIndexMap = SparseIntArray()

        /**
         * Only indices 16 to 33 are located by view id. mapBindings reaches indices 0 to 15
         * through their binding tags, which the first init block clears. Each view's real type
         * must match the cast applied at its index in the constructor, such as ShapeableImageView
         * at 16.
         */
        init {
            idIndexMap.put(R.id.cardImageImageView, BINDING_16)
            idIndexMap.put(R.id.accountFragmentDateText, BINDING_17)
            idIndexMap.put(R.id.accountFragmentPriceText, BINDING_18)
            idIndexMap.put(R.id.accountFragmentNameText, BINDING_19)
            idIndexMap.put(R.id.accountFragmentCardSecond, BINDING_20)
            idIndexMap.put(R.id.historyScreenTextView, BINDING_21)
            idIndexMap.put(R.id.historyScreenTextView2, BINDING_22)
            idIndexMap.put(R.id.historyScreenTextView4, BINDING_23)
            idIndexMap.put(R.id.bottomList, BINDING_24)
            idIndexMap.put(R.id.footerText, BINDING_25)
            idIndexMap.put(R.id.cardFirst, BINDING_26)
            idIndexMap.put(R.id.rightIcon, BINDING_27)
            idIndexMap.put(R.id.accountFragmentDivider, BINDING_28)
            idIndexMap.put(R.id.topList, BINDING_29)
            idIndexMap.put(R.id.pagerIndicator, BINDING_30)
            idIndexMap.put(R.id.leftIcon, BINDING_31)
            idIndexMap.put(R.id.closeIcon, BINDING_32)
            idIndexMap.put(R.id.actionText, BINDING_33)
        }
    }

    /**
     * Restores the listener bit by assignment, which drops a pending view model bit. That bit has
     * no effect in executeBindings, so the next pass attaches the listeners just as after
     * construction.
     */
    override fun invalidateAll() {
        synchronized(this) { dirtyFlags = BINDING_2_LONG }
        requestRebind()
    }
}
