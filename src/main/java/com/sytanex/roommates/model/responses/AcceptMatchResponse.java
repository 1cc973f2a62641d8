/*
 * Fixes the RequestResponse payload type to Boolean for accepting matches.
 */
package com.sytanex.roommates.model.responses;

public class AcceptMatchResponse extends RequestResponse<Boolean> {
}
