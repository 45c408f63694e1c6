package callback;

import android.view.View;

/**
 * A view's OnClickListener that hands the click to its binding as a source id. The middle
 * argument is always 0 at every call site (one kind of listener).
 */
public final class ClickListener implements View.OnClickListener {
    private final int sourceId;
    private final ClickHandler handler;

    public ClickListener(int sourceId, int kind, ClickHandler handler) {
        this.sourceId = sourceId;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(sourceId);
    }
}
