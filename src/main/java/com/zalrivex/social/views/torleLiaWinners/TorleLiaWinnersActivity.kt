/*
 * Lists the winners of one game page by page and manages game audio around the screen's lifecycle.
 * onCreate reads the game id from the intent and finishes the screen when
 * CommonUtils.trimmedLength of the id is not positive. Otherwise it applies the stored audio
 * setting, sets up the list and scroll listener, and asks TorleLiaWinnersPresenter for page one.
 * Results come back through showWinners, which replaces or appends rows and updates nextPage and
 * hasMore. onPause, onResume and toggleGameAudio read the data manager's audio flag and pass a
 * numeric code to onGameAudio. skipResume keeps the first onResume from repeating what onCreate
 * already did.
 */
package com.zalrivex.social.views.torleLiaWinners

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.MultiTypeListAdapter
import app.adapters.MultiTypeAdapter
import app.dialog.MultiTypeDiffCallback
import torlelia.TorleLiaHost
import app.telberio.TorleLiaWinnersPresenter
import app.paging.EndlessScrollListener
import app.ui.base.BaseActivity
import app.ui.binding.RecyclerBindingBase
import app.span.CommonUtils
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.torleLia.GameHow
import com.zalrivex.social.data.remote.model.torleLia.TorleLiaPlayer
import com.zalrivex.social.framework.di.component.ActivityComponent

class TorleLiaWinnersActivity : BaseActivity(), TorleLiaHost {

    lateinit var binding : RecyclerBindingBase
    /**
     * Next page to request: 1 at the start, then page + 1 after each non-empty page.
     */
    var nextPage = DEFAULT_VALUE + 1
    /**
     * Stays empty unless the INTENT_GAME_ID extra is present, and an empty id makes onCreate
     * finish.
     */
    var gameId = ""
    var adapter = MultiTypeListAdapter(6)
    var hasMore = false
    var loadEnabled = true
    var initialLoad = true
    /**
     * True until the first onResume, which runs right after onCreate has already applied the audio
     * setting.
     */
    var skipResume = true

    override fun getLayoutId(): Int {
        return R.layout.activity_game_rush_winners
    }

    override fun injectComponent(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    /**
     * Flips the stored audio flag. When it is on, the icon becomes ic_audio_off, onGameAudio gets
     * 2 and the flag is saved as false. When it is off or unknown, the icon becomes ic_audio_on,
     * onGameAudio gets 1 and the flag becomes true.
     */
    fun toggleGameAudio(sound: ImageView) {
        // Comparing with true makes a null presenter, data manager or result count as audio off.
        val isGameAudio = if ((presenter as TorleLiaWinnersPresenter?)?.dataManager?.isGameAudio() == true) true else false
        val audioDrawable = if (isGameAudio) R.drawable.ic_audio_off else R.drawable.ic_audio_on

        sound.setImageDrawable(getResources().getDrawable(audioDrawable, null))
        (presenter as TorleLiaWinnersPresenter?)?.dataManager?.onGameAudio(if (isGameAudio) 2 else 1)
        (presenter as TorleLiaWinnersPresenter?)?.dataManager?.setGameAudio(!isGameAudio)
    }

    /**
     * Fills the given RecyclerView with five fixed entries, each a new GameHow with a title, a
     * description and an icon, shown in the order they are added.
     */
    fun setupGameHowList(recyclerView: RecyclerView) {
        val adapterHows = MultiTypeAdapter(5)
        recyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        recyclerView.setAdapter(adapterHows)

        var hows = ArrayList<GameHow>()

        var how = GameHow()
        how.title = getString(R.string.gamehow_action)
        how.description = getString(R.string.gamehow_action_desc)
        how.icon = R.drawable.ic_gamehow_collect_action
        hows.add(how)

        how = GameHow()
        how.title = getString(R.string.gamehow_betting)
        how.description = getString(R.string.gamehow_betting_desc)
        how.icon = R.drawable.ic_gamehow_earning
        hows.add(how)

        how = GameHow()
        how.title = getString(R.string.gamehow_multipliers)
        how.description = getString(R.string.gamehow_multipliers_desc)
        how.icon = R.drawable.ic_gamehow_timer
        hows.add(how)

        how = GameHow()
        how.title = getString(R.string.gamehow_rewards)
        how.description = getString(R.string.gamehow_rewards_desc)
        how.icon = R.drawable.ic_gamehow_invite
        hows.add(how)

        how = GameHow()
        how.title = getString(R.string.gamehow_ads)
        how.description = getString(R.string.gamehow_ads_desc)
        how.icon = R.drawable.ic_gamehow_ads
        hows.add(how)

        adapterHows.setItems(hows)
    }

    /**
     * Page one replaces the rows and notifies a full change, while later pages are diffed against
     * the rows shown so that only inserts are dispatched. For example, 15 winners shown plus 5 on
     * page 2 gives 20 rows, inserts at 15 to 19, and nextPage 3.
     */
    fun showWinners(page: Int, winners: ArrayList<TorleLiaPlayer>) {
        if (!winners.isEmpty()) {
            // The container is hidden once any winners arrive and is not shown again in this
            // class.
            binding.container.setVisibility(View.GONE)

            if (page > DEFAULT_VALUE + 1) {
                val oldItems = ArrayList(adapter.items)
                val newItems = ArrayList(adapter.items)
                newItems.addAll(winners)
                val difResult = DiffUtil.calculateDiff(MultiTypeDiffCallback(oldItems, newItems, 16))
                adapter.items = ArrayList()
                adapter.items.addAll(newItems)
                difResult.dispatchUpdatesTo(adapter)
            } else {
                adapter.items.clear()
                adapter.items.addAll(winners)
                adapter.notifyDataSetChanged()
            }
            nextPage = page + 1
            hasMore = true
        } else {
            // An empty page of any number ends paging and leaves the rows and nextPage unchanged.
            hasMore = false
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as RecyclerBindingBase

        (presenter as TorleLiaWinnersPresenter?)?.setViewRef(this)

        val window = window
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds, so content can be
        // drawn under the system bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        intent.getStringExtra("INTENT_GAME_ID")?.let {
            gameId = it
        }
        // A trimmed length that is not positive means there is no usable id, so the activity
        // finishes without loading.
        if (CommonUtils.trimmedLength(gameId) > 0) {
            // On entry the stored flag maps to onGameAudio(1) when audio is on, and to 2 when it
            // is off or unknown.
            val isGameAudio = if ((presenter as TorleLiaWinnersPresenter?)?.dataManager?.isGameAudio() == true) true else false
            (presenter as TorleLiaWinnersPresenter?)?.dataManager?.onGameAudio(if (isGameAudio) 1 else 2)

            // A fresh adapter and layout manager are attached before the scroll listener and the
            // first load, so page one is shown through this adapter.
            adapter = MultiTypeListAdapter(6)
            val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            binding.recyclerView.setLayoutManager(linearLayoutManager)
            binding.recyclerView.setAdapter(adapter)

            val endlessScrollListener = EndlessScrollListener(this, 14)
            binding.recyclerView.addOnScrollListener(endlessScrollListener)

            (presenter as TorleLiaWinnersPresenter?)?.loadWinners(nextPage, gameId)
        } else {
            finish()
        }
    }

    public override fun onPause() {
        super.onPause()
        // Sends 2 only while audio is on; otherwise nothing is sent.
        if ((presenter as TorleLiaWinnersPresenter?)?.dataManager?.isGameAudio() == true) {
            (presenter as TorleLiaWinnersPresenter?)?.dataManager?.onGameAudio(2)
        }
    }

    public override fun onResume() {
        super.onResume()
        // The first onResume only clears skipResume, because onCreate already sent the entry code;
        // each later resume sends 3 when audio is on.
        if (skipResume) {
            skipResume = false
        } else {
            if ((presenter as TorleLiaWinnersPresenter?)?.dataManager?.isGameAudio() == true) {
                (presenter as TorleLiaWinnersPresenter?)?.dataManager?.onGameAudio(3)
            }
        }
    }

    companion object {
        /**
         * Base page index; pages are numbered from DEFAULT_VALUE + 1.
         */
        val DEFAULT_VALUE = 0
    }
}
