/*
 * Fixes the RequestResponse payload type to an array of Match.
 */
package com.sytanex.roommates.model.responses;

import com.sytanex.roommates.model.Match;

public class GetConfirmedMatchesResponse extends RequestResponse<Match[]> {
}
