/*
 * Click listener that forwards a Reward to the home fragment held by a HomeListAdapter, through
 * handleReward. The two-argument constructor fixes kind at 0, and the three-argument one takes any
 * kind.
 */
package app.adapters;

import android.view.View;

import com.zalrivex.social.data.local.model.Reward;
import com.zalrivex.social.views.main.ui.home.HomeFragment;

public final class RewardClickListener implements View.OnClickListener {
    
    public final HomeListAdapter owner;
    public final int kind;
    public final Reward reward;
    
    /**
     * The argument order differs from the other constructor: reward first, then adapter.
     */
    public RewardClickListener(Reward reward, HomeListAdapter adapter) {
        this.kind = 0;
        this.reward = reward;
        this.owner = adapter;
    }

    public RewardClickListener(HomeListAdapter adapter, Reward reward, int i) {
        this.kind = i;
        this.owner = adapter;
        this.reward = reward;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Kind 0 skips the call when the reward is null. Kind 1 and every other kind forward
            // the reward even when it is null.
            case 0:
                if (this.reward != null) {
                    // The adapter's fragment field may be null, and then the click does nothing.
                    HomeFragment fragment = this.owner.fragment;
                    if (fragment != null) {
                        fragment.handleReward(this.reward);
                    }
                }
                return;
            case 1:
                {
                    HomeFragment fragment = this.owner.fragment;
                    if (fragment != null) {
                        fragment.handleReward(this.reward);
                    }
                    return;
                }
            default:
                {
                    HomeFragment fragment = this.owner.fragment;
                    if (fragment != null) {
                        fragment.handleReward(this.reward);
                    }
                    return;
                }
        }
    }
}
