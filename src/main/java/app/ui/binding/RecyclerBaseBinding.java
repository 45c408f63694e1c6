/*
 * Holds a RecyclerView and an AccountPresenter field that AccountsBinding sets and reads when a
 * click arrives; no observable fields are reserved.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.refund.AccountPresenter;

public abstract class RecyclerBaseBinding extends ViewDataBinding {
    public AccountPresenter presenter;
    public final RecyclerView recyclerList;

    public RecyclerBaseBinding(RecyclerView recyclerList, View view) {
        super(null, view, 0);
        this.recyclerList = recyclerList;
    }
}
