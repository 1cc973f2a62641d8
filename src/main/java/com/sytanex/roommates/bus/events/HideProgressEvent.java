/*
 * Marker event with no data; only its class distinguishes it.
 */
package com.sytanex.roommates.bus.events;

/**
 * HideProgressEvent
 */
public class HideProgressEvent {

    public HideProgressEvent(){
    }
}
