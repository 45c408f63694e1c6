package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import telnolor.TelnoLorPresenter;

/**
 * Abstract holder for views passed in by a concrete binding. Every view field is final and set
 * once here. mLifecycleOwner (the presenter) is the only field that can change later, and this class never assigns it.
 */
public abstract class ShareLayoutBinding extends androidx.databinding.ViewDataBinding {
    public TelnoLorPresenter mLifecycleOwner;
    public final CardView cardView1;
    public final CardView cardView2;
    public final CardView cardView3;
    public final CardView cardView4;
    public final LinearLayout layout1;
    public final LinearLayout layout2;
    public final RecyclerView recyclerView;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;

    public ShareLayoutBinding(View root,
                              CardView cardView1, CardView cardView2, CardView cardView3,
                              CardView cardView4, LinearLayout layout1, LinearLayout layout2,
                              RecyclerView recyclerView, TextView textView1, TextView textView2,
                              TextView textView3, TextView textView4
    ) {
        super(null, root, 0);
        this.cardView1 = cardView1;
        this.cardView2 = cardView2;
        this.cardView3 = cardView3;
        this.cardView4 = cardView4;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.recyclerView = recyclerView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }

}
