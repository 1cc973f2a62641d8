/*
 * Saves the whole profile with an authenticated PUT to users/me. It sends the CompleteProfile
 * through GsonRequest's serialize and parses the updated profile into MyProfileResponse. The
 * profile object is kept by reference, so edits made before Volley reads the body are what gets
 * sent.
 */
package com.sytanex.roommates.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.sytanex.roommates.model.CompleteProfile;
import com.sytanex.roommates.model.responses.MyProfileResponse;

import java.io.UnsupportedEncodingException;

public class PutUserRequest extends AuthGsonRequest {

    private final CompleteProfile completeProfile;

    public PutUserRequest(CompleteProfile completeProfile, String authenticationToken, Response.Listener<MyProfileResponse> listener, Response.ErrorListener errorListener){
        super(Method.PUT,
                "https://app.backend.example/api/v1/users/me.json"
                , MyProfileResponse.class
                , authenticationToken
                , listener
                , errorListener);
        completeProfile.setMunicipality(completeProfile.getMunicipality());
        completeProfile.setDistricts(completeProfile.getDistricts());
        completeProfile.setUniversity(completeProfile.getUniversity());

        this.completeProfile = completeProfile;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {

        byte[] body = null;
        try {
            // Serialized on each getBody call. An encoding failure is printed and null is
            // returned.
            body = serialize(completeProfile).getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return body;
    }
}
