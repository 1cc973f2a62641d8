/*
 * Event without fields; receivers can react to its type alone.
 */
package com.sytanex.roommates.bus.events;

/**
 * HideUnivBlockEvent
 */
public class HideUnivBlockEvent {

    public HideUnivBlockEvent(){
    }
}
