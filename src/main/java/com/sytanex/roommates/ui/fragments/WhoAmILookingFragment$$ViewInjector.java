/*
 * Binds the view fields and click handlers of WhoAmILookingFragment to the views in its inflated
 * layout. inject looks up each view by id in source through the finder and stores it in the
 * matching field. For clickable views it also attaches a debouncing listener that calls the
 * fragment's handler. reset later clears those same fields. The gender buttons and their overlay
 * views both call the same two handlers, so a tap on either one reaches the same logic.
 */
package com.sytanex.roommates.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytanex.roommates.R;
import com.sytanex.roommates.ui.widget.CheckableButton;
import com.sytanex.roommates.ui.widget.CheckableLinearLayout;

public class WhoAmILookingFragment$$ViewInjector<T extends WhoAmILookingFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids fails
   * right here with an exception. That exception's message includes the quoted field description,
   * which is better than leaving a null field for later code to hit.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.range_container, "field 'mRangeContainer'");
    // castView casts the found view to the field's declared type. If a view's class in the layout
    // changes without changing the field type, injection fails at this point and not later in the
    // fragment.
    target.mRangeContainer = finder.castView(view, R.id.range_container, "field 'mRangeContainer'");
    view = finder.findRequiredView(source, R.id.min_age, "field 'mMinAge'");
    target.mMinAge = finder.castView(view, R.id.min_age, "field 'mMinAge'");
    view = finder.findRequiredView(source, R.id.max_age, "field 'mMaxAge'");
    target.mMaxAge = finder.castView(view, R.id.max_age, "field 'mMaxAge'");
    view = finder.findRequiredView(source, R.id.only_male, "field 'maleButton' and method 'maleClick'");
    target.maleButton = finder.castView(view, R.id.only_male, "field 'maleButton'");
    // DebouncingOnClickListener passes one click to doClick and drops further clicks until it
    // re-enables itself on a later main-thread pass, so a quick double tap calls maleClick once.
    // The listener captures target, not the local view variable, so reusing that variable below
    // does not affect it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          final View view) {
          target.maleClick();
        }
      });
    view = finder.findRequiredView(source, R.id.only_female, "field 'femaleButton' and method 'femaleClick'");
    target.femaleButton = finder.castView(view, R.id.only_female, "field 'femaleButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          final View view) {
          target.femaleClick();
        }
      });
    view = finder.findRequiredView(source, R.id.study_button, "field 'mStudyButton' and method 'studyClick'");
    target.mStudyButton = finder.castView(view, R.id.study_button, "field 'mStudyButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          final View view) {
          target.studyClick();
        }
      });
    view = finder.findRequiredView(source, R.id.job_button, "field 'mJobButton' and method 'jobClick'");
    target.mJobButton = finder.castView(view, R.id.job_button, "field 'mJobButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          final View view) {
          target.jobClick();
        }
      });
    view = finder.findRequiredView(source, R.id.no_smoke_button, "field 'mNoSmokeButton' and method 'smokeClick'");
    target.mNoSmokeButton = finder.castView(view, R.id.no_smoke_button, "field 'mNoSmokeButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          final View view) {
          target.smokeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.no_animal_button, "field 'mNoAnimalButton' and method 'animalClick'");
    target.mNoAnimalButton = finder.castView(view, R.id.no_animal_button, "field 'mNoAnimalButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          final View view) {
          target.animalClick();
        }
      });
    view = finder.findRequiredView(source, R.id.maleFemaleContainer, "field 'maleFemaleContainer'");
    target.maleFemaleContainer = finder.castView(view, R.id.maleFemaleContainer, "field 'maleFemaleContainer'");
    // The male overlay sends taps to maleClick, the same handler as the only_male button. So once
    // the overlay is expanded over the buttons, tapping it still toggles the male selection.
    view = finder.findRequiredView(source, R.id.overlayButtonMale, "field 'overlayButtonMale' and method 'maleClick'");
    // A plain assignment with no castView, because the field is declared as a plain View.
    target.overlayButtonMale = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          final View view) {
          target.maleClick();
        }
      });
    view = finder.findRequiredView(source, R.id.overlayButtonFemale, "field 'overlayButtonFemale' and method 'femaleClick'");
    target.overlayButtonFemale = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          final View view) {
          target.femaleClick();
        }
      });
  }

  /**
   * Nulls exactly the twelve fields that inject assigns, so the fragment stops holding references
   * to these views. The click listeners stay attached to the views themselves.
   */
  @Override public void reset(final T target) {
    target.mRangeContainer = null;
    target.mMinAge = null;
    target.mMaxAge = null;
    target.maleButton = null;
    target.femaleButton = null;
    target.mStudyButton = null;
    target.mJobButton = null;
    target.mNoSmokeButton = null;
    target.mNoAnimalButton = null;
    target.maleFemaleContainer = null;
    target.overlayButtonMale = null;
    target.overlayButtonFemale = null;
  }
}
