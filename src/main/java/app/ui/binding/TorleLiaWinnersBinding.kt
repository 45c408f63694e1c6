/*
 * Binds a layout holding a root LinearLayout, a retry CardView and a RecyclerView list to a
 * TorleLiaWinnersPresenter, and sends taps on the root and the retry card back through it.
 * Construction maps seven view slots, creates two ClickListener callbacks with ids 1 and 2, marks
 * bit 2 dirty and requests a rebind. executeBindings attaches those listeners when that bit is
 * set. setVariable stores the presenter, and each click casts its viewRef to
 * TorleLiaWinnersActivity. A root tap finishes that activity, while a retry tap builds and shows a
 * dialog from the activity's inflater, data holder and list setup.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.contact.DialogCloseListener
import callback.ClickHandler
import callback.ClickListener
import com.zalrivex.social.R
import com.zalrivex.social.views.torleLiaWinners.TorleLiaWinnersActivity
import app.telberio.TorleLiaWinnersPresenter
import app.cart.group.DialogDismissListener
import winners.ImageClickListener

/**
 * Slots 3 and 6 of the mapped view array go to the base class as its LinearLayout and
 * RecyclerView; slots 0–2 are read in init.
 */
class TorleLiaWinnersBinding private constructor(
    view: View,
    bindings: Array<Any?>
) : RecyclerBindingBase(
    view,
    bindings[3] as LinearLayout,
    bindings[6] as RecyclerView
), ClickHandler {

    // Bit 1: view model changed; bit 2: click listeners still to be bound.
    var mDirtyFlags: Long
    val mRoot: LinearLayout
    val mRetryCard: CardView
    val mCallbackRetry: ClickListener
    val mCallbackRoot: ClickListener

    /**
     * Seven slots (0–6) are mapped from the inflated view; sViewsWithIds fixes which views land in
     * slots 3–6.
     */
    constructor(view: View) : this(view, mapBindings(null, view, 7, null, sViewsWithIds))

    init {
        mDirtyFlags = -1
        (bindings[0] as LinearLayout).tag = null
        mRoot = bindings[1] as LinearLayout
        mRoot.tag = null
        mRetryCard = bindings[2] as CardView
        mRetryCard.tag = null
        setRootTag(view)
        // These ids are the values onClick switches on: 2 for the retry card and 1 for the root.
        mCallbackRetry = ClickListener(2, 0, this)
        mCallbackRoot = ClickListener(1, 0, this)
        synchronized(this) {
            // The flags end at 2, so the first executeBindings attaches the click listeners.
            mDirtyFlags = 2
        }
        requestRebind()
    }

    /**
     * The flags are read and zeroed in one locked step, so a flag set during a pass is kept for
     * the next one. Only bit 2 has an effect here, so a pass with just bit 1 set from setVariable
     * touches no view.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        if ((dirtyFlags and 2) != 0L) {
            mRoot.setOnClickListener(mCallbackRoot)
            mRetryCard.setOnClickListener(mCallbackRetry)
        }
    }

    /**
     * Any set bit counts, e.g. 2 after invalidateAll, until executeBindings zeroes the flags.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * No observable fields are tracked, so a field change never marks this binding dirty.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        var handled = true
        // Only variable id 1 is accepted. A value that is not a TorleLiaWinnersPresenter or null
        // throws ClassCastException.
        if (1 == variableId) {
            mViewModel = value as TorleLiaWinnersPresenter?
            synchronized(this) {
                // Bit 1 makes hasPendingBindings true until the next executeBindings clears it.
                mDirtyFlags = mDirtyFlags or 1
            }
            notifyChange()
            requestRebind()
        } else {
            handled = false
        }
        return handled
    }

    /**
     * Id 1 finishes the host activity and id 2 opens the dialog; any other id does nothing, as
     * does a tap while the presenter or its viewRef is null.
     */
    override fun onClick(clickId: Int) {
        if (clickId != 1) {
            if (clickId == 2) {
                val viewModel = mViewModel
                if (viewModel != null) {
                    val host = viewModel.viewRef
                    if (host != null) {
                        val torleLiaWinnersActivity = host as TorleLiaWinnersActivity?
                        try {
                            // loadEnabled is cleared before the dialog is built, so a further tap
                            // while it stays false shows nothing.
                            if (torleLiaWinnersActivity!!.loadEnabled) {
                                torleLiaWinnersActivity.loadEnabled = false
                                val dialogView =
                                    torleLiaWinnersActivity.layoutInflater.inflate(R.layout.game_how_avilable, null)
                                val gameHowList = dialogView.findViewById<RecyclerView>(R.id.gameHowList)
                                val closeButton = dialogView.findViewById<ImageView>(R.id.closeButton)
                                val gameAudio = dialogView.findViewById<ImageView>(R.id.gameAudio)
                                val startGame = dialogView.findViewById<CardView>(R.id.startGame)
                                val shareGame = dialogView.findViewById<CardView>(R.id.shareGame)
                                shareGame.visibility = View.GONE
                                val dataHolder = torleLiaWinnersActivity.dataHolder
                                // volume2 is chosen only when the data holder and its data manager
                                // exist and isGameAudio is true; any null falls back to volume1.
                                val imageResId = if (dataHolder != null && dataHolder.dataManager != null
                                    && dataHolder.dataManager!!.isGameAudio
                                ) R.drawable.volume2 else R.drawable.volume1
                                gameAudio.setImageDrawable(
                                    torleLiaWinnersActivity.resources.getDrawable(imageResId, null)
                                )
                                torleLiaWinnersActivity.setupGameHowList(gameHowList)
                                val alertDialog = AlertDialog.Builder(
                                    torleLiaWinnersActivity,
                                    R.style.AppTheme
                                ).setView(dialogView).setCancelable(true).create()
                                closeButton.setOnClickListener(DialogCloseListener(alertDialog, 22))
                                gameAudio.setOnClickListener(
                                    ImageClickListener(
                                        torleLiaWinnersActivity,
                                        gameAudio,
                                        0
                                    )
                                )
                                // The audio and start buttons both get an ImageClickListener on
                                // the same gameAudio view, differing only in the last argument (0
                                // versus 1).
                                startGame.setOnClickListener(
                                    ImageClickListener(
                                        torleLiaWinnersActivity,
                                        gameAudio,
                                        1
                                    )
                                )
                                alertDialog.setOnDismissListener(DialogDismissListener(torleLiaWinnersActivity, 8))
                                alertDialog.show()
                            }
                        } catch (e: Exception) {
                            // Any exception while building or showing the dialog is printed and
                            // swallowed; by then loadEnabled has already been set to false.
                            e.printStackTrace()
                        }
                    }
                }
            }
        } else {
            val viewModel = mViewModel
            if (viewModel != null) {
                val host = viewModel.viewRef
                if (host != null) {
                    (host as TorleLiaWinnersActivity?)!!.finish()
                }
            }
        }
    }

    companion object {
        /**
         * Maps four layout ids to slots 3–6 of the mapped view array.
         */
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.tabLayout, 3)
            sViewsWithIds.put(R.id.backButton, 4)
            sViewsWithIds.put(R.id.tvGameSubTitle, 5)
            sViewsWithIds.put(R.id.gameWinnersList, 6)
        }
    }

    /**
     * The flags are reset to 2 without bit 1, so the next pass attaches the click listeners again.
     */
    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 2 }
        requestRebind()
    }
}
