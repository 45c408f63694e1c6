package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for ScrollingPagerIndicator (ru.tinkoff.scrollingpagerindicator, not served by the
 * registries this project uses): a row of dots, one per page, the current one drawn solid; only
 * the members the app's code calls. A pager is attached through a {@link PagerAttacher}, which
 * keeps the dot count and the current position in step with it.
 */
public class ScrollingPagerIndicator extends View {

    /** Connects the indicator to one kind of pager. */
    public interface PagerAttacher<T> {
        void attachToPager(ScrollingPagerIndicator indicator, T pager);

        void detachFromPager();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount;
    private int currentPosition;
    private PagerAttacher<?> attacher;

    public ScrollingPagerIndicator(Context context) {
        super(context);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public <T> void attachToPager(T pager, PagerAttacher<T> attacher) {
        if (this.attacher != null) {
            this.attacher.detachFromPager();
        }
        attacher.attachToPager(this, pager);
        this.attacher = attacher;
    }

    public void setDotCount(int count) {
        dotCount = count;
        if (currentPosition >= count) {
            currentPosition = Math.max(0, count - 1);
        }
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (position < 0 || (dotCount > 0 && position >= dotCount)) {
            throw new IndexOutOfBoundsException("Position must be [0, adapter.getItemCount())");
        }
        currentPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float cy = getHeight() / 2f;
        float start = (getWidth() - step * (dotCount - 1)) / 2f;
        for (int i = 0; i < dotCount; i++) {
            paint.setAlpha(i == currentPosition ? 255 : 96);
            canvas.drawCircle(start + i * step, cy, radius, paint);
        }
    }
}
