/*
 * Fixes the RequestResponse payload type to an array of University.
 */
package com.sytanex.roommates.model.responses;

import com.sytanex.roommates.model.University;

public class GetUniversitiesResponse extends RequestResponse<University[]> {
}
