package com.sytanex.roommates.ui;

/**
 * The new-conversation screen under the second name that ActivityModule lists.
 */
public class MessageReceiversActivity extends NewConversationActivity {
}
