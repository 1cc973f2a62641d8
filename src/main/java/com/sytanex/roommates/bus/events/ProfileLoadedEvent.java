/*
 * Event wrapping the CompleteProfile passed in; the field is package-visible, so same-package code
 * can also read or replace it.
 */
package com.sytanex.roommates.bus.events;

import com.sytanex.roommates.model.CompleteProfile;

/**
 * ProfileLoadedEvent
 */
public class ProfileLoadedEvent {
    CompleteProfile profile;
    public ProfileLoadedEvent(CompleteProfile profile){
        this.profile = profile;
    }

    public CompleteProfile getProfile(){
        return profile;
    }
}
