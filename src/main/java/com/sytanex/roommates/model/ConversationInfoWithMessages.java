package com.sytanex.roommates.model;

import java.util.List;

/**
 * A conversation together with its messages, as the detail call returns it.
 */
public class ConversationInfoWithMessages extends ConversationInfo {

    protected List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }
}
