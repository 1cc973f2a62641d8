package com.sytanex.roommates.model.responses;

/**
 * The server's envelope: the payload under result, and the messages under errors when a call
 * fails.
 */
public class RequestResponse<T> {
    public T result;
    public String[] errors;

    public T getResult() {
        return result;
    }
}
