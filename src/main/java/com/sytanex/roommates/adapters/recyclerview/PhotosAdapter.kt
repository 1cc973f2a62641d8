/*
 * Shows a mutable list of Facebook Photo objects as a RecyclerView grid, loading each photo's
 * source URL into a card with Glide. onCreateViewHolder inflates one grid cell, and
 * onBindViewHolder fills it and tags the card with its Photo so one shared click listener can tell
 * which photo was tapped. clear and setItems change the list in place and then make the
 * RecyclerView redraw every row.
 */
package com.sytanex.roommates.adapters.recyclerview

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.facebook.AccessToken
import com.sytanex.roommates.R
import com.sytanex.roommates.model.facebook.Photo

class PhotosAdapter(
        val context: Context,
        val inflater: LayoutInflater,
        var photos: MutableList<Photo>,
        val onClickListener: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once when the adapter is built, so getImageUrl keeps using this token even if the
     * current one changes later.
     */
    val accessToken = AccessToken.getCurrentAccessToken().token

    class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootContainer = view.findViewById<CardView>(R.id.root_container)
        val image = view.findViewById<ImageView>(R.id.image)
    }

    override fun onBindViewHolder(generalHolder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns PhotoViewHolder.
        val holder = generalHolder as PhotoViewHolder
        val item = getItem(position) ?: return

        Glide.with(context)
                .load(item.source)
                .crossFade()
                .into(holder.image)


        // The click listener receives the card view, so the Photo is carried to it through the
        // tag.
        holder.rootContainer.tag = item
        holder.rootContainer.setOnClickListener(onClickListener)
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 until photos.size.
     */
    fun getItem(position: Int): Photo {
        return photos[position]
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    private fun getImageUrl(photoId: String): String {
        return "https://graph.facebook.com/" +
                photoId +
                "/picture?type=normal&access_token=" +
                accessToken
    }

    fun clear() {
        photos.clear()
        notifyDataSetChanged()
    }

    fun setItems(photosToSet: List<Photo>) {
        // Both methods change the list passed in at construction rather than replacing it, so the
        // caller's list changes too.
        photos.clear()
        photos.addAll(photosToSet)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, elementType: Int): RecyclerView.ViewHolder {
        // The parent is passed only for layout params; RecyclerView attaches the view itself,
        // hence false.
        val view = inflater.inflate(R.layout.element_photo_grid, viewGroup, false)

        return PhotosAdapter.PhotoViewHolder(view)
    }
}
