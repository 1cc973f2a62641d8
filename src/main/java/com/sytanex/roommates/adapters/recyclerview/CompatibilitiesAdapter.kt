/*
 * Shows a reorderable, swipe-dismissable list of Match entries in a RecyclerView, working directly
 * on the mutable list passed in, so the caller's list changes with every move, dismissal or
 * reload. Swipe and drag callbacks change the list and then send the matching notify call so rows
 * animate. A dismissal also hands the removed Match to dragStartListener. Each bound row shows the
 * other person's name with an optional age, their picture or a blue placeholder, and a marker for
 * recent matches, and clicks go to one shared listener.
 */
package com.sytanex.roommates.adapters.recyclerview

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.sytanex.roommates.R
import com.sytanex.roommates.helpers.ItemTouchHelperAdapter
import com.sytanex.roommates.helpers.ItemTouchHelperViewHolder
import com.sytanex.roommates.helpers.OnStartDragListener
import com.sytanex.roommates.model.Match
import com.sytanex.roommates.util.AgeUtil
import com.sytanex.roommates.util.NameSurnameUtil
import com.sytanex.roommates.util.bindView

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Collections

class CompatibilitiesAdapter(val context: Context
                             , val inflater: LayoutInflater
                             , val matches: MutableList<Match>
                             , val onClickListener: View.OnClickListener
                             , val myId: String
                             , val dragStartListener: OnStartDragListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {


    val ageUtil = AgeUtil()

    override fun onItemDismiss(position: Int) {
        // An empty list returns early, so nothing is removed or reported; any other out-of-range
        // position still makes removeAt throw.
        if (matches.size == 0){
            return
        }

        val elementRemoved = matches.removeAt(position)
        notifyItemRemoved(position)
        dragStartListener.itemDismissed(elementRemoved)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Only the two given positions trade places: dragging from 0 to 1 in [a, b, c] gives [b,
        // a, c].
        Collections.swap(matches, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onBindViewHolder(generalHolder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds CompatibilityViewHolder.
        val holder = generalHolder as CompatibilityViewHolder
        val item = getItem(position)
        val matchSubject = item.other

        val age = ageUtil.getAge(matchSubject?.birthday)
        // getAge yields -1 when the age is unknown, which drops the suffix; an age of 24 gives
        // "Name Surname (24)".
        val ageString = if (age == -1  ) "" else " ($age)"
        holder.name.text = NameSurnameUtil(matchSubject?.name).getNameAndFirstSurname()+ ageString

        val imageUrl = matchSubject?.pictureUrl
        // With no picture URL, the row gets a plain blue circle instead of a Glide load.
        if (imageUrl == null ){
            holder.userImage.setImageDrawable(ColorDrawable(context.resources.getColor(R.color.blue)))
        }else {
            Glide.with(context).load(matchSubject?.pictureUrl).crossFade().into(holder.userImage)
        }

        holder.miniIndicator.visibility = if (item.recent) View.VISIBLE else View.GONE
        // The row's Match is stored as the tag so the shared click listener can tell which match
        // was tapped.
        holder.compatibilityContainer.tag = item
        holder.compatibilityContainer.setOnClickListener(onClickListener)

    }

    fun getItem(position: Int): Match {
        return matches[position]
    }

    override fun getItemCount(): Int {
        return matches.size
    }

    fun setMatches(matchesToSet: List<Match>) {
        // Clears and refills the constructor's list in place instead of swapping in a new list,
        // then redraws every row.
        matches.clear()
        matches.addAll(matchesToSet)
        notifyDataSetChanged()
    }

    fun clear() {
        matches.clear()
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, elementType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.element_compatibility, viewGroup, false)
        return CompatibilityViewHolder(view)
    }

    /**
     * Each row view is looked up once through bindView, by its id in element_compatibility.
     */
    class CompatibilityViewHolder(view: View) : RecyclerView.ViewHolder(view), ItemTouchHelperViewHolder {

        val name: TextView by bindView(R.id.name)
        val userImage: CircleImageView by bindView(R.id.user_image)
        val miniIndicator: ImageView by bindView(R.id.miniIndicator)
        val compatibilityContainer: FrameLayout by bindView(R.id.compatibility_container)

        override fun onItemSelected() {
        }

        override fun onItemClear() {
        }
    }
}
