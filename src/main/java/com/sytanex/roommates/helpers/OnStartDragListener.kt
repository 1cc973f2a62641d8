package com.sytanex.roommates.helpers

import android.support.v7.widget.RecyclerView

interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
    /**
     * Receives the dismissed element itself rather than its position.
     */
    fun itemDismissed(elementDismissed: Any)
}
