package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.cardview.widget.CardView;

import app.sync.DataManagerTask;

/**
 * Holds the web page screen's views as final fields. viewModel has no setter and is assigned
 * directly by callers, and nothing here configures the WebView.
 */
public abstract class WebPageBinding extends androidx.databinding.ViewDataBinding {

    public final CardView buttonContinue;
    public final CardView secondCard;
    public final ProgressBar progressBar;
    public final RadioButton radioDisagree;
    public final RadioButton radioAgree;
    public final WebView webView;
    public DataManagerTask viewModel;

    public WebPageBinding(View rootView, CardView buttonContinue, CardView secondCard, ProgressBar progressBar, RadioButton radioDisagree, RadioButton radioAgree,
                          WebView webView) {
        super(null, rootView, 0);
        this.buttonContinue = buttonContinue;
        this.secondCard = secondCard;
        this.progressBar = progressBar;
        this.radioDisagree = radioDisagree;
        this.radioAgree = radioAgree;
        this.webView = webView;
    }
}
