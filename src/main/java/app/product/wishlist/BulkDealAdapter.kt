/*
 * Spinner adapter that shows each bulk-deal tier as one styled line giving the starting quantity,
 * the measuring unit and the bulk price with its currency. The ArrayAdapter takes its item count
 * from list, but each row's content comes from bulks at the same position, so bulks must have at
 * least as many entries as list. getView and getDropDownView build identical text and differ only
 * in layout and target view. Product fields are read on every bind, so a null product or field is
 * written into the text as null by the string templates.
 */
package app.product.wishlist

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.zalrivex.social.R
import com.zalrivex.social.data.remote.model.product.DealBulk
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.views.productProfile.ProductProfileActivity

/**
 * showUnit only decides whether the per label is placed before the price.
 */
class BulkDealAdapter(activity: ProductProfileActivity, list: ArrayList<String>,
                      private val bulks: ArrayList<DealBulk>, private val product : Product?,
                      private val showUnit : Boolean ) : ArrayAdapter<String>(activity,
    R.layout.spinner_item_product,
                          list) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Recycled rows are reused as they are; the text is rewritten on every call, so no old
        // content survives.
        var view = convertView
        if (view == null) {
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(R.layout.spinner_dropdown_item_product, parent, false);
        }

        // Throws IndexOutOfBoundsException when bulks is shorter than list.
        val bulkObj = bulks[position]

        val textView = view!!.findViewById<TextView>(R.id.tv_value)

        val quantityValuesToBind : SpannableStringBuilder =  SpannableStringBuilder()
        quantityValuesToBind.append("${context.getString(R.string.bulk_deal_starts_from)} ")
        val boldSpan : StyleSpan = StyleSpan(Typeface.BOLD)
        var start : Int = quantityValuesToBind.length
        val color = ResourcesCompat.getColor(context.resources, R.color.black, null)
        val fontColorWhite = ForegroundColorSpan(color)
        start = quantityValuesToBind.length
        quantityValuesToBind.append("${bulkObj.quantity}" + " ");
        // The span covers the quantity and its trailing space. With SPAN_INCLUSIVE_EXCLUSIVE, text
        // appended later at the end is not styled, so only this part and the "1 " below come out
        // bold and black.
        quantityValuesToBind.setSpan(fontColorWhite,start,quantityValuesToBind.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        quantityValuesToBind.setSpan(boldSpan,start,quantityValuesToBind.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        quantityValuesToBind.append("${product?.measuringUnit} (")


        val boldSpanAdtlVariant : StyleSpan = StyleSpan(Typeface.BOLD)
        var startAdtlVariant : Int = quantityValuesToBind.length
        val colorAdptlVariant = ResourcesCompat.getColor(context.resources, R.color.black, null)
        val fontColorWhiteAdtlVariant = ForegroundColorSpan(colorAdptlVariant)
        startAdtlVariant = quantityValuesToBind.length
        // The bracketed part gives the price of a single unit, so a bold "1" comes before the
        // unit.
        quantityValuesToBind.append("1 ")
        quantityValuesToBind.setSpan(fontColorWhiteAdtlVariant,startAdtlVariant,
            quantityValuesToBind.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        quantityValuesToBind.setSpan(boldSpanAdtlVariant,startAdtlVariant,
            quantityValuesToBind.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // When showUnit is false the price follows the unit and a space with no label.
        val perLabel:String = if (this!!.showUnit) {
            context.getString(R.string.per)
        } else {
            ""
        }
        // Example: with quantity 10, unit kg, showUnit true, priceBulk 12.75 and currency USD, the
        // text is the starts-from string, then 10 kg (1 kg, then the per string immediately
        // followed by 12 USD). toInt truncates 12.75 to 12, and a null priceBulk renders as null.
        textView.text = quantityValuesToBind.append("${product?.measuringUnit}"+ " " + perLabel +"${bulkObj.priceBulk?.toInt()}" + " " +"${product?.currency}" + ")")

        return view
    }

    override // ArrayAdapter
    /**
     * Builds the same text for the closed spinner, using the layout passed to the superclass
     * constructor.
     */
    fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(R.layout.spinner_item_product, parent, false);
        }
        val bulkObj = bulks[position]

        // Unlike the dropdown row, the closed row writes into a CheckedTextView with id txt.
        val textView = view!!.findViewById<CheckedTextView>(R.id.txt)

        val quantityValuesToBind : SpannableStringBuilder =  SpannableStringBuilder()
        quantityValuesToBind.append("${context.getString(R.string.bulk_deal_starts_from)} ")
        val boldSpan : StyleSpan = StyleSpan(Typeface.BOLD)
        var start : Int = quantityValuesToBind.length
        val color = ResourcesCompat.getColor(context.resources, R.color.black, null)
        val fontColorWhite = ForegroundColorSpan(color)
        start = quantityValuesToBind.length
        quantityValuesToBind.append("${bulkObj.quantity}" + " ");
        quantityValuesToBind.setSpan(fontColorWhite,start,quantityValuesToBind.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        quantityValuesToBind.setSpan(boldSpan,start,quantityValuesToBind.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        quantityValuesToBind.append("${product?.measuringUnit} (")

        val boldSpanAdtl : StyleSpan = StyleSpan(Typeface.BOLD)
        var startAdtl : Int = quantityValuesToBind.length
        val colorAdtl = ResourcesCompat.getColor(context.resources, R.color.black, null)
        val fontColorWhiteAdtl = ForegroundColorSpan(colorAdtl)
        startAdtl = quantityValuesToBind.length
        quantityValuesToBind.append("1 ")
        quantityValuesToBind.setSpan(fontColorWhiteAdtl,startAdtl,
            quantityValuesToBind.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        quantityValuesToBind.setSpan(boldSpanAdtl,startAdtl,
            quantityValuesToBind.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        val perLabel:String = if (this!!.showUnit) {
            context.getString(R.string.per)
        } else {
            ""
        }
        // Same truncation and null rendering as in the dropdown row.
        textView.text = quantityValuesToBind.append("${product?.measuringUnit}"+ " " + perLabel +"${bulkObj.priceBulk?.toInt()}" + " " +"${product?.currency}" + ")")


        return view
    }



}
