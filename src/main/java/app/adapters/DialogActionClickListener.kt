package app.adapters

import android.content.DialogInterface
import android.view.View
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.views.products.ProductsActivity

/**
 * The action button of a dialog about a product. Kind 5: the invite button of the catalogue's
 * group-buy dialog closes the dialog and starts the group deal of the product.
 */
class DialogActionClickListener(
    private val owner: Any?,
    private val product: Product,
    private val dialog: DialogInterface?,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            5 -> {
                dialog?.dismiss()
                (owner as ProductsActivity).handleGroupDealClick(product)
            }
        }
    }
}
