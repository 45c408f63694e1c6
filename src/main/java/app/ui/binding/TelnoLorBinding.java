/*
 * Connects four clickable views of a layout to a TelnoLorPresenter; no text or observable data is
 * bound. The constructor captures views through mapBindings, creates four ClickListener objects
 * numbered 1 to 4 with this binding as handler, and sets bit 2 so the first executeBindings pass
 * attaches them. setVariable stores the presenter in mLifecycleOwner and sets bit 1. onClick reads
 * it at click time to finish the activity, scroll to the top or forward a tab reselect.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivex.social.R;
import com.zalrivex.social.views.telnoLor.TelnoLorActivity;

import telnolor.BasePresenter;
import callback.ClickHandler;
import callback.ClickListener;
import telnolor.TelnoLorPresenter;

/**
 * Data binding for the game benchmark screen.
 */
public final class TelnoLorBinding extends ShareLayoutBinding implements ClickHandler {

    /**
     * Slots 5 to 16 come from these ids; slots 0 to 4 are not listed and are found through layout
     * tags.
     */
    public static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

    static {
        VIEW_INDEX_MAP.put(R.id.appbar, 5);
        VIEW_INDEX_MAP.put(R.id.bottom_bar, 6);
        VIEW_INDEX_MAP.put(R.id.content, 7);
        VIEW_INDEX_MAP.put(R.id.myView, 8);
        VIEW_INDEX_MAP.put(R.id.nav_host, 9);
        VIEW_INDEX_MAP.put(R.id.share_icon, 10);
        VIEW_INDEX_MAP.put(R.id.share_label, 11);
        VIEW_INDEX_MAP.put(R.id.share_wrapper, 12);
        VIEW_INDEX_MAP.put(R.id.start_icon, 13);
        VIEW_INDEX_MAP.put(R.id.start_label, 14);
        VIEW_INDEX_MAP.put(R.id.start_wrapper, 15);
        VIEW_INDEX_MAP.put(R.id.to_top_icon, 16);
    }

    /**
     * Bit 1 records a new presenter and bit 2 requests listener attachment; the constructor
     * replaces -1 with 2.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout ctaContainer;
    public final ImageView thumbnailView;
    public final ClickListener mPresenter;
    public final ClickListener mFavoriteListener;
    public final ClickListener mViewListener;
    public final ClickListener mProductListener;

    public TelnoLorBinding(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 17, null, VIEW_INDEX_MAP));
    }

    private TelnoLorBinding(View root, Object[] args) {
        super(root, (CardView) args[4], (CardView) args[11], (CardView) args[3], (CardView) args[9], (LinearLayout) args[5], (LinearLayout) args[6], (RecyclerView) args[16], (TextView) args[12], (TextView) args[10], (TextView) args[13], (TextView) args[14]);

        // The two cards held by the parent and the three views taken below, slots 0 to 2, have
        // their layout tags cleared once captured.
        this.cardView3.setTag(null);
        this.cardView1.setTag(null);
        ((LinearLayout) args[0]).setTag(null);
        this.ctaContainer = (LinearLayout) args[1];
        this.ctaContainer.setTag(null);
        this.thumbnailView = (ImageView) args[2];
        this.thumbnailView.setTag(null);

        setRootTag(root);
        // The second argument of each listener is the id that onClick switches on. As wired in
        // executeBindings(): 1 is ctaContainer, 2 is thumbnailView, 3 is cardView1 and 4 is cardView3.
        this.mPresenter = new ClickListener(3, 0, this);
        // The field names do not match what the listeners do. mPresenter serves cardView1 and
        // scrolls to the top, and mFavoriteListener serves cardView3 and reselects the tab.
        // mViewListener on ctaContainer finishes the activity, and mProductListener on
        // thumbnailView also reselects the tab.
        this.mFavoriteListener = new ClickListener(4, 0, this);
        this.mViewListener = new ClickListener(1, 0, this);
        this.mProductListener = new ClickListener(2, 0, this);
        synchronized (this) {
            // Bit 2 makes the first executeBindings() pass attach the click listeners. It replaces the -1 the
            // field starts with.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int id) {
        // The presenter and its view are read at click time. A click before setVariable() assigns
        // mLifecycleOwner, or while getViewRef returns null, does nothing.
        switch (id) {
            // Ids other than 1 to 4 match no case and are ignored.
            case 1: {
                TelnoLorPresenter presenter = this.mLifecycleOwner;
                if (presenter != null) {
                    // The view reference is cast to BasePresenter and then to TelnoLorActivity, so
                    // a view of any other type makes the click throw ClassCastException.
                    BasePresenter view = (BasePresenter) presenter.getViewRef();
                    if (view != null) {
                        ((TelnoLorActivity) view).finish();
                    }
                }
                break;
            }
            case 2:
            // Ids 2 and 4 go straight to the presenter and need no view reference, so they still
            // act when getViewRef returns null.
            case 4: {
                TelnoLorPresenter presenter = this.mLifecycleOwner;
                if (presenter != null) {
                    presenter.handleTabReselect();
                }
                break;
            }
            case 3: {
                TelnoLorPresenter presenter = this.mLifecycleOwner;
                if (presenter != null) {
                    BasePresenter view = (BasePresenter) presenter.getViewRef();
                    if (view != null) {
                        ((TelnoLorActivity) view).scrollToTop();
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Only bit 2 attaches listeners, so bit 1 from setVariable() leaves them untouched. The listeners
        // look up the presenter when clicked, so it need not be rebound.
        if ((flags & 2L) != 0L) {
            this.cardView3.setOnClickListener(this.mFavoriteListener);
            this.cardView1.setOnClickListener(this.mPresenter);
            this.ctaContainer.setOnClickListener(this.mViewListener);
            this.thumbnailView.setOnClickListener(this.mProductListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int id, Object obj, int x) {
        // This class registers no observable fields, so every field change is declined.
        return false;
    }

    // Bind the presenter to this layout.
    @Override
    public final boolean setVariable(int id, Object obj) {
        if (1 == id) {
            // mLifecycleOwner holds the presenter despite its name, and only variable id 1 is
            // accepted.
            this.mLifecycleOwner = (TelnoLorPresenter) obj;
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            notifyChange();
            requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resetting to 2 rather than adding lets the next pass reattach all four listeners and
            // drop a pending bit 1.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
