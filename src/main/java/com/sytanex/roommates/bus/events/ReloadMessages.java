/*
 * Event with no fields; MyGcmListenerService posts it to ask open message screens to reload.
 */
package com.sytanex.roommates.bus.events;

/**
 * ReloadMessages
 */
public class ReloadMessages {
    public ReloadMessages(){
    }
}
