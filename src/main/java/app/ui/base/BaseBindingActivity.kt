package app.ui.base

import androidx.databinding.ViewDataBinding

/**
 * BaseActivity for screens that name their binding (B) and view model (VM) types: the injected
 * dataHolder is read as VM under each name those screens use.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseBindingActivity<B : ViewDataBinding?, VM : BaseViewModel<*>?> : BaseActivity() {
    override val viewModel: VM? get() = dataHolder as VM?
    override val presenter: VM? get() = dataHolder as VM?
    val mPresenter: VM? get() = dataHolder as VM?
    val mViewDataModel: VM? get() = dataHolder as VM?
}
