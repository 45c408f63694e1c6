/*
 * Base for a detail card layout: holds the card and its inner content layout plus the ContentModel
 * that DetailBinding binds through the abstract setContent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import telnolor.ContentModel;

public abstract class BaseDetailBinding2 extends ViewDataBinding {

    public static final int layoutId;

    public final CardView cardView;

    public final LinearLayout contentLayout;

    public ContentModel content;

    public BaseDetailBinding2(View root, CardView cardView, LinearLayout contentLayout) {
        // Reserves five observed-field slots, ids 0 to 4, which DetailBinding uses for the model's
        // five text fields.
        super(null, root, 5);
        this.cardView = cardView;
        this.contentLayout = contentLayout;
    }

    public abstract void setContent(ContentModel content);

    static {
        layoutId = 0;
    }

}
