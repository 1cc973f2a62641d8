/*
 * Field-less event; its class alone identifies what it signals.
 */
package com.sytanex.roommates.bus.events;

/**
 * LoadMatesEvent
 */
public class LoadMatesEvent {
    public LoadMatesEvent(){
    }
}
