/*
 * Serializable holder of one chat message: its text, its creation time and its author as a Member.
 * Date and Member are both Serializable, so a Message can pass whole, author included, through
 * Java serialization.
 */
package com.sytanex.roommates.model;

import java.io.Serializable;
import java.util.Date;

public class Message implements Serializable {

    private String text;
    /**
     * When read by the Gson of GsonRequest or ApplicationModule, this Date is parsed with their
     * pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ.
     */
    private Date created_at;
    private Member author;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public Member getAuthor() {
        return author;
    }

    public void setAuthor(Member author) {
        this.author = author;
    }
}
