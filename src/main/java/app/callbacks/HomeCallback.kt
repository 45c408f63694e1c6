package app.callbacks

import app.dialog.HistoryAdapter
import com.zalrivex.social.data.local.model.Filter
import com.zalrivex.social.data.remote.model.product.Product

/** What the rows of the home list report to their adapter. */
interface HomeCallback {
    fun onFilterChanged(filter: Filter, adapterFilter: HistoryAdapter)

    fun showGroupOptionsDialog(product: Product)

    fun handleSingleProduct(product: Product)
}
