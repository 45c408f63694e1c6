/*
 * Routes text edits from several screens through one TextWatcher, with mode choosing how the
 * target is cast and handled. Each mode acts in only one callback: 0 and 3 in onTextChanged, 1 and
 * 2 in afterTextChanged, and beforeTextChanged does nothing. The target must have the type its
 * mode expects, because each branch casts it and a mismatch throws ClassCastException.
 */
package app.util3

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import logging.AppLogger
import app.search.SearchAdapter
import com.zalrivex.social.data.remote.model.product.ProductVariation
import com.zalrivex.social.R
import com.zalrivex.social.views.payment.PaymentActivity
import com.zalrivex.social.views.products.ProductsActivity
import java.util.Locale

/**
 * TextWatcher shared by several screens; [mode] selects the behaviour for [target]:
 *  0 -> quantity input of a VariationSheetFragment
 *  1 -> phone number validation on PaymentActivity
 *  2 -> product search on ProductsActivity
 *  3 -> query filtering in a SearchAdapter
 *  any other mode does nothing.
 */
class SwitchingTextWatcher(
    val target: Any,
    val mode: Int
) : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence?, s: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, s: Int, before: Int, count: Int) {
        when (mode) {
            0 -> target.let {
                val x = it as VariationSheetFragment
                val CS = sequence?.toString()
                // Edits are ignored while the fragment's canAdd flag is false.
                if (!x.canAdd) return
                // The selection is the first cart item flagged isSelect. When no item is selected,
                // currentCount is null and the edit is dropped at the check below.
                val selected = (x.cartAdapter.items as ArrayList<ProductVariation>).firstOrNull { it.isSelect }
                val currentCount = selected?.quantity
                // Empty or non-numeric text, such as "" or "1a", becomes -1 and is only logged.
                val parsedSelected = try { CS?.toInt() ?: -1 } catch(e: Exception) { e.printStackTrace(); -1
                }
                if (parsedSelected < 0) {
                    AppLogger.tree.log(6, "LogAppSample : " + "Entering new value!"); return
                }
                if (currentCount !=null && parsedSelected == currentCount) return
                if (currentCount == null) return
                // A lower quantity is applied straight away with no stock check; for example,
                // going from 5 to 3 calls changeQuantity(3).
                if (parsedSelected < currentCount) {
                    x.changeQuantity(parsedSelected); return
                }
                // Available amount is stock minus sold, or 0 when either is unknown
                var quantityStock = 0
                val stock = selected?.quantityStock
                if (stock != null) {
                    val sold = selected?.quantitySold
                    if (sold != null) {
                        quantityStock = stock.toInt() - sold.toInt()
                    }
                }
                // A value up to the available amount is accepted. Any value is accepted when the
                // selected id equals VariationSheetFragment.product.id. For example, stock 10 and
                // sold 4 give 6 available, so 6 passes and 7 does not.
                if (parsedSelected <= quantityStock || selected?.id == VariationSheetFragment.product.id) {
                    x.setSelectedQuantity(parsedSelected); return
                }
                // A value that is too high is replaced by the available amount, the cursor moves
                // to the end, and a message is shown.
                x.quantityInput?.setText(quantityStock.toString())
                try {
                    x.quantityInput?.length()?.let { it1 -> x.quantityInput?.setSelection(it1) }
                } catch (e1: Exception){
                    e1.printStackTrace()
                }
                VariationStateFactory.notifyCount(R.string.activity_support_empty_input)
            }

            3 -> target.let {
                val query1 = sequence.toString()
                val adapter = it as SearchAdapter
                // The empty view is hidden first and shown again only when the filter returns no
                // results.
                adapter.emptyView.visibility = View.GONE
                // The query is lower-cased in the default locale and one leading '+' is dropped,
                // so "+Abc" filters as "abc".
                var query = query1.lowercase(Locale.getDefault())
                if (query.isNotEmpty() && query[0] == '+') {
                    query = query.substring(1)
                }
                adapter.results = adapter.filter(query)
                if (adapter.results.size == 0) {
                    adapter.emptyView.visibility = View.VISIBLE
                }
                adapter.notifyDataSetChanged()
                // The clear control is based on the raw text, not the stripped query, so a lone
                // "+" still shows it.
                if (sequence.toString().trim { it <= ' ' } == "") {
                    adapter.clearView.visibility = View.GONE
                } else {
                    adapter.clearView.visibility = View.VISIBLE
                }
            }
            else -> {}
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        when (mode) {
            1 -> target.let {
                var valid = true
                var shouldClear = false
                // Empty text skips the loop and passes with no error. Each character must be a
                // digit, and the loop stops at the first failure. Once the text reaches full
                // length (10 characters starting with '0', or 9 otherwise), the verdict of
                // AppUtils.isValidPhone replaces the digit check.
                for (i in 0 until editable!!.length) {
                    valid = Character.isDigit(editable[i])
                    if (editable.length > 0) {
                        if (editable[0] == '0' && editable.length >= 10) {
                            valid = AppUtils.isValidPhone(editable.toString())
                        } else if (editable[0] != '0' && editable.length >= 9) {
                            valid = AppUtils.isValidPhone(editable.toString())
                        } else if (editable[0] == '0' || editable[0] == '7') {
                            if (editable.length > 1 /* length >= 2 */ && editable[0] == '0' && editable[1] != '7'
                            ) {
                                valid = false
                                shouldClear = true
                            }
                        } else {
                            valid = false
                            shouldClear = true
                        }
                    }
                    if (!valid) break
                }
                val pa = it as PaymentActivity
                // Text that breaks the prefix rule is wiped and flagged. Text that fails only the
                // digit or full-number check keeps its content and just shows the error.
                if (!valid && shouldClear) {
                    pa.phoneInput?.setText(null)
                    pa.phoneInput?.setError(pa.getString(R.string.phone_number_invalid))
                } else if (!valid) {
                    pa.phoneInput?.setError(pa.getString(R.string.phone_number_invalid))
                }
                return
            }
            2 -> target.let {
                val act1 = it as ProductsActivity
                // A search runs only when the activity already flags needsRefresh, or when it is
                // past page 1 and the text is non-empty. For example, on page 1 with needsRefresh
                // false, typing does nothing.
                val needsRefresh = (act1.needsRefresh || (act1.page > 1 && editable != null && editable.length != 0))
                // In default mode, or when the activity was launched with an INTENT_PRODUCTS_TYPE
                // extra, empty text resets the list and other text searches. Otherwise a search
                // error message is shown.
                if (needsRefresh && (act1.isDefaultMode || act1.intent.getStringExtra("INTENT_PRODUCTS_TYPE") != null)) {
                    if (editable != null && editable.length == 0) {
                        act1.resetProducts()
                    } else {
                        act1.searchProducts(editable.toString())
                    }
                } else if (needsRefresh) {
                    act1.showMessageResId(R.string.search_error)
                }
            }
            else -> {}
        }
    }
}
