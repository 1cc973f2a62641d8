/*
 * Shows one conversation's messages and sends new ones. onActivityCreated sets up the list with an
 * empty adapter, reads the conversation id from the intent and shows the loader, then starts a
 * download unless the screen was opened from a notification. The download response sorts messages
 * by creation time, replaces the adapter's list, hides the loader and scrolls to the newest
 * message. A send first creates a conversation when there is no id, then posts the text, appends a
 * local copy at once and reloads on success. Bus events reload the messages or finish the
 * activity.
 */
package com.sytanex.roommates.ui.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytanex.roommates.BaseFragmentActivity;
import com.sytanex.roommates.R;
import com.sytanex.roommates.adapters.recyclerview.ConversationDetailMessagesAdapter;
import com.sytanex.roommates.bus.events.CloseEvent;
import com.sytanex.roommates.bus.events.DownloadMessagesEvent;
import com.sytanex.roommates.bus.events.ReloadMessages;
import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.model.ConversationInfoWithMessages;
import com.sytanex.roommates.model.Member;
import com.sytanex.roommates.model.Message;
import com.sytanex.roommates.model.responses.GetConversationDetailResponse;
import com.sytanex.roommates.model.responses.PostNewMessageResponse;
import com.sytanex.roommates.network.CreateNewConversationRequest;
import com.sytanex.roommates.network.DefaultErrorListener;
import com.sytanex.roommates.network.GetConversationDetailRequest;
import com.sytanex.roommates.network.PostNewMessageRequest;
import com.sytanex.roommates.util.LoginUtil;
import com.sytanex.roommates.util.NameSurnameUtil;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class ConversationDetailFragment extends BaseFragment {

    /**
     * Tags every request and the action bar entry, so onStop can cancel and clear both by this one
     * key.
     */
    private static final String TAG = ConversationDetailFragment.class.getName();
    /**
     * Set once a post succeeds. Sends go to the stored conversationId as soon as a creation has
     * stored it.
     */
    private boolean created = false;
    /**
     * Comes from the intent or is set by a creation response in sendMessage. While it is null,
     * downloadMessages only hides the loader.
     */
    String conversationId;
    String userId;
    String name;

    @InjectView(R.id.messages_list)
    RecyclerView mMessagesList;
    @InjectView(R.id.progress)
    FrameLayout progress;
    @InjectView(R.id.message_text)
    EditText messageText;
    @InjectView(R.id.send)
    ImageButton send;
    @InjectView(R.id.list_container)
    FrameLayout listContainer;
    @Inject
    DbManager dbManager;
    @Inject
    LoginUtil loginUtil;
    ConversationDetailMessagesAdapter conversationDetailMessagesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title is set again on each start because onStop clears this tag's bar entry. The
        // CloseEvent passed here is the event type that finishEvent subscribes to.
        String name = activity.getIntent().getStringExtra("EXTRA_NAME");
        setActionBarTitleWithValue(TAG, new NameSurnameUtil(name).getNameAndFirstSurname(), null,
                R.drawable.ic_back, new CloseEvent());
    }

    @Subscribe
    public void reloadMessages(ReloadMessages reloadMessages) {
        downloadMessages(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending downloads, creations and posts are cancelled, so Volley does not deliver their
        // responses to a stopped fragment.
        getRequestQueue().cancelAll(TAG);
        clearBar(TAG);
    }

    @Override
    protected View getLoading() {
        return progress;
    }

    @Override
    protected View getMainView() {
        return listContainer;
    }

    /**
     * Finishes the host activity when a CloseEvent arrives while the fragment is started.
     */
    @Subscribe
    public void finishEvent(CloseEvent event) {
        NavUtils.getParentActivityIntent(getActivity());
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_details, container, false);
        // Views must be bound before the watcher is added, because messageText and send are set by
        // this injection.
        ButterKnife.inject(this, view);
        messageText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editString = s.toString();
                setSendEnabledButton(editString);
            }
        });
        return view;
    }

    private void setSendEnabledButton(String editString) {
        // Enabled for any non-empty text, including text that is only whitespace.
        send.setEnabled(editString.length() > 0);
        // Posted so the height is read after layout. oldStatus holds the last animated state, so
        // each change animates only once: empty text moves send to a y of minus the text height,
        // and typed text returns it to translationY 0.
        messageText.post(new Runnable() {
            @Override
            public void run() {
                int textHeight = messageText.getHeight();
                if (send.isEnabled()) {
                    if (!oldStatus) {
                        send.animate().translationY(0).start();
                        oldStatus = true;
                    }
                } else {
                    if (oldStatus) {
                        send.animate().y(-textHeight).start();
                        oldStatus = false;
                    }
                }
            }
        });
    }

    /**
     * Starts as true, so the first call with empty text in onActivityCreated moves the button
     * away.
     */
    boolean oldStatus = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        conversationDetailMessagesAdapter = buildAdapter(new ArrayList<Message>());
        mMessagesList.setHasFixedSize(false);
        mMessagesList.setAdapter(conversationDetailMessagesAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        mMessagesList.setLayoutManager(manager);
        mMessagesList.setItemAnimator(new DefaultItemAnimator());
        conversationId = activity.getIntent().getStringExtra("EXTRA_CONVERSATIONID");
        // Both the empty and content views start hidden behind the loader, before any download
        // can hide it again. hideLoading(false) reveals the content later.
        setEmptyVisibility(View.GONE);
        setMainContentView(View.GONE);
        showLoading();
        // When the screen is opened from a notification, no download starts here and the
        // activity's login check runs instead.
        if (!getActivity().getIntent().getBooleanExtra("fromNotification", false)) {
            downloadMessages(true);
        } else {
            ((BaseFragmentActivity) getActivity()).checkIfLoggedAndLogin();
        }
        // Applies the enabled state to the starting text, because the watcher reports only later
        // changes.
        setSendEnabledButton(messageText.getText().toString());
    }

    @Subscribe
    public void downloadMessagesWithEvent(DownloadMessagesEvent downloadMessagesEvent) {
        downloadMessages(true);
    }


    public void downloadMessages(final boolean scrollDown) {
        // userId and name are read again from the intent on every call.
        userId = activity.getIntent().getStringExtra("EXTRA_USERID");
        name = activity.getIntent().getStringExtra("EXTRA_NAME");
        if (conversationId != null) {
            GetConversationDetailRequest getConversationDetailRequest = new GetConversationDetailRequest(loginUtil.getToken
                    (), conversationId, new Response.Listener<GetConversationDetailResponse>() {
                @Override
                public void onResponse(GetConversationDetailResponse conversationResponse) {
                    // Uses the adapter currently set on the list rather than the field. On the
                    // normal path it is the one set in onActivityCreated.
                    ConversationDetailMessagesAdapter conversationDetailMessagesAdapter = (ConversationDetailMessagesAdapter)
                            mMessagesList.getAdapter();
                    if (conversationDetailMessagesAdapter == null) {
                        mMessagesList.setAdapter(buildAdapter(conversationResponse.getResult().getMessages()));
                    } else {
                        // Sorted by creation time, oldest first, so the newest message sits last,
                        // which is where scrollMessagesToBottom goes.
                        Collections.sort(conversationResponse.getResult().getMessages(), new Comparator<Message>() {
                            @Override
                            public int compare(Message lhs, Message rhs) {
                                return lhs.getCreated_at().compareTo(rhs.getCreated_at());
                            }
                        });
                        conversationDetailMessagesAdapter.setMessages(conversationResponse.getResult().getMessages());
                    }
                    hideLoading(false);
                    if (scrollDown)
                        scrollMessagesToBottom();
                }
            }, new DefaultErrorListener(activity) {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                }
            });
            getConversationDetailRequest.setTag(TAG);
            getRequestQueue().add(getConversationDetailRequest);
        } else {
            hideLoading(false);
        }
    }

    private static class ScheduledExecutor implements Runnable {
        WeakReference<ConversationDetailFragment> fragmentWeakReference;

        public ScheduledExecutor(ConversationDetailFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            ConversationDetailFragment fragment = fragmentWeakReference.get();
            if (fragment != null) {
                // Holds only a weak reference, so the fragment can still be collected, and run
                // does nothing once it has been.
                fragment.downloadMessages(false);
            }
        }
    }


    private void scrollMessagesToBottom() {
        // The index is taken now, so 5 messages give position 4. The scroll is posted so that it
        // runs after the list has handled the adapter change.
        final int position = mMessagesList.getAdapter().getItemCount() - 1;
        mMessagesList.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMessagesList.scrollToPosition(position);
            }
        }, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Either known hardware keyboard state scrolls to the newest message.
        // HARDKEYBOARDHIDDEN_UNDEFINED does nothing.
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            scrollMessagesToBottom();
            //it means keyboard is hidden
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            //it means keyboard is visible
            scrollMessagesToBottom();
        }
    }

    @OnClick(R.id.send)
    public void sendMessage(View view) {
        final String userId = activity.getIntent().getStringExtra("EXTRA_USERID");
        // The field holds the intent's id, or the id of the conversation that an earlier send
        // created, so a conversation is created only once.
        if (conversationId == null && !created) {
            List<String> userIds = new ArrayList<>();
            userIds.add(userId);
            // Creation uses dbManager's token and a list holding one user id. Its response stores
            // the new id in the field before posting, so later sends skip this branch.
            CreateNewConversationRequest createNewConversationRequest = new CreateNewConversationRequest(
                    dbManager.getToken(),
                    userIds, new Response.Listener<GetConversationDetailResponse>() {
                @Override
                public void onResponse(GetConversationDetailResponse response) {
                    ConversationDetailFragment.this.conversationId = response.result.getId();
                    sendMessageNetwork(ConversationDetailFragment.this.conversationId);
                }
            }, new DefaultErrorListener(activity));
            createNewConversationRequest.setTag(TAG);
            getRequestQueue().add(createNewConversationRequest);
        } else
            sendMessageNetwork(this.conversationId);
    }

    private void sendMessageNetwork(String conversationId) {
        // The text is read before the field is cleared below, so the request and the local message
        // both carry what was typed.
        final String messageToSend = messageText.getText().toString();
        PostNewMessageRequest postNewMessageRequest = new PostNewMessageRequest(
                dbManager.getToken(),
                conversationId, messageText.getText().toString(),
                new Response.Listener<PostNewMessageResponse>() {
                    @Override
                    public void onResponse(PostNewMessageResponse response) {
                        // On success the list is reloaded from the server, which replaces the
                        // local copy added below.
                        created = true;
                        downloadMessages(true);
                    }
                }, new DefaultErrorListener(activity));

        postNewMessageRequest.setTag(TAG);
        messageText.setText("");
        // A local message with the current time and this user's profile as author is appended and
        // shown before the post is queued, so the text appears at once. getMyProfile must be
        // non-null here.
        Message message = new Message();
        message.setText(messageToSend);
        message.setCreated_at(new Date());
        Member member = new Member();
        member.setId(dbManager.getMyProfile().getId());
        member.setPicture_url(dbManager.getMyProfile().getPictureUrl());
        member.setName(dbManager.getMyProfile().getName());
        message.setAuthor(member);
        conversationDetailMessagesAdapter.getMessages().add(message);
        conversationDetailMessagesAdapter.notifyDataSetChanged();
        scrollMessagesToBottom();
        getRequestQueue().add(postNewMessageRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here. Other items return false, so other handlers can
        // take them.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.settings:
                toggleDialog();
                break;
            default:
                result = false;
        }
        return result;
    }

    private void toggleDialog() {

    }

    private ConversationDetailMessagesAdapter buildAdapter(List<Message> mMessages) {
        // Sorts the given list in place, so the adapter gets the caller's own list ordered oldest
        // first.
        Collections.sort(mMessages, new Comparator<Message>() {
            @Override
            public int compare(Message lhs, Message rhs) {
                return lhs.getCreated_at().compareTo(rhs.getCreated_at());
            }
        });
        // This default is kept when no profile or profile id is stored.
        String myId = "";
        if (dbManager.getMyProfile() != null && dbManager.getMyProfile().getId() != null)
            myId = dbManager.getMyProfile().getId();
        return new ConversationDetailMessagesAdapter(LayoutInflater.from(activity), dbManager, mMessages, myId, this
                .activity);
    }
}
