/*
 * Lets an adapter track a selectable mode and a checked flag per position, with state held by the
 * implementer.
 */
package com.sytanex.roommates.adapters.recyclerview

import android.util.SparseBooleanArray

interface TSelectable {
    var mIsSelectable: Boolean
    val mSelectedPositions: SparseBooleanArray

    fun setSelectable(selectable: Boolean){
        mIsSelectable = selectable
    }

    fun isSelectable() : Boolean {
        return mIsSelectable
    }

    fun setItemChecked(position : Int, isChecked : Boolean){
        mSelectedPositions.put(position, isChecked)
    }

    fun isItemChecked(position: Int) : Boolean{
        // A position never set reads as false.
        return mSelectedPositions.get(position)
    }
}
