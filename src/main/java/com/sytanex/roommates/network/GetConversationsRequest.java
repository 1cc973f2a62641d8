/*
 * Lists conversations with an authenticated GET on the collection URL. Only the X-Auth-Token
 * header changes between calls, and the reply parses into GetConversationsResponse, not the detail
 * type.
 */
package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.GetConversationsResponse;

public class GetConversationsRequest extends AuthGsonRequest {
    public GetConversationsRequest(String authenticationToken, Response.Listener<GetConversationsResponse> listener, Response.ErrorListener errorListener){
        super(Method.GET,
                "https://app.backend.example/api/v1/conversations.json"
                , GetConversationsResponse.class
                , authenticationToken
                , listener
                , errorListener);
    }
}
