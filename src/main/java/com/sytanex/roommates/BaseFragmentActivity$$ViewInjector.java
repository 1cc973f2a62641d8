/*
 * Butter Knife injector that binds the optional toolbar view to mToolbar on inject and clears it
 * on reset.
 */
package com.sytanex.roommates;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Simple view injector
 */
public class BaseFragmentActivity$$ViewInjector<T extends BaseFragmentActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // If the layout has no toolbar, this yields null, so mToolbar may stay null.
        View view = finder.findOptionalView(source, R.id.toolbar, null);
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    }

    @Override
    public void reset(T target) {
        target.mToolbar = null;
    }
}
