/*
 * Syncs a ScrollingPagerIndicator with RecyclerView scrolling. On every scroll step it asks the
 * presenter to update the indicator. Once scrolling settles, it resets the dot count and the
 * selected dot from the presenter's position.
 */
package pagerindicator;

import androidx.recyclerview.widget.RecyclerView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class PagerScrollListener extends RecyclerView.OnScrollListener {

    public final PageChangeListener presenter;
    public final ScrollingPagerIndicator indicator;

    public PagerScrollListener(PageChangeListener presenter, ScrollingPagerIndicator indicator) {
        this.presenter = presenter;
        this.indicator = indicator;
    }

    /**
     * Acts only on SCROLL_STATE_IDLE and only when the position is not -1. For example, with 5
     * items and position 3, the dot count becomes 5 and dot 3 is selected. With position 5, only
     * the count is set, because 5 is not below 5.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (presenter.getCurrentPosition() != -1) {
                final int pagerPosition = presenter.getCurrentPosition();
                if (pagerPosition != -1) {
                    final int size = presenter.adapter.getItemCount();
                    indicator.setDotCount(size);
                    if (pagerPosition < presenter.adapter.getItemCount()) {
                        indicator.setCurrentPosition(pagerPosition);
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        presenter.updateIndicator();
    }
}
