/*
 * A match with another person: its id, the other person's full profile, and whether it is recent.
 */
package com.sytanex.roommates.model;

public class Match {

    private String id;
    private CompleteProfile other;
    private boolean recent;

    public String getId() {
        return id;
    }

    public CompleteProfile getOther() {
        return other;
    }

    public boolean getRecent() {
        return recent;
    }
}
