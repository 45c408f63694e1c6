package app.ui.binding;

import android.view.View;

import androidx.databinding.l_2;

import telnolor.ItemModel;

/**
 * Has no setter; subclasses assign item directly, as EditableTextBinding does in q.
 */
public abstract class ItemInputBinding extends l_2 {
    public ItemModel item;

    public ItemInputBinding(int i, View view, Object obj) {
        super(i, view, obj);
    }
}
