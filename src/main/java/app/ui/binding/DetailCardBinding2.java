/*
 * Binds a ViewBindingsAlt item to a detail layout by copying four of its ObservableField strings
 * into TextViews. firstView feeds both subtitleText and the inherited titleText, secondView feeds
 * artistText, thirdView feeds durationText and durationText2, and fourthView feeds titleText3.
 * Each field has its own observable slot and dirty bit, so a change in one field rewrites only its
 * own TextViews, while setItem or invalidateAll rewrites all of them in executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.chat.ViewBindingsAlt;
import com.zalrivex.social.R;

public final class DetailCardBinding2 extends BaseDetailBinding {

    /**
     * Slots 7 to 14 of the mapped array hold views found by id: the cards, layouts, icons and
     * images handed to the base constructor, and a second card.
     */
    public static final SparseIntArray sSparseViews;

    /**
     * Bits: 0x1 firstView, 0x2 fourthView, 0x4 thirdView, 0x8 secondView changed, 0x10 item
     * replaced, 0x20 (32) rebind everything; read and written under synchronized(this).
     */
    public long mDirtyFlags;

	@NonNull
	public final android.widget.TextView titleText3;
	@NonNull
	public final android.widget.TextView subtitleText;
	@NonNull
	public final android.widget.TextView durationText;
	@NonNull
	public final android.widget.TextView artistText;
	@NonNull
	public final android.widget.TextView durationText2;

    static {
        sSparseViews = new SparseIntArray();
		sSparseViews.put(R.id.detailCard2CardView, 7);
		sSparseViews.put(R.id.actionLayout, 8);
		sSparseViews.put(R.id.leadingIcon, 9);
		sSparseViews.put(R.id.detailCard2ContentLayout, 10);
		sSparseViews.put(R.id.detailCard2SecondCard, 11);
		sSparseViews.put(R.id.thumbnailImage, 12);
		sSparseViews.put(R.id.avatarImage, 13);
		sSparseViews.put(R.id.trailingIcon, 14);
    }

	/**
	 * @param root The root the view tree.
	 */
    public DetailCardBinding2(@NonNull View root) {
        // Fifteen slots: 0 to 6 come from binding tags (the root layout and six TextViews), and 7
        // to 14 come from the id map.
        this(root, ViewDataBinding.mapBindings(null, root, 15, null, sSparseViews));
    }

	// Views are mapped once and handed over as an array.
    private DetailCardBinding2(@NonNull View root, Object[] bindings) {
        // Slot 5 becomes the inherited titleText and slots 7 to 14 fill the other base fields, so
        // the base's views are already set when this constructor assigns its own fields.
        super(root, (androidx.cardview.widget.CardView) bindings[7]
        , (com.google.android.material.imageview.ShapeableImageView) bindings[13]
        , (android.widget.ImageView) bindings[9]
        , (com.google.android.material.imageview.ShapeableImageView) bindings[12]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.TextView) bindings[5]
        );
        this.mDirtyFlags = -1L;

		@NonNull
		androidx.cardview.widget.CardView secondCard = (androidx.cardview.widget.CardView) bindings[11];
		@NonNull
		android.widget.LinearLayout rootLayout = (android.widget.LinearLayout) bindings[0];

		rootLayout.setTag(null);
        this.titleText3 = (android.widget.TextView) bindings[1];
		this.titleText3.setTag(null);
		this.subtitleText = (android.widget.TextView) bindings[2];
		this.subtitleText.setTag(null);
        this.durationText = (android.widget.TextView) bindings[3];
		this.durationText.setTag(null);
        this.artistText = (android.widget.TextView) bindings[4];
		this.artistText.setTag(null);
        this.durationText2 = (android.widget.TextView) bindings[6];
		this.durationText2.setTag(null);
		// titleText is the base field set from slot 5, so its binding tag is cleared here as well.
		this.titleText.setTag(null);

		setRootTag(root);
		// Bit 32 lies in all four update masks, so the first pass writes every bound TextView.
		synchronized (this) { mDirtyFlags = 32L; }
		requestRebind();
	}

	@Override
    public final boolean hasPendingBindings() {
		synchronized (this) { return mDirtyFlags != 0L; }
	}

	@Override
    public final boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
		boolean compute;
		// Local ids match the updateRegistration calls: 0 firstView, 1 fourthView, 2 thirdView, 3
		// secondView.
		switch (localFieldId) {
			case 0:
				androidx.databinding.ObservableField subtitle = (androidx.databinding.ObservableField) object;
				compute = onSubtitleChanged(fieldId);
				break;
			case 1:
				androidx.databinding.ObservableField title = (androidx.databinding.ObservableField) object;
				compute = onTitleChanged(fieldId);
				break;
			case 2:
				androidx.databinding.ObservableField duration = (androidx.databinding.ObservableField) object;
				compute = onDurationChanged(fieldId);
				break;
			case 3:
				compute = onArtistChanged(
						(androidx.databinding.ObservableField) object, fieldId);
				break;
			default: return false;
		}
		return compute;
	}

	/**
	 * ObservableField reports a change with fieldId 0; any other id is ignored and returns false.
	 */
	public final boolean onSubtitleChanged(int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x1L;
			} return true;
		} return false;
	}

	public final boolean onTitleChanged(int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x2L;
			} return true;
		} return false;
	}

	public final boolean onDurationChanged(int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x4L;
			} return true;
		} return false;
	}

	private boolean onArtistChanged(androidx.databinding.ObservableField fac, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x8L;
			} return true;
		} return false;
	}

	@Override
    public final boolean setVariable(int variableId, @Nullable Object value) {
		boolean compute = true;
		// Only variable id 1, the item, is accepted.
		if (1 == variableId)
			setItem((ViewBindingsAlt) value);
		else compute = false;
		return compute;
	}

	@Override
    public final void setItem(@Nullable ViewBindingsAlt dataItem) {
		this.item = dataItem;
		synchronized (this) { mDirtyFlags |= 0x10L; }
		notifyChange();
		requestRebind();
	}

	@Override
	public final void executeBindings() {
		long _mDirtyFlags;
		synchronized (this) {
			_mDirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}

		String artist = null;
		String title = null;
		String subtitle = null;
		String duration = null;
		ViewBindingsAlt dataItem = this.item;

		// 0x3f means any bit is set. Each field's mask is its own bit plus 0x10 and 0x20: 0x31,
		// 0x32, 0x34, 0x38. Example: thirdView changes and flags become 0x4; only 0x4 & 0x34 is
		// non-zero, so only duration is re-read and only durationText and durationText2 are set.
		if ((_mDirtyFlags & 0x3fL) != 0) {

			if ((_mDirtyFlags & 0x31L) != 0) {
				androidx.databinding.ObservableField fac = null;
				if (dataItem != null) { fac = dataItem.firstView; }
				// Moves the slot 0 listener onto the current item's firstView; a null item or
				// field clears the slot and leaves subtitle null, emptying both TextViews it
				// feeds.
				updateRegistration(0, fac);

				if (fac != null) { subtitle = (String) fac.get(); }
			}

			if ((_mDirtyFlags & 0x32L) != 0) {
				androidx.databinding.ObservableField fac = null;
				if (dataItem != null) { fac = dataItem.fourthView; }
				updateRegistration(1, fac);

				if (fac != null) { title = (String) fac.get(); }
			}

			if ((_mDirtyFlags & 0x34L) != 0) {
				androidx.databinding.ObservableField fac = null;
				if (dataItem != null) { fac = dataItem.thirdView; }
				updateRegistration(2, fac);

				if (fac != null) {
					duration = (String) fac.get();
				}
			}

			if ((_mDirtyFlags & 0x38L) != 0) {
				androidx.databinding.ObservableField fac = null;
				if (dataItem != null) { fac = dataItem.secondView; }
				updateRegistration(3, fac);

				if (fac != null) { artist = (String) fac.get(); }
			}
		}

		if ((_mDirtyFlags & 0x32L) != 0) {
			TextViewBindingAdapter.setText(titleText3, title);
		}

		if ((_mDirtyFlags & 0x31L) != 0) {
			TextViewBindingAdapter.setText(subtitleText, subtitle);
			TextViewBindingAdapter.setText(titleText, subtitle);
		}

		if ((_mDirtyFlags & 0x34L) != 0) {
			TextViewBindingAdapter.setText(durationText, duration);
			TextViewBindingAdapter.setText(durationText2, duration);
		}

		if ((_mDirtyFlags & 0x38L) != 0) {
			TextViewBindingAdapter.setText(artistText, artist);
		}
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 32L;
        }
        requestRebind();
    }
}
