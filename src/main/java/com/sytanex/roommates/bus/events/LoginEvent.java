/*
 * Bus event carrying whether the backend login succeeded; LoginActivity proceeds only on true.
 */
package com.sytanex.roommates.bus.events;

/**
 * LoginEvent
 */
public class LoginEvent {
    private final boolean success;

    public LoginEvent(boolean success){
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
