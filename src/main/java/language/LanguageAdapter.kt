/*
 * Keeps the language rows in one list that is replaced whole on each update. Each row holder is
 * built with this adapter, so it can reach the items when it binds a row by position.
 */
package language

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseViewHolder
import app.ui.binding.BookCardBinding
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.LanguageCode
import telnolor.ItemViewHolder

/** The rows of the language dialogs (walkthrough, home, account); a tap selects one language. */
class LanguageAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    val items = ArrayList<Any>()
    var context: Context? = null

    /**
     * Clears the list before adding, so the new list replaces the old one. notifyDataSetChanged
     * then redraws every row, which also covers a change in count.
     */
    fun setItems(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Every item is cast to LanguageCode, so the list must hold only LanguageCode objects. The
     * result is the first selected item, or null when none is selected or the list is empty.
     */
    fun getSelectedLanguage(): LanguageCode? = items.firstOrNull { (it as LanguageCode).selected } as LanguageCode?

    fun selectedLanguage(): LanguageCode? = getSelectedLanguage()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The context is taken from the parent when a holder is made, so it stays null until the
        // first row has been created.
        context = parent.context
        val binding = DataBindingUtil.inflate<BookCardBinding>(LayoutInflater.from(context), R.layout.rv_item_language, parent, false)
        return ItemViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bind(position)

    override fun getItemCount(): Int = items.size
}
