/*
 * Fixes the RequestResponse payload type to Void, so no payload.
 */
package com.sytanex.roommates.model.responses;

public class LeaveConversationResponse extends RequestResponse<Void> {
}
