/*
 * Binds an order product row to an OrderProductItem, copying five of its observable string fields
 * into five text views. Taps on the container and the rating bar are sent to rateProduct.
 * setRatingModel stores the item in the base field model and marks bit 32. onFieldChange marks one
 * bit per field: 1 price, 2 quantity, 4 total, 8 unit, 16 name; bit 64 marks the first pass.
 * executeBindings reads and clears the flags, re-registers and reads only the fields whose bits
 * are set, and attaches the listeners only on bit 64.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;
import callback.ClickListener;
import app.orders.OrderProductItem;
import com.zalrivex.social.R;

public final class RatingItemBinding3 extends RatingRowBinding implements ClickHandler {

	public final android.widget.TextView titleView;

	public final android.widget.LinearLayout containerLayout;

	public final android.widget.TextView dateView;

	public final android.widget.TextView durationView;

	public final android.widget.TextView countView;

	public final android.widget.TextView ratingView;

	public final ClickListener containerClickListener;

	public final ClickListener ratingClickListener;

	public long mDirtyFlags;

	/**
	 * Slots 0 to 7 (the root card, the bound texts, the container and the rating bar) are not
	 * listed here; the constructor casts them by index.
	 */
	public static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.cardImageImageView, 8);
		sViewsWithIds.put(R.id.orderSectionItemLinearLayout, 9);
		sViewsWithIds.put(R.id.ratingItem3LinearLayout2, 10);
		sViewsWithIds.put(R.id.imageView11, 11);
	}

	public RatingItemBinding3(android.view.View root) {
		this(root, mapBindings(null, root, 12, null, sViewsWithIds));
	}

	private RatingItemBinding3(View root, Object[] bindings) {
		super(root, (ImageView) bindings[8],
				(LinearLayout) bindings[9],
				(LinearLayout) bindings[10],
				(RatingBar) bindings[3]);
		this.mDirtyFlags = -1;
		final ImageView imageView11 = (ImageView) bindings[11];
		final CardView cardView0 = (CardView) bindings[0];
		cardView0.setTag(null);
		this.titleView = (android.widget.TextView) bindings[1];
		this.titleView.setTag(null);
		this.containerLayout = (android.widget.LinearLayout) bindings[2];
		this.containerLayout.setTag(null);
		this.dateView = (android.widget.TextView) bindings[4];
		this.dateView.setTag(null);
		this.durationView = (android.widget.TextView) bindings[5];
		this.durationView.setTag(null);
		this.countView = (android.widget.TextView) bindings[6];
		this.countView.setTag(null);
		this.ratingView = (android.widget.TextView) bindings[7];
		this.ratingView.setTag(null);
		this.ratingBar.setTag(null);

		this.setRootTag(root);
		// Ids 1 and 2 are the cases onClick switches on, and both lead to the same rateProduct
		// call.
		this.containerClickListener = new ClickListener(1, 0, this);
		this.ratingClickListener = new ClickListener(2, 0, this);
		synchronized(this) {
			mDirtyFlags = 0x40;
		}
		this.requestRebind();
	}

	@Override
	public final void onClick(int id) {
		OrderProductItem prod = null;
		switch (id) {
			case 1:
				prod = model;
				if (prod != null) {
					prod.rateProduct();
				}
				break;
			case 2:
				prod = model;
				if (prod != null) {
					prod.rateProduct();
				}
				break;
		}
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		boolean variableSet1 = true;
		if (1 == variableId) {
			setRatingModel((app.orders.OrderProductItem) variable);
		} else  {
			variableSet1 = false;
		}
		return variableSet1;
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags1 = 0;
		java.lang.String string0 = null;
		java.lang.String priceText2 = null;
		java.lang.String quantityText3 = null;
		java.lang.String dateText4 = null;
		java.lang.String string5 = null;
		synchronized(this) {
			dirtyFlags1 = mDirtyFlags;
			mDirtyFlags = 0;
		}

		OrderProductItem item6 = model;
		// Each inner mask is 64|32 plus one field bit: 97 price, 98 quantity, 100 total, 104 unit,
		// 112 name; 127 means any bit. Example: flags 4 after a total change match only mask 100,
		// so only ratingView is updated; flags 32 after a new item match all five.
		if ((dirtyFlags1 & 127) != 0) {
			if ((dirtyFlags1 & 97) != 0) {
				ObservableField priceField = (item6 != null) ? item6.price : null;
				// Registration ids 0 to 4 line up with the cases in onFieldChange, so a change in
				// the price field comes back as local id 0 and sets bit 1.
				updateRegistration(0, priceField);
				if (priceField != null) {
					priceText2 = (String) priceField.get();
				}
			}
			if ((dirtyFlags1 & 98) != 0) {
				ObservableField quantityField = (item6 != null) ? item6.quantity : null;
				updateRegistration(1, quantityField);
				if (quantityField != null) {
					quantityText3 = (String) quantityField.get();
				}
			}
			if ((dirtyFlags1 & 100) != 0) {
				ObservableField totalField = (item6 != null) ? item6.total : null;
				updateRegistration(2, totalField);
				if (totalField != null) {
					string0 = (String) totalField.get();
				}
			}
			if ((dirtyFlags1 & 104) != 0) {
				ObservableField unitField = (item6 != null) ? item6.unit : null;
				updateRegistration(3, unitField);
				if (unitField != null) {
					dateText4 = (String) unitField.get();
				}
			}
			if ((dirtyFlags1 & 112) != 0) {
				ObservableField nameField = (item6 != null) ? item6.name : null;
				updateRegistration(4, nameField);
				if (nameField != null) {
					string5 = (String) nameField.get();
				}
			}
		}
		if ((dirtyFlags1 & 112) != 0) {

			TextViewBindingAdapter.setText(this.titleView, string5);
		}
		// Bit 64 alone gates the listeners, so a new item (bit 32) does not re-attach them.
		if ((dirtyFlags1 & 64) != 0) {

			this.containerLayout.setOnClickListener(containerClickListener);
			this.ratingBar.setOnClickListener(ratingClickListener);
		}
		if ((dirtyFlags1 & 104) != 0) {

			TextViewBindingAdapter.setText(this.dateView, dateText4);
		}
		// durationView shows the price field and countView the quantity field, as the masks above
		// wire them.
		if ((dirtyFlags1 & 97) != 0) {

			TextViewBindingAdapter.setText(this.durationView, priceText2);
		}
		if ((dirtyFlags1 & 98) != 0) {

			TextViewBindingAdapter.setText(this.countView, quantityText3);
		}
		if ((dirtyFlags1 & 100) != 0) {

			TextViewBindingAdapter.setText(this.ratingView, string0);
		}
	}
	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Local id is the registration slot used in executeBindings; only fieldId 0 marks a bit,
		// and any other fieldId or local id returns false and leaves the flags unchanged.
		switch (localFieldId) {
			case 0 :
				return onChangeItemTitle(fieldId);
			case 1 :
				return onChangeItemDuration(fieldId);
			case 2 :
				return onChangeItemCount(fieldId);
			case 3 :
				return onChangeItemDate(fieldId);
			case 4 :
				if (fieldId == 0) {
					synchronized(this) {
						mDirtyFlags |= 0x10L;
					}
					return true;
				}
				return false;
		}
		return false;
	}
	/**
	 * Handles slot 0, the price field; bit 1 makes the next pass refresh durationView.
	 */
	public final boolean onChangeItemTitle(int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	/**
	 * Handles slot 1, the quantity field; bit 2 refreshes countView.
	 */
	public final boolean onChangeItemDuration(int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	/**
	 * Handles slot 2, the total field; bit 4 refreshes ratingView.
	 */
	public final boolean onChangeItemCount(int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}
	/**
	 * Handles slot 3, the unit field; bit 8 refreshes dateView.
	 */
	public final boolean onChangeItemDate(int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}
	@Override
		public final boolean hasPendingBindings() {
			synchronized(this) {
				if (mDirtyFlags != 0) {
					return true;
				}
			}
			return false;
		}

	@Override
	public final void setRatingModel(OrderProductItem rating) {
			// Bit 32 is in every field mask, so a new item re-reads all five fields and moves each
			// registration to the new item's fields.
			super.model = rating;
			synchronized(this) {
				mDirtyFlags |= 0x20L;
			}
			notifyChange();
			super.requestRebind();
		}

	

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40;
        }
        requestRebind();
    }
}
