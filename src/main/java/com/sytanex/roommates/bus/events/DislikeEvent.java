/*
 * Marker event with no fields; receivers tell it apart only by type.
 */
package com.sytanex.roommates.bus.events;

/**
 * DislikeEvent
 */
public class DislikeEvent {
    public DislikeEvent(){
    }

}
