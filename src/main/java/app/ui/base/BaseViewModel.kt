package app.ui.base

import androidx.lifecycle.ViewModel
import app.rx.DisposableHolder
import scheduler.SchedulerProvider
import com.zalrivex.social.data.DataManager
import java.lang.ref.WeakReference

abstract class BaseViewModel(
    val dataManager: DataManager,
    schedulerProvider: SchedulerProvider
) : ViewModel() {

    /**
     * Held weakly so the view model never keeps a view alive. Reads return null once it is
     * collected.
     */
    var viewRef: Any?
        get() = weakRef?.get()
        set(value) {
            weakRef = WeakReference(value)
        }
    val disposables = DisposableHolder(0)

    private var weakRef: WeakReference<Any?>? = null

    public override fun onCleared() {
        disposables.clear()
    }
}
