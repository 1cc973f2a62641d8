/*
 * Field-less event; only its type carries meaning for receivers.
 */
package com.sytanex.roommates.bus.events;

/**
 * ProfileSavedEvent
 */
public class ProfileSavedEvent {
    public ProfileSavedEvent(){
    }
}
