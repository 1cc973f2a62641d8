package com.sytanex.roommates.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Rounds the top corners of a Drawable, as drawn by TopRoundedDrawable.
 */
public class TopRoundedDrawable2 {

    public static Drawable fromDrawable(Resources res, Drawable drawable, float cornerRadius) {
        return TopRoundedDrawable.fromDrawable(drawable, cornerRadius);
    }
}
