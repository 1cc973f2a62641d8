/*
 * Shows a swipeable deck of candidate roommates and keeps it filled from the network. downloadData
 * queues a matching-users request; its response goes through removeDuplicates and buildAndAddCards
 * into the Cards widget. Each card swipe, whether from the buttons or from like/dislike bus
 * events, ends in CardDeleteListener. There a like or dislike request is posted, and its response
 * refills the deck through downloadNewCardAndCheck. The shared fields page and ids track the first
 * batch and the users already seen, and a ReloadMatchesEvent resets both. Every request carries
 * TAG, so onStop cancels them all together.
 */
package com.sytanex.roommates.ui.fragments;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.sytanex.roommates.BaseFragmentActivity;
import com.sytanex.roommates.R;
import com.sytanex.roommates.bus.events.DislikeEvent;
import com.sytanex.roommates.bus.events.LikeEvent;
import com.sytanex.roommates.bus.events.LoadMatesEvent;
import com.sytanex.roommates.bus.events.ReloadMatchesEvent;
import com.sytanex.roommates.bus.events.ShowDialogEvent;
import com.sytanex.roommates.bus.events.ToggleSlideEvent;
import com.sytanex.roommates.bus.events.UpdateRecentMatchesEvent;
import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.model.CompleteProfile;
import com.sytanex.roommates.model.MatchingInfo;
import com.sytanex.roommates.model.responses.DislikeResponse;
import com.sytanex.roommates.model.responses.GetMatchingUsersResponse;
import com.sytanex.roommates.model.responses.GetUserResponse;
import com.sytanex.roommates.model.responses.LikeResponse;
import com.sytanex.roommates.network.DefaultErrorListener;
import com.sytanex.roommates.network.GetMatchingUsersRequest;
import com.sytanex.roommates.network.GetUserRequest;
import com.sytanex.roommates.network.PostDislikeRequest;
import com.sytanex.roommates.network.PostLikeRequest;
import com.sytanex.roommates.ui.CompatibilitiesActivity;
import com.sytanex.roommates.ui.CompatibilityDetailActivity;
import com.sytanex.roommates.ui.fragments.dialogs.MatchHappenedDialogFragment;
import com.sytanex.roommates.ui.fragments.dialogs.ShareDialogFragment;
import com.sytanex.roommates.ui.widget.CardElement;
import com.sytanex.roommates.ui.widget.CardInfo;
import com.sytanex.roommates.ui.widget.Cards;
import com.sytanex.roommates.util.LoginUtil;
import com.sytanex.roommates.util.PreferenceUtil;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

public class SelectRoommatesFragment extends BaseFragment {
    /**
     * Used as the Volley tag for every request this fragment queues, so the single cancelAll in
     * onStop reaches all of them, and as the key for the action bar title.
     */
    private static String TAG = SelectRoommatesFragment.class.getName();

    /**
     * Both injected fields are assigned by the generated inject adapter's injectMembers. onStart
     * and every request depend on them.
     */
    @Inject
    LoginUtil loginUtil;
    @Inject
    DbManager dbManager;
    /**
     * The view fields below stay null until ButterKnife.inject runs in onCreateView.
     */
    @InjectView(R.id.cards)
    Cards cards;
    @InjectView(R.id.main_container)
    RelativeLayout mMainContainer;
    @InjectView(R.id.dislike_button)
    ImageButton mDislikeButton;
    @InjectView(R.id.love_button)
    ImageButton mLoveButton;
    @InjectView(R.id.buttons)
    LinearLayout buttons;
    @InjectView(R.id.image_frame)
    LinearLayout emptyFrame;
    @InjectView(R.id.progress)
    FrameLayout progress;
    private int resultNumber;

    /**
     * Both dialogs are held so they can be dismissed before being replaced, and again in onStop
     * and onDestroy.
     */
    DialogFragment matchDialogFragment;
    DialogFragment shareDialogFragment;

    /**
     * Refreshed on every menu prepare, so onDestroy can detach the listener from the latest action
     * view.
     */
    MenuItem item = null;

    /**
     * Only logged and used to tell the first batch from later ones; the request itself always
     * sends 0. If the first response is empty, page stays 1, and the next non-empty batch is still
     * treated as the first.
     */
    int page = 1;
    private Set<String> ids = new TreeSet<String>(); // used in removeDuplicates

    /**
     * Without this flag the fragment's onCreateOptionsMenu and onPrepareOptionsMenu would never be
     * called.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle();
        // Paired with setOnMatchScreen(false) in onStop, so the flag is true only while the
        // fragment is started.
        dbManager.setOnMatchScreen(true);
    }

    @OnClick(R.id.dislike_button)
    public void dislikeRoommate() {
        // false is the dislike direction and true, in likeRoommate, the like direction. The
        // network call is not made here; it is sent from CardDeleteListener.onDeleted once the
        // card is removed.
        cards.swipeElement(false);
    }

    @OnClick(R.id.love_button)
    public void likeRoommate() {
        cards.swipeElement(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is not attached here (false), because the fragment manager attaches
        // the returned view itself.
        View view = inflater.inflate(R.layout.fragment_select_roommates,
                container, false);
        // Must come before any use of cards just below.
        ButterKnife.inject(this, view);

        List<CardInfo> cardInfos = new ArrayList<CardInfo>();

        // Both listeners hold the fragment only weakly, so the Cards widget keeping them does not
        // keep a destroyed fragment alive.
        CardClickListener cardClickListener = new CardClickListener(this);
        CardDeleteListener cardDeleteListener = new CardDeleteListener(this);

        cards.setClickListener(cardClickListener);
        cards.setDeleteListener(cardDeleteListener);
        cards.setCardInfos(cardInfos);

        setTitle();

        return view;
    }

    /**
     * These three hooks give BaseFragment the empty frame, the card deck and the spinner to show
     * or hide.
     */
    @Override
    protected View getEmptyView() {
        return this.emptyFrame;
    }

    @Override
    protected View getMainView() {
        return this.cards;
    }

    @Override
    protected View getLoading() {
        return this.progress;
    }

    @Subscribe
    public void reload(ReloadMatchesEvent reloadEvent) {
        page = 1;
        // INVISIBLE keeps the views' space while the spinner shows.
        setEmptyVisibility(View.INVISIBLE);
        setMainContentView(View.INVISIBLE);
        getLoading().setVisibility(View.VISIBLE);
        getLoading().setAlpha(1);

        // Clearing ids lets users seen before the reload appear again. The deck is emptied of both
        // queued infos and displayed cards, the two things checkIfThereAreStillCards tests.
        ids.clear();
        cards.setCardInfos(new LinkedList<CardInfo>());
        cards.clearAndRemoveEverything();
        showHideButtons(false);

        downloadData();
    }

    private void initButtons(final View rootView) {
        // Posted so the code runs after layout, when measured heights are known. Example: a
        // fragment 1000 high, a deck bottom edge at 700 and buttons 150 high give 150 of padding
        // above and 150 below.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                int buttonsHeight = buttons.getMeasuredHeight();
                int totalFragmentHeight = rootView.getMeasuredHeight();
                int bottomEdge = cards.getBottomEdge();
                int goodPadding = totalFragmentHeight - bottomEdge
                        - buttonsHeight;
                buttons.setPadding(0, goodPadding, 0, goodPadding);
            }
        });
    }

    @TargetApi(21)
    private Bundle getLollipopAnimationBundle(View v) {
        ImageView image = (ImageView) v.findViewById(R.id.image);
        return ActivityOptions
                .makeSceneTransitionAnimation(activity, image, "roommate")
                .toBundle();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.select_roommates, menu);
        item = menu.findItem(R.id.favorite);
        setFavoriteValue(item);
        // Clicks go to the item's action view, not to onOptionsItemSelected, because an item with
        // an action view receives its taps through that view.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCompatibilityActivity();
            }
        });
    }

    @Subscribe
    public void updateRecentMatches(
            UpdateRecentMatchesEvent updateRecentMatchesEvent) {
        // Invalidating the menu makes onPrepareOptionsMenu run again, which redraws the
        // recent-matches badge.
        activity.invalidateOptionsMenu();
    }

    private void startCompatibilityActivity() {
        CompatibilitiesActivity.startActivity((BaseFragmentActivity) getActivity());
    }

    @Override
    public void onDestroy() {
        // item and cards are null if the menu or the view was never created, so both are checked
        // before listeners are detached.
        if (item != null) {
            item.getActionView().setOnClickListener(null);
        }
        if (cards != null) {
            cards.setDeleteListener(null);
        }
        if (matchDialogFragment != null) {
            matchDialogFragment.dismiss();
        }
        matchDialogFragment = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The badge view belongs to the newly prepared menu, so item is looked up again instead of
        // reusing the one from onCreateOptionsMenu.
        item = menu.findItem(R.id.favorite);
        setFavoriteValue(item);
    }

    private void setFavoriteValue(MenuItem item) {
        TextView favoriteValue = (TextView) item.getActionView().findViewById(
                R.id.favorite_value);
        // Example: if getRecent returns 3, the badge shows "3"; if it returns 0 or less, the badge
        // is GONE and takes no space.
        if (dbManager.getRecent() > 0) {
            favoriteValue.setVisibility(View.VISIBLE);
            favoriteValue.setText(Integer.toString(dbManager.getRecent()));
        } else {
            favoriteValue.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        // Cancels the pending matching-users, like, dislike and user requests, so none of their
        // listeners run while the fragment is stopped.
        getRequestQueue().cancelAll(TAG);
        clearBar(TAG);
        if (matchDialogFragment != null) {
            // dismissAllowingStateLoss is used because onStop can come after the state has been
            // saved, when a plain dismiss would throw.
            matchDialogFragment.dismissAllowingStateLoss();
            matchDialogFragment = null;
        }
        if (shareDialogFragment != null) {
            shareDialogFragment.dismissAllowingStateLoss();
            shareDialogFragment = null;
        }
        dbManager.setOnMatchScreen(false);
        super.onStop();
    }


    @Subscribe
    public void loadMates(LoadMatesEvent loadMatesEvent) {
        // Unlike reload, this leaves page, ids and the current deck as they are and just asks for
        // more users.
        downloadData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initButtons(getView());
        // When dbManager.savingState is set, no fetch is started here; downloadData clears the
        // flag on its next call.
        if (!dbManager.savingState) {
            downloadData();
        }
        // Volley delivers responses later on the main thread, so these visibility changes always
        // run before onResponse can override them.
        setEmptyVisibility(View.INVISIBLE);
        setMainContentView(View.INVISIBLE);
        showLoading();
        getView().requestLayout();

    }

    private void downloadData() {
        dbManager.savingState = false;
        Log.d("Roommates", "SelectRoommates page " + page);

        // request added to queue
        GetMatchingUsersRequest getMatchingUsersRequest = new GetMatchingUsersRequest(loginUtil.getToken(),
                0,
                new Response.Listener<GetMatchingUsersResponse>() {
                    @Override
                    public void onResponse(GetMatchingUsersResponse response) {
                        // build cards
                        LinkedList<MatchingInfo> matchingInfos = new LinkedList<MatchingInfo>();

                        // Every result may already have been seen. removeDuplicates then returns
                        // nothing and no cards are added, and checkIfThereAreStillCards below
                        // decides the final button state.
                        if (response.result.length > 0) {
                            showHideButtons(true);
                            matchingInfos.addAll(Arrays.asList(removeDuplicates(response.result)));
                            buildAndAddCards(matchingInfos);

                            if (page == 1) {
                                View view = getView();
                                if (view != null) {
                                    // Only the first batch hides the spinner, 500 ms later. The
                                    // view may already be gone when the response comes, so it is
                                    // null-checked.
                                    view.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading(false);
                                        }
                                    }, 500);
                                }
                                page++;
                            }
                        } else {
                            // An empty result hides the spinner and the buttons, and page stays
                            // unchanged.
                            hideLoading(true);
                            showHideButtons(false);
                        }

                        // Runs for both non-empty and empty results, so the empty frame and the
                        // main view always match the deck afterwards.
                        checkIfThereAreStillCards();
                    }
                }, new DefaultErrorListener(activity));

        getMatchingUsersRequest.setTag(TAG);
        getRequestQueue().add(
                getMatchingUsersRequest);
        // Later batches advance page when the request is queued, not when its response arrives.
        // Example: a call at page 2 logs 2 and leaves page at 3.
        if (page > 1) {
            page++;
        }
    }

    /**
     * Drops matches whose id has already been seen and remembers the new ids.
     *
     * @return MatchingInfo array without duplicates
     */
    private MatchingInfo[] removeDuplicates(MatchingInfo[] matchingInfos) {
        ArrayList<MatchingInfo> returningMatches = new ArrayList<MatchingInfo>();
        for (MatchingInfo element : matchingInfos) {
            // ids is updated inside the loop, so a repeat within one batch is dropped too.
            // Example: [a, b, a] with ids {b} returns [a].
            if (!ids.contains(element.getId())) {
                returningMatches.add(element);
                ids.add(element.getId());
            }
        }
        return returningMatches.toArray(new MatchingInfo[
                        returningMatches.size()
                ]
        );
    }

    /**
     * Fetching the next batch happens once 6 or fewer card infos are queued, also when several
     * swipes have passed 6 before their responses came back; the state is refreshed either way.
     * The method is static and takes the fragment explicitly, because it is called from the static
     * listener classes.
     */
    private static void downloadNewCardAndCheck(
            final SelectRoommatesFragment selectRoommatesFragment) {
        // Each like or dislike response can start another fetch, so several batches may overlap;
        // removeDuplicates keeps them from adding the same user twice.
        if (selectRoommatesFragment.cards.getCardInfos().size() <= 6) {
            selectRoommatesFragment.downloadData();
        }
        selectRoommatesFragment.checkIfThereAreStillCards();
    }

    private void showHideButtons(boolean show) {
        if (show) {
            this.buttons.setVisibility(View.VISIBLE);
        } else {
            // GONE, not INVISIBLE, so the hidden buttons give up their layout space.
            this.buttons.setVisibility(View.GONE);
        }
    }

    private void buildAndAddCards(LinkedList<MatchingInfo> matchingInfos) {
        List<CardInfo> cardInfos = new ArrayList<CardInfo>();
        CardInfo cardInfo;
        // The size is read once before the loop because pop shrinks the list. Popping from the
        // head keeps the server's order and leaves matchingInfos empty.
        int matchingInfoSize = matchingInfos.size();
        for (int i = 0; i < matchingInfoSize; i++) {
            MatchingInfo element = matchingInfos.pop();
            cardInfo = buildCardInfoFromMatchingInfo(element);
            cardInfos.add(cardInfo);
        }
        // add cards
        cards.addCards(cardInfos);
    }

    private CardInfo buildCardInfoFromMatchingInfo(MatchingInfo element) {
        String pictureUrl = element.getPictureUrl();
        CardInfo cardInfo = new CardInfo(element.getId(), pictureUrl, element);
        // A missing picture URL gets a bundled drawable. Any gender other than "male", including
        // null, gets the second one.
        if (pictureUrl == null) {
            if ("male".equals(element.getGender())) {
                cardInfo.setResource(R.drawable.ic_empty_photo_uomo);
            } else {
                cardInfo.setResource(R.drawable.ic_empty_photo_donna);
            }
        }
        return cardInfo;
    }

    private static class CardClickListener implements View.OnClickListener {
        private WeakReference<SelectRoommatesFragment> selectWeakReference;

        public CardClickListener(SelectRoommatesFragment selectRoommatesFragment) {
            selectWeakReference = new WeakReference<SelectRoommatesFragment>(selectRoommatesFragment);
        }

        @Override
        public void onClick(View v) {
            SelectRoommatesFragment selectRoommatesFragment =
                    selectWeakReference.get();
            // If the fragment has been collected, the click is ignored.
            if (selectRoommatesFragment != null) {
                CardElement card = (CardElement) v;
                // start the details activity
                MatchingInfo matchingInfo = (MatchingInfo) card.getCardInfo().getEmbeddedObject();
                Bundle bundle = new Bundle();
                int[] location = new int[2];
                v.getLocationInWindow(location);
                // The details activity is started with an empty bundle and null as its last
                // argument.
                CompatibilityDetailActivity.startActivityForResult(selectRoommatesFragment.activity,
                        matchingInfo, bundle, null);
            }
        }
    }

    /**
     * Dislike + Like -> send callback to web service
     */
    private static class CardDeleteListener implements CardElement.DeleteListener {
        private WeakReference<SelectRoommatesFragment> selectWeakReference;

        public CardDeleteListener(SelectRoommatesFragment selectRoommatesFragment) {
            selectWeakReference = new WeakReference<SelectRoommatesFragment>(selectRoommatesFragment);
        }

        @Override
        public void onDeleted(View view, boolean right) {
            final SelectRoommatesFragment selectRoommatesFragment =
                    selectWeakReference.get();
            if (selectRoommatesFragment != null) {
                CardElement cardElement = (CardElement) view;
                CardInfo info = cardElement.getCardInfo();
                // right true sends a like, false a dislike. Both requests carry TAG, so onStop can
                // cancel them before their responses refill the deck.
                if (right) {
                    // send like to web service
                    PostLikeRequest postLikeRequest = new PostLikeRequest(info.getId(), selectRoommatesFragment.dbManager.getToken(),
                            new Response.Listener<LikeResponse>() {
                                @Override
                                public void onResponse(LikeResponse likeResponse) {
                                    downloadNewCardAndCheck(selectRoommatesFragment);
                                }
                            }, new DefaultErrorListener(selectRoommatesFragment.activity));
                    postLikeRequest.setTag(TAG);

                    selectRoommatesFragment.getRequestQueue()
                            .add(postLikeRequest);
                } else {
                    // send dislike to web service
                    PostDislikeRequest postDislikeRequest = new PostDislikeRequest(info.getId(), selectRoommatesFragment.dbManager.getToken(),
                            new Response.Listener<DislikeResponse>() {
                                @Override
                                public void onResponse(DislikeResponse dislikeResponse) {
                                    downloadNewCardAndCheck(selectRoommatesFragment);
                                }
                            }, new DefaultErrorListener(selectRoommatesFragment.activity));
                    postDislikeRequest.setTag(TAG);

                    selectRoommatesFragment.getRequestQueue()
                            .add(postDislikeRequest);
                }

                // Runs right after the request is queued, without waiting for its response.
                showShareDialogIfRequired(selectRoommatesFragment);
            }
        }

        private void showShareDialogIfRequired(SelectRoommatesFragment selectRoommatesFragment) {
            // An existing share dialog is dismissed first, so two never stack.
            if (selectRoommatesFragment.shareDialogFragment != null && selectRoommatesFragment.shareDialogFragment.isAdded()) {
                selectRoommatesFragment.shareDialogFragment.dismiss();
                selectRoommatesFragment.shareDialogFragment = null;
            }
            // The stored value counts swipes down to the share dialog. Example: 2 is stored as 1,
            // then 0, and the next swipe reads 0 and shows the dialog. That branch writes nothing,
            // so the value stays as read.
            int value = PreferenceUtil.getNextShare(selectRoommatesFragment.activity);
            if (value <= 0) {
                selectRoommatesFragment.shareDialogFragment =
                        ShareDialogFragment.newInstance();
                selectRoommatesFragment.shareDialogFragment.show(
                        selectRoommatesFragment.getChildFragmentManager(), "shareDialog");

            } else {
                PreferenceUtil.setNextShare(selectRoommatesFragment.activity, --value);
            }
        }
    }

    @Subscribe
    public void likeRoommate(LikeEvent likeEvent) {
        // getView() is dereferenced directly, so this event must arrive while the view exists. The
        // 400 ms delay then does exactly what the love button does.
        getView().postDelayed(new Runnable() {
            public void run() {
                likeRoommate();
            }
        }, 400);
    }

    @Subscribe
    public void dislikeRoommate(DislikeEvent dislikeEvent) {
        // Same as the like handler: the view must exist, and after 400 ms the call matches a
        // dislike button click.
        getView().postDelayed(new Runnable() {
            public void run() {
                dislikeRoommate();
            }
        }, 400);
    }

    @Subscribe
    public void showDialog(ShowDialogEvent showDialogEvent) {
        // Any visible match dialog is closed before the profile of the new match is requested.
        if (matchDialogFragment != null && matchDialogFragment.isAdded()) {
            matchDialogFragment.dismiss();
            matchDialogFragment = null;
        }
        // The dialog is only shown once the full profile for the event's id has been fetched. The
        // request carries TAG, so onStop can cancel it.
        GetUserRequest getUserRequest = new GetUserRequest(dbManager.getToken(), showDialogEvent.getId(), new Response.Listener<GetUserResponse>() {
            @Override
            public void onResponse(GetUserResponse getUserResponse) {
                CompleteProfile profile = getUserResponse.getResult();

                matchDialogFragment =
                        MatchHappenedDialogFragment.newInstance(profile.getId(),
                                profile.getName(), profile);
                matchDialogFragment
                        .show(getChildFragmentManager(), "matchHappened");
            }
        }, new DefaultErrorListener(getActivity()));
        getUserRequest.setTag(TAG);
        getRequestQueue().add(getUserRequest);
    }

    private void checkIfThereAreStillCards() {
        // The deck counts as empty only when both the queued infos and the displayed cards are
        // zero. Example: with 0 queued but one card still shown, the main view and the buttons
        // stay visible.
        if (cards.getCardInfos().size() == 0
                && cards.getDisplayedElements().size() == 0) {
            setEmptyVisibility(View.VISIBLE);
            setMainContentView(View.GONE);
            showHideButtons(false);
        } else {
            setEmptyVisibility(View.GONE);
            setMainContentView(View.VISIBLE);
            showHideButtons(true);
        }
    }

    private void setTitle() {
        // Called from both onStart and onCreateView. The menu icon in the title posts a
        // ToggleSlideEvent.
        setActionBarTitleWithValue(TAG, getString(R.string.explore), null,
                R.drawable.ic_menu, new ToggleSlideEvent());
    }
}
