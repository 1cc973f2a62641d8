/*
 * Callbacks for moving an item between positions and dismissing one.
 */
package com.sytanex.roommates.helpers

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition :Int, toPosition :Int) :Boolean
    fun onItemDismiss(position :Int)
}
