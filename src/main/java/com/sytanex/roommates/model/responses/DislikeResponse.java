/*
 * Fixes the RequestResponse payload type to a Match for dislikes.
 */
package com.sytanex.roommates.model.responses;

import com.sytanex.roommates.model.Match;

public class DislikeResponse extends RequestResponse<Match> {
}
