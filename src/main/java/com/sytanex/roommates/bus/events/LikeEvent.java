/*
 * Marker event with no fields; receivers match it by type only.
 */
package com.sytanex.roommates.bus.events;

/**
 * LikeEvent
 */
public class LikeEvent {
    public LikeEvent(){
    }
}
