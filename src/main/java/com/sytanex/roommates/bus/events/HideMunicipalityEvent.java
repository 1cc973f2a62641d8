/*
 * Field-less event; its type is the whole message it carries.
 */
package com.sytanex.roommates.bus.events;

/**
 * HideMunicipalityEvent
 */
public class HideMunicipalityEvent {
    public HideMunicipalityEvent(){
    }
}
