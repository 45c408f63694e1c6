/*
 * Base list holder bound by position; a null itemView throws at construction.
 */
package app.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
    abstract fun bind(position: Int)
}
