/*
 * Lists municipalities in a RecyclerView, one row per element showing its name, and routes every
 * row click to the one listener the caller supplies. Each bound row's root container carries its
 * municipality as the tag, so that shared listener can tell from the clicked view which
 * municipality was chosen. clear and setItems edit the caller's list in place, and each calls
 * notifyDataSetChanged so every row is redrawn.
 */
package com.sytanex.roommates.adapters.recyclerview

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.sytanex.roommates.R
import com.sytanex.roommates.model.Municipality

class LocationAdapter(
    val inflater: LayoutInflater,
    var locations: MutableList<Municipality>,
    val onClickListener : View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(generalHolder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds because onCreateViewHolder always returns a LocationViewHolder.
        val holder = generalHolder as LocationViewHolder

        getItem(position)?.let {
            holder.text.text = it.name
            // The tag is rewritten on each bind because a recycled holder may now show a different
            // municipality, and the click listener reads the item from this tag.
            holder.rootContainer.tag = it
            holder.rootContainer.setOnClickListener(onClickListener)
        }
    }

    fun getItem(position: Int): Municipality {
        return locations[position]
    }

    override fun getItemCount(): Int {
        return locations.size
    }

    fun clear() {
        locations.clear()
        notifyDataSetChanged()
    }

    fun setItems(locationsToAdd: List<Municipality>) {
        // Replaces the contents of the existing list instead of the list itself
        locations.clear()
        locations.addAll(locationsToAdd)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, elementType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.element_municipality, viewGroup, false)
        return LocationViewHolder(view)
    }

    class LocationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootContainer = view.findViewById<FrameLayout>(R.id.root_container)
        val text: TextView = view.findViewById<TextView>(R.id.text)
    }
}
