/*
 * Inflates the splash layout as this fragment's view, and defers view teardown entirely to the
 * base class.
 */
package com.sytanex.roommates.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.sytanex.roommates.R

class SplashFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without being attached to container, so the fragment system
        // attaches it.
        return inflater!!.inflate(R.layout.activity_splash, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
