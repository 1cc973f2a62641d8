// Stand-in for the Facebook SDK's GraphResponse: the body that the stub server's Graph part
// answered (the error body on an HTTP error), or null when no answer came.
package com.facebook;

public class GraphResponse {

    private final String rawResponse;

    GraphResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public String getRawResponse() {
        return rawResponse;
    }
}
