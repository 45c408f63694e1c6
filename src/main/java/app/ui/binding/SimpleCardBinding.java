package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.refer.share.ReferShareViewModel;

/**
 * Abstract holder for one card and its label. viewModel is a public field with no setter declared
 * here.
 */
public abstract class SimpleCardBinding extends ViewDataBinding {
    public ReferShareViewModel viewModel;
    public final CardView cardView;
    public final TextView textReferralCode;

    public SimpleCardBinding(View view, CardView cardView, TextView textReferralCode) {
        super(null, view, 0);
        this.cardView = cardView;
        this.textReferralCode = textReferralCode;
    }
}
