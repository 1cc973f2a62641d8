/*
 * Binds the fragment's view fields to views in an inflated layout by id and wires the whole-city
 * button's click handler. inject looks up each id in source through the finder, which requires the
 * view to be present, then casts it to the field's declared type. reset nulls the same seven
 * fields so the fragment keeps no references to released views. inject must run after the layout
 * exists, and the quoted strings only label the field or method in error messages.
 */
package com.sytanex.roommates.ui.fragments;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytanex.roommates.R;

public class WhereAmILookingFragment$$ViewInjector<T extends com.sytanex.roommates.ui.fragments.WhereAmILookingFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.suggestion_list, "field 'suggestionList'");
    target.suggestionList = finder.castView(view, R.id.suggestion_list, "field 'suggestionList'");
    view = finder.findRequiredView(source, R.id.suggestions, "field 'suggestions'");
    target.suggestions = finder.castView(view, R.id.suggestions, "field 'suggestions'");
    view = finder.findRequiredView(source, R.id.tip_area, "field 'tipArea'");
    target.tipArea = finder.castView(view, R.id.tip_area, "field 'tipArea'");
    // The description names both a field and a method because this one view serves as both.
    view = finder.findRequiredView(source, R.id.whole_city, "field 'wholeCity' and method 'wholeCityClicked'");
    target.wholeCity = finder.castView(view, R.id.whole_city, "field 'wholeCity'");
    // The debouncing listener lets only one of several rapid taps reach wholeCityClicked, so the
    // mode is not toggled twice by a double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.wholeCityClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.auto_where, "field 'autoWhere'");
    target.autoWhere = finder.castView(view, R.id.auto_where, "field 'autoWhere'");
    view = finder.findRequiredView(source, R.id.rootContainer, "field 'rootContainer'");
    target.rootContainer = finder.castView(view, R.id.rootContainer, "field 'rootContainer'");
  }

  /**
   * Only the fields are cleared here. The click listener stays attached to the button view itself.
   */
  @Override public void reset(T target) {
    target.suggestionList = null;
    target.suggestions = null;
    target.tipArea = null;
    target.wholeCity = null;
    target.mapView = null;
    target.autoWhere = null;
    target.rootContainer = null;
  }
}
