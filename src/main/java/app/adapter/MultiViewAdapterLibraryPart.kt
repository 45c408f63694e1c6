/*
 * Adapts the player-settings list, one row per title with an optional caption and icon at the same
 * index. The single constructor fixes viewType at 0, stores the host, titles and icons, and makes
 * an empty caption slot for every title. Each bind asks isItemEnabled about the host's player and
 * collapses rows that are not enabled, which keeps positions matched to the arrays.
 */
package app.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import app.callbacks3.PlayerListener
import app.features.Features
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalrivex.social.R

/**
 * The player-settings list kind (0) that R8 merged into [MultiViewAdapter]; split off from it. It
 * reads the player's available commands through library types the app does not have, so this
 * file stays out of the build (see README). No screen builds it.
 */
class MultiViewAdapterLibraryPart : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Always 0 from the constructor; every other value makes onCreateViewHolder throw.
     */
    val viewType: Int
    var items: Any? = null
    var host: Any? = null
    var context: Any? = null
    var helper: Any? = null

    // Captions start out empty; one slot per title
    constructor(host: HostView, items: Array<String>, helper: Array<Drawable?>) {
        this.viewType = 0
        this.host = host
        this.items = items
        // Same length as the titles, all null at first, so each row starts with its subtitle
        // hidden.
        context = arrayOfNulls<String>(items.size)
        this.helper = helper
    }

    /**
     * With no player every row is disabled. Rows 0 and 1 depend on the player's features, and row
     * 1 needs both of its checks to pass. Every row from 2 on is enabled.
     */
    fun isItemEnabled(position: Int): Boolean {
        var value = false
        val main: PlayerListener = (host as HostView).playerListener ?: return false

        when (position) {
            0 -> {
                value = (main as Features).isEnabled(13)
            }
            1 -> {
                value = ((main as Features).isEnabled(30)
                        && ((host as HostView).playerListener as Features).isEnabled(29))
            }
            else -> {
                value = true
            }
        }
        return value
    }

    override fun getItemCount(): Int {
        return when (viewType) {
            0 -> (items as Array<*>).size
            else -> 0
        }
    }

    /**
     * The position is the id, so ids stay stable only while the title array keeps its order.
     */
    override fun getItemId(position: Int): Long {
        return when (viewType) {
            0 -> position.toLong()
            else -> super.getItemId(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (this.viewType) {
// Inflate the custom layout
            0 -> {
                var host = host as HostView
                val contactView: View = LayoutInflater.from(host.context)
                    .inflate(R.layout.setting_list_item, parent, false)
               return  TextItemViewHolder(host, contactView)
            }
            else -> throw IllegalStateException("type " + this.viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val viewHolder = holder as TextItemViewHolder
                // A disabled row is kept but sized 0 by 0 rather than removed, so position n still
                // reads titles[n], captions[n] and icons[n].
                if (isItemEnabled(position) == true) {
                    viewHolder.itemView.layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                } else {
                    viewHolder.itemView.layoutParams = RecyclerView.LayoutParams(
                        0,
                        0
                    )
                }
                viewHolder.titleView!!.text = (items as Array<String?>?)!![position]
                val caption = (context as Array<String?>?)!![position]
                val subTitleView: TextView = viewHolder.subtitleView
                // A null caption hides the subtitle; a caption is otherwise written as it stands.
                if (caption == null) {
                    subTitleView.visibility = View.GONE
                } else {
                    subTitleView.text = caption
                }
                val drawable = (helper as Array<Drawable?>?)!![position]
                val imageView: ImageView = viewHolder.iconView
                // Both branches set visibility, so a recycled row that had hidden its icon shows
                // it again.
                if (drawable == null) {
                    imageView.visibility = View.GONE
                } else {
                    imageView.visibility = View.VISIBLE
                    imageView.setImageDrawable(drawable)
                }
            }
        }
    }
}
