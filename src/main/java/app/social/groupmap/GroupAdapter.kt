/*
 * Supplies Group cards to a RecyclerView, laid out as a grid or a list depending on isGrid, and
 * holds a list of per-group countdown timers that the item view models fill and reuse by id.
 * setGroups replaces every card after cancelling all timers. mergeGroups edits known groups in
 * place, appends new ones and passes the result through DiffUtil. Each holder created re-reads
 * context, imageLoader and the card size from the parent.
 */
package app.social.groupmap

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.dialog.MultiTypeDiffCallback
import app.ui.base.BaseViewHolder
import app.ui.binding.BaseProfileBinding
import app.util3.ImageLoader
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.CountTimer
import com.zalrivex.social.data.remote.model.group.Group
import com.zalrivex.social.data.remote.model.user.User
import com.zalrivex.social.views.main.ui.social.SocialFragment
import com.google.android.gms.maps.model.LatLng

class GroupAdapter(val title:String?,subTitle:String?, val isSelectable:Boolean,val location: LatLng?=null, val isGrid:Boolean):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context:Context?=null
    var imageLoader: ImageLoader?=null
    var fragment: SocialFragment?=null
    var isWidened=false
    var pendingRefresh=false
    /**
     * Renamed on the JVM because the generated setter would clash with the setGroups(ArrayList)
     * method below; assigning replaces the list object, while setGroups refills it.
     */
    @set:JvmName("assignGroups")
    var groups:ArrayList<Group> = arrayListOf()
    val items get() = groups

    /**
     * Filled by GroupItemViewModel with one entry per group id whose timer was started, and
     * searched by id when a card is bound again.
     */
    val countTimers: ArrayList<CountTimer> = arrayListOf()

    var itemWidth:Int=400
    var itemHeight:Int=340

    fun mergeGroups(newGroups:ArrayList<Group>) {

        // Splits by id into groups already shown and new ones. Example: groups [A,B] and newGroups
        // [B',C] give updates [B'] and inserts [C].
        val updates = newGroups.filter { g -> groups.firstOrNull{it.id==g.id}!=null }
        val inserts = newGroups.filter { g -> groups.firstOrNull{it.id==g.id}==null }


        val dirtySet = mutableSetOf<Int>()

        if(updates.isNotEmpty())
        {
            // Known groups are changed in place, getting name, img, membersCount and a fresh copy
            // of users, so their positions stay the same; in the example, index 1 goes into
            // dirtySet.
            groups.forEachIndexed { index, g ->
                val group = updates.firstOrNull{it.id==g.id}
                if(group!=null)
                {
                    val users = arrayListOf<User>()
                    if(group.users!=null)
                    {
                        users.addAll(group.users!!)
                    }

                    g.name=group.name
                    g.img=group.img
                    g.membersCount=group.membersCount
                    g.users = arrayListOf()
                    g.users?.addAll(users)

                    dirtySet.add(index)
                }
            }

        }

        // Both snapshots hold the same Group objects and only newList gets the inserts ([A,B] to
        // [A,B,C]), so the in-place edits are redrawn by the notifyItemChanged loop below, not by
        // the diff.
        val oldList = arrayListOf<Group>().apply{ addAll(groups)}
        val newList = arrayListOf<Group>().apply { addAll(groups)}
        newList.addAll(inserts)


        val result = DiffUtil.calculateDiff(MultiTypeDiffCallback(oldList,newList,5))
        groups = arrayListOf<Group>().apply { addAll(newList)}


        result.dispatchUpdatesTo(this)
        if(dirtySet.isNotEmpty())
        {
            dirtySet.forEach { i ->
                try {
                    notifyItemChanged(i)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * Needs a non-empty countTimers, because index 0 is read without a check. Each head entry
     * takes two recursive passes, one to cancel and null its timer and one to remove it, so
     * recursion depth grows with the number of timers.
     */
    fun cancelTimers()
    {
        val group = countTimers[0]
        if(countTimers[0].timer!=null)
        {
            group.timer?.cancel()
            group.timer=null
            cancelTimers()
        }
        else {
            countTimers.removeAt(0)

            if(countTimers.isNotEmpty())
            {
                cancelTimers()
            }
            else{
                countTimers.clear()
            }

        }
    }

    fun setGroups(newGroups:ArrayList<Group>) {
        // Timers stop before the old groups are dropped; the existing list object is then
        // refilled.
        if(countTimers.isNotEmpty())
        {
            cancelTimers()
        }

        groups.clear()
        groups.addAll(newGroups)

        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return groups.size
    }

    /**
     * Each position is its own view type, so a holder is only reused for that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return  position
    }

    fun setLoadingState(isLoading:Boolean)
    {
        if(isGrid)
        {
            if(isLoading)
            {
                // The last card is flagged only when there are at least two groups;
                // GroupItemViewModel shows animationView for a flagged group.
                if(groups.lastIndex>0)
                {
                    if(!groups[groups.lastIndex].isLoading)
                    {
                        groups[groups.lastIndex].isLoading=true
                        notifyItemChanged(groups.lastIndex)
                    }
                }
            }else{
                // Clears every flagged card, not only the last one.
                groups.forEachIndexed { index, group ->
                    if(group.isLoading)
                    {
                        group.isLoading=false
                        notifyItemChanged(index)
                    }

                }
            }
        }else{
            val fragment = this.fragment
            if(fragment?.binding?.toolbar?.progressBar!=null)
            {
                fragment.binding?.toolbar?.progressBar?.visibility=if(isLoading) View.VISIBLE else View.INVISIBLE
            }
        }

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder=holder as BaseViewHolder


        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        this.context = parent?.context
        // A new ImageLoader is made for each created holder, and the view models reach it through
        // the adapter.
        this.imageLoader=this.context?.let { ImageLoader(it) }



        val inflater = LayoutInflater.from(context)
        val binding: BaseProfileBinding = DataBindingUtil.inflate(inflater, R.layout.rv_item_social_value, parent, false)

        // Example: a parent 1000 px wide gives itemWidth 950 and itemHeight 860.
        val screenWidth = parent.measuredWidth.toDouble()
        itemWidth = (screenWidth * 0.95).toInt()
        itemHeight = (screenWidth * 0.86).toInt()

        // In list mode with more than one group, the container width becomes itemHeight (86% of
        // the parent width); itemWidth is not applied here.
        if(groups.size>1 && !isGrid)
        {
            isWidened=true
            binding.container.layoutParams.width = itemHeight
        }

        return GroupViewHolder(this,binding)
    }
}
