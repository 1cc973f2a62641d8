/*
 * Bus event carrying an id and a name for a dialog request; readers get the id through getId.
 */
package com.sytanex.roommates.bus.events;

/**
 * ShowDialogEvent
 */
public class ShowDialogEvent {
    private final String id;
    private final String name;

    public ShowDialogEvent(String id, String name){
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }
}
