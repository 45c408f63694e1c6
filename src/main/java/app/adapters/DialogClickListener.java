/*
 * Click listener that does nothing for kind 0. For any other kind it looks up the dialog presenter
 * and its view, and when both exist it shows the game-unavailable error through that view cast to
 * BaseActivity.
 */
package app.adapters;

import android.view.View;

import app.ui.base.BaseActivity;
import app.ui.base.BaseViewModel;
import app.util3.TelnoLorDialog;
import telnolor.BasePresenter;
import com.zalrivex.social.R;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public DialogClickListener(int i) {
        this.kind = i;
    }
    
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                return;
            default:
                // The presenter and its view may each be null, and either one being null makes the
                // click do nothing.
                BaseViewModel vm = TelnoLorDialog.presenter;
                if (vm != null) {
                    BasePresenter bp = (BasePresenter) vm.getViewRef();
                    if (bp != null) {
                        // Shows a string resource as a toast.
                        ((BaseActivity) bp).showToastResId(R.string.error_game_unavailable);
                    }
                }
        }
    }
}
