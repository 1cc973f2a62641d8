/*
 * Binds CardElement's view fields. inject finds each required view by id under source, casts it to
 * the field's type and stores it on the target. reset sets the same fields back to null.
 */
package com.sytanex.roommates.ui.widget;

import android.support.design.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CardElement$$ViewInjector<T extends CardElement> implements ButterKnife.Injector<T> {
    /**
     * ButterKnife's findRequiredView throws if no view has the id, and castView throws if the view
     * has another type. The quoted field name appears in those errors, so a layout change shows up
     * at once instead of as a null field later.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This id is taken from the design support library's R class, matching the annotation on
        // CardElement.mImage, while every other id comes from the app's R.
        view = (View) finder.findRequiredView(source, R.id.image, "field 'mImage'");
        target.mImage = (ImageView) finder.castView(view, R.id.image, "field 'mImage'");

        view = (View) finder.findRequiredView(source, com.sytanex.roommates.R.id.imageResource, "field 'mImageResource'");
        target.mImageResource = (ImageView) finder.castView(view, com.sytanex.roommates.R.id.imageResource, "field 'mImageResource'");

        view = (View) finder.findRequiredView(source, com.sytanex.roommates.R.id.overlay, "field 'overlay'");
        target.overlay = (FrameLayout) finder.castView(view, com.sytanex.roommates.R.id.overlay, "field 'overlay'");

        view = (View) finder.findRequiredView(source, com.sytanex.roommates.R.id.center_button, "field 'centerButton'");
        target.centerButton = (ImageView) finder.castView(view, com.sytanex.roommates.R.id.center_button, "field 'centerButton'");

        view = (View) finder.findRequiredView(source, com.sytanex.roommates.R.id.image_frame, "field 'imageFrame'");
        target.imageFrame = (FrameLayout) finder.castView(view, com.sytanex.roommates.R.id.image_frame, "field 'imageFrame'");

        view = (View) finder.findRequiredView(source, com.sytanex.roommates.R.id.frame, "field 'frame'");
        target.frame = (FrameLayout) finder.castView(view, com.sytanex.roommates.R.id.frame, "field 'frame'");

        view = (View) finder.findRequiredView(source, com.sytanex.roommates.R.id.position, "field 'position'");
        target.position = (TextView) finder.castView(view, com.sytanex.roommates.R.id.position, "field 'position'");
    }

    /**
     * Clears the same seven fields that inject set, dropping this card's references to its views.
     */
    @Override public void reset(T target) {
        target.mImage = null;
        target.mImageResource = null;
        target.overlay = null;
        target.centerButton = null;
        target.imageFrame = null;
        target.frame = null;
        target.position = null;
    }
}
