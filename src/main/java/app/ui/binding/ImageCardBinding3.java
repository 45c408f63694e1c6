/*
 * Binds an ImageViewModel to a card layout: the model's title ObservableField is shown in the
 * inherited titleText, and its image ObservableField, a Drawable, is shown in imageView. setBook
 * and changes in either field set bits in mDirtyFlags and request a rebind. executeBindings clears
 * the flags under the lock, re-registers listeners on the current model's fields and updates only
 * the views whose bits are set.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;
import language.ImageViewModel;
import com.zalrivex.social.R;

public final class ImageCardBinding3 extends BookCardBinding {

	/**
	 * Puts the card, found by its id, in slot 3; slots 0 to 2 hold the tagged root, image and
	 * title.
	 */
	public static final android.util.SparseIntArray VIEWS_WITH_IDS;

	@NonNull
	public final com.google.android.material.imageview.ShapeableImageView imageView;

	/**
	 * Bits: 0x1 title changed, 0x2 image changed, 0x4 model replaced, 0x8 rebind everything.
	 */
	public long mDirtyFlags;

	static {
		VIEWS_WITH_IDS = new android.util.SparseIntArray();
		VIEWS_WITH_IDS.put(R.id.imageCard3CardView, 3);
	}

	/**
	 * @param root The root the view tree.
	 */
	public ImageCardBinding3(@NonNull View root) {
		this(root, ViewDataBinding.mapBindings(null, root, 4, null, VIEWS_WITH_IDS));
	}

	// Views are mapped once and handed over as an array.
	private ImageCardBinding3(@NonNull View root, Object[] bindings) {
        // The card from slot 3 and the title TextView from slot 2 go to the superclass
        // constructor; titleText used below is the inherited field set there.
        super(root, (androidx.cardview.widget.CardView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
        mDirtyFlags = -1L;

		@NonNull
		android.widget.LinearLayout mboundView0 = (android.widget.LinearLayout) bindings[0];

		mboundView0.setTag(null);
		this.imageView = (com.google.android.material.imageview.ShapeableImageView) bindings[1];
		this.imageView.setTag(null);
		this.titleText.setTag(null);

		setRootTag(root);
		// 0x8 falls in both masks, so the first pass sets both title and image, which stay null
		// until a model is set.
		synchronized (this) { mDirtyFlags = 0x8L; }
		requestRebind();
	}

	@Override
    public final boolean hasPendingBindings() {
		synchronized (this) { return mDirtyFlags != 0L; }
	}

	@Override
    public final boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
		boolean compute;
		// Slot 0 is the title field and slot 1 the image field, matching the updateRegistration
		// calls.
		switch (localFieldId) {
			case 0:
				androidx.databinding.ObservableField title = (androidx.databinding.ObservableField) object;
				compute = onTitleChanged(fieldId);
				break;
			case 1:
				compute = onImageChanged((androidx.databinding.ObservableField)
						object, fieldId);
				break;
			default: return false;
		}
		return compute;
	}

	public final boolean onTitleChanged(int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x1L;
			} return true;
		} return false;
	}

	private boolean onImageChanged(androidx.databinding.ObservableField fac, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x2L;
			} return true;
		} return false;
	}

	@Override
	public final boolean setVariable(int variableId, @Nullable Object object) {
		boolean compute = true;
		// Only variable id 1, the model, is accepted and passed to setBook.
		if (1 != variableId)
			compute = false;
		else setBook((ImageViewModel)
					object);
		return compute;
	}

	@Override
    public final void setBook(@Nullable ImageViewModel item) {
		this.bookItem = item;
		synchronized (this) { mDirtyFlags |= 0x4L; }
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

		String title = null;
		Drawable image = null;
		ImageViewModel item = this.bookItem;

		// 0xd is 0x1|0x4|0x8 for the title, and 0xe is 0x2|0x4|0x8 for the image. Example: a new
		// Drawable set on the image field gives flags 0x2, so only the image is re-read and set.
		if ((_mDirtyFlags & 0xfL) != 0) {

			if ((_mDirtyFlags & 0xdL) != 0) {
				androidx.databinding.ObservableField fac = null;
				if (item != null) { fac = item.title; }
				updateRegistration(0, fac);

				if (fac != null) {
					title = (String) fac.get();
				}
			}

			if ((_mDirtyFlags & 0xeL) != 0) {
				androidx.databinding.ObservableField fac = null;
				if (item != null) { fac = item.image; }
				updateRegistration(1, fac);

				if (fac != null) {
					image = (Drawable) fac.get();
				}
			}
		}

		if ((_mDirtyFlags & 0xeL) != 0) {
			// A null Drawable, from a null model or field, clears the image.
			imageView.setImageDrawable(image);
		}

		if ((_mDirtyFlags & 0xdL) != 0) {
			TextViewBindingAdapter.setText(titleText, title);
		}
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
