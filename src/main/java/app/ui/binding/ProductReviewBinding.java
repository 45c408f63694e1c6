/*
 * Binds one review row: product image, rating bar, count, title and subtitle, fed from a
 * ProductReviewViewModel's observable fields. setItem stores the model and sets bit 0x10, so
 * executeBindings rereads all four fields and registers subtitle, count, rating score and info in
 * observed slots 0 to 3. Later changes to those fields come back through onFieldChange as bits
 * 0x1, 0x2, 0x4 and 0x8. The constructor and invalidateAll set 0x20, which also attaches the click
 * listener to the image. A tap opens ProductProfileActivity for the rating's product from the
 * adapter's helper activity.
 */
package app.ui.binding;

import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zalrivex.social.data.remote.model.rating.Rating;
import com.zalrivex.social.views.productProfile.ProductProfileActivity;
import com.zalrivex.social.views.reviewsSeller.ReviewsSellerActivity;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.adapter.MultiViewAdapter;
import telnolor.ItemViewHolder;
import app.util2.CoreUtils;
import callback.ClickHandler;
import callback.ClickListener;
import seller.reviews.presenter.ProductReviewViewModel;
import com.zalrivex.social.R;

public final class ProductReviewBinding extends RatingItemBinding2 implements ClickHandler {

    public static final SparseIntArray viewIds =
            new SparseIntArray();
    static {
        // Only slot 6 is mapped by view id here.
        viewIds.put(R.id.animation, 6);
    }

    public final TextView countView;

    /**
     * Bits 0x1 to 0x8 mark one observable field each (subtitle, count, rating, info); 0x10 marks a
     * new item and 0x20 a full rebind.
     */
    public long dirtyFlags = -1L;
    public final ClickListener clickListener;

    public ProductReviewBinding(@NonNull View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 7, null, viewIds));
    }

    // Receives the layout's views, indexed by binding slot
    private ProductReviewBinding(View root, Object[] bindings) {
        // Slots go to the parent in its parameter order: 6 animation, 1 image, 2 rating bar, 4
        // title, 5 subtitle; slot 3, the count view, stays here.
        super(root, (LottieAnimationView) bindings[6], (ImageView) bindings[1], (RatingBar) bindings[2], (TextView) bindings[4], (TextView) bindings[5]);
        
        this.imageView.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.countView = (TextView) bindings[3];
        this.countView.setTag(null);
        this.ratingBar.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);

        setRootTag(root);

        // Id 1 is passed back to onClick, which ignores it.
        this.clickListener = new ClickListener(1, 0,  this);

        synchronized (this) {
            dirtyFlags = 0x20L;

        }
        requestRebind();
    }

    @Override
    public final void onClick(int v) {
        final ProductReviewViewModel m = viewModel;
        if (m != null) {
            // The activity is reached through the holder's adapter, cast to MultiViewAdapter,
            // whose helper is cast to ReviewsSellerActivity.
            final ItemViewHolder vh = m.holder;
            final Rating rating = m.rating;
            final ReviewsSellerActivity activity = (ReviewsSellerActivity) ((MultiViewAdapter) vh.adapter).helper;
            if (activity != null) {
                String productId = rating.getIdProduct();
                // With no product id the tap does nothing.
                if (productId != null) {
                    Intent intent = new Intent(activity, ProductProfileActivity.class);
                    // The product id and a true first-product flag travel as string-keyed extras.
                    intent.putExtra("INTENT_PRODUCT_ID", productId);
                    intent.putExtra("INTENT_IS_FIRST_PRODUCT", true);
                    activity.startActivity(intent);
                }
            }
        }
    }

    @Override
    public final void executeBindings() {
        long localDirty_;

        String info = null;
        String subtitle = null;
        String externalReviewCountTotal = null;
        float rating = 0.0f;

        synchronized (this) {
            localDirty_ = dirtyFlags;
            dirtyFlags = 0L;
        }

        final ProductReviewViewModel m = viewModel;
        // 0x3f covers every bit, and each inner mask joins one field bit with 0x10 and 0x20, so a
        // new item or a full rebind rereads all four fields. A rating change alone gives dirty
        // 0x4, which passes only the 0x34 test.
        if ((localDirty_ & 0x3fL) != 0L) {
            if ((localDirty_ & 0x31L) != 0L) {
                final ObservableField subtitleField = m != null ? m.subtitle : null;
                // A null model registers null here, which drops the old model's subtitle from slot
                // 0 so it no longer drives this row.
                updateRegistration(0, subtitleField);
                if (subtitleField != null) {
                    subtitle = (String) subtitleField.get();
                }
            }

            if ((localDirty_ & 0x32L) != 0L) {
                final ObservableField countField = m != null ? m.count : null;
                updateRegistration(1, countField);
                if (countField != null) {
                    externalReviewCountTotal = (String) countField.get();
                }
            }

            if ((localDirty_ & 0x34L) != 0L) {
                final ObservableField ratingScoreField = m != null ? m.ratingScore : null;
                updateRegistration(2, ratingScoreField);
                // safeUnbox turns a missing score into 0.0, so a null model or field shows zero
                // stars.
                rating = ViewDataBinding.safeUnbox(ratingScoreField != null ? (Float) ratingScoreField.get() : null);
            }

            if ((localDirty_ & 0x38L) != 0L) {
                final ObservableField infoField = m != null ? m.info : null;
                updateRegistration(3, infoField);
                if (infoField != null) {
                    info = (String) infoField.get();
                }
            }
        }

        // The listener is attached only on a full rebind; it reads viewModel when clicked, so a
        // new item needs no new listener.
        if ((localDirty_ & 0x20L) != 0L) {
            this.imageView.setOnClickListener(clickListener);}

        if ((localDirty_ & 0x32L) != 0L) {
            TextViewBindingAdapter.setText(this.countView, externalReviewCountTotal);}

        if ((localDirty_ & 0x34L) != 0L) {
            CoreUtils.setRatingIfChanged(this.ratingBar, rating);}

        if ((localDirty_ & 0x38L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, info);}

        // Each view write uses the same mask as its read above, so a view changes only in a pass
        // that fetched its value.
        if ((localDirty_ & 0x31L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);}
    }

    @Override
    public final boolean hasPendingBindings() {

        synchronized (this) {
            if (dirtyFlags != 0) {

                return true;
            }
        }

        return false;
    }

    /**
     * Maps the observed slot to its dirty bit; only bindingDirt 0, a whole-value change, counts,
     * and returning true makes ViewDataBinding request a rebind.
     */
    @Override
    public final boolean onFieldChange(final int bindingID, final Object object, final int bindingDirt) {
        switch (bindingID) {
            case 0: {
                final ObservableField field = (ObservableField) object;
                return onChangeViewModelProductReviewSubtitle(bindingDirt);
            }
            case 1: {
                final ObservableField field = (ObservableField) object;
                return onChangeViewModelProductReviewCount(bindingDirt);
            }
            case 2: {
                final ObservableField field = (ObservableField) object;
                return onChangeViewModelProductReviewRating(bindingDirt);
            }
            case 3: {
                final ObservableField field = (ObservableField) object;
                if (bindingDirt == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Slot 2, the rating score, sets bit 0x4.
     */
    public final boolean onChangeViewModelProductReviewRating(final int bindingDirt) {
        if (bindingDirt == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeViewModelProductReviewCount(final int bindingDirt) {
        if (bindingDirt == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeViewModelProductReviewSubtitle(final int bindingDirt) {
        if (bindingDirt == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(final int bindingID, @Nullable final Object variable) {
        boolean variableSet = true;
        if (1 == bindingID) {
            setItem((ProductReviewViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x10 makes the next pass reread all four fields from the new model; null clears the
     * texts and shows zero stars.
     */
    @Override
    public final void setItem(@Nullable final ProductReviewViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }

        // notifyChange informs observers of this binding, and requestRebind schedules
        // executeBindings.
        notifyChange();

        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }
}
