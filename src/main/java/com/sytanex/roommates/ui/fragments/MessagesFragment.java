/*
 * Shows the user's conversations in a RecyclerView and keeps them in step with the server. onStart
 * shows the loading view and sends a conversations request. Its response fills or replaces the
 * adapter's list and hides the loading view, passing whether the list came back empty.
 * itemDismissed sends an archive request for a removed conversation, and the menu entry opens a
 * new conversation. Work started in onStart ends in onStop, which cancels the tagged requests and
 * clears DbManager's on-message-screen flag; ReloadMessages and DownloadDataEvent on the bus also
 * reload the list.
 */
package com.sytanex.roommates.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytanex.roommates.R;
import com.sytanex.roommates.adapters.recyclerview.ConversationsAdapter;
import com.sytanex.roommates.bus.events.DownloadDataEvent;
import com.sytanex.roommates.bus.events.ReloadMessages;
import com.sytanex.roommates.bus.events.ToggleSlideEvent;
import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.helpers.OnStartDragListener;
import com.sytanex.roommates.helpers.SimpleItemTouchHelperCallback;
import com.sytanex.roommates.model.ConversationInfo;
import com.sytanex.roommates.model.Member;
import com.sytanex.roommates.model.responses.GetConversationsResponse;
import com.sytanex.roommates.network.ArchiveConversationRequest;
import com.sytanex.roommates.network.DefaultErrorListener;
import com.sytanex.roommates.network.GetConversationsRequest;
import com.sytanex.roommates.ui.ConversationDetailActivity;
import com.sytanex.roommates.ui.NewConversationActivity;
import com.sytanex.roommates.util.LoginUtil;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ScheduledFuture;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class MessagesFragment extends BaseFragment implements OnStartDragListener {

    /**
     * Holds the class's full name. It tags conversations requests so onStop can cancel them, and
     * it keys the action bar title set in onStart and cleared in onStop.
     */
    private static String TAG = MessagesFragment.class.getName();
    @Inject
    LoginUtil loginUtil;
    @Inject
    DbManager dbManager;
    @InjectView(R.id.messages)
    RecyclerView mMessagesList;
    /**
     * Set in buildAdapter; onStartDrag needs it, so drags only work once an adapter has been
     * built.
     */
    private ItemTouchHelper mItemTouchHelper;
    @InjectView(R.id.empty_container)
    RelativeLayout emptyContainer;
    @InjectView(R.id.container)
    FrameLayout listContainer;
    @InjectView(R.id.progress)
    FrameLayout progress;

    private ScheduledFuture<?> scheduledFuture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the new-message entry does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitleWithValue(TAG, getString(R.string.messages), null, R.drawable.ic_menu, new ToggleSlideEvent());
        // Volley delivers the response on the main thread after onStart returns, so the loading
        // state set below is in place before the response calls hideLoading.
        downloadData(new DownloadDataEvent());
        setEmptyVisibility(View.GONE);
        setMainContentView(View.GONE);
        showLoading();
        // Stays true until onStop sets it back to false.
        dbManager.setOnMessageScreen(true);
    }

    @Override
    public void itemDismissed(@NotNull Object elementDismissed) {
        // The cast expects the adapter to pass a ConversationInfo; any other object throws
        // ClassCastException.
        final ConversationInfo conversationToRemove = (ConversationInfo) elementDismissed;
        ArchiveConversationRequest archiveConversationRequest = new ArchiveConversationRequest(this.dbManager.getToken(), conversationToRemove.getId(), new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The screen may be gone by now; then there is nothing to show the snackbar on.
                if (getView() != null)
                    Snackbar.make(getView(), R.string.conversation_archived, Snackbar.LENGTH_SHORT).show();
            }
        }, new DefaultErrorListener(activity));
        // This request carries no TAG, so onStop's cancelAll leaves it running and it can finish
        // after the screen has stopped.
        getRequestQueue().add(archiveConversationRequest);

    }

    @Subscribe
    public void reloadMessages(ReloadMessages event) {
        // Runs the same full reload that onStart does.
        downloadData(new DownloadDataEvent());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops pending conversations requests so that their responses do not update the list
        // after the screen stops.
        getRequestQueue().cancelAll(TAG);
        clearBar(TAG);
        if (this.scheduledFuture != null) {
            this.scheduledFuture.cancel(true);
        }
        dbManager.setOnMessageScreen(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only binds views here; the adapter and the layout manager are set later, in
        // onActivityCreated.
        View rootView = inflater.inflate(R.layout.fragment_messages, null, false);
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    protected View getLoading() {
        return progress;
    }

    @Override
    protected View getEmptyView() {
        return emptyContainer;
    }

    @Override
    protected View getMainView() {
        return listContainer;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.messages, menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMessagesList.setHasFixedSize(false);
        // The list gets an empty adapter at once; downloadData then refills this adapter through
        // setConversations instead of building a second one.
        mMessagesList.setAdapter(buildAdapter(new ArrayList<ConversationInfo>()));
        mMessagesList.setLayoutManager(new LinearLayoutManager(activity));
        mMessagesList.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returning false for any other item lets the hosting activity or other fragments handle
        // it.
        boolean handled = true;
        switch (id) {
            case R.id.newMessage:
                NewConversationActivity.startActivity(activity);
                break;
            default:
                handled = false;
        }
        return handled;
    }

    private ConversationsAdapter buildAdapter(final ArrayList<ConversationInfo> list) {
        // With no profile, or a profile without an id, the adapter receives an empty id.
        String myId = "";
        if(dbManager.getMyProfile() != null && dbManager.getMyProfile().getId() != null){
            myId = dbManager.getMyProfile().getId();
        }
        ConversationsAdapter adapter = new ConversationsAdapter(activity, LayoutInflater.from(activity.getApplicationContext()), dbManager, myId, list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's tag holds its ConversationInfo, so a tap on a row with no tag does
                // nothing.
                ConversationInfo element = (ConversationInfo) v.getTag();
                if (element != null && dbManager.getMyProfile() != null) {
                    Member other =  element.getOtherMember(dbManager.getMyProfile().getId());
                    // Opens the thread with the conversation id and the other participant's id and
                    // name, when another participant is left.
                    if (other != null)
                        ConversationDetailActivity.startActivity(activity, element.getId(), other.getId(), other.getName());
                }
            }
        }, this);
        // Each call creates a new touch helper and attaches it to the same list, and onStartDrag
        // uses the most recent one.
        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mMessagesList);
        return adapter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Subscribe
    public void downloadData(DownloadDataEvent event) {
        // This request takes its token from loginUtil, while the archive request takes its token
        // from dbManager.
        GetConversationsRequest getConversationsRequest = new GetConversationsRequest(this.loginUtil.getToken(), new Response.Listener<GetConversationsResponse>() {
            @Override
            public void onResponse(GetConversationsResponse conversationResponse) {

                // Copies the response array into a new ArrayList, so the adapter gets a growable
                // list instead of the fixed-size one Arrays.asList returns.
                ArrayList<ConversationInfo> dataList = new ArrayList<ConversationInfo>(Arrays.asList(conversationResponse.result));
                ConversationsAdapter conversationsAdapter = (ConversationsAdapter) mMessagesList.getAdapter();

                // Covers a list that has no adapter yet; once onActivityCreated has run, the else
                // branch updates the existing adapter.
                if (conversationsAdapter == null) {
                    mMessagesList.setAdapter(buildAdapter(dataList));
                } else {
                    conversationsAdapter.setConversations(dataList);
                }
                // For example, a result with 0 conversations passes true and 3 conversations pass
                // false.
                hideLoading(dataList.size() == 0);
            }
        }, new DefaultErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        // The tag is what lets onStop's cancelAll(TAG) find this request.
        getConversationsRequest.setTag(TAG);
        getRequestQueue().add(getConversationsRequest);
    }

    /**
     * Reloads the conversations when run. It holds the fragment weakly, so a pending run does not
     * keep the fragment alive and does nothing once the fragment has been collected.
     */
    private static class ScheduledExecutor implements Runnable {

        WeakReference<MessagesFragment> messagesFragmentWeakReference;

        public ScheduledExecutor(MessagesFragment messagesFragment) {
            this.messagesFragmentWeakReference = new WeakReference<MessagesFragment>(messagesFragment);
        }

        @Override
        public void run() {
            MessagesFragment messagesFragment = this.messagesFragmentWeakReference.get();
            if (messagesFragment != null) {
                messagesFragment.downloadData(new DownloadDataEvent());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
