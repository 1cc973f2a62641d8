/*
 * Fixes the RequestResponse payload type to ConversationInfoWithMessages for conversation detail.
 */
package com.sytanex.roommates.model.responses;

import com.sytanex.roommates.model.ConversationInfoWithMessages;

public class GetConversationDetailResponse extends RequestResponse<ConversationInfoWithMessages> {
}
