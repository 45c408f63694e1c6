package me.relex.circleindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for CircleIndicator (me.relex.circleindicator, not on Maven Central): a row of dots, one
 * per page of the ViewPager it is given, the current page's dot drawn solid; only the members the
 * app's code calls ({@code setViewPager}; visibility as any View).
 */
public class CircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager != null) {
            current = pager.getCurrentItem();
            pager.addOnPageChangeListener(pageListener);
        }
        invalidate();
    }

    private int pageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float cy = getHeight() / 2f;
        float start = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(start + i * step, cy, radius, paint);
        }
    }
}
