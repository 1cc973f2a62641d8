/*
 * One entry of a profile's common_friends list; with no setters, its fields are filled directly.
 */
package com.sytanex.roommates.model;

import java.io.Serializable;

public class CommonFriend implements Serializable {

    /**
     * Facebook id.
     */
    private String uid;
    private String name;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
