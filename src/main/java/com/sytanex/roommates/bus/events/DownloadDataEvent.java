/*
 * Event with no state; its class alone is what receivers match on.
 */
package com.sytanex.roommates.bus.events;

/**
 * DownloadDataEvent
 */
public class DownloadDataEvent {
    public DownloadDataEvent(){
    }
}
