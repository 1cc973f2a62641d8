/*
 * Describes a conversation through serializable fields with plain accessors: its id, author,
 * members, update and last-message timestamps, and unread count. Subclasses add more fields on
 * top.
 */
package com.sytanex.roommates.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseConversationInfo implements Serializable {

    protected String id;
    protected Member author;
    protected List<Member> members;
    protected Date updated_at;
    protected Date last_message_at;
    protected int unread_messages;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Member getAuthor() {
        return author;
    }

    public void setAuthor(Member author) {
        this.author = author;
    }

    public List<Member> getMembers() {
        return members;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(Date updated_at) {
        this.updated_at = updated_at;
    }

    public Date getLast_message_at() {
        return last_message_at;
    }

    public void setLast_message_at(Date last_message_at) {
        this.last_message_at = last_message_at;
    }

    public int getUnread_messages() {
        return unread_messages;
    }

    public void setUnread_messages(int unread_messages) {
        this.unread_messages = unread_messages;
    }

    /**
     * Returns the first member in list order whose id differs from userId; with two members this
     * is the other participant. Returns null when the list is empty or every member matches
     * userId. Throws NullPointerException if members is null or a member has a null id, because
     * equals is called on each member's id.
     */
    public Member getOtherMember(String userId) {
        List<Member> membersFiltered = new ArrayList<>();
        for (Member member : members) {
            if (!member.getId().equals(userId)) {
                membersFiltered.add(member);
            }
        }

        return membersFiltered.size() > 0 ? membersFiltered.get(0) : null;
    }
}
