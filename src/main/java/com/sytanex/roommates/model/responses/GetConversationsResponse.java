/*
 * Fixes the RequestResponse payload type to an array of ConversationInfo.
 */
package com.sytanex.roommates.model.responses;

import com.sytanex.roommates.model.ConversationInfo;

public class GetConversationsResponse extends RequestResponse<ConversationInfo[]> {
}
