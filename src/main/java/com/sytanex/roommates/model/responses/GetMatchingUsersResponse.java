/*
 * Fixes the RequestResponse payload type to an array of MatchingInfo.
 */
package com.sytanex.roommates.model.responses;

import com.sytanex.roommates.model.MatchingInfo;

public class GetMatchingUsersResponse extends RequestResponse<MatchingInfo[]> {
}
