package app.ui.base

import androidx.lifecycle.ViewModel
import app.rx.DisposableHolder
import scheduler.SchedulerProvider
import com.zalrivex.social.data.DataManager
import java.lang.ref.WeakReference

/**
 * Base of every presenter: N is the view (navigator) it reports to, held in viewRef.
 */
abstract class BaseViewModel<N>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider
) : ViewModel() {

    private val manager = dataManager

    /** Read both as dataManager and as getDataManager(). */
    val dataManager: DataManager
        @JvmName("dataManagerValue") get() = manager

    fun getDataManager(): DataManager = manager

    /**
     * Held weakly so the view model never keeps a view alive. Reads return null once it is
     * collected. Also read and written as getViewRef()/setViewRef() and getNavigator()/setNavigator().
     */
    var viewRef: N?
        @JvmName("viewRefValue") get() = weakRef?.get()
        @JvmName("viewRefValue") set(value) {
            weakRef = WeakReference(value)
        }
    val disposables = DisposableHolder(0)

    private var weakRef: WeakReference<N?>? = null

    fun getViewRef(): N? = viewRef

    /** The view cast to the type the caller names: getViewRef<PayLinkView>(). */
    @Suppress("UNCHECKED_CAST")
    @JvmName("viewRefAs")
    fun <T> getViewRef(): T? = viewRef as T?

    @Suppress("UNCHECKED_CAST")
    fun setViewRef(view: Any?) {
        viewRef = view as N?
    }

    fun getNavigator(): N? = viewRef

    fun setNavigator(navigator: Any?) = setViewRef(navigator)

    fun attachView(view: Any?) = setViewRef(view)

    /** The view again, under the names the presenters' helpers read it by. */
    val view: N? get() = viewRef

    fun view(): N? = viewRef

    fun mvpView(): N? = viewRef

    @JvmName("viewOf")
    fun getView(): N? = viewRef

    @Suppress("UNCHECKED_CAST")
    @JvmName("viewAs")
    fun <T> getView(): T? = viewRef as T?

    fun attachedView(): N? = viewRef

    public override fun onCleared() {
        disposables.clear()
    }
}
