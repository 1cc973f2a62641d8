/*
 * Fixes the RequestResponse payload type to a raw org.json JSONObject.
 */
package com.sytanex.roommates.model.responses;

import org.json.JSONObject;

public class JsonResponse extends RequestResponse<JSONObject> {
}
