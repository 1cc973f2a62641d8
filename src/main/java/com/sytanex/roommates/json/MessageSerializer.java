/*
 * Turns objects into JSON text through an injected Gson instance, with an overload that names the
 * type explicitly.
 */
package com.sytanex.roommates.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import javax.inject.Inject;

public class MessageSerializer {

    private Gson gson;

    @Inject
    public MessageSerializer(Gson gson) {
        this.gson = gson;
    }

    public <T> String serializeMessage(T object) {
        return gson.toJson(object);
    }

    /**
     * Serializes using the given Type instead of the object's runtime class, which keeps generic
     * type arguments that getClass would not carry.
     */
    public <T> String serializeMessage(T object, Type objectType) {
        return gson.toJson(object, objectType);
    }
}
