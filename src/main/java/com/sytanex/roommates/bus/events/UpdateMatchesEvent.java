/*
 * Marker event with no state; its class is its entire message.
 */
package com.sytanex.roommates.bus.events;

/**
 * UpdateMatchesEvent
 */
public class UpdateMatchesEvent {
    public UpdateMatchesEvent(){
    }
}
