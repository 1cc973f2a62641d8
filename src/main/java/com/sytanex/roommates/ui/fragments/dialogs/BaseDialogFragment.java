/*
 * Base dialog fragment that ties each dialog to its host BaseFragmentActivity. onAttach stores the
 * activity and onDetach clears it. onActivityCreated asks the host to inject the Bus and DbManager
 * fields, and the fragment listens on the bus only between onStart and onStop. Subclasses supply
 * their empty, main and loading views through overridable getters, and the two visibility setters
 * skip a null view. On destroy, the fragment is passed to the application's leak watcher while an
 * activity is still reachable.
 */
package com.sytanex.roommates.ui.fragments.dialogs;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.sytanex.roommates.BaseFragmentActivity;
import com.sytanex.roommates.application.RoommatesApplication;
import com.sytanex.roommates.db.DbManager;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Filled only when onActivityCreated calls the host's inject, so it is null in onAttach and
     * onCreate. onStart relies on it already being set.
     */
    @Inject
    Bus bus;
    @Inject
    DbManager dbManager;

    public DbManager getDbManager() {
        return dbManager;
    }

    // Subclasses override these to supply the views handled below
    protected  View getEmptyView ()
    {
        return null;
    }

    protected  View getMainView ()
    {
        return  null;
    }

    protected  View getLoading ()
    {
        return null;
    }

    /**
     * Needs getLoading to be overridden with a real view, because the base version returns null
     * and this call does no null check.
     */
    protected void showLoading() {
        getLoading().animate().alpha(1.0f).start();
    }

    /**
     * visible takes a View visibility constant such as View.VISIBLE or View.GONE. Nothing happens
     * when the subclass supplies no empty view.
     */
    protected final void setEmptyVisibility(int visible) {
        if(getEmptyView() != null) {
            getEmptyView().setVisibility(visible);

        }
    }

    protected final void setMainContentView(int visible) {
        if(getMainView() != null) {
            getMainView().setVisibility(visible);
        }
    }


    /**
     * Host activity, set in onAttach and cleared in onDetach. getRequestQueue and setTitle read
     * it, so they only work while the fragment is attached.
     */
    protected BaseFragmentActivity activity;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    public RequestQueue getRequestQueue() {
        return activity.getRequestQueue();
    }

    /**
     * Animates the next layout changes inside viewGroup with the default transition. Before KitKat
     * the changes apply at once without animation.
     */
    public void startTransitionAnimation(ViewGroup viewGroup) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(viewGroup);
        }
    }

    /**
     * Same as above, but the transition is limited to ChangeBounds, so only size and position
     * changes animate.
     */
    public void startTransitionAnimationWithChangeBounds(ViewGroup viewGroup) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ChangeBounds transition = new ChangeBounds();
            TransitionManager.beginDelayedTransition(viewGroup, transition);
        }
    }


    /**
     * The cast means this dialog can only be hosted by a BaseFragmentActivity; any other activity
     * throws ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseFragmentActivity) activity;
    }




    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Reads the host through getActivity rather than the stored field, so it must be called while
     * attached.
     */
    public void clearBar(String key) {
        BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) getActivity();
        baseFragmentActivity.clearBar(key);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means bus events reach this dialog only
        // while it is started.
        bus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        bus.unregister(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) getActivity();
        // Injection runs here rather than in onCreate, so bus and dbManager stay null until the
        // activity has been created.
        baseFragmentActivity.inject(this);
    }

    protected void setTitle(int titleResId) {
        activity.getActionBar().setTitle(titleResId);
    }

    /**
     * Fails fast with a descriptive message instead of returning null when called before
     * onActivityCreated has run the injection.
     */
    protected Bus getBus() {
        if(bus != null) {
            return bus;
        } else {
            throw new NullPointerException("Bus is null because it is called before activity creation");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity is null once the fragment is detached, and in that case the leak check is
        // skipped.
        if (getActivity() != null) {
            RefWatcher refWatcher = RoommatesApplication.getRefWatcher(getActivity());
            refWatcher.watch(this);
        }
    }
}
