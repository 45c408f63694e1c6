package com.varunest.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for SparkButton (com.varunest.sparkbutton, not on Maven Central): a checkable icon
 * button. A tap flips its checked state and tells the listener; {@code setChecked} sets the state
 * without telling it. Only the members the app's code calls (plus the state getter).
 */
public class SparkButton extends FrameLayout {

    private final ImageView icon;
    private boolean checked;
    private SparkEventListener listener;

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SparkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
        super.setOnClickListener(v -> {
            setChecked(!checked);
            if (listener != null) {
                listener.onEvent(icon, checked);
            }
        });
    }

    public void setEventListener(SparkEventListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        icon.setActivated(checked);
        setActivated(checked);
    }
}
