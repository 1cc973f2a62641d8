/*
 * Marker event with no data; its class alone is the signal.
 */
package com.sytanex.roommates.bus.events;

/**
 * ReloadMatchesEvent
 */
public class ReloadMatchesEvent {
    public ReloadMatchesEvent(){
    }
}
