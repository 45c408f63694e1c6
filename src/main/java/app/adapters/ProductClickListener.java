/*
 * Click listener bound to a HomeListAdapter and a Product. Every kind, 0 through 6 and any other
 * value, makes the same openProductProfile call with that adapter and product, so kind does not
 * change what a click does.
 */
package app.adapters;

import android.view.View;

import com.zalrivex.social.data.remote.model.product.Product;

public final class ProductClickListener implements View.OnClickListener {
    
    public final HomeListAdapter owner;
    /**
     * Used only to pick a switch branch, and every branch is identical.
     */
    public final int kind;
    public final Product product;
    
    /**
     * Neither the adapter nor the product is checked for null here; both are passed straight
     * through on each click.
     */
    public ProductClickListener(HomeListAdapter adapter, Product product, int i) {
        this.kind = i;
        this.owner = adapter;
        this.product = product;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                HomeListAdapter.openProductProfile(this.owner, this.product);
                return;
            case 1:
                HomeListAdapter.openProductProfile(this.owner, this.product);
                return;
            case 2:
                HomeListAdapter.openProductProfile(this.owner, this.product);
                return;
            case 3:
                HomeListAdapter.openProductProfile(this.owner, this.product);
                return;
            case 4:
                HomeListAdapter.openProductProfile(this.owner, this.product);
                return;
            case 5:
                HomeListAdapter.openProductProfile(this.owner, this.product);
                return;
            case 6:
                HomeListAdapter.openProductProfile(this.owner, this.product);
                return;
            default:
                HomeListAdapter.openProductProfile(this.owner, this.product);
                return;
        }
    }
}
