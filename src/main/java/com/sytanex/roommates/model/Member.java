/*
 * Plain serializable holder for a message author, with an id, a name and a picture address. Each
 * of the three private fields is read and written through its own getter and setter pair.
 */
package com.sytanex.roommates.model;

import java.io.Serializable;

public class Member implements Serializable {

    private String id;
    private String name;
    private String picture_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }
}
