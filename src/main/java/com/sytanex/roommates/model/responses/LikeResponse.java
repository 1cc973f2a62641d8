/*
 * Fixes the RequestResponse payload type to a Match for likes.
 */
package com.sytanex.roommates.model.responses;

import com.sytanex.roommates.model.Match;

public class LikeResponse extends RequestResponse<Match> {
}
