/*
 * Abstract binding base that holds an ImageView, a divider View and a ClaimItem; ItemTitleBinding
 * extends it, passes both views from mapped slots and implements setItem.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import claim.ClaimItem;

public abstract class ItemImageBinding2 extends androidx.databinding.ViewDataBinding {
    public static final int CLASS_INIT;
    public ClaimItem mItem;
    public final ImageView imageView;
    public final View dividerView;

    static {
        CLASS_INIT = 0;
    }

    public ItemImageBinding2(View root, ImageView imageView, View dividerView) {
        super(null, root, 2);
        this.imageView = imageView;
        this.dividerView = dividerView;
    }

    public abstract void setItem(ClaimItem item);
}
