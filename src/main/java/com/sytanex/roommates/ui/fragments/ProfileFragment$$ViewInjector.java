/*
 * Binds ProfileFragment's views after its layout is inflated. Each required view is looked up by
 * id in the source, cast and stored in the matching target field. The six choice buttons and the
 * photo_profile view get click listeners that call the fragment's handlers. reset clears the
 * stored view fields again, so the fragment no longer holds those views.
 */
package com.sytanex.roommates.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytanex.roommates.R;
import com.sytanex.roommates.ui.widget.CheckableButton;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A class that uses {@link butterknife.ButterKnife.Injector} to inject views. This class is
 * not meant to be used directly but is instead called into existance by
 * ButterKnife when it needs to inject views into an Activity or View.
 */
public class ProfileFragment$$ViewInjector<T extends ProfileFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when an id is missing from the layout, and the quoted string names the
   * field or method in that error. The single view variable is reused, so each setOnClickListener
   * must directly follow the lookup of its own view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_image, "field 'mUserImage'");
    target.mUserImage = finder.castView(view, R.id.user_image, "field 'mUserImage'");
    view = finder.findRequiredView(source, R.id.background_image, "field 'mBackgroundImage'");
    target.mBackgroundImage = finder.castView(view, R.id.background_image, "field 'mBackgroundImage'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.about_me, "field 'mAboutMe'");
    target.mAboutMe = finder.castView(view, R.id.about_me, "field 'mAboutMe'");
    view = finder.findRequiredView(source, R.id.element_in_scroll, "field 'elementInScroll'");
    target.elementInScroll = finder.castView(view, R.id.element_in_scroll, "field 'elementInScroll'");
    // Each of the six choice buttons gets both a field and a listener, which is why its
    // description string names the field and the method together.
    view = finder.findRequiredView(source, R.id.study_button, "field 'mStudyButton' and method 'studyClick'");
    target.mStudyButton = finder.castView(view, R.id.study_button, "field 'mStudyButton'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches studyClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.studyClick();
        }
      });
    view = finder.findRequiredView(source, R.id.smoke_button, "field 'mSmokeButton' and method 'smokeClick'");
    target.mSmokeButton = finder.castView(view, R.id.smoke_button, "field 'mSmokeButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.smokeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.animal_button, "field 'mAnimalButton' and method 'animalClick'");
    target.mAnimalButton = finder.castView(view, R.id.animal_button, "field 'mAnimalButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.animalClick();
        }
      });
    view = finder.findRequiredView(source, R.id.job_button, "field 'mJobButton' and method 'jobClick'");
    target.mJobButton = finder.castView(view, R.id.job_button, "field 'mJobButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.jobClick();
        }
      });
    // The no_smoke and no_animal buttons pair with smoke_button and animal_button. The fragment's
    // handlers keep each pair exclusive.
    view = finder.findRequiredView(source, R.id.no_smoke_button, "field 'mNoSmokeButton' and method 'noSmokeClick'");
    target.mNoSmokeButton = finder.castView(view, R.id.no_smoke_button, "field 'mNoSmokeButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.noSmokeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.no_animal_button, "field 'mNoAnimalButton' and method 'noAnimalClick'");
    target.mNoAnimalButton = finder.castView(view, R.id.no_animal_button, "field 'mNoAnimalButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.noAnimalClick();
        }
      });
    // The container and photo container are only stored here. The fragment sets their click
    // behaviour itself.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.photo_container, "field 'photoContainer'");
    target.photoContainer = finder.castView(view, R.id.photo_container, "field 'photoContainer'");
    // photo_profile gets a click binding but no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.photo_profile, "method 'clickPhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // This is the only handler that receives the clicked view, passed through as p0.
          target.clickPhoto(p0);
        }
      });
  }

  /**
   * Nulls each field that inject stored. The click listeners set in inject are left on the views.
   */
  @Override public void reset(T target) {
    target.mUserImage = null;
    target.mBackgroundImage = null;
    target.mName = null;
    target.mAboutMe = null;
    target.elementInScroll = null;
    target.mStudyButton = null;
    target.mSmokeButton = null;
    target.mAnimalButton = null;
    target.mJobButton = null;
    target.mNoSmokeButton = null;
    target.mNoAnimalButton = null;
    target.container = null;
    target.photoContainer = null;
  }
}
