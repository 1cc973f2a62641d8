/*
 * Event carrying one Bitmap; the constructor stores the given reference, and getImage returns that
 * same object.
 */
package com.sytanex.roommates.bus.events;

import android.graphics.Bitmap;

/**
 * ImageProfileEvent
 */
public class ImageProfileEvent {
    private Bitmap image;

    public ImageProfileEvent(Bitmap image){
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }
}
