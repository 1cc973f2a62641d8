/*
 * Binds the select-roommates layout to SelectRoommatesFragment. inject looks up each view by id in
 * source, casts it to its field's type, stores it on the target, and wires the dislike and love
 * buttons to the fragment's swipe methods. reset sets the same seven fields back to null. The
 * fragment calls inject from onCreateView, so none of its view fields can be used before that
 * point.
 */
package com.sytanex.roommates.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytanex.roommates.R;
import com.sytanex.roommates.ui.widget.Cards;

public class SelectRoommatesFragment$$ViewInjector<T extends SelectRoommatesFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // layout. castView fails the same way when the view has another type. A layout change that
    // drops or retypes one of these views therefore fails here, not later.
    view = finder.findRequiredView(source, R.id.cards, "field 'cards'");
    target.cards = (Cards) finder.castView(view, R.id.cards, "field 'cards'");
    view = finder.findRequiredView(source, R.id.main_container, "field 'mMainContainer'");
    target.mMainContainer = (RelativeLayout) finder.castView(view, R.id.main_container, "field 'mMainContainer'");
    view = finder.findRequiredView(source, R.id.dislike_button, "field 'mDislikeButton' and method 'dislikeRoommate'");
    target.mDislikeButton = (ImageButton) finder.castView(view, R.id.dislike_button, "field 'mDislikeButton'");
    // The debouncing listener ignores further clicks until its posted re-enable runs on the main
    // thread, so a fast double tap causes only one swipe.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.dislikeRoommate();
        }
      });
    view = finder.findRequiredView(source, R.id.love_button, "field 'mLoveButton' and method 'likeRoommate'");
    target.mLoveButton = (ImageButton) finder.castView(view, R.id.love_button, "field 'mLoveButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.likeRoommate();
        }
      });
    view = finder.findRequiredView(source, R.id.buttons, "field 'buttons'");
    target.buttons = (LinearLayout) finder.castView(view, R.id.buttons, "field 'buttons'");
    view = finder.findRequiredView(source, R.id.image_frame, "field 'emptyFrame'");
    target.emptyFrame = (LinearLayout) finder.castView(view, R.id.image_frame, "field 'emptyFrame'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = (FrameLayout) finder.castView(view, R.id.progress, "field 'progress'");
  }

  /**
   * Only the view fields are cleared; the button click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.cards = null;
    target.mMainContainer = null;
    target.mDislikeButton = null;
    target.mLoveButton = null;
    target.buttons = null;
    target.emptyFrame = null;
    target.progress = null;
  }
}
