/*
 * Holds a string id; int ids are converted to text, and the no-argument constructor yields the id
 * 0.
 */
package com.sytanex.roommates.model;

import java.io.Serializable;

public class SingleElement implements Serializable {
    public String id;

    public SingleElement(int id) {
        this.id = String.valueOf(id);
    }

    public SingleElement(String id) {
        this.id = id;
    }

    public SingleElement() {
        this(0);
    }
}
