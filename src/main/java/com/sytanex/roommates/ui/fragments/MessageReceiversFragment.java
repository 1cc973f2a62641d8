/*
 * Lists the user's confirmed matches as message recipients, and tapping one opens or creates a
 * conversation with that person. onCreateView inflates and binds the views and makes the back
 * button finish the activity. onActivityCreated installs an empty list, starts the download and
 * shows the loader. The response builds a new adapter from the other person in each match and then
 * hides the loader, switching to the empty view when there are none. onStop cancels the request by
 * TAG, and onStart sends it again if it was cancelled.
 */
package com.sytanex.roommates.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytanex.roommates.R;
import com.sytanex.roommates.adapters.recyclerview.RecipientsAdapter;
import com.sytanex.roommates.bus.events.CloseEvent;
import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.model.CompleteProfile;
import com.sytanex.roommates.model.Match;
import com.sytanex.roommates.model.MatchSubject;
import com.sytanex.roommates.model.responses.GetConfirmedMatchesResponse;
import com.sytanex.roommates.network.DefaultErrorListener;
import com.sytanex.roommates.network.GetConfirmedMatchesRequest;
import com.sytanex.roommates.util.ConversationCreationUtil;
import com.sytanex.roommates.util.LoginUtil;

import java.util.ArrayList;

import javax.inject.Inject;

public class MessageReceiversFragment extends BaseFragment
{
    @Inject
    LoginUtil loginUtil;
    @Inject
    DbManager dbManager;

    @InjectView(R.id.message_receivers_list)
    RecyclerView mReceiversList;
    @InjectView(R.id.list_container)
    FrameLayout listContainer;
    @InjectView(R.id.empty_container)
    RelativeLayout emptyContainer;
    @InjectView(R.id.progress)
    FrameLayout progress;
    @InjectView(R.id.backToMatch)
    Button goBack;
    /**
     * The class name serves both as the request tag and as the key for this fragment's action bar
     * entry.
     */
    protected static final String TAG = MessageReceiversFragment.class.getName();
    /**
     * The request is kept so that onStart can check whether onStop cancelled it.
     */
    GetConfirmedMatchesRequest getConfirmedMatchesRequest;

    public MessageReceiversFragment()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_message_receivers, container, false);
        ButterKnife.inject(this, view);
        goBack.setText(R.string.backToMessages);
        goBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back closes the whole hosting activity, not only this fragment.
                activity.finish();
            }
        });
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The bar shows a close icon tied to a CloseEvent, registered under TAG so that clearBar
        // in onStop removes it.
        setActionBarTitleWithValue(TAG, getString(R.string.recipients), null, R.drawable.ic_close, new CloseEvent());
        // A download that onStop cancelled is sent again.
        if (getConfirmedMatchesRequest != null && getConfirmedMatchesRequest.isCanceled()) {
            downloadRecipients();
        }
    }

    @Override
    protected View getEmptyView()
    {
        // This and the next two overrides give BaseFragment the views behind its empty, main and
        // loading states.
        return emptyContainer;
    }

    @Override
    protected View getMainView()
    {
        return listContainer;
    }

    @Override
    protected View getLoading()
    {
        return progress;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Cancels by TAG so that no response is delivered to this fragment after it stops. onStart
        // sends a cancelled download again.
        getRequestQueue().cancelAll(TAG);
        clearBar(TAG);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        mReceiversList.setHasFixedSize(false);


        // The list gets an empty adapter right away, before any data has arrived.
        RecipientsAdapter adapter = buildAdapter(new ArrayList<CompleteProfile>());

        mReceiversList.setAdapter(adapter);
        mReceiversList.setLayoutManager(new LinearLayoutManager(activity));
        mReceiversList.setItemAnimator(new DefaultItemAnimator());

        // The request only goes into the queue here, so the loading state set below appears before
        // any response comes back.
        downloadRecipients();

        setEmptyVisibility(View.GONE);
        setMainContentView(View.GONE);
        showLoading();

    }

    private RecipientsAdapter buildAdapter(ArrayList<CompleteProfile> completeProfiles)
    {
        // The click listener is shared by every row and identifies the tapped recipient from the
        // view's tag.
        return new RecipientsAdapter(LayoutInflater.from(activity.getApplicationContext()), completeProfiles, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // It relies on the clicked view carrying a MatchSubject tag; any other tag would
                // fail this cast.
                MatchSubject recipient = (MatchSubject) v.getTag();
                ConversationCreationUtil conversationCreationUtil = new ConversationCreationUtil(activity, dbManager);
                // The recipient's id, name and conversation id go to the helper, which looks up
                // the conversation and creates it if needed.
                conversationCreationUtil.getConversationsAndOptionallyCreateIt(recipient.getId(), recipient.getName(),
                        recipient.getConversationId());
            }
        }, activity.getApplication());
    }

    public void downloadRecipients(){
        // The request is sent with the logged-in user's token.
        getConfirmedMatchesRequest = new GetConfirmedMatchesRequest(loginUtil.getToken(), new Response.Listener<GetConfirmedMatchesResponse>()
        {
            @Override
            public void onResponse(GetConfirmedMatchesResponse getConfirmedMatchesResponse)
            {
                ArrayList<CompleteProfile> subjects = new ArrayList<>();
                Match[] matches = getConfirmedMatchesResponse.result;
                CompleteProfile me = dbManager.getMyProfile();
                me.getId();

                // Each match adds its other party, so three matches give three recipients.
                for (Match match : matches)
                {
                    subjects.add(match.getOther());
                }

                // A fresh adapter replaces the previous one rather than updating it in place.
                RecipientsAdapter adapter = buildAdapter(subjects);
                mReceiversList.setAdapter(adapter);

                // Passing true when there are no matches brings up the empty view instead of the
                // list.
                hideLoading(subjects.size() == 0);
            }
        }, new DefaultErrorListener(activity)
        {
            // After the default error handling, the empty view takes the loader's place.
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                super.onErrorResponse(volleyError);
                hideLoading(true);
            }
        });
        // The tag lets cancelAll in onStop reach this request.
        getConfirmedMatchesRequest.setTag(TAG);
        getRequestQueue().add(getConfirmedMatchesRequest);

    }
}
