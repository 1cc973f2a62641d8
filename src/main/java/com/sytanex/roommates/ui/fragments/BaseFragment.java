/*
 * Base for the app's fragments, tying each one to its hosting BaseFragmentActivity, the shared
 * event bus and a loading, empty or content view switch. onAttach stores the activity and onDetach
 * clears it, so the helpers that use the activity field work only in between. onActivityCreated
 * asks the activity to inject the fragment, which sets bus. onStart registers on the bus and
 * onStop unregisters, so subscriber methods in subclasses get events only while the fragment is
 * started. Subclasses override the three view getters, and the null defaults make the visibility
 * setters do nothing.
 */
package com.sytanex.roommates.ui.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.sytanex.roommates.BaseFragmentActivity;
import com.sytanex.roommates.application.RoommatesApplication;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class BaseFragment extends Fragment {

    /**
     * Set by activity.inject in onActivityCreated and null before that, which getBus reports.
     */
    @Inject
    Bus bus;

    protected BaseFragmentActivity activity;
    protected ActionBar actionBar;

    /**
     * Overridable hooks for the three switched views. A null return makes setEmptyVisibility and
     * setMainContentView skip the change.
     */
    protected View getEmptyView() {
        return null;
    }

    protected View getMainView() {
        return null;
    }

    protected View getLoading() {
        return null;
    }

    /**
     * getLoading() returns null here, so a subclass that calls showLoading or hideLoading must
     * override it or get a NullPointerException. The loader is made visible again and the listener
     * of an earlier hideLoading is dropped.
     */
    protected void showLoading() {
        getLoading().setVisibility(View.VISIBLE);
        getLoading().animate().alpha(1).setListener(null).start();
    }

    protected final void setEmptyVisibility(int visibility) {
        View emptyView = getEmptyView();
        if (emptyView != null)
            emptyView.setVisibility(visibility);
    }


    protected final void setMainContentView(int visibility) {
        View contentView = getMainView();
        if (contentView != null)
            contentView.setVisibility(visibility);
    }

    /**
     * Fades the loader to alpha 0. The target view becomes visible as the fade starts, so it
     * appears under the fading loader, and the loader is set GONE only when the fade ends. For
     * example, hideLoading(true) shows the empty view at once and removes the loader after the
     * fade.
     */
    protected void hideLoading(final boolean empty) {
        getLoading().animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (empty)
                    setEmptyVisibility(View.VISIBLE);
                else
                    setMainContentView(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getLoading().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the host to be an AppCompatActivity. actionBar is null when that activity
        // has no support action bar.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    public RequestQueue getRequestQueue() {
        // Delegates to the attached activity, so it works only between onAttach and onDetach.
        return activity.getRequestQueue();
    }

    public void startTransitionAnimation(ViewGroup viewGroup) {
        // Transitions need API 19 or later. On older versions the layout changes apply without
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(viewGroup);
        }
    }

    public void startTransitionAnimationWithChangeBounds(ViewGroup viewGroup) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ChangeBounds changeBounds = new ChangeBounds();
            TransitionManager.beginDelayedTransition(viewGroup, changeBounds);
        }
    }

    protected void setActionBarTitleWithValue(String tag, String title, Integer value,
                                              int image, Object eventToTrigger) {
        activity.setActionBarTitleWithValue(tag, title, value, image, eventToTrigger);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = ((BaseFragmentActivity) activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    public void clearBar(String tag) {
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        activity.clearBar(tag);
    }

    @Override
    public void onStart() {
        super.onStart();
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
        BaseFragmentActivity activity = ((BaseFragmentActivity) getActivity());
        activity.inject(this);
    }

    protected void setTitle(int title) {
        activity.getSupportActionBar().setTitle(title);
    }

    protected Bus getBus() {
        // This check gives a clear message when the method is called before onActivityCreated has
        // injected the bus.
        if (bus == null)
            throw new NullPointerException("Bus is null because it is called before activity creation");
        return bus;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity may already be null here, and then the watch is skipped. LeakCanary's
        // RefWatcher reports the fragment if it is not garbage collected after being destroyed.
        if (getActivity() != null) {
            RefWatcher refWatcher = RoommatesApplication.getRefWatcher(getActivity());
            refWatcher.watch(this);
        }
    }
}
