/*
 * Adds a bindView(id) property delegate to Activity, Fragment and RecyclerView.ViewHolder. Each
 * delegate runs its findViewById lookup on the first read and returns the cached view on later
 * reads. The Fragment version reads fragment.view!!, so a first read before the fragment has a
 * view throws.
 */
package com.sytanex.roommates.util

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegates that find a view by id on first read and keep it.
 */
fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = LazyView { activity -> activity.findViewById<V>(id) }

fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> = LazyView { fragment -> fragment.view!!.findViewById<V>(id) }

fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = LazyView { holder -> holder.itemView.findViewById<V>(id) }

private class LazyView<T, V>(private val find: (T) -> V) : ReadOnlyProperty<T, V> {
    private var view: V? = null

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        return view ?: find(thisRef).also { view = it }
    }
}
