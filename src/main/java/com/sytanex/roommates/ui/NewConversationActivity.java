package com.sytanex.roommates.ui;

import android.content.Intent;
import android.os.Bundle;

import com.sytanex.roommates.BaseFragmentActivity;
import com.sytanex.roommates.bus.events.CloseEvent;
import com.sytanex.roommates.ui.fragments.MessageReceiversFragment;
import com.squareup.otto.Subscribe;

/**
 * Picks the match to write to, for a new conversation.
 */
public class NewConversationActivity extends BaseFragmentActivity {

    public static void startActivity(BaseFragmentActivity activity) {
        Intent intent = new Intent(activity, NewConversationActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(new MessageReceiversFragment());
    }

    /**
     * Posted by the close icon of the action bar.
     */
    @Subscribe
    public void closeActivity(CloseEvent closeEvent) {
        finish();
    }
}
