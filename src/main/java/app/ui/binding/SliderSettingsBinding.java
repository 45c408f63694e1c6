/*
 * Wires a slider settings panel to a TorleLiaPresenter through click listeners only; it binds no
 * text or observable data. The constructor captures views through mapBindings, builds four
 * ClickListener objects with this binding as handler, and sets bit 2 so the first executeBindings
 * pass attaches them to four views. setVariable stores the presenter and sets bit 1. onClick reads
 * the presenter and its view reference at click time and forwards to save, reset or adjust.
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

import com.google.android.material.slider.Slider;

import callback.ClickHandler;
import callback.ClickListener;
import app.game.TorleLiaPresenter;
import app.game.TorleLiaView;
import com.zalrivex.social.R;

/**
 * Settings panel with a slider and clickable actions.
 */
public final class SliderSettingsBinding extends SliderFormBinding implements ClickHandler {

    /**
     * Slots 5 to 20 of the mapBindings array come from these ids; slots 0 to 4 are absent and are
     * found through layout tags.
     */
    public static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

    static {
        VIEW_INDEX_MAP.put(R.id.sliderSettingsLinearLayout, 5);
        VIEW_INDEX_MAP.put(R.id.animation, 6);
        VIEW_INDEX_MAP.put(R.id.textView6, 7);
        VIEW_INDEX_MAP.put(R.id.sliderSettingsTextView7, 8);
        VIEW_INDEX_MAP.put(R.id.textView8, 9);
        VIEW_INDEX_MAP.put(R.id.textView9, 10);
        VIEW_INDEX_MAP.put(R.id.textView10, 11);
        VIEW_INDEX_MAP.put(R.id.textView11, 12);
        VIEW_INDEX_MAP.put(R.id.sliderSettingsTextView, 13);
        VIEW_INDEX_MAP.put(R.id.sliderSettingsSlider, 14);
        VIEW_INDEX_MAP.put(R.id.sliderSettingsTextView2, 15);
        VIEW_INDEX_MAP.put(R.id.sliderSettingsTextView4, 16);
        VIEW_INDEX_MAP.put(R.id.textView5, 17);
        VIEW_INDEX_MAP.put(R.id.textView3, 18);
        VIEW_INDEX_MAP.put(R.id.sliderSettingsRecyclerView, 19);
        VIEW_INDEX_MAP.put(R.id.cardImageImageView, 20);
    }

    /**
     * Bit 1 means the presenter changed and bit 2 means the listeners must be attached; the
     * constructor replaces -1.
     */
    public long mDirtyFlags = -1;
    public final LinearLayout rootRow;
    public final CardView card;
    public final LinearLayout footerRow;
    public final TextView actionLabel;
    public final ClickListener minusListener;
    public final ClickListener plusListener;
    public final ClickListener resetListener;
    public final ClickListener saveListener;

    public SliderSettingsBinding(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 21, null, VIEW_INDEX_MAP));
    }

    private SliderSettingsBinding(View root, Object[] args) {
        // The parent's labels one to five come from slots 13, 15, 18, 16 and 17, and labels six to
        // eleven from slots 7 to 12. The logo is slot 20 and the slider is slot 14.
        super(root, (ImageView) args[20], (LinearLayout) args[5], (RecyclerView) args[19], (Slider) args[14], (TextView) args[13], (TextView) args[15], (TextView) args[18], (TextView) args[16], (TextView) args[17], (TextView) args[7], (TextView) args[8], (TextView) args[9], (TextView) args[10], (TextView) args[11], (TextView) args[12]);
        ((LinearLayout) args[0]).setTag(null);
        // Slots 1 to 4 are the four clickable views, and each tag is cleared once the view is
        // captured.
        this.rootRow = (LinearLayout) args[1];
        this.rootRow.setTag(null);
        this.card = (CardView) args[2];
        this.card.setTag(null);
        this.footerRow = (LinearLayout) args[3];
        this.footerRow.setTag(null);
        this.actionLabel = (TextView) args[4];
        this.actionLabel.setTag(null);

        setRootTag(root);
        // Listener ids as wired in executeBindings(): 1 is rootRow for save and 2 is card for reset. 3 is
        // footerRow and 4 is actionLabel, and both call onAdjustClick.
        this.minusListener = new ClickListener(3, 0, this);
        this.plusListener = new ClickListener(4, 0, this);
        this.resetListener = new ClickListener(2, 0, this);
        this.saveListener = new ClickListener(1, 0, this);
        synchronized (this) {
            // Bit 2 makes the first executeBindings() pass attach all four click listeners. It replaces the
            // initial -1.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int buttonId) {
        // The presenter and its view are looked up at each click. Clicks do nothing before setVariable()
        // assigns settingsModel or while getViewRef returns null.
        if (buttonId != 1) {
            if (buttonId != 2) {
                if (buttonId != 3) {
                    // Any id outside 1 to 4 falls through every branch and is ignored.
                    if (buttonId == 4) {
                        TorleLiaPresenter presenter = this.settingsModel;
                        if (presenter != null) {
                            // The result of getViewRef is cast to TorleLiaView, so a presenter
                            // holding a view of any other type makes this click throw
                            // ClassCastException.
                            TorleLiaView activity = (TorleLiaView) presenter.getViewRef();
                            if (activity != null) {
                                activity.onAdjustClick();
                            }
                        }
                    }
                } else {
                    TorleLiaPresenter presenter = this.settingsModel;
                    if (presenter != null) {
                        TorleLiaView activity = (TorleLiaView) presenter.getViewRef();
                        if (activity != null) {
                            activity.onAdjustClick();
                        }
                    }
                }
            } else {
                TorleLiaPresenter presenter = this.settingsModel;
                if (presenter != null) {
                    TorleLiaView activity = (TorleLiaView) presenter.getViewRef();
                    if (activity != null) {
                        // Example: a tap on card runs resetListener, built with id 2, so this
                        // branch reaches onResetClick.
                        activity.onResetClick();
                    }
                }
            }
        } else {
            TorleLiaPresenter presenter = this.settingsModel;
            if (presenter != null) {
                TorleLiaView activity = (TorleLiaView) presenter.getViewRef();
                if (activity != null) {
                    // Id 1 comes from saveListener on rootRow.
                    activity.onSaveClick();
                }
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Only bit 2 attaches listeners. Bit 1 from setVariable() leaves them as they are, because onClick
        // reads settingsModel when clicked.
        if ((dirtyFlags & 2L) != 0) {
            this.rootRow.setOnClickListener(this.saveListener);
            this.card.setOnClickListener(this.resetListener);
            this.footerRow.setOnClickListener(this.minusListener);
            this.actionLabel.setOnClickListener(this.plusListener);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                // Stays true after setVariable until the next pass clears bit 1, even though that
                // pass changes no view.
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Nothing is registered through updateRegistration, so there is never an observable to
        // react to.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // Only variable id 1, the presenter, is accepted; executeBindings does nothing with the
        // resulting bit 1 beyond clearing it.
        if (1 == i) {
            this.settingsModel = (TorleLiaPresenter) obj;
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
            // Assigning 2 restores the listener-attach state, so the next pass rewires all four
            // views.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
