/*
 * Shows and edits the user's roommate profile: a main picture, the name, an about-me text, three
 * exclusive choice pairs (study/job, smoke/no smoke, pets/no pets) and six photo slots.
 * ButterKnife binds the views, and DbManager, PixelUtil and RandomBackgroundChooser are injected.
 * onActivityCreated takes the profile from DbManager or, when it is absent, from the network.
 * loadState copies the stored GlobalState into the controls. A tap on a photo slot records which
 * slot is being replaced and opens the album picker, whose result onActivityResult writes into the
 * profile's picture list. saveState writes the controls back into the profile, and onStop saves to
 * the network outside the wizard.
 */
package com.sytanex.roommates.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.Editable;
import android.text.TextWatcher;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionInflater;
import com.transitionseverywhere.TransitionManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.sytanex.roommates.R;
import com.sytanex.roommates.bus.events.ChangePageEvent;
import com.sytanex.roommates.bus.events.ProfileLoadedEvent;
import com.sytanex.roommates.bus.events.ProfileSavedEvent;
import com.sytanex.roommates.bus.events.ToggleSlideEvent;
import com.sytanex.roommates.db.DbManager;
import com.sytanex.roommates.model.CompleteProfile;
import com.sytanex.roommates.model.GlobalState;
import com.sytanex.roommates.model.University;
import com.sytanex.roommates.model.facebook.Photo;
import com.sytanex.roommates.model.responses.MyProfileResponse;
import com.sytanex.roommates.network.DefaultErrorListener;
import com.sytanex.roommates.network.GetMeRequest;
import com.sytanex.roommates.ui.FacebookAlbumActivity;
import com.sytanex.roommates.ui.FirstWizardActivity;
import com.sytanex.roommates.ui.widget.CheckableButton;
import com.sytanex.roommates.util.PixelUtil;
import com.sytanex.roommates.util.PreferenceUtil;
import com.sytanex.roommates.util.RandomBackgroundChooser;
import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class ProfileFragment extends SaveProfileFragment {

  /**
   * Serves both as the action bar key and as the Volley request tag, so cancelAll(TAG) in onStop
   * drops the request queued by retrieveProfile.
   */
  private static final String TAG = "ProfileFragment";

  @InjectView(R.id.user_image) CircleImageView mUserImage;
  @InjectView(R.id.background_image) ImageView mBackgroundImage;
  @InjectView(R.id.name) TextView mName;
  @InjectView(R.id.about_me) EditText mAboutMe;
  @InjectView(R.id.element_in_scroll) RelativeLayout elementInScroll;
  @InjectView(R.id.study_button) CheckableButton mStudyButton;
  @InjectView(R.id.smoke_button) CheckableButton mSmokeButton;
  @InjectView(R.id.animal_button) CheckableButton mAnimalButton;
  @InjectView(R.id.job_button) CheckableButton mJobButton;
  @InjectView(R.id.no_smoke_button) CheckableButton mNoSmokeButton;
  @InjectView(R.id.no_animal_button) CheckableButton mNoAnimalButton;
  @InjectView(R.id.container) FrameLayout container;
  @InjectView(R.id.photo_container) FrameLayout photoContainer;

  /**
   * Holds the six photo slot views in display order: indices 0 to 2 come from first_row and 3 to 5
   * from second_row. loadPhotos indexes into this list, so it must hold six entries before
   * loadPhotos runs.
   */
  LinkedList<View> photoList = new LinkedList<>();

  @Inject DbManager dbManager;

  @Inject PixelUtil pixelUtil;

  @Inject RandomBackgroundChooser randomBackgroundChooser;

  boolean universityAnimated = false;

  private View.OnClickListener photoListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      // The id tells onActivityResult whether the main image (mUserImage's id) or a grid slot was
      // tapped.
      replacingPictureId = v.getId();
      // The parent's tag holds the slot's current URL, set by loadPhotos, or null for an empty
      // slot. A null value makes the result append instead of replace.
      replacingPicture = (String) ((View)v.getParent()).getTag();
      // Both fields must be set before the launch, because onActivityResult reads them when the
      // picked photo comes back to this fragment.
      FacebookAlbumActivity.startActivityForResult(activity, ProfileFragment.this);
    }
  };

  /**
   * State shared between photoListener and onActivityResult. replacingPicture goes back to null
   * after each handled result that does not return early.
   */
  int replacingPictureId;
  String replacingPicture = null;

  private View.OnClickListener photoDeleteListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      String photoUrl = (String) ((View)v.getParent()).getTag();
      // An empty slot has a null tag, so tapping its delete view does nothing.
      if (photoUrl != null) {
        removePhoto(photoUrl);
        ((View)v.getParent()).setTag(null);
        // Reloading packs the remaining URLs from slot 0. For example, deleting the second of
        // three photos leaves two, and the third slot turns grey.
        loadPhotos();
      }
    }
  };

  ContainerListener containerListener;
  private String facebookId;

  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_profile_base, container, false);
    // Every @InjectView field is null until this call, so it must come before the uses below.
    ButterKnife.inject(this, view);
    this.container.setOnClickListener(containerListener);
    mUserImage.setOnClickListener(photoListener);

    initPhotoListener(view);

    mAboutMe.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Each edit asks the activity to rebuild its options menu.
        activity.supportInvalidateOptionsMenu();
        // Matches the length rule in checkIfValid: 50 characters shows the min_length error, and
        // 51 clears it.
        if (s.toString().length() <= 50) {
          mAboutMe.setError(getString(R.string.min_length));
        } else {
          mAboutMe.setError(null);
        }

      }
    });
    return view;
  }

  /**
   * Each slot must contain a profile view and a delete_photo view. If one is missing, setting its
   * listener throws a NullPointerException.
   */
  private void initPhotoListener(View view) {

    LinearLayout firstRow = (LinearLayout) view.findViewById(R.id.first_row);
    View firstElement = firstRow.getChildAt(0);
    View secondElement = firstRow.getChildAt(1);
    View thirdElement = firstRow.getChildAt(2);
    LinearLayout secondRow = (LinearLayout) view.findViewById(R.id.second_row);
    View fourthElement = secondRow.getChildAt(0);
    View fifthElement = secondRow.getChildAt(1);
    View sixthElement = secondRow.getChildAt(2);

    // The list is rebuilt on each view creation, so it refers to the current layout's views and
    // not to those of an earlier view.
    photoList = new LinkedList<>();

    photoList.add(firstElement);
    photoList.add(secondElement);
    photoList.add(thirdElement);
    photoList.add(fourthElement);
    photoList.add(fifthElement);
    photoList.add(sixthElement);

    for (View element : photoList) {
      View profile = element.findViewById(R.id.profile);

      profile.setOnClickListener(photoListener);
      View delete = element.findViewById(R.id.delete_photo);

      delete.setOnClickListener(photoDeleteListener);
    }
  }


  /**
   * Only results with the album pick's REQUEST_CODE and RESULT_OK are applied. The slot recorded by
   * photoListener decides the branch: the user image sets the main picture, a tagged slot replaces
   * that URL, an empty slot appends. The early returns keep replacingPicture as it was.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == FacebookAlbumActivity.Companion.getREQUEST_CODE() && resultCode == Activity.RESULT_OK) {
      Photo photo = (Photo) data.getSerializableExtra("result");
      if (mUserImage.getId() == replacingPictureId) {
        if (photo == null) {
          return;
        }
        // Only the in-memory profile from dbManager changes here; nothing is written to the
        // database in this method.
        dbManager.getMyProfile().setPictureUrl(photo.getSource());
        Glide.with(this).load(dbManager.getMyProfile().getPictureUrl()).crossFade().into(mUserImage);

      }
      else {
        if (replacingPicture != null) {
          CompleteProfile profile = dbManager.getMyProfile();
          List<String> pictureUrls = profile.getPictureUrls();
          List<String> newPictures = new LinkedList<>();
          // Each entry equal to replacingPicture is swapped for the picked source, keeping the
          // order. For example, [a, b, c] with b replaced by d gives [a, d, c].
          for (String element : pictureUrls) {
            if (!replacingPicture.equals(element)) {
              newPictures.add(element);
            } else {
              newPictures.add(photo.getSource());
            }
          }
          profile.setPictureUrls(newPictures);
        } else {
          CompleteProfile profile = dbManager.getMyProfile();
          List<String> pictureUrls = profile.getPictureUrls();
          if (photo == null || pictureUrls == null) {
            return;
          }
          // Appends to the profile's own list in place, unlike the replace branch, which sets a
          // new list.
          pictureUrls.add(photo.getSource());
        }
      }
    }

    replacingPicture = null;
  }

  /**
   * Builds a new list without any entry equal to photoUrl, so duplicates are all dropped, then
   * sets it on the profile. pictureUrls must be non-null, since the loop iterates it.
   */
  private void removePhoto(String photoUrl) {

    CompleteProfile profile = dbManager.getMyProfile();
    List<String> pictureUrls = profile.getPictureUrls();
    List<String> newPictures = new LinkedList<>();
    for (String element: pictureUrls) {
      if (!photoUrl.equals(element)) {
        newPictures.add(element);
      }
    }
    profile.setPictureUrls(newPictures);
  }
  /**
   * True while the photo panel is open. Each clickPhotoTrigger flips it, and loadState and
   * profileSaved read it.
   */
  boolean photoShown = false;

  @OnClick(R.id.photo_profile)
  public void clickPhoto(View v) {

    clickPhotoTrigger();
  }

  private void clickPhotoTrigger() {

    Display display = getActivity().getWindowManager().getDefaultDisplay();

    Point size = new Point();
    display.getSize(size);

    int x = size.x;
    int y = size.y;

    // Panel height is the measured height of elementInScroll, minus the background image height,
    // plus half the action bar height. For example, 1500 - 600 + 112/2 = 956 px, aligned to the
    // parent's bottom.
    int height = elementInScroll.getMeasuredHeight();
    int imageHeight = mBackgroundImage.getHeight();
    int barHeight = activity.getSupportActionBar().getHeight();

    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        height-imageHeight+barHeight/2);

    layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    ViewGroup main = (ViewGroup) getView().findViewById(R.id.main);
    Transition transition = TransitionInflater.from(activity.getApplicationContext())
        .inflateTransition(R.anim.general_scene_profile);
    transition.setInterpolator(new FastOutSlowInInterpolator());

    photoContainer.setLayoutParams(layout);
    photoContainer.setClickable(true);
    // The delayed transition must start before the visibility change so that the change is
    // animated with the inflated transition.
    TransitionManager.beginDelayedTransition(main, transition);
    // The old value is passed in: false opens the panel and the flag then becomes true, so the
    // next call closes it.
    showPhotoOrUniversity(photoShown);
    photoShown = !photoShown;
  }

  /**
   * True hides the photo panel and re-applies the university state, while false shows the panel.
   */
  private void showPhotoOrUniversity(boolean hidePhoto) {

    if (hidePhoto) {
      showHideUniversityNoAnimation();
      photoContainer.setVisibility(View.GONE);
    } else {
      showUniversity(false);
      photoContainer.setVisibility(View.VISIBLE);
    }
  }

  public boolean isUniversityAnimated() {
    return universityAnimated;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A wizard host gets no options menu, so the go_to_explore item exists only outside the
    // wizard.
    if (!isWizard()) {
      setHasOptionsMenu(true);
    }
  }

  private boolean isWizard() {
    return getActivity() instanceof FirstWizardActivity;
  }

  @Override public void onStart() {
    super.onStart();

    Bundle arguments = getArguments();
    int drawable = R.drawable.ic_menu;
    ToggleSlideEvent event = null;
    // With arguments, the home icon is transparent and no ToggleSlideEvent is passed. Without
    // them, the menu icon and a new ToggleSlideEvent are passed.
    if (arguments != null) {
      drawable = R.color.transparent;
    } else {
      event = new ToggleSlideEvent();
    }
    setActionBarTitleWithValue(TAG, getString(R.string.profile), null, drawable, event);
  }

  /**
   * Fills at most six slots. URLs past the sixth are ignored. Each filled slot stores its URL as
   * the delete view's tag and its parent's tag. The remaining slots are painted grey and both
   * tags are cleared.
   */
  private void loadPhotos() {
    List<String> pictures = dbManager.getMyProfile().getPictureUrls();
    int i = 0;
    if (pictures != null) {
      for (String picture : pictures) {
        // i advances only for slots that were filled, so it ends at the smaller of the URL count
        // and 6.
        if (i < 6) {
          ImageView profile = (ImageView) photoList.get(i).findViewById(R.id.profile);
          ImageView deleteView = (ImageView) photoList.get(i).findViewById(R.id.delete_photo);
          deleteView.setTag(picture);
          ((View) profile.getParent()).setTag(picture);
          Glide.with(activity).load(picture).crossFade().into(profile);
          i++;
        }
      }
    }
    // For example, with 2 URLs, slots 0 and 1 are filled and this loop clears slots 2 to 5.
    for (int l = i; l < 6; l++) {
      ImageView profile = (ImageView) photoList.get(l).findViewById(R.id.profile);
      ImageView delete = (ImageView) photoList.get(l).findViewById(R.id.delete_photo);
      delete.setTag(null);
      ((View) profile.getParent()).setTag(null);
      profile.setImageResource(R.color.status_grey);
    }
  }

  @Override protected void loadState() {

    // Reloads from the database first, so the controls show the stored GlobalState rather than
    // unsaved in-memory values.
    dbManager.reloadFromDb();
    GlobalState globalState = dbManager.getGlobalState();

    University university = globalState.getUniversity();
    mAboutMe.setText(globalState.getAbout());
    mStudyButton.setChecked(globalState.isStudy());
    mJobButton.setChecked(globalState.isJob());
    mSmokeButton.setChecked(globalState.getSmoking());
    mNoSmokeButton.setChecked(globalState.getNoSmoking());
    mAnimalButton.setChecked(globalState.getPets());
    mNoAnimalButton.setChecked(globalState.getNoPets());

    // University state follows the study button set just above. The panel is then matched to
    // photoShown: false hides it and true shows it.
    showHideUniversityNoAnimation();
    showPhotoOrUniversity(!photoShown);
    loadPhotos();
  }

  private void showHideUniversityNoAnimation() {

    if (mStudyButton.isChecked()) {
      showUniversity(true);
    } else {
      showUniversity(false);
    }
  }

  public static ProfileFragment newInstance() {
    return new ProfileFragment();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.profile, menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();

    boolean result = false;

    // Only go_to_explore is handled, by posting a page change to the roommates menu entry. Any
    // other item returns false so other handlers can take it.
    switch (id) {
      case R.id.go_to_explore:
        getBus().post(new ChangePageEvent(SlidingMenuFragment.MENU_SELECT_ROOMMATES));
        result = true;
        break;
    }

    return result;
  }

  @Override public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
  }

  /**
   * Needs one choice from each pair and more than 50 about-me characters. For example, study,
   * smoke and no pets with 51 characters is valid, but the same choices with 50 characters are
   * not.
   */
  public boolean checkIfValid() {
    return (mJobButton.isChecked() || mStudyButton.isChecked()) && (mAnimalButton.isChecked() || mNoAnimalButton.isChecked())
        && (mSmokeButton.isChecked() || mNoSmokeButton.isChecked()) && mAboutMe.getText().toString().length() > 50;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Read here because loadedProfile and saveState build picture URLs from it.
    facebookId = PreferenceUtil.getFacebookId(activity);
    mBackgroundImage.setImageResource(randomBackgroundChooser.getRandomBackgroundResource());

    // The listener reaches the fragment only through a WeakReference, so it does not keep the
    // fragment reachable.
    containerListener = new ContainerListener(this);
    retrieveProfile();
    activity.supportInvalidateOptionsMenu();
  }

  private void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  static class ContainerListener implements View.OnClickListener {

    WeakReference<ProfileFragment> profileFragmentWeakReference;

    public ContainerListener(ProfileFragment profileFragment) {
      profileFragmentWeakReference = new WeakReference<>(profileFragment);
    }


    @Override public void onClick(View v) {
      ProfileFragment profileFragment = profileFragmentWeakReference.get();
    }
  }

  /**
   * Returns the default display's height in pixels, which showUniversity uses.
   */
  private int getWinHeight() {
    Display display = activity.getWindowManager().getDefaultDisplay();

    Point size = new Point();
    display.getSize(size);

    return size.y;
  }

  @Override public void onStop() {
    super.onStop();

    clearBar(TAG);
    // Cancelling by tag stops a pending profile response from being delivered to a stopped
    // fragment.
    getRequestQueue().cancelAll(TAG);
    hideKeyboard();
    if (!isWizard()) {
      saveToNetwork(false);
    }
  }

  @Subscribe
  public void profileSaved(ProfileSavedEvent profileSavedEvent) {

    // When the photo panel is open, a save closes it through the same toggle.
    if (photoShown) {
      clickPhotoTrigger();
    }
    Snackbar.make(getView(), R.string.saved, Snackbar.LENGTH_SHORT).show();
  }

  @Override
  public void saveState() {

    CompleteProfile completeProfile = dbManager.getMyProfile();
    // Only about, pets and smoking are written to the profile. The no-pets and no-smoking buttons
    // are not stored separately here.
    completeProfile.setAbout(mAboutMe.getText().toString());
    completeProfile.setPets(mAnimalButton.isChecked());
    completeProfile.setSmoking(mSmokeButton.isChecked());
    // Falls back to the large Graph picture for facebookId only when no main picture is set.
    if (completeProfile.getPictureUrl() == null) {
      completeProfile.setPictureUrl(getLargeFacebookImageUrl(facebookId));
    }

    // Study and work are only ever set to true here. Unchecking a button leaves the stored value
    // as it was.
    if (mStudyButton.isChecked()) {
      dbManager.getGlobalState().setStudy(true);
    }
    if (mJobButton.isChecked()) {
      dbManager.getGlobalState().setWork(true);
    }
  }

  /**
   * Acts like a radio button: tapping an unchecked study button checks it and brings the
   * university row in, while tapping a checked one keeps it checked. Job is cleared in both cases.
   */
  @OnClick(R.id.study_button)
  public void studyClick() {
    if (!mStudyButton.isChecked()) {
      mStudyButton.toggle();
      animateUniversity(true);
    }
    mJobButton.setChecked(false);
    activity.supportInvalidateOptionsMenu();
  }

  private void animateUniversity(boolean appear) {

    ViewGroup main = (ViewGroup) getView().findViewById(R.id.main);
    // Starts a default delayed transition on main before showUniversity so that its layout change
    // is animated.
    TransitionManager.beginDelayedTransition(main);
    showUniversity(appear);
  }

  private void showUniversity(boolean appear) {
    int height = getWinHeight();
    // 60 dp converted to pixels for the university row's height.
    int universityHeight = pixelUtil.dpToPx(60, activity);
    int appearedMargin = height - universityHeight;
    int disappearMargin = height + universityHeight;

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    // For example, with a window height of 1920 and universityHeight of 180 px, appearing gives
    // topMargin 1740. Disappearing gives topMargin 2100 and bottomMargin -180.
    int end = appear ? appearedMargin : disappearMargin;
    if (appear) {
      params.topMargin = end;
    } else {
      params.topMargin = end;
      params.bottomMargin = -universityHeight;
    }
  }

  @OnClick(R.id.job_button)
  public void jobClick() {
    // Mirrors studyClick: checking job slides the university row out and clears study.
    if (!mJobButton.isChecked()) {
      mJobButton.toggle();
      animateUniversity(false);
      universityAnimated = false;
    }
    mStudyButton.setChecked(false);
    activity.supportInvalidateOptionsMenu();
  }

  @OnClick(R.id.smoke_button)
  public void smokeClick() {
    // The smoke/no smoke and pets/no pets pairs follow the same pattern: tapping checks one button
    // and unchecks its partner.
    if (!mSmokeButton.isChecked()) {
      mSmokeButton.toggle();
    }
    mNoSmokeButton.setChecked(false);
    activity.supportInvalidateOptionsMenu();
  }

  @OnClick(R.id.no_smoke_button)
  public void noSmokeClick() {
    if (!mNoSmokeButton.isChecked()) {
      mNoSmokeButton.toggle();
    }
    mSmokeButton.setChecked(false);
    activity.supportInvalidateOptionsMenu();
  }

  @OnClick(R.id.animal_button)
  public void animalClick() {
    if (!mAnimalButton.isChecked()) {
      mAnimalButton.toggle();
    }
    mNoAnimalButton.setChecked(false);
    activity.supportInvalidateOptionsMenu();
  }

  @OnClick(R.id.no_animal_button)
  public void noAnimalClick() {
    if (!mNoAnimalButton.isChecked()) {
      mNoAnimalButton.toggle();
    }
    mAnimalButton.setChecked(false);
    activity.supportInvalidateOptionsMenu();
  }

  private void retrieveProfile() {
    CompleteProfile completeProfile = dbManager.getMyProfile();
    if (completeProfile == null) {
      // Throttles the network fetch to once per 3000 ms. For example, a last update at 10,000 and
      // now 12,000 gives 10,000 < 9,000, which is false, so no request is sent.
      if (dbManager.getLastProfileUpdate() < new Date().getTime() - 3000) {
        // The timestamp is set before sending, so calls made within the next three seconds skip
        // the request.
        dbManager.setLastProfileUpdate(new Date().getTime());
        GetMeRequest getMeRequest = new GetMeRequest(dbManager.getToken(),
            new Response.Listener<MyProfileResponse>() {
              @Override public void onResponse(MyProfileResponse myProfileResponse) {
                // Stores the result, then calls loadedProfile directly rather than through the
                // bus.
                dbManager.setMyProfile(myProfileResponse.getResult());
                loadedProfile(new ProfileLoadedEvent(myProfileResponse.getResult()));
              }
            }, new DefaultErrorListener(activity));
        getMeRequest.setTag(TAG);
        getRequestQueue().add(getMeRequest);
      }
    } else {
      loadedProfile(new ProfileLoadedEvent(completeProfile));
    }
  }

  @Subscribe
  public void loadedProfile(ProfileLoadedEvent profileLoadedEvent) {
    // Also receives ProfileLoadedEvent from the bus. The name shows as empty text when null, and
    // without a stored picture the 160 px Graph picture for facebookId is loaded.
    CompleteProfile profile = profileLoadedEvent.getProfile();

    StringBuffer stringBuffer = new StringBuffer();

    if (profile.getName() != null) {
      stringBuffer.append(profile.getName());
    }

    if (profile.getPictureUrl() != null) {
      Glide.with(this).load(profile.getPictureUrl()).crossFade().into(mUserImage);
    } else {
      loadFacebookImage(facebookId);
    }

    mName.setText(stringBuffer.toString());
  }

  private void loadFacebookImage(String facebookId) {

    Glide.with(this).load(getFacebookImageUrl(facebookId)).crossFade().into(mUserImage);
  }

  private String getFacebookImageUrl(String facebookId) {

    // Builds the Graph picture address for the id at 160 by 160 pixels.
    return "https://graph.facebook.com/v2.1/" + facebookId + "/picture?width=160&height=160";
  }

  private String getLargeFacebookImageUrl(String facebookId) {

    // The type=large variant, which saveState stores as the default main picture.
    return "https://graph.facebook.com/v2.1/" + facebookId + "/picture?type=large";
  }

  @Override
  public void onDestroy() {
    if (container != null) {
      containerListener = null;
      container.setOnClickListener(null);
    }
    // ButterKnife.reset nulls all bound view fields, so nothing may touch them after this point.
    ButterKnife.reset(this);
    super.onDestroy();
  }
}
