/*
 * Binds a card layout that holds an image view and a divider, with no model data reaching either
 * view. The constructor maps the layout's views, passes the image and divider to ImageCardBinding,
 * marks the binding dirty and requests a rebind. executeBindings then only clears the flags, so
 * hasPendingBindings turns false after one pass. setVariable accepts id 1 and reports any other id
 * as not set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.account.CardViewModel;
import com.zalrivex.social.R;

public final class CardImageBinding extends ImageCardBinding {

    /**
     * Maps view ids to slots in the array built by mapBindings; slot 0, cast to CardView in the
     * constructor, is not listed here.
     */
    public static final SparseIntArray viewIds =
            new SparseIntArray();
    static {
        viewIds.put(R.id.cardImageImageView, 1);
        viewIds.put(R.id.accountFragmentDivider, 2);
    }

    public long dirtyFlags = -1L;

    public CardImageBinding(@NonNull View root) {
        // Three slots: 0 for the card, 1 for the image and 2 for the divider, matching the id
        // table above.
        this(root, ViewDataBinding.mapBindings(null, root, 3, null, viewIds));
    }

    // Receives the layout's views, indexed by binding slot
    private CardImageBinding(View root, Object[] bindings) {
        super(root, (ImageView) bindings[1], (View) bindings[2]);
        
        ((CardView) bindings[0]).setTag(null);

        setRootTag(root);

        synchronized (this) {
            // 0x2 is the only flag this binding sets; any nonzero value keeps hasPendingBindings
            // true until executeBindings resets it.
            dirtyFlags = 0x2L;

        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {

        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {

        synchronized (this) {
            if (dirtyFlags != 0L) {

                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean onFieldChange(final int bindingID, final Object object, final int bindingDirt) {
        return false;
    }

    @Override
    public final boolean setVariable(final int bindingID, @Nullable final Object variable) {
        boolean variableSet = true;
        if (1 == bindingID) {
            final CardViewModel viewModel = (CardViewModel) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
