package com.sytanex.roommates.adapters;

/**
 * Told when the picture of a pager page has finished loading, or failed to.
 */
public interface ImageLoadedListener {
    void imageLoaded(int position);
}
