/*
 * Binds MessagesFragment's four view fields to the views with matching ids under source, and reset
 * clears them again so the fragment keeps no views after unbinding.
 */
package com.sytanex.roommates.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.sytanex.roommates.R;

public class MessagesFragment$$ViewInjector<T extends MessagesFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is not in the layout, so
    // all four ids must exist in the inflated view; castView then casts to the field's type.
    view = finder.findRequiredView(source, R.id.messages, "field 'mMessagesList'");
    target.mMessagesList = finder.castView(view, R.id.messages, "field 'mMessagesList'");
    view = finder.findRequiredView(source, R.id.empty_container, "field 'emptyContainer'");
    target.emptyContainer = finder.castView(view, R.id.empty_container, "field 'emptyContainer'");
    view = finder.findRequiredView(source, R.id.container, "field 'listContainer'");
    target.listContainer = finder.castView(view, R.id.container, "field 'listContainer'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  @Override public void reset(T target) {
    target.mMessagesList = null;
    target.emptyContainer = null;
    target.listContainer = null;
    target.progress = null;
  }
}
