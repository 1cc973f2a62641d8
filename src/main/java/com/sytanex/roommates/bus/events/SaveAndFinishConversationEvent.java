/*
 * Field-less event; receivers can only distinguish it by its type.
 */
package com.sytanex.roommates.bus.events;

/**
 * SaveAndFinishConversationEvent
 */
public class SaveAndFinishConversationEvent {
    public SaveAndFinishConversationEvent(){
    }
}
