/*
 * Forwards a field-slot count, root view and binding component to ViewDataBinding in its own
 * argument order.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleBindingBase extends ViewDataBinding {
  public SimpleBindingBase(int _localFieldCount, View _root, Object _bindingComponent) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
