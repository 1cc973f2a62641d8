package com.sytanex.roommates.model.responses;

public class MatchCount {

    /**
     * Number of matches not read yet.
     */
    private int recent;

    public int getRecent() {
        return recent;
    }
}
