/*
 * Builds the navigation drawer: a list of seven entries between a profile header (photo and name)
 * and a share footer. A tap on an entry is posted on the bus as a ChangePageEvent, and changePage,
 * which subscribes to that event, swaps the fragment in R.id.container and then closes the slider,
 * so other code can navigate the same way by posting the event. The header is filled from the
 * profile fetched by retrieveProfile, or read back from dbManager after a save, and one entry's
 * badge number comes from updateMatchesCount. dbManager is the shared state: it holds the token,
 * the cached profile, the recent-matches count and the time of the last profile fetch.
 */
package com.sytanex.roommates.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.sytanex.roommates.BaseFragmentActivityWithMenu;
import com.sytanex.roommates.R;
import com.sytanex.roommates.adapters.DrawerAdapter;
import com.sytanex.roommates.bus.events.ChangePageEvent;
import com.sytanex.roommates.bus.events.ImageProfileEvent;
import com.sytanex.roommates.bus.events.LoadProfileEvent;
import com.sytanex.roommates.bus.events.ProfileLoadedEvent;
import com.sytanex.roommates.bus.events.ProfileSavedEvent;
import com.sytanex.roommates.bus.events.ReloadMatchesEvent;
import com.sytanex.roommates.bus.events.UpdateMatchesEvent;
import com.sytanex.roommates.bus.events.UpdateRecentMatchesEvent;
import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.model.CompleteProfile;
import com.sytanex.roommates.model.DrawerElement;
import com.sytanex.roommates.model.responses.GetMatchesCountResponse;
import com.sytanex.roommates.model.responses.MyProfileResponse;
import com.sytanex.roommates.network.DefaultErrorListener;
import com.sytanex.roommates.network.GetMatchesCountRequest;
import com.sytanex.roommates.network.GetMeRequest;
import com.sytanex.roommates.util.NameSurnameUtil;
import com.sytanex.roommates.util.PreferenceUtil;
import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

public class SlidingMenuFragment extends BaseFragment {

	@Inject
	DbManager dbManager;

	/**
	 * Filled by ButterKnife.inject in onCreateView, so it is null before that call.
	 */
	@InjectView(R.id.drawermenu)
	ListView drawerList;

	DrawerAdapter drawerAdapter;

	private View footer;
	private View header;
	private CircleImageView imageView;
	/**
	 * Read from preferences by forceLoadProfile and later used by loadedProfile to build the
	 * picture address when the profile has no picture URL.
	 */
	String facebookId;

	/**
	 * ListView positions, not adapter indices: the header takes position 0, so entry n of
	 * configureDrawers sits at position n + 1.
	 */
	public static final int MENU_SELECT_ROOMMATES = 5;

	private static final int MENU_WHAT_AM_I_LOOKING_FOR = 3;
	private static final int MENU_WHERE_AM_I_LOOKING_FOR = 4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.part_sliding_menu, container,
				false);
		ButterKnife.inject(this, view);

		// The order of the list from configureDrawers fixes the positions handled in changePage
		// and the getItem(5) index in updateMatchesCount. Reordering it moves both.
		drawerAdapter = new DrawerAdapter(activity,
				R.layout.element_drawer, R.id.text, configureDrawers());

		// The header and footer are added to the list rather than the adapter, so they shift item
		// positions but not adapter indices.
		header = inflater.inflate(R.layout.part_sliding_header, null);
		imageView = (CircleImageView) header.findViewById(R.id.image_profile);

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Fragment previousFragment = getFragmentManager()
						.findFragmentById(R.id.container);
				openProfile(previousFragment);
			}
		});

		footer = inflater.inflate(R.layout.part_sliding_footer, null);

		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(
						Intent.EXTRA_TEXT,
						activity.getString(R.string.share_string));
				sendIntent.setType("text/plain");
				startActivity(Intent
						.createChooser(
								sendIntent,
								getResources().getText(R.string.send_to)));

			}
		});

		// The header and footer must be added before setAdapter, which is the order used here.
		drawerList.addHeaderView(header);
		drawerList.addFooterView(footer);
		drawerList.setDivider(null);
		drawerList.setDividerHeight(0);
		drawerList.setAdapter(drawerAdapter);

		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long l) {
				// Routing the tap through the bus lets changePage handle it in the same way as
				// events posted from elsewhere. Position 0 (header) and position 8 (footer) reach
				// the default branch and do nothing.
				getBus().post(new ChangePageEvent(pos));
			}
		});

		return view;
	}

	public void setImageProfile(ImageProfileEvent imageProfileEvent) {
		imageView.setImageBitmap(imageProfileEvent.getImage());
	}

	@Subscribe
	public void updateMatches(UpdateMatchesEvent updateMatchesEvent) {
		updateMatchesCount();
	}

	@Override
	public void onStart() {
		super.onStart();

		// The flag is consumed here, so one pending update produces a single UpdateMatchesEvent,
		// which updateMatches handles while this fragment is subscribed.
		if (dbManager.matchesNumberToUpdate) {
			getBus().post(new UpdateMatchesEvent());
			dbManager.matchesNumberToUpdate = false;
		}
	}

	private void updateMatchesCount() {
		// Without a token no request is sent and the badge keeps its old number.
		if (dbManager.getToken() != null) {
			GetMatchesCountRequest getMatchesCountRequest = new GetMatchesCountRequest(
					dbManager.getToken(),
					new Response.Listener<GetMatchesCountResponse>() {

						@Override
						public void onResponse(GetMatchesCountResponse response) {
							int recent = response.getResult().getRecent();
							dbManager.setRecent(recent);
							// Adapter indices do not count the header, so index 5 is the sixth
							// element built by configureDrawers. notifyDataSetChanged is needed so
							// the new number is redrawn.
							drawerAdapter.getItem(5)
									.setNumber(recent);
							drawerAdapter.notifyDataSetChanged();
							// The count is stored in dbManager before this event is posted, so
							// subscribers can read the new value from there.
							getBus().post(new UpdateRecentMatchesEvent());
						}
					}, new DefaultErrorListener(activity));

			getRequestQueue().add(getMatchesCountRequest);
		}
	}

	@Subscribe
	public void changePage(ChangePageEvent changePageEvent) {
		int pos = changePageEvent.getPos();
		Fragment previousFragment = getFragmentManager().findFragmentById(
				R.id.container);

		// Positions map to entries as follows: 1 profile, 2 who, 3 what, 4 where, 5 explore, 6
		// compatibility, 7 messages. Each branch replaces the container only when it does not
		// already show that fragment, and it closes the slider either way.
		switch (pos) {
		case 1:
			openProfile(previousFragment);
			break;
		case MENU_WHAT_AM_I_LOOKING_FOR:
			if (!(previousFragment instanceof WhatAmILookingFragment)) {
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.setCustomAnimations(android.R.anim.fade_in,
						android.R.anim.fade_out, android.R.anim.fade_in,
						android.R.anim.fade_out);
				transaction.replace(R.id.container,
						new WhatAmILookingFragment()).commitAllowingStateLoss();
			}
			closeSlider();
			break;
		case MENU_WHERE_AM_I_LOOKING_FOR:
			if (!(previousFragment instanceof WhereAmILookingFragment)) {
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.setCustomAnimations(android.R.anim.fade_in,
						android.R.anim.fade_out, android.R.anim.fade_in,
						android.R.anim.fade_out);
				transaction.replace(R.id.container,
						new WhereAmILookingFragment()).commitAllowingStateLoss();
			}
			closeSlider();
			break;
		case 2:

			if(!(previousFragment instanceof WhoAmILookingFragment)){
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
						android.R.anim.fade_in, android.R.anim.fade_out);
				transaction.replace(R.id.container, new WhoAmILookingFragment())
						.commitAllowingStateLoss();
			}
			closeSlider();
			break;

		case MENU_SELECT_ROOMMATES:

			if (!(previousFragment instanceof SelectRoommatesFragment)) {
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
						android.R.anim.fade_in, android.R.anim.fade_out);
				transaction.replace(R.id.container,
						new SelectRoommatesFragment())
						.commitAllowingStateLoss();
			} else {
				// When the explore screen is already shown, a tap on it asks that screen to reload
				// its matches instead of recreating it.
				getBus().post(new ReloadMatchesEvent());
			}

			closeSlider();
			break;

		case 6:
			if (!(previousFragment instanceof CompatibilitiesFragment)) {
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
						android.R.anim.fade_in, android.R.anim.fade_out);
				transaction.replace(R.id.container, new CompatibilitiesFragment()).commitAllowingStateLoss();
			}
			closeSlider();
			break;

		case 7:

			if (!(previousFragment instanceof MessagesFragment)) {
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
						android.R.anim.fade_in, android.R.anim.fade_out);
				transaction.replace(R.id.container, new MessagesFragment())
						.commitAllowingStateLoss();
			}

			closeSlider();
			break;

		default:
			break;

		}

	}


	private void openProfile(Fragment previousFragment) {
		if (!(previousFragment instanceof ProfileFragment)) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			ProfileFragment profileFragment = new ProfileFragment();
			transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
					android.R.anim.fade_in, android.R.anim.fade_out);
			// The "profile" tag lets other code find this fragment by tag rather than by container
			// id.
			transaction.replace(R.id.container, profileFragment, "profile").commitAllowingStateLoss();
		}


		closeSlider();
	}

	private void closeSlider() {
		// The close is posted to the view's message queue, so it runs after the current click or
		// transaction code returns. The activity must be a BaseFragmentActivityWithMenu or the
		// cast fails.
		getView().post(new Runnable() {

			@Override
			public void run() {
				((BaseFragmentActivityWithMenu) activity).closeSlider();
			}
		});
	}

	@Subscribe
	public void profileSavedEvent(ProfileSavedEvent profileSavedEvent) {
		// After a save, the header is redrawn from the profile cached in dbManager, with no
		// network call.
		loadedProfile(new ProfileLoadedEvent(dbManager.getMyProfile()));
	}


	public void loadedProfile(ProfileLoadedEvent profileLoadedEvent) {
		TextView textView = (TextView) header.findViewById(R.id.user_name);

		CompleteProfile profile = profileLoadedEvent.getProfile();

		StringBuffer stringBuffer = new StringBuffer();

		// A null name leaves the buffer empty, so the header then shows blank text.
		if (profile.getName() != null)
			stringBuffer.append(new NameSurnameUtil(profile.getName()).getNameAndFirstSurname());


		// Glide.with(this) binds the load to this fragment's lifecycle and needs the fragment to
		// be attached. While it is detached, neither the image nor the name is updated.
		if (isAdded()) {
			if (profile.getPictureUrl() != null) {
				Glide.with(this).load(profile.getPictureUrl()).crossFade()
						.into(imageView);

			} else {		//it's a facebook upload
				// facebookId is set only by forceLoadProfile. Until then it is null.
				loadFacebookImage(facebookId);
			}
			textView.setText(stringBuffer.toString());
		}
	}

	private ArrayList<DrawerElement> configureDrawers() {
		ArrayList<DrawerElement> drawerElements = new ArrayList<DrawerElement>();

		DrawerElement profileDrawer = new DrawerElement(
				R.drawable.ic_drawer_profilo, getString(R.string.profile));

		DrawerElement whoDrawer = new DrawerElement(
				R.drawable.ic_drawer_chicerco, getString(R.string.who_search));

		DrawerElement whatDrawer = new DrawerElement(
				R.drawable.ic_drawer_cosacerco, getString(R.string.what_search));

		DrawerElement whereDrawer = new DrawerElement(
				R.drawable.ic_drawer_dovecerco,
				getString(R.string.where_search));

		DrawerElement exploreElement = new DrawerElement(
				R.drawable.ic_drawer_esplora, getString(R.string.explore));

		DrawerElement compatibilityElement = new DrawerElement(
				R.drawable.ic_drawer_compatibilita,
				getString(R.string.compatibility));

		DrawerElement messagesElement = new DrawerElement(
				R.drawable.ic_drawer_messaggi, getString(R.string.messages));

		drawerElements.add(profileDrawer);

		drawerElements.add(whoDrawer);
		drawerElements.add(whatDrawer);

		drawerElements.add(whereDrawer);
		drawerElements.add(exploreElement);
		drawerElements.add(compatibilityElement);
		drawerElements.add(messagesElement);

		return drawerElements;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Subscribe
	public void forceLoadProfile(LoadProfileEvent loadProfileEvent) {

		facebookId = PreferenceUtil.getFacebookId(activity);

		// The profile is fetched only for a user who has a Facebook id stored in preferences.
		if (facebookId != null) {

			retrieveProfile();

		}
	}

	private void retrieveProfile() {
		// Fetches are throttled to one per 3000 ms. For example, with the last fetch at 10000 and
		// now 12000, 10000 < 9000 is false, so the call is skipped. The timestamp is set before
		// the request is sent, so a failed request also blocks retries for that window.
		if(dbManager.getLastProfileUpdate()< (new Date().getTime() - 3000)){
			dbManager.setLastProfileUpdate((new Date()).getTime());

			GetMeRequest getMeRequest = new GetMeRequest(dbManager.getToken(),
					new Response.Listener<MyProfileResponse>() {

						@Override
						public void onResponse(MyProfileResponse myProfileResponse) {
							// The profile is cached first, so a later ProfileSavedEvent or another
							// reader of dbManager sees the same data that the header shows.
							dbManager.setMyProfile(myProfileResponse.getResult());
							loadedProfile(new ProfileLoadedEvent(myProfileResponse.getResult()));
						}
					}, new DefaultErrorListener(activity));


			getRequestQueue().add(getMeRequest);
		}


	}




	private void loadFacebookImage(String facebookId) {

		// Builds the large profile picture address of the Graph API from the given id.
		String facebookLargeImageUrl = "https://graph.facebook.com/v2.1/" + facebookId + "/picture?type=large";

		Glide.with(activity).load(facebookLargeImageUrl)
				.crossFade()
				.into(new ImageViewTarget<GlideDrawable>(imageView) {
					@Override
					protected void setResource(GlideDrawable resource) {

						GlideBitmapDrawable glideBitmapDrawable = (GlideBitmapDrawable) resource;

						Bitmap bitmap = glideBitmapDrawable.getBitmap();

						// The view is given a mutable copy of the bitmap rather than the bitmap
						// that Glide itself holds.
						Bitmap bitmapCopy = bitmap.copy(bitmap.getConfig(), true);

						setImageProfile(new ImageProfileEvent(bitmapCopy));
					}
				});
	}
}
