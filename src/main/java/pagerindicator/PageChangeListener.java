package pagerindicator;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Attaches a {@link ScrollingPagerIndicator} to a RecyclerView laid out by a
 * LinearLayoutManager: {@link DotCountObserver} recounts the dots when the adapter changes and
 * {@link PagerScrollListener} moves the current dot when scrolling settles.
 */
public final class PageChangeListener implements ScrollingPagerIndicator.PagerAttacher<RecyclerView> {
    public RecyclerView.Adapter<?> adapter;
    private ScrollingPagerIndicator indicator;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DotCountObserver dataObserver;
    private PagerScrollListener scrollListener;

    @Override
    public void attachToPager(ScrollingPagerIndicator indicator, RecyclerView pager) {
        if (!(pager.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalStateException("Only LinearLayoutManager is supported");
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("RecyclerView has no adapter attached");
        }
        this.layoutManager = (LinearLayoutManager) pager.getLayoutManager();
        this.recyclerView = pager;
        this.adapter = pager.getAdapter();
        this.indicator = indicator;

        dataObserver = new DotCountObserver(this, indicator);
        adapter.registerAdapterDataObserver(dataObserver);
        indicator.setDotCount(adapter.getItemCount());
        updateIndicator();

        scrollListener = new PagerScrollListener(this, indicator);
        pager.addOnScrollListener(scrollListener);
    }

    @Override
    public void detachFromPager() {
        adapter.unregisterAdapterDataObserver(dataObserver);
        recyclerView.removeOnScrollListener(scrollListener);
    }

    /** The item whose centre is nearest the list's centre, or -1 when no item is shown. */
    public int getCurrentPosition() {
        int centre = (recyclerView.getWidth() + recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / 2;
        int closest = RecyclerView.NO_POSITION;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - centre);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = layoutManager.getPosition(child);
            }
        }
        return closest;
    }

    /** Shows the current item's dot as the current one. */
    public void updateIndicator() {
        int position = getCurrentPosition();
        if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount()) {
            indicator.setCurrentPosition(position);
        }
    }
}
