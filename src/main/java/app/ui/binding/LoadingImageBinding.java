/*
 * Binds a layout whose only bound view is an image, with no model data reaching it. The
 * constructor maps one slot, clears the image's tag, marks the binding dirty and requests a
 * rebind, and executeBindings just resets the flags. setVariable accepts only null for variable 1,
 * throws ClassCastException for any other value there, and reports other ids as not set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public final class LoadingImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    public long dirtyFlags;

    public LoadingImageBinding(final View root) {
        // Only one slot, filled with the image view, so no id table is passed.
        this(root, ViewDataBinding.mapBindings(null, root, 1, null, null));
    }

    // Receives the layout's views, indexed by binding slot
    private LoadingImageBinding(final View root, final Object[] bindings) {
        super(null, root, 0);
        this.imageView = (ImageView) bindings[0];
        // Starts with all bits set; the synchronized block below narrows it to 0x2 before the
        // first rebind.
        dirtyFlags = -1L;
        this.imageView.setTag(null);

        setRootTag(root);

        synchronized (this) {
            dirtyFlags = 0x2L;

        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {

        synchronized (this) {
            dirtyFlags = 0;
        }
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

    @Override
    public final boolean onFieldChange(final int bindingID, final Object object, final int bindingDirt) {
        return false;
    }

    @Override
    public final boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            // this layout's variable takes no value but null
            if (variable != null) {
                throw new ClassCastException();
            }
        } else {
            // Returning false tells the caller this binding does not handle that id.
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
