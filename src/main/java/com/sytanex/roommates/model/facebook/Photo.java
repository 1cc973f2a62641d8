package com.sytanex.roommates.model.facebook;

import java.io.Serializable;

/**
 * A Facebook photo, as the Graph photos call of an album lists it.
 */
public class Photo implements Serializable {

    private String source;
    private String message;

    public String getSource() {
        return source;
    }

    public String getMessage() {
        return message;
    }
}
