/*
 * Base for requests that carry the session token. Each constructor passes a header map built from
 * the token up to GsonRequest and also keeps the token, and getHeaders rebuilds that map from the
 * stored token whenever Volley asks for headers.
 */
package com.sytanex.roommates.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;
import java.util.TreeMap;

public class AuthGsonRequest<T> extends GsonRequest<T>{


    private String authenticationToken;

    /**
     * This variant takes no method argument, so the HTTP method is whatever GsonRequest's matching
     * constructor uses.
     */
    public AuthGsonRequest(String url
            , Class<T> cls
            ,String authenticationToken
            , Response.Listener<T> listener
            , Response.ErrorListener errorListener){
        super(url, cls, getHeaders(authenticationToken), listener, errorListener);
        this.authenticationToken = authenticationToken;
    }

    public AuthGsonRequest(int method
            , String url
            , Class<T> cls
            ,String authenticationToken
            , Response.Listener<T> listener
            , Response.ErrorListener errorListener){
        super(method, url, cls, getHeaders(authenticationToken), listener, errorListener);
        this.authenticationToken = authenticationToken;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return getHeaders(authenticationToken);
    }


    /**
     * Static so it can be called inside the super(...) argument list, before instance fields
     * exist. Each call returns a new TreeMap with the single X-Auth-Token entry, so a caller may
     * change it freely.
     */
    protected static Map<String, String> getHeaders(String authenticationToken) {
        Map<String, String> headers = new TreeMap<String,String>();
        headers.put("X-Auth-Token", authenticationToken);
        return headers;
    }
}
