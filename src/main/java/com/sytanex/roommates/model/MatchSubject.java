package com.sytanex.roommates.model;

/**
 * The other person of a match, as a conversation is opened with them.
 */
public interface MatchSubject {

    String getId();
    String getName();
    String getConversationId();
}
