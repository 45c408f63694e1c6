/*
 * Binds a StatsViewModel's title and subtitle fields into two text views and makes the layout
 * container clickable. setViewModel flags the model. executeBindings then re-reads the needed
 * fields and re-registers them as local fields 0 (subtitle) and 1 (title), and onFieldChange later
 * flags only the field that changed. A click, whatever its source id, hands the model's item to
 * the model's listener.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;
import callback.ClickListener;
import app.deals.StatsViewModel;
import com.zalrivex.social.R;

public final class StatsItemBinding extends ImageOnlyBinding2 implements ClickHandler {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;
    public final LinearLayout layoutContainer;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ClickListener clickListener;

    static {
        // Slot 4 is the image passed to the superclass.
        sViewsWithIds.put(R.id.cardImageImageView, 4);
    }

    public StatsItemBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 5, null, sViewsWithIds));
    }

    private StatsItemBinding(View view, Object[] bindings) {
        // Slot 0 is the root card, and slots 1 to 3 are the container, title and subtitle.
        super(view, (ImageView) bindings[4]);
        ((CardView) bindings[0]).setTag(null);
        layoutContainer = (LinearLayout) bindings[1];
        layoutContainer.setTag(null);
        titleText = (TextView) bindings[2];
        titleText.setTag(null);
        subtitleText = (TextView) bindings[3];
        subtitleText.setTag(null);
        setRootTag(view);
        // Source id 1 is passed in, but onClick ignores the id.
        clickListener = new ClickListener(1, 0, this);
        synchronized (this) {
            // Bit 8, the full-rebind bit, is the only bit that installs the click listener.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId) {
        // Reads the model at click time, so a null model makes the click a no-op.
        StatsViewModel statsViewModel = viewModel;
        if (statsViewModel != null) {
            statsViewModel.listener.onClick(statsViewModel.item);
        }
    }

    // Dirty bits: 1 subtitle, 2 title, 4 view model, 8 click listener.
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        StatsViewModel statsViewModel = viewModel;
        String title = null;
        String subtitle;
        // 0xd is subtitle, model and all (1|4|8), and 0xe is title, model and all (2|4|8). For
        // example, a title-only change gives flags of 2, so only the title is re-read and written,
        // while setViewModel gives 4 and refreshes both.
        if ((0xfL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0xdL) != 0L) {
                ObservableField subtitleField;
                if (statsViewModel != null) {
                    subtitleField = statsViewModel.subtitle;
                } else {
                    subtitleField = null;
                }
                // Local field 0 is the subtitle, so its later changes reach onChangeSubtitle and
                // set bit 1.
                updateRegistration(0, subtitleField);
                if (subtitleField != null) {
                    subtitle = (String) subtitleField.get();
                } else {
                    subtitle = null;
                }
            } else {
                subtitle = null;
            }
            if ((dirtyFlags & 0xeL) != 0L) {
                ObservableField titleField;
                if (statsViewModel != null) {
                    titleField = statsViewModel.title;
                } else {
                    titleField = null;
                }
                updateRegistration(1, titleField);
                if (titleField != null) {
                    title = (String) titleField.get();
                }
            }
        } else {
            subtitle = null;
        }
        // A new view model (bit 4) does not reinstall the listener, because onClick looks the
        // model up when the click arrives.
        if ((8L & dirtyFlags) != 0L) {
            layoutContainer.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            TextViewBindingAdapter.setText(titleText, title);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            TextViewBindingAdapter.setText(subtitleText, subtitle);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 goes to onChangeSubtitle and local id 1 (the title) sets bit 2. Only field id
        // 0 counts, and any other local id returns false.
        if (localFieldId != 0) {
            boolean changed = false;
            if (localFieldId != 1) {
                return false;
            }
            if (fieldId == 0) {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                    changed = true;
                }
            }
            return changed;
        }
        return onChangeSubtitle(fieldId);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        if (1 == variableId) {
            setViewModel((StatsViewModel) variable);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final void setViewModel(StatsViewModel statsViewModel) {
        // Bit 4 lies inside both 0xd and 0xe, so the next pass re-registers and rewrites both
        // texts.
        viewModel = statsViewModel;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyChange();
        requestRebind();
    }

    public final boolean onChangeSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets to only the full-rebind bit, which still matches every mask in
            // executeBindings.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }
}
