/*
 * Binds three views from the inflated layout into the fields of InterestAndFriendsFragment, and
 * clears them again. inject looks up each id, casts the view to the field's type and assigns it,
 * while reset sets the same three fields back to null.
 */
package com.sytanex.roommates.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytanex.roommates.R;

public class InterestAndFriendsFragment$$ViewInjector<T extends InterestAndFriendsFragment>
    implements ButterKnife.Injector<T>
{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails if the id is not in the layout, and the description names the
        // field in that error. So each of the three ids must exist in the layout.
        view = (View) finder.findRequiredView(source, R.id.number_of_things, "field 'mNumberOfThings'");
        target.mNumberOfThings = finder.castView(view, R.id.number_of_things, "field 'mNumberOfThings'");
        view = (View) finder.findRequiredView(source, R.id.face_container, "field 'mFaceContainer'");
        target.mFaceContainer = finder.castView(view, R.id.face_container, "field 'mFaceContainer'");
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
    }

    @Override
    public void reset(T target)
    {
        // Clearing the fields stops the fragment from keeping references to views it no longer
        // shows.
        target.mNumberOfThings = null;
        target.mFaceContainer = null;
        target.title = null;
    }

}
