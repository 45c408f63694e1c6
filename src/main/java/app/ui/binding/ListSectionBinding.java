/*
 * Holds the final view references of a list section (a logo image, a container, a recycler list
 * and a title) plus a presenter field that this class never writes.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.calroto.TorleLiaPresenter;

public abstract class ListSectionBinding extends ViewDataBinding {
    public final ImageView logoImage;
    public final LinearLayout listContainer;
    public final androidx.recyclerview.widget.RecyclerView recyclerList;
    public TorleLiaPresenter itemModel;
    public final android.widget.TextView titleText;

    public ListSectionBinding(View view, ImageView imageView, LinearLayout linearLayout, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.TextView textView) {
        // Zero observable local fields, so this layout registers no field-change callbacks of its
        // own.
        super(null, view, 0);
        this.logoImage = imageView;
        this.listContainer = linearLayout;
        this.recyclerList = recyclerView;
        this.titleText = textView;
    }
}
