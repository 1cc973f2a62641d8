/*
 * Shows a horizontal row of avatars with a count beside it, under a title that switches between
 * friends and interests. onCreateView inflates the layout and binds the three views.
 * onActivityCreated then gives the list a horizontal layout and an empty adapter. setElements
 * swaps in an adapter over the given list and writes its size, and setFriends stores the flag and
 * picks the title. Both setters use bound views, so they can only run after onCreateView.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sytanex.roommates.R;
import com.sytanex.roommates.adapters.recyclerview.InterestsAndFriendsAdapter;
import com.sytanex.roommates.model.AvatarElement;

import java.util.ArrayList;
import java.util.List;

public class InterestAndFriendsFragment extends BaseFragment
{

    @InjectView(R.id.number_of_things)
    TextView mNumberOfThings;
    @InjectView(R.id.face_container)
    RecyclerView mFaceContainer;
    @InjectView(R.id.title)
    TextView title;
    /**
     * Only isFriends reads this value; its effect on screen comes from setFriends changing the
     * title.
     */
    boolean friends;

    public InterestAndFriendsFragment()
    {
    }


    public static InterestAndFriendsFragment newInstance()
    {
        return new InterestAndFriendsFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // A horizontal, non-reversed layout, so the avatars run left to right in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        mFaceContainer.setLayoutManager(layoutManager);

        mFaceContainer.setItemAnimator(new DefaultItemAnimator());

        // The list starts empty and stays blank until setElements supplies data.
        ArrayList<AvatarElement> avatarElements = new ArrayList<>();

        InterestsAndFriendsAdapter adapter =
                new InterestsAndFriendsAdapter(activity, LayoutInflater.from(activity), avatarElements);

        mFaceContainer.setAdapter(adapter);


    }

    public void setElements(List<AvatarElement> elements)
    {

        // Each call builds a new adapter over the caller's list instead of changing the old one.
        InterestsAndFriendsAdapter adapter =
                new InterestsAndFriendsAdapter(activity, LayoutInflater.from(activity), elements);

        mFaceContainer.setAdapter(adapter);

        // elements must not be null because its size is read here; for example, three avatars show
        // "3".
        mNumberOfThings.setText(new Integer(elements.size()).toString());



    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The view from super is thrown away and this layout is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_interests_and_friends, container, false);
        // Binding must follow inflation and come before any use of the three view fields.
        ButterKnife.inject(this, view);

        return view;
    }

    public boolean isFriends()
    {
        return friends;
    }

    public void setFriends(boolean friends)
    {
        this.friends = friends;

        // true gives the common friends title and false the common interests title.
        if (friends)
        {
            title.setText(R.string.common_friends);
        }
        else
        {
            title.setText(R.string.common_interests);
        }
    }

}
