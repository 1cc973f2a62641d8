/*
 * Marker event without data; receivers distinguish it purely by class.
 */
package com.sytanex.roommates.bus.events;

/**
 * LoginDoneEvent
 */
public class LoginDoneEvent {
    public LoginDoneEvent(){
    }
}
