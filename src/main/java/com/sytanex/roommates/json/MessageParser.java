/*
 * Turns JSON text into objects through the supplied Gson instance, either by a plain class or by a
 * full generic Type for parameterized targets.
 */
package com.sytanex.roommates.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class MessageParser {

    private Gson gson;

    public MessageParser(Gson gson) {
        this.gson = gson;
    }

    public <T> T parseMessage(String json, Class<T> classToConvert) {
        return gson.fromJson(json, classToConvert);
    }

    public <T> T parseMessage(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
