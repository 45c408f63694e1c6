package pagerindicator;

import androidx.recyclerview.widget.V_2;
import androidx.recyclerview.widget.X_2;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class DotCountObserver extends X_2 {

    public final CartMvpView presenter;
    public final ScrollingPagerIndicator indicator;

    public DotCountObserver(CartMvpView presenter, ScrollingPagerIndicator indicator) {
        this.presenter = presenter;
        this.indicator = indicator;
    }

    /**
     * Recounts the dots from the adapter's full item count, then asks the presenter to refresh the
     * indicator.
     */
    @Override
    public void a() {
        final int size = ((V_2) presenter.adapter).getItemCount();
        indicator.setDotCount(size);
        presenter.updateIndicator();
    }

    /**
     * Every change callback ignores its positions and recounts, so any change resyncs the dot
     * count.
     */
    @Override
    public void b(int positionStart, int itemCount, Object payload) {
        a();
    }

    @Override
    public void c(int positionStart, int itemCount) {
        a();
    }

    @Override
    public void d(int positionStart, int itemCount) {
        a();
    }

    @Override
    public void e(int fromPosition, int toPosition) {
        a();
    }
}
