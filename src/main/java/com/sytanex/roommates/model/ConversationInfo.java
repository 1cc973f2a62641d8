/*
 * Adds the conversation's last message to the base fields, inheriting the id, members, timestamps
 * and unread count.
 */
package com.sytanex.roommates.model;

import java.io.Serializable;

public class ConversationInfo extends BaseConversationInfo implements Serializable{

    protected Message last_message;

    public Message getLast_message() {
        return last_message;
    }

    public void setLast_message(Message last_message) {
        this.last_message = last_message;
    }
}
