/*
 * Shows a list of University items in a RecyclerView, one row per item, with each row's text set
 * to the university name. Rows come from one layout and are bound by position. Each row stores its
 * University as the view tag, so one shared click listener can tell which item was clicked.
 */
package com.sytanex.roommates.adapters.recyclerview

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.sytanex.roommates.R
import com.sytanex.roommates.model.University

class UniversityAdapter(val inflater: LayoutInflater,
                        val universities: MutableList<University>,
                        val onClickListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(generalHolder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates a UniversityViewHolder,
        // since there is a single view type.
        var holder: UniversityAdapter.UniversityViewHolder = generalHolder as UniversityAdapter.UniversityViewHolder
        var item = getItem(position)

        if (null != item) {
            holder.text.text = item.name
            holder.rootContainer.tag = item
            holder.rootContainer.setOnClickListener(onClickListener)
        }
    }

    /**
     * Reads straight from the backing list, so a position outside 0 until size throws.
     */
    fun getItem(position: Int): University {
        return universities[position]
    }

    override fun getItemCount(): Int {
        return universities.size
    }

    /**
     * Empties the very list passed to the constructor, then asks the RecyclerView to redraw every
     * row.
     */
    fun clear(){
        universities.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, elementType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.element_location, viewGroup, false)
        return UniversityAdapter.UniversityViewHolder(view)
    }

    class UniversityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootContainer = view.findViewById<View>(R.id.root_container)
        val text: TextView = view.findViewById<TextView>(R.id.text)
    }
}
