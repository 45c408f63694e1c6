/*
 * Binds a seller profile header to a ProfileOwner's observable fields, alongside an image, a list
 * and an animation held by ProfileBaseBinding. setOwner stores the owner and sets bit 0x20.
 * executeBindings registers the owner's count, bio, countView, rating and name in observed slots 0
 * to 4, whose changes come back through onFieldChange as bits 0x1 to 0x10, and writes each value
 * into its view. The constructor and invalidateAll set 0x40 to force a full pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.reviews.ProfileOwner;
import app.util2.CoreUtils;
import com.zalrivex.social.R;

public final class SellerReviewBinding extends ProfileBaseBinding {

    public static final SparseIntArray viewIds =
            new SparseIntArray();
    static {
        // Slots 6 to 8 are found by view id; slots 0 to 5 are the root, text and rating views
        // cleared of their tags in the constructor.
        viewIds.put(R.id.cardImageImageView, 6);
        viewIds.put(R.id.itemsList, 7);
        viewIds.put(R.id.animation, 8);
    }

    public final TextView moreText;

    /**
     * Bits 0x1 to 0x10 mark one owner field each (count, bio, countView, rating, name); 0x20 marks
     * a new owner and 0x40 a full rebind.
     */
    public long dirtyFlags = -1L;

    public SellerReviewBinding(@NonNull View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 9, null, viewIds));
    }

    // Receives the layout's views, indexed by binding slot
    private SellerReviewBinding(View root, Object[] bindings) {
        // Slots 8, 6, 3, 7, 1, 4 and 2 go to the parent in its parameter order; slot 5 stays here
        // as moreText.
        super(root, (LottieAnimationView) bindings[8], (ShapeableImageView) bindings[6], (RatingBar) bindings[3], (RecyclerView) bindings[7], (TextView) bindings[1], (TextView) bindings[4], (TextView) bindings[2]);
        
        ((LinearLayout) bindings[0]).setTag(null);
        this.moreText = (TextView) bindings[5];
        this.moreText.setTag(null);
        this.ratingBar.setTag(null);
        this.nameText.setTag(null);
        this.countText.setTag(null);
        this.bioText.setTag(null);

        setRootTag(root);

        synchronized (this) {
            dirtyFlags = 0x40L;
        }
        
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirty;

        // Each local stays null or 0 when the owner or its field is null, which clears the
        // matching view or shows zero stars.
        String moreText = null;
        String name = null;
        String ratingCountText = null;
        String count = null;
        float rating = 0.0f;

        synchronized (this) {
            // Flags are taken and cleared under the lock, so a change flagged during this pass
            // leads to another pass.
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }

        final ProfileOwner m = mOwner;
        // 0x7f covers all bits, and each inner mask joins one field bit with 0x20 and 0x40. A name
        // change alone gives dirty 0x10, which passes only the 0x70 test, so only the name is
        // reread and written.
        if ((dirty & 0x7fL) != 0L) {
            if ((dirty & 0x61L) != 0L) {
                final ObservableField ownerCount = m != null ? m.count : null;
                // A null owner registers null, which drops the previous owner's field from slot 0.
                updateRegistration(0, ownerCount);
                if (ownerCount != null) {
                    count = (String) ownerCount.get();
                }
            }

            if ((dirty & 0x62L) != 0L) {
                final ObservableField ownerBio = m != null ? m.bio : null;
                updateRegistration(1, ownerBio);
                if (ownerBio != null) {
                    // The bio field's value goes to countText below, and the count field's value
                    // goes to bioText; the pairing follows the masks.
                    ratingCountText = (String) ownerBio.get();
                }
            }

            if ((dirty & 0x64L) != 0L) {
                final ObservableField ownerCountView = m != null ? m.countView : null;
                updateRegistration(2, ownerCountView);
                if (ownerCountView != null) {
                    moreText = (String) ownerCountView.get();
                }
            }

            if ((dirty & 0x68L) != 0L) {
                final ObservableField ownerRating = m != null ? m.rating : null;
                updateRegistration(3, ownerRating);
                // safeUnbox yields 0.0 for a missing rating.
                rating = ViewDataBinding.safeUnbox(ownerRating != null ? (Float) ownerRating.get() : null);
            }

            if ((dirty & 0x70L) != 0L) {
                final ObservableField ownerName = m != null ? m.name : null;
                updateRegistration(4, ownerName);
                if (ownerName != null) {
                    name = (String) ownerName.get();
                }
            }
        }

        // Each write uses its read's mask, so a view changes only in a pass that fetched its
        // value.
        if ((dirty & 0x64L) != 0L) {
            TextViewBindingAdapter.setText(this.moreText, moreText);
        }

        if ((dirty & 0x68L) != 0L) {
            CoreUtils.setRatingIfChanged(this.ratingBar, rating);
        }

        if ((dirty & 0x70L) != 0L) {
            TextViewBindingAdapter.setText(this.nameText, name);
        }

        if ((dirty & 0x62L) != 0L) {
            TextViewBindingAdapter.setText(this.countText, ratingCountText);
        }

        if ((dirty & 0x61L) != 0L) {
            TextViewBindingAdapter.setText(this.bioText, count);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    /**
     * Maps the observed slot to its dirty bit; only bindingDirt 0, a whole-value change, counts,
     * and true makes ViewDataBinding request a rebind.
     */
    @Override
    public final boolean onFieldChange(final int bindingID, final Object object, final int bindingDirt) {
        switch (bindingID) {
            case 0: {
                final ObservableField field = (ObservableField) object;
                return onChangeOwnerRatingReviewCount(bindingDirt);
            }
            case 1: {
                final ObservableField field = (ObservableField) object;
                return onChangeOwnerRatingReviewText(bindingDirt);
            }
            case 2: {
                final ObservableField field = (ObservableField) object;
                return onChangeOwnerMoreText(bindingDirt);
            }
            case 3: {
                final ObservableField field = (ObservableField) object;
                return onChangeOwnerRatingReview(bindingDirt);
            }
            case 4: {
                final ObservableField field = (ObservableField) object;
                if (bindingDirt == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Slot 0, the count field, sets bit 0x1; the three helpers below do the same for slots 1 to 3
     * with bits 0x2, 0x4 and 0x8.
     */
    public final boolean onChangeOwnerRatingReviewCount(final int bindingDirt) {
        if (bindingDirt == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeOwnerRatingReviewText(final int bindingDirt) {
        if (bindingDirt == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeOwnerMoreText(final int bindingDirt) {
        if (bindingDirt == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeOwnerRatingReview(final int bindingDirt) {
        if (bindingDirt == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(final int bindingID, @Nullable final Object variable) {
        boolean variableSet = true;
        if (1 == bindingID) {
            setOwner((ProfileOwner) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x20 rereads all five fields from the new owner on the next pass; a null owner clears
     * the texts and shows zero stars.
     */
    @Override
    public final void setOwner(final ProfileOwner owner) {
        this.mOwner = owner;

        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        
        notifyChange();

        requestRebind();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, since 0x40 alone already passes every mask in executeBindings.
        synchronized (this) {
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }
}
