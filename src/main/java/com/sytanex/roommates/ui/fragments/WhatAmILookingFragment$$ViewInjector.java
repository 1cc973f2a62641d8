/*
 * Binds the views of the fragment's inflated layout to its fields and wires its click handlers.
 * inject looks up each id in source through the ButterKnife Finder, casts the view to the field's
 * declared type and assigns it. Five views (looking, rent, check_room, check_bed, starting_from)
 * also get a listener that forwards the click to a fragment method. reset later nulls the fields;
 * the fragment runs inject in onCreateView and reset in onDestroyView.
 */
package com.sytanex.roommates.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytanex.roommates.R;
import com.sytanex.roommates.ui.widget.CheckableButton;

public class WhatAmILookingFragment$$ViewInjector<T extends WhatAmILookingFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when an id is absent from source, and the description string names the
   * field or method in that error, so a layout missing any of these ids fails here rather than
   * later.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call must follow its own
    // findRequiredView before view is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.range_container, "field 'mRangeContainer'");
    target.mRangeContainer = finder.castView(view, R.id.range_container, "field 'mRangeContainer'");
    view = finder.findRequiredView(source, R.id.linear_container, "field 'linearContainer'");
    target.linearContainer = finder.castView(view, R.id.linear_container, "field 'linearContainer'");
    view = finder.findRequiredView(source, R.id.date_text, "field 'mDateText'");
    target.mDateText = finder.castView(view, R.id.date_text, "field 'mDateText'");
    view = finder.findRequiredView(source, R.id.min_budget, "field 'mMinBudget'");
    target.mMinBudget = finder.castView(view, R.id.min_budget, "field 'mMinBudget'");
    view = finder.findRequiredView(source, R.id.max_budget, "field 'mMaxBudget'");
    target.mMaxBudget = finder.castView(view, R.id.max_budget, "field 'mMaxBudget'");
    view = finder.findRequiredView(source, R.id.range_and_label_container, "field 'rangeAndLabelContainer'");
    target.rangeAndLabelContainer = finder.castView(view, R.id.range_and_label_container, "field 'rangeAndLabelContainer'");
    view = finder.findRequiredView(source, R.id.cost_container, "field 'costContainer'");
    target.costContainer = finder.castView(view, R.id.cost_container, "field 'costContainer'");
    view = finder.findRequiredView(source, R.id.looking, "field 'looking' and method 'lookingClick'");
    target.looking = finder.castView(view, R.id.looking, "field 'looking'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls lookingClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.lookingClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rent, "field 'rent' and method 'offerClick'");
    target.rent = finder.castView(view, R.id.rent, "field 'rent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.offerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.budget_text, "field 'budgetLabel'");
    target.budgetLabel = finder.castView(view, R.id.budget_text, "field 'budgetLabel'");
    view = finder.findRequiredView(source, R.id.check_room, "field 'checkRoom' and method 'roomClick'");
    target.checkRoom = finder.castView(view, R.id.check_room, "field 'checkRoom'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.roomClick();
        }
      });
    view = finder.findRequiredView(source, R.id.check_bed, "field 'checkBed' and method 'bedClick'");
    target.checkBed = finder.castView(view, R.id.check_bed, "field 'checkBed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bedClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rent_price, "field 'rentPrice'");
    target.rentPrice = finder.castView(view, R.id.rent_price, "field 'rentPrice'");
    view = finder.findRequiredView(source, R.id.mainScroll, "field 'mainScroll'");
    target.mainScroll = finder.castView(view, R.id.mainScroll, "field 'mainScroll'");
    // starting_from is only looked up to attach the dateClick handler; the fragment keeps no field
    // for it, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.starting_from, "method 'dateClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.dateClick();
        }
      });
  }

  /**
   * Nulls every field inject assigned so the fragment holds no views after its view is destroyed;
   * the click listeners stay on the detached views.
   */
  @Override public void reset(T target) {
    target.mRangeContainer = null;
    target.linearContainer = null;
    target.mDateText = null;
    target.mMinBudget = null;
    target.mMaxBudget = null;
    target.rangeAndLabelContainer = null;
    target.costContainer = null;
    target.looking = null;
    target.rent = null;
    target.budgetLabel = null;
    target.checkRoom = null;
    target.checkBed = null;
    target.rentPrice = null;
    target.mainScroll = null;
  }
}
