/*
 * Fills one product card. bind builds a ProductItemViewModel, whose constructor calls back into
 * bindProduct to show or hide sections from the product data and the adapter's compact flag and
 * type. The CardCallback methods pass user actions to the adapter's listener: buy goes to
 * addToCart, detail goes to showGroupDialog, and removeProduct (type 1 only) drops the item from
 * the adapter list, then calls onProductSelected. Inside bindProduct the visibility blocks run in
 * order, and later blocks overwrite earlier settings for the same views.
 */
package app.products

import android.view.View
import app.dialog.ActionClickListener
import app.ui.base.BaseViewHolder
import app.ui.binding.ProductGridBaseBinding
import com.zalrivex.social.data.remote.model.product.Product

class ProductViewHolder(
    val adapter: ProductAdapter,
    private val binding: ProductGridBaseBinding
) : BaseViewHolder(binding.root), CardCallback {

    /**
     * The first item with a matching id is removed. If none matches, the list is left untouched,
     * but the listener is still notified.
     */
    override fun removeProduct(product: Product) {
        if (adapter.type == 1) {
            var i: Int? = null
            var index = 0
            for (item in adapter.items) {
                if (product.id == item.id) {
                    i = index
                    break
                }
                index++
            }
            if (i != null) {
                // Removing from the list and notifying at the same index keeps the adapter's
                // positions in step with its data.
                adapter.items.removeAt(i)
                adapter.notifyItemRemoved(i)
            }
            (adapter.listener as ProductListener?)?.onProductSelected(product)
        }
    }

    override fun onProductClick(product: Product) {
        (adapter.listener as ProductListener?)?.addToCart(product)
    }

    override fun onProductAction(product: Product) {
        (adapter.listener as ProductListener?)?.showGroupDialog(product)
    }

    override fun bindProduct(product: Product, free_product: Boolean) {
        // cardTwo is shown for paid products and hidden for free ones, and changes only when its
        // current state differs.
        if (free_product == false &&
            binding.cardTwo != null && binding.cardTwo?.visibility == View.GONE) {
            binding.cardTwo?.visibility = View.VISIBLE
        } else if (free_product == true && binding.cardTwo != null && binding.cardTwo?.visibility == View.VISIBLE) {
            binding.cardTwo?.visibility = View.GONE
        }

        if (binding.imageOne != null) {
            adapter.imageLoader?.loadShapedImage(product.img, binding.imageOne, 0)
        }

        // Hide card one and divider one if the product has no active groups
        if (binding.dividerOne != null) {
            // cardOne and dividerOne are both shown only when activeGroups is above zero; null or
            // 0 hides both.
            binding.dividerOne.visibility = if (product.activeGroups != null && product.activeGroups!! > 0) {
                binding.cardOne?.visibility = View.VISIBLE
                View.VISIBLE
            } else {
                binding.cardOne?.visibility = View.GONE
                View.GONE
            }
        }

        // Show or hide card four based on whether the product has a discount
        if (adapter.compact) {
            if (product.discount != null && product.discount!! > 0) {
                binding.cardFour?.visibility = View.VISIBLE
            } else {
                binding.cardFour?.visibility = View.GONE
            }

            // In compact mode cardFive and layoutMain are hidden here; the final block below sets
            // layoutMain again.
            binding.cardFive?.visibility = View.GONE
            binding.layoutMain?.visibility = View.GONE
        } else {
            binding.cardFour?.visibility = View.GONE
            binding.cardFive?.visibility = View.VISIBLE
            binding.layoutMain?.visibility = View.VISIBLE
        }

        // Show or hide card three based on delivery time
        if (binding.cardThree != null) {
            binding.cardThree.visibility = if (!product.groupDeal?.timeDelivery?.trim()
                    .isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Handle product types
        when (adapter.type) {
            // Type 2 hides cardFour and cardFive after the compact block has set them, so a
            // discount never shows cardFour for this type.
            1 -> {
                binding.imageTwo?.visibility = View.VISIBLE
            }
            2 -> {
                binding.cardFour?.visibility = View.GONE
                binding.cardFive?.visibility = View.GONE
                binding.imageTwo?.visibility = View.GONE
            }
            else -> {
                binding.imageTwo?.visibility = View.GONE
            }
        }

        // Hide dividers if in compact mode
        if (adapter.compact) {
            binding.dividerTwo?.visibility = View.GONE
            binding.dividerThree?.visibility = View.GONE
            binding.dividerFour?.visibility = View.GONE
            binding.dividerFive?.visibility = View.GONE
            binding.layoutMain?.visibility = View.GONE
        } else {
            // Show or hide main layout based on reviews
            if (product.ratingsCount != null && product.ratingsCount!! > 0) {
                // Example: when not compact and ratingsCount is 5, layoutMain shows and dividers
                // two to five hide. A count of 0 or null gives the reverse and overrides the
                // visible layoutMain set earlier.
                binding.dividerTwo?.visibility = View.GONE
                binding.dividerThree?.visibility = View.GONE
                binding.dividerFour?.visibility = View.GONE
                binding.dividerFive?.visibility = View.GONE
                binding.layoutMain?.visibility = View.VISIBLE
            } else {
                binding.layoutMain?.visibility = View.GONE
                binding.dividerTwo?.visibility = View.VISIBLE
                binding.dividerThree?.visibility = View.VISIBLE
                binding.dividerFour?.visibility = View.VISIBLE
                binding.dividerFive?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A new view model is built on every bind, so bindProduct has already run before it is
     * attached. executePendingBindings then applies the new values at once, so a recycled card
     * does not keep showing the previous product.
     */
    override fun bind(position: Int) {
        val product = adapter.items[position]
        val viewModel = ProductItemViewModel(product, adapter.context, this)
        binding.setViewModel(viewModel)
        itemView.setOnClickListener(ActionClickListener(27, this, product))
        binding.executePendingBindings()
    }
}
