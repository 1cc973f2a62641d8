/*
 * Fetches the districts of one municipality with an authenticated GET, placing the municipality id
 * into the locations path. The reply parses into DistrictDataResponse.
 */
package com.sytanex.roommates.network;

import com.android.volley.Response;
import com.sytanex.roommates.model.responses.DistrictDataResponse;

public class GetDistrictsRequest extends AuthGsonRequest {
    public GetDistrictsRequest(String authenticationToken, String municipalityId ,Response.Listener<DistrictDataResponse> listener, Response.ErrorListener errorListener){
        super(Method.GET,
                "https://app.backend.example/api/v1/locations/"+municipalityId+"/districts.json"
                , DistrictDataResponse.class
                , authenticationToken
                , listener
                , errorListener);
    }
}
