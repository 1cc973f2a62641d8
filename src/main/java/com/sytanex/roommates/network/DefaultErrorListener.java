/*
 * Shared Volley error handler. For each failed request it logs the server's response body, reports
 * a non-fatal exception to Crashlytics tagged with the params added so far, and shows a short
 * network-error toast if its Context is still alive. Callers add labels through appendParam before
 * the request fails.
 */
package com.sytanex.roommates.network;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.sytanex.roommates.R;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class DefaultErrorListener implements Response.ErrorListener {
    /**
     * Held weakly so a pending request does not keep an Activity alive. If the Context has been
     * collected, the toast is skipped but the Crashlytics report is still sent.
     */
    private WeakReference<Context> context;
    /**
     * Kept as a set, so a repeated param is stored only once.
     */
    private Set<String> params = new HashSet<String>();


    public DefaultErrorListener(Context context){
        this.context= new WeakReference<Context>(context);
    }

    public void appendParam(String param){
        params.add(param);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // networkResponse is null when no HTTP reply arrived, such as on a timeout, so there is a
        // body to log only when it is present.
        if(volleyError.networkResponse != null) {
            byte[] htmlBodyBytes = volleyError.networkResponse.data;

            try {
                String content = new String(htmlBodyBytes, "UTF8");
                Log.d("Roommates", content);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        Context contextNotWeak = context.get();
        Crashlytics.logException(new Exception("NetworkError: "+buildStringFromParams()));
        if(contextNotWeak != null){
            Toast.makeText(contextNotWeak, contextNotWeak.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    private String buildStringFromParams() {
        StringBuilder builder = new StringBuilder();

        // HashSet order is unspecified and every item gets a trailing separator, so params "a" and
        // "b" give "a, b, " or "b, a, ".
        for (String param : params){
            builder.append(param).append(", ");
        }

        return builder.toString();
    }
}
