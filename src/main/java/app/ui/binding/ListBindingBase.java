package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.imageview.ShapeableImageView;

import app.presenters.ListViewModel;

/**
 * Holds view references only; this class has no update logic of its own.
 */
public abstract class ListBindingBase extends androidx.databinding.ViewDataBinding {

    /**
     * Not final and never set here, so it is null until assigned and readers must check it.
     */
    public ListViewModel viewModel;

    public final CardView cardView;

    public final CardView cardView2;

    public final CardView cardView3;

    public final CardView cardView4;

    public final CardView cardView5;

    public final CardView cardView6;

    public final CardView cardView7;

    public final CheckBox checkBox;

    public final CheckBox checkBox2;

    public final CheckBox checkBox3;

    public final ShapeableImageView shapeableImageView;

    public final ShapeableImageView shapeableImageView2;

    public final LinearLayout linearLayout;

    public final LinearLayout linearLayout2;

    public final LinearLayout linearLayout3;

    public final LinearLayout linearLayout4;

    public final LinearLayout linearLayout5;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final RecyclerView recyclerView;

    public final RecyclerView recyclerView2;

    public final RecyclerView recyclerView3;

    public final TextView textView;

    public final TextView textView2;

    public final TextView textView3;

    public final TextView textView4;

    public final TextView textView5;

    public final TextView textView6;

    /**
     * Argument order: seven cards, three check boxes, two images, five linear layouts, the refresh
     * layout, three lists, then six text views. Swapping two arguments of the same type still
     * compiles but wires the wrong view.
     */
    public ListBindingBase(View view, CardView cardView, CardView cardView2, CardView cardView3, CardView cardView4, CardView cardView5, CardView cardView6, CardView cardView7, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, ShapeableImageView shapeableImageView, ShapeableImageView shapeableImageView2, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, RecyclerView recyclerView2, RecyclerView recyclerView3, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        super(null, view, 0);
        this.cardView = cardView;
        this.cardView2 = cardView2;
        this.cardView3 = cardView3;
        this.cardView4 = cardView4;
        this.cardView5 = cardView5;
        this.cardView6 = cardView6;
        this.cardView7 = cardView7;
        this.checkBox = checkBox;
        this.checkBox2 = checkBox2;
        this.checkBox3 = checkBox3;
        this.shapeableImageView = shapeableImageView;
        this.shapeableImageView2 = shapeableImageView2;
        this.linearLayout = linearLayout;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.recyclerView2 = recyclerView2;
        this.recyclerView3 = recyclerView3;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
    }
}
