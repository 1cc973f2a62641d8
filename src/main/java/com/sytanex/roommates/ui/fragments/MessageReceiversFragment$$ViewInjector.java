/*
 * Binds the five views of the recipients screen into MessageReceiversFragment. These are the list,
 * its container, the empty-state layout, the progress overlay and the back button. inject looks
 * up, casts and assigns each one, and reset sets them all to null.
 */
package com.sytanex.roommates.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.sytanex.roommates.R;

public class MessageReceiversFragment$$ViewInjector<T extends MessageReceiversFragment>
    implements ButterKnife.Injector<T>
{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // Any of the five ids missing from the layout fails here, and the description names the
        // field in that error.
        view = (View) finder.findRequiredView(source, R.id.message_receivers_list, "field 'mReceiversList'");
        target.mReceiversList = finder.castView(view, R.id.message_receivers_list, "field 'mReceiversList'");
        view = (View) finder.findRequiredView(source, R.id.list_container, "field 'listContainer'");
        target.listContainer = finder.castView(view, R.id.list_container, "field 'listContainer'");
        view = (View) finder.findRequiredView(source, R.id.empty_container, "field 'emptyContainer'");
        target.emptyContainer = finder.castView(view, R.id.empty_container, "field 'emptyContainer'");
        view = (View) finder.findRequiredView(source, R.id.progress, "field 'progress'");
        target.progress = finder.castView(view, R.id.progress, "field 'progress'");
        // The id and the field are named differently: backToMatch fills goBack.
        view = (View) finder.findRequiredView(source, R.id.backToMatch, "field 'goBack'");
        target.goBack = finder.castView(view, R.id.backToMatch, "field 'goBack'");
    }

    @Override
    public void reset(T target)
    {
        target.mReceiversList = null;
        target.listContainer = null;
        target.emptyContainer = null;
        target.progress = null;
        // With every reference cleared, the fragment no longer points at a view tree it has
        // stopped using.
        target.goBack = null;
    }

}
