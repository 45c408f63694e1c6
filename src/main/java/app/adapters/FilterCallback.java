/*
 * Callback that receives a changed Filter together with a HistoryAdapter.
 */
package app.adapters;

import app.dialog.HistoryAdapter;

import com.zalrivex.social.data.local.model.Filter;

public interface FilterCallback {
    void onFilterChanged(Filter filter, HistoryAdapter adapter);
}
