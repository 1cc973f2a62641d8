/*
 * Binds a list of Facebook albums to RecyclerView rows. Each row shows the album's name and photo
 * count, and its cover image is loaded through Glide from a Graph API picture URL that carries the
 * current access token. Every row's container holds its Album as a tag and shares one click
 * listener, so the caller can find which album was clicked. setItems and clear change the list in
 * place and redraw every row.
 */
package com.sytanex.roommates.adapters.recyclerview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.facebook.AccessToken
import com.sytanex.roommates.R
import com.sytanex.roommates.model.facebook.Album

class AlbumsAdapter(
        val context: Context,
        val inflater: LayoutInflater,
        var albums: MutableList<Album>,
        val onClickListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /*
        Properties
     */

    val accessToken: String? = AccessToken.getCurrentAccessToken().token

    override fun onBindViewHolder(generalHolder: RecyclerView.ViewHolder?, position: Int) {
        // The cast works because onCreateViewHolder only creates AlbumViewHolder.
        val holder = generalHolder as AlbumsAdapter.AlbumViewHolder
        val item = getItem(position)
        if (item == null) {
            return
        }

        // For example, an album named "Trip" with a count of 12 shows as "Trip (12)".
        val albumText = "${item.name} (${item.count})"
        holder.name.text = albumText

        if (item.coverPhoto != null) {
            Glide.with(context)
                    .load(getImageUrl(item.coverPhoto))
                    .crossFade()
                    .into(holder.image)
        }

        // The tag lets the shared listener get the clicked Album back from the view.
        holder.rootContainer.tag = item
        holder.rootContainer.setOnClickListener(onClickListener)
    }

    private fun getImageUrl(photoId: String): String {
        return "https://graph.facebook.com/$photoId/picture?access_token=$accessToken"
    }

    /*
        Public API
     */

    fun getItem(position: Int): Album {
        return albums[position]
    }

    override fun getItemCount(): Int {
        return albums.size
    }

    fun clear() {
        albums.clear()
        notifyDataSetChanged()
    }

    fun setItems(albumsToSet: List<Album>) {
        // This changes the list object passed to the constructor instead of replacing it.
        albums.clear()
        albums.addAll(albumsToSet)
        notifyDataSetChanged()
    }

    /*
        Adapter API
     */

    override fun onCreateViewHolder(viewGroup: ViewGroup, elementType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.element_album, viewGroup, false)
        return AlbumViewHolder(view)
    }

    /*
        Classes
     */

    class AlbumViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val rootContainer = view.findViewById<FrameLayout>(R.id.root_container)
        val image = view.findViewById<ImageView>(R.id.image)
        val name = view.findViewById<TextView>(R.id.name)

    }
}
