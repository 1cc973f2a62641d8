/*
 * Holds a single authentication token string, exposed both as a public field and through a getter
 * and setter.
 */
package com.sytanex.roommates.model;

public class AuthToken {
    public String authentication_token;

    public AuthToken() {
    }

    public String getAuthentication_token() {
        return this.authentication_token;
    }

    public void setAuthentication_token(String authentication_token) {
        this.authentication_token = authentication_token;
    }
}
