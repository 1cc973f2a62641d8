package com.sytanex.roommates.bus;

import android.util.Log;

import com.squareup.otto.Bus;

/**
 * NullBus
 */
public class NullBus extends Bus {

    /**
     * Every post is dropped: it only logs an error, so registered subscribers never receive
     * anything.
     */
    @Override
    public void post(Object o) {
        Log.e("NullBus", "The bus is null");
    }
}
