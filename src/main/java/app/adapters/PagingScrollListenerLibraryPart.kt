/*
 * Pages the participant dialog's list as the user scrolls. Each scroll callback checks the
 * dialog's flags and item count, and when the last visible row nears the end it marks the dialog
 * busy, shows the adapter's loading row and asks the view model for the next page.
 */
package app.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import app.participants.ParticipantListDialog
import app.participants.ParticipantListViewModel

/**
 * Kind 4 of [PagingScrollListener], paging the participant list dialog, which the project does not
 * have and no app caller builds; split off from it, so this file stays out of the build (see README).
 */
class PagingScrollListenerLibraryPart(val host: Any?, val query: String, val recyclerView: RecyclerView, val progressBar: TextView, val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val host = host
        when (kind) {
            4 -> {
                val participantListDialog = host as ParticipantListDialog
                val sid = query
                val targetList = this.recyclerView
                val progressBar = progressBar
                // While canLoadMore is set, one scroll callback only clears it and loads nothing.
                if (participantListDialog.canLoadMore) {
                    participantListDialog.canLoadMore = false
                } else if (participantListDialog.participantsAdapter.items.size > 1) {
                    try {
                        val manager = recyclerView.layoutManager as LinearLayoutManager?
                        if (manager != null) {
                            val totalItemCount = manager.getItemCount()
                            // This triggers within three rows of the end: with 20 items, last
                            // visible position 17 meets 17 and loads. Clearing loaded blocks more
                            // requests until something sets it back.
                            if (manager.findLastVisibleItemPosition() >= totalItemCount - 3 && participantListDialog.loaded) {
                                participantListDialog.loaded = false
                                participantListDialog.participantsAdapter.setLoading(true)
                                (participantListDialog.viewModel as ParticipantListViewModel?)?.loadPage(sid, targetList, progressBar, null, null, participantListDialog.pageNumber)
                            }
                        }
                    } catch (e: Exception) {
                        // A layout manager that is not a LinearLayoutManager fails the cast and
                        // ends here, so the page is not requested.
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
