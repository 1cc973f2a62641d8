/*
 * Pages through matching users with an authenticated GET. The query is built from the page number
 * and a fixed limit of 18, and the reply parses into GetMatchingUsersResponse.
 */
package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.GetMatchingUsersResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMatchingUsersRequest extends AuthGsonRequest {
    public GetMatchingUsersRequest(String authenticationToken, int page, Response.Listener<GetMatchingUsersResponse> listener, Response.ErrorListener errorListener){
        super(Method.GET,
                "https://app.backend.example/api/v1/users/matching.json?"+convertJsonToGetString(getJson(page))
                , GetMatchingUsersResponse.class
                , authenticationToken
                , listener
                , errorListener);
    }

    /**
     * Static so it can run inside the super(...) call. For page 2 it yields {"page":2,"limit":18},
     * which convertJsonToGetString turns into the query.
     */
    private static JSONObject getJson(int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page",page);
            jsonObject.put("limit",18);
        } catch (JSONException e) {
        }
        return jsonObject;
    }


}
