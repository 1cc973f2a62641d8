/*
 * Binds the drawerList field of a SlidingMenuFragment to the R.id.drawermenu view in inject, which
 * fails if that view is absent, and clears the field again in reset.
 */
package com.sytanex.roommates.ui.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.sytanex.roommates.R;

public class SlidingMenuFragment$$ViewInjector<T extends SlidingMenuFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawermenu, "field 'drawerList'");
    target.drawerList = finder.castView(view, R.id.drawermenu, "field 'drawerList'");
  }

  @Override public void reset(T target) {
    target.drawerList = null;
  }
}
