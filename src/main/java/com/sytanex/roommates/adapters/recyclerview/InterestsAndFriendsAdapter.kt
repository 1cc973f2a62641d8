/*
 * Shows a list of avatar elements in a RecyclerView, one row each with the element's name and an
 * image loaded by Glide. onCreateViewHolder inflates a row and caches its child views in an
 * AvatarViewHolder. onBindViewHolder fills that holder from the element at the given position. The
 * adapter reads the caller's list directly, so any change to it needs a notify call, as clear
 * makes.
 */
package com.sytanex.roommates.adapters.recyclerview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.sytanex.roommates.R
import com.sytanex.roommates.model.AvatarElement

import de.hdodenhof.circleimageview.CircleImageView

class InterestsAndFriendsAdapter(val context : Context, val inflater: LayoutInflater, val avatars: MutableList<AvatarElement>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(generalHolder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds because onCreateViewHolder always returns an AvatarViewHolder.
        val holder = generalHolder as AvatarViewHolder

        getItem(position)?.let {
            holder.name.text = it.name
            // With the element stored as the root container's tag, code holding only the row view
            // can get back the element bound to it.
            holder.rootContainer.tag = it

            loadImage(it.imageUrl, holder.userImage)
        }
    }

    private fun loadImage(imageUrl : String, imageView: CircleImageView) {
        Glide.with(context)
            .load(imageUrl)
            .crossFade()
            .into(imageView)
    }

    fun getItem(position: Int): AvatarElement {
        // A position outside 0 until getItemCount() throws IndexOutOfBoundsException.
        return avatars[position]
    }

    override fun getItemCount(): Int {
        return avatars.size
    }

    fun clear() {
        avatars.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, elementType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.element_avatar, viewGroup, false)
        return AvatarViewHolder(view)
    }

    class AvatarViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootContainer: ViewGroup = view.findViewById<LinearLayout>(R.id.root_container)
        val userImage: CircleImageView = view.findViewById<CircleImageView>(R.id.user_image)
        val name: TextView = view.findViewById<TextView>(R.id.name)
    }
}
