/*
 * Shows a list of profiles as rows, each with a name and age, a picture and a checkbox. The
 * checkbox is driven by a shared map from adapter position to a checked flag, inherited through
 * TSelectable. Every row gets the same click listener, and the row carries its profile as a tag so
 * the listener can tell rows apart. Selected ids are read back by walking positions against that
 * map.
 */
package com.sytanex.roommates.adapters.recyclerview

import android.app.Application
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.sytanex.roommates.R
import com.sytanex.roommates.model.CompleteProfile
import com.sytanex.roommates.util.AgeUtil
import com.sytanex.roommates.util.NameSurnameUtil
import com.sytanex.roommates.util.bindView

import de.hdodenhof.circleimageview.CircleImageView

class RecipientsAdapter(
        val inflater: LayoutInflater,
        val recipients: MutableList<CompleteProfile>,
        val onClickListener: View.OnClickListener,
        val context: Application
): RecyclerView.Adapter<RecyclerView.ViewHolder>(), TSelectable {

    override var mIsSelectable: Boolean = false
    override val mSelectedPositions: SparseBooleanArray = SparseBooleanArray()

    val ageUtil: AgeUtil = AgeUtil()

    override fun onBindViewHolder(generalHolder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns a MemberViewHolder.
        val holder = generalHolder as MemberViewHolder
        val item = getItem(position)

        if (item != null){
            val age = ageUtil.getAge(item.birthday)
            // An age of -1 gives no suffix, while an age of 25 appends " (25)" to the name.
            val ageString = if (age == -1) "" else " ($age)"
            holder.name.text = NameSurnameUtil(item.name).getNameAndFirstSurname() + ageString
            holder.elementContainer.setOnClickListener(onClickListener)
            // The shared listener reads the clicked profile from this tag.
            holder.elementContainer.tag = item
            loadImage(item.pictureUrl, holder.userImage)
            // The check state is set on every bind, so a recycled row never keeps the previous
            // row's check.
            holder.checkbox.isChecked = isItemChecked(position)
        }
    }

    fun getItem(position: Int) : CompleteProfile {
        return recipients[position]
    }

    override fun getItemCount(): Int {
        return recipients.size
    }

    /**
     * Selection is cleared together with the list, because it is keyed by position and old entries
     * would otherwise mark new items at the same positions.
     */
    fun clear(){
        recipients.clear()
        mSelectedPositions.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, elementType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.element_recipient, viewGroup, false)
        return MemberViewHolder(view)
    }

    /**
     * Returns ids in list order for checked positions; an empty list gives an empty result.
     */
    fun getSelectedItemIds() : List<String> {
        val ids = ArrayList<String>()
        for (i in 0..recipients.size - 1) {
            if (isItemChecked(i)) {
                ids.add(recipients[i].id)
            }
        }
        return ids
    }

    private fun loadImage(imageUrl : String?, imageView: CircleImageView) {
        if (imageUrl == null) {
            // A null URL gets a blue fill, which replaces any image left from a recycled row; a
            // load still pending for that row is cancelled first.
            Glide.clear(imageView)
            imageView.setImageDrawable(ColorDrawable(context.resources.getColor(R.color.blue)))
        } else
            Glide.with(context).load(imageUrl).crossFade().into(imageView)
    }

    class MemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val elementContainer: FrameLayout by bindView(R.id.elementContainer)
        val name: TextView by bindView(R.id.name)
        val userImage: CircleImageView by bindView(R.id.userImage)
        val checkbox: CheckBox by bindView(R.id.checkbox)
    }
}
