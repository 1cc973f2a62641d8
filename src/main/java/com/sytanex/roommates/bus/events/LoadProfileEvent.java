/*
 * Event with no state; its type is the only information conveyed.
 */
package com.sytanex.roommates.bus.events;

/**
 * LoadProfileEvent
 */
public class LoadProfileEvent {
    public LoadProfileEvent(){
    }
}
