/*
 * Fixes the RequestResponse payload type to University array, by city.
 */
package com.sytanex.roommates.model.responses;

import com.sytanex.roommates.model.University;

public class GetUniversitiesByCityResponse extends RequestResponse<University[]> {
}
