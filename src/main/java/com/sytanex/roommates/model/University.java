/*
 * Serializable university record with an id and a name, of which only the name has a getter.
 */
package com.sytanex.roommates.model;

import java.io.Serializable;

public class University implements Serializable {

    private String id;
    private String name;

    public String getName() {
        return name;
    }
}
