/*
 * Base for EditableTextBinding that holds its ItemModel. The constructor's int becomes the
 * observable slot count.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import telnolor.ItemModel;

public abstract class ItemInputBinding extends ViewDataBinding {
    public ItemModel item;

    public ItemInputBinding(int i, View view, Object obj) {
        super(obj, view, i);
    }
}
