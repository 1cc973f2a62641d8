/*
 * Dagger binding that supplies PathOperationUtils to injection: get() builds a new object with the
 * no-argument constructor on each call.
 */
package com.sytanex.roommates.util;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * Binding for {@link com.sytanex.roommates.util.PathOperationUtils}.
 */
public final class PathOperationUtils$$InjectAdapter extends Binding<PathOperationUtils>
        implements Provider<PathOperationUtils> {

    /**
     * Instantiates a new {@link PathOperationUtils$$InjectAdapter} object.
     */
    public PathOperationUtils$$InjectAdapter() {
        super("com.sytanex.roommates.util.PathOperationUtils", "members/com.sytanex.roommates.util.PathOperationUtils", false,
                PathOperationUtils.class);
    }

    @Override
    public PathOperationUtils get() {

        // No members are injected after construction, so the new object is returned as built.
        PathOperationUtils result = new PathOperationUtils();

        return result;
    }
}
