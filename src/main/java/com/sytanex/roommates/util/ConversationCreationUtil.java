/*
 * Opens the conversation screen for a roommate, either for an existing conversation after fetching
 * its details from the server, or as a new one flagged for creation. The activity supplies both
 * the request queue and the launch context, and dbManager supplies the auth token sent with the
 * detail request.
 */
package com.sytanex.roommates.util;

import com.android.volley.Response;
import com.sytanex.roommates.BaseFragmentActivity;
import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.model.responses.GetConversationDetailResponse;
import com.sytanex.roommates.network.DefaultErrorListener;
import com.sytanex.roommates.network.GetConversationDetailRequest;
import com.sytanex.roommates.ui.ConversationDetailActivity;

/**
 * Util class which will create or open conversations.
 *
 */
public class ConversationCreationUtil {
    BaseFragmentActivity activity;
    private final DbManager dbManager;

    public ConversationCreationUtil(BaseFragmentActivity activity, DbManager dbManager) {
        this.activity = activity;
        this.dbManager = dbManager;
    }

    /**
     * Opens the given conversation, or opens a new one flagged for creation if there is no conversation id.
     */
    public void getConversationsAndOptionallyCreateIt(final String accountId, final String roommateName, String conversationId){
        // A null id is the only case that skips the network and opens the new-conversation screen
        // straight away.
        if (conversationId == null){
            openAConversationWithCreationFlag(accountId, roommateName);
        }
        else {
            openAConversation(conversationId, accountId, roommateName);
        }
    }

    /**
     * Loads the conversation details and then opens the conversation.
     */
    private void openAConversation(String conversationId, final String accountId, final String roommateName){
        // The screen is opened with the id from the server response rather than the passed id, and
        // only after the request succeeds. Failures go to DefaultErrorListener with the activity
        // as context.
        GetConversationDetailRequest getConversationDetailRequest = new GetConversationDetailRequest(dbManager.getToken(), conversationId, new Response.Listener<GetConversationDetailResponse>() {
            @Override
            public void onResponse(GetConversationDetailResponse response) {
                ConversationDetailActivity.startActivity(activity, response.result.getId(), accountId, roommateName);
            }
        }, new DefaultErrorListener(activity));

        activity.getRequestQueue().add(getConversationDetailRequest);
    }

    private void openAConversationWithCreationFlag(final String accountId, final String roommateName){
        ConversationDetailActivity.startActivityNew(activity, accountId, roommateName);
    }

}
