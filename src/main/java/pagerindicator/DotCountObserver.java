/*
 * Keeps a ScrollingPagerIndicator's dot count in step with a RecyclerView adapter. Registered as
 * an adapter data observer, it routes each of the five change notifications shown to onChanged.
 * That method reads the item count from the presenter's adapter, sets it as the dot count and then
 * asks the presenter to refresh the indicator.
 */
package pagerindicator;

import androidx.recyclerview.widget.RecyclerView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class DotCountObserver extends RecyclerView.AdapterDataObserver {

    public final PageChangeListener presenter;
    public final ScrollingPagerIndicator indicator;

    public DotCountObserver(PageChangeListener presenter, ScrollingPagerIndicator indicator) {
        this.presenter = presenter;
        this.indicator = indicator;
    }

    @Override
    public void onChanged() {
        final int size = presenter.adapter.getItemCount();
        indicator.setDotCount(size);
        presenter.updateIndicator();
    }

    /**
     * The positions, counts and payloads of a change are ignored. Only the new total from the
     * adapter matters, so the range callbacks all delegate to onChanged.
     */
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        onChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }
}
