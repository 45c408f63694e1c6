/*
 * Dismiss listener that sets one readiness flag on the home fragment when a dialog closes, with
 * kind choosing which: 0 reward, 1 chip reward, 2 product, any other value login.
 */
package app.adapters;

import android.content.DialogInterface;

import com.zalrivex.social.views.main.ui.home.HomeFragment;

public final class HomeDismissListener implements DialogInterface.OnDismissListener {
    
    public final HomeFragment fragment;
    public final int kind;
    
    public HomeDismissListener(HomeFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                this.fragment.rewardDialogReady = true;
                return;
            case 1:
                this.fragment.chipRewardDialogReady = true;
                return;
            case 2:
                this.fragment.productDialogReady = true;
                return;
            // Every value outside 0 to 2, negatives included, sets the login flag.
            default:
                this.fragment.loginDialogReady = true;
                return;
        }
    }
}
