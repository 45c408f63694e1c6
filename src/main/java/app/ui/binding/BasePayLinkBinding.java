/*
 * Abstract binding for a pay-link screen that holds a card, two text views and a web view, plus
 * the PayLinkViewModel that PayLinkBinding's click handling reads.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import paylink.PayLinkViewModel;

public abstract class BasePayLinkBinding extends androidx.databinding.ViewDataBinding {
    public final CardView cardView;
    public final TextView subtitleView;
    public final TextView titleView;
    public final WebView webView;
    public PayLinkViewModel webData;

    public BasePayLinkBinding(View view, CardView cardView, TextView textView, TextView textView2, WebView webView) {
        // No slots are reserved for observed fields.
        super(null, view, 0);
        this.cardView = cardView;
        this.titleView = textView;
        this.subtitleView = textView2;
        this.webView = webView;
    }
}
