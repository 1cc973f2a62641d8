/*
 * Volley request that decodes a JSON reply into a given class with one static Gson, then passes
 * the object to a success listener. Every constructor ends in the six-argument one. A header map
 * given there replaces Volley's default headers, and a null map falls back to them. Subclasses get
 * helpers that turn a JSONObject into a query string and serialize an object through
 * MessageSerializer.
 */
package com.sytanex.roommates.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.sytanex.roommates.json.MessageSerializer;
import com.sytanex.roommates.util.JsonQueryStringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

/**
 * Volley request whose reply body is parsed by Gson into an instance of cls.
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * One static instance serves all requests, with the same date pattern as the Gson in
     * ApplicationModule.
     */
    private static final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            .create();

    private static final MessageSerializer messageSerializer = new MessageSerializer(gson);

    private final Class<T> cls;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;

    public GsonRequest(int method
            , String url
            , Class<T> cls
            , Response.Listener<T> listener
            , Response.ErrorListener errorListener) {
        this(method, url, cls, null, listener, errorListener);
    }

    public GsonRequest(String url
            , Class<T> cls
            , Map<String, String> headers
            , Response.Listener<T> listener
            , Response.ErrorListener errorListener) {
        // Shortcut for a GET request with custom headers.
        this(Method.GET, url, cls, headers, listener, errorListener);
    }

    public GsonRequest(int method
            , String url
            , Class<T> cls
            , Map<String, String> headers
            , Response.Listener<T> listener
            , Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.cls = cls;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-null map is sent as it is, without being merged into the defaults.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        // Declares a JSON body in the params encoding, which is UTF-8 unless a subclass overrides
        // getParamsEncoding.
        return "application/json; charset=" + getParamsEncoding();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Takes the charset from the reply's Content-Type header and falls back to the params
            // encoding when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, getParamsEncoding()));
            // Cache entries follow the reply's own HTTP cache headers.
            return Response.success(gson.fromJson(json, cls), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failures become a ParseError, which Volley sends to the error listener instead
            // of throwing.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // listener is not checked for null here, so every constructor needs a non-null success
        // listener.
        listener.onResponse(response);
    }

    protected static String convertJsonToGetString(JSONObject jsonObject) {
        // Static so subclasses can build GET URLs before the request exists. It creates a new
        // JsonQueryStringUtil on each call.
        return new JsonQueryStringUtil().getQueryString(jsonObject);
    }

    protected String serialize(Object object) {
        return messageSerializer.serializeMessage(object);
    }
}
