/*
 * Event with no fields; receivers identify it solely by type.
 */
package com.sytanex.roommates.bus.events;

/**
 * UpdateRecentMatchesEvent
 */
public class UpdateRecentMatchesEvent {
    public UpdateRecentMatchesEvent(){
    }
}
