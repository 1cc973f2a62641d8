/*
 * Fixes the RequestResponse payload type to an array of Municipality.
 */
package com.sytanex.roommates.model.responses;

import com.sytanex.roommates.model.Municipality;

public class GetLocationsResponse extends RequestResponse<Municipality[]> {
}
