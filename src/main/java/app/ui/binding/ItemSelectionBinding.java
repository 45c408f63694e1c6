/*
 * Base binding that holds a SelectionModel behind an abstract setter. The constructor reorders its
 * arguments, so the int becomes the observable slot count and the Object becomes the binding
 * component.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.presenters.SelectionModel;

public abstract class ItemSelectionBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public SelectionModel selection;

    static {
        DEFAULT_VALUE = 0;
    }

    public abstract void setSelection(@Nullable SelectionModel selectionModel);

    public ItemSelectionBinding(int i, View view, Object obj) {
        super(obj, view, i);
    }
}
