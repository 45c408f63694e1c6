package productlisteners

import android.view.View
import android.widget.AdapterView

/**
 * Listener of the product page's bulk-deal spinner. The spinner only lists the bulk prices
 * (BulkDealAdapter draws them); choosing a row changes nothing else on the page.
 */
class BulkSpinnerListener : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
