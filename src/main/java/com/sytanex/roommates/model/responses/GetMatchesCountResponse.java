/*
 * Fixes the RequestResponse payload type to MatchCount for match counts.
 */
package com.sytanex.roommates.model.responses;

public class GetMatchesCountResponse extends RequestResponse<MatchCount> {
}
