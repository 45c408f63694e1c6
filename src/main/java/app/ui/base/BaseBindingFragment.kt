package app.ui.base

import androidx.databinding.ViewDataBinding

/**
 * BaseFragment for screens that name their binding (T) and view model (V) types: the inflated
 * binding and the injected dataHolder read as T and V.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseBindingFragment<T : ViewDataBinding?, V : BaseViewModel<*>?> : BaseFragment() {
    open val binding: T? get() = viewDataBinding as T?
    override val viewModel: V? get() = dataHolder as V?
    override val presenter: V? get() = dataHolder as V?
}
