/*
 * A district by id and name; the no-argument constructor lets a deserializer create it empty.
 */
package com.sytanex.roommates.model;

import java.io.Serializable;

public class District implements Serializable {

    private String id;
    private String name;

    public District() {
    }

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
}
