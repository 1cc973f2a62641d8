/*
 * Edits the user's ideal-roommate criteria: an age range, a preferred gender, studying or working,
 * no smoking and no pets. onCreateView binds the layout views and adds an age range bar built in
 * code. loadState copies the stored profile into the controls, and saveState copies the controls
 * back into the profile object. A gender tap runs a 500 ms animation that stretches an overlay
 * across both gender buttons or shrinks it back, and unlockedAnimation blocks further gender taps
 * until it ends. Outside FirstWizardActivity the fragment shows an options menu and calls
 * saveToNetwork from onStop.
 */
package com.sytanex.roommates.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sytanex.roommates.R;
import com.sytanex.roommates.bus.events.ChangePageEvent;
import com.sytanex.roommates.bus.events.ProfileSavedEvent;
import com.sytanex.roommates.bus.events.ToggleSlideEvent;
import com.sytanex.roommates.model.CompleteProfile;
import com.sytanex.roommates.ui.FirstWizardActivity;
import com.sytanex.roommates.ui.widget.CheckableButton;
import com.sytanex.roommates.ui.widget.CheckableLinearLayout;
import com.sytanex.roommates.ui.widget.RangeSeekBar;
import com.squareup.otto.Subscribe;

public class WhoAmILookingFragment extends SaveProfileFragment {
    private static final String TAG = WhoAmILookingFragment.class.getSimpleName();
    /**
     * Lower and upper bounds of the age bar, also shown as the starting labels. For example, 18
     * and 50 give labels "18" and "50" before the user drags anything.
     */
    private static final Integer MIN_BOUND_AGE = 18;
    private static final Integer MAX_BOUND_AGE = 50;

    @InjectView(R.id.range_container)
    FrameLayout mRangeContainer;
    /**
     * Not injected: onCreateView creates it and adds it to mRangeContainer. It is therefore null
     * until the view exists, and saveState and loadState both dereference it.
     */
    RangeSeekBar<Integer> ageBar;
    @InjectView(R.id.min_age)
    TextView mMinAge;
    @InjectView(R.id.max_age)
    TextView mMaxAge;
    @InjectView(R.id.only_male)
    CheckableLinearLayout maleButton;
    @InjectView(R.id.only_female)
    CheckableLinearLayout femaleButton;
    @InjectView(R.id.study_button)
    CheckableButton mStudyButton;
    @InjectView(R.id.job_button)
    CheckableButton mJobButton;
    @InjectView(R.id.no_smoke_button)
    CheckableButton mNoSmokeButton;
    @InjectView(R.id.no_animal_button)
    CheckableButton mNoAnimalButton;
    @InjectView(R.id.maleFemaleContainer)
    ViewGroup maleFemaleContainer;
    /**
     * These overlays are normally hidden and are sized and moved in code over the selected gender
     * button. They stretch to the container's full width to mark the chosen gender.
     */
    @InjectView(R.id.overlayButtonMale)
    View overlayButtonMale;
    @InjectView(R.id.overlayButtonFemale)
    View overlayButtonFemale;



    private boolean nextDisabled = true;


    public WhoAmILookingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment WhoAmILookingFragment.
     */
    public static WhoAmILookingFragment newInstance() {
        return new WhoAmILookingFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In FirstWizardActivity no options menu is requested, so onCreateOptionsMenu is not used
        // and the explore item is not shown there.
        if (!isWizard()) {
            setHasOptionsMenu(true);
        }
    }

    private boolean isWizard() {
        return getActivity() instanceof FirstWizardActivity;
    }

    @Override
    public void saveState() {
        // Only changes the profile object returned by getMyProfile; nothing in this method writes
        // it anywhere. The female check comes first, so if both gender buttons were ever checked,
        // "female" would be stored.
        CompleteProfile profile = dbManager.getMyProfile();
        profile.setIdealMateAgeMin(ageBar.getSelectedMinValue());
        profile.setIdealMateAgeMax(ageBar.getSelectedMaxValue());
        if (femaleButton.isChecked()) {
            profile.setIdealMateGender("female");
        } else if (maleButton.isChecked()){
            profile.setIdealMateGender("male");
        } else {
            profile.setIdealMateGender(null);
        }
        // Working takes precedence over studying. With neither button checked, null is stored,
        // meaning no preference.
        if (mJobButton.isChecked()) {
            profile.setIdealMateJob("working");
        } else if (mStudyButton.isChecked()) {
            profile.setIdealMateJob("studying");
        } else {
            profile.setIdealMateJob(null);
        }
        if (mNoSmokeButton.isChecked()) {
            // To have difference between unselected and not smoke
            profile.setIdealMateSmoking(false);
        } else {
            profile.setIdealMateSmoking(null);
        }
        // Same three-state rule as smoking: false means "no pets", and null means no preference.
        // This method never stores true.
        if (mNoAnimalButton.isChecked()) {
            profile.setIdealMatePets(false);
        } else {
            profile.setIdealMatePets(null);
        }
    }

    @Override
    protected void loadState() {
        CompleteProfile profile = dbManager.getMyProfile();
        String idealGender = profile.getIdealMateGender();
        if ("male".equals(idealGender)) {
            // A zero delay runs the change on a later pass of the view's message queue instead of
            // now. That way selectMaleFemale reads the measured sizes after layout has had a
            // chance to run, because a measured width of 0 here would give the overlay zero width.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectMaleFemale(true);
                    maleButton.toggle();
                    // Clearing the other gender keeps at most one gender button checked, matching
                    // what the click handlers do.
                    femaleButton.setChecked(false);
                }
            }, 0);
        } else if ("female".equals(idealGender)) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectMaleFemale(false);
                    femaleButton.toggle();
                    maleButton.setChecked(false);
                }
            }, 0);
        }
        Integer ageMin = profile.getIdealMateAgeMin();
        Integer ageMax = profile.getIdealMateAgeMax();
        // A null bound leaves that end of the bar at its current selection. For example, a stored
        // min of 25 with a null max selects 25 to 50 on a freshly built bar.
        if (ageMin != null) {
            ageBar.setSelectedMinValue(ageMin);
        }
        if (ageMax != null) {
            ageBar.setSelectedMaxValue(ageMax);
        }
        // Only "no pets" (false) checks the button; null and true both leave it unchecked. The
        // same holds for "no smoking".
        if (profile.getIdealMatePets() != null && !profile.getIdealMatePets()) {
            mNoAnimalButton.setChecked(true);
        }
        if (profile.getIdealMateSmoking() != null && !profile.getIdealMateSmoking()) {
            mNoSmokeButton.setChecked(true);
        }
        // Mirrors saveState: only the exact strings "studying" and "working" check a button, and
        // any other value leaves both unchecked.
        if ("studying".equals(profile.getIdealMateJob())) {
            mStudyButton.setChecked(true);
        } else if ("working".equals(profile.getIdealMateJob())) {
            mJobButton.setChecked(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        int mainIcon = R.drawable.ic_menu;
        ToggleSlideEvent toggleSlideEvent = null;
        final Bundle arguments = getArguments();
        // When the fragment has arguments, the main icon becomes transparent and no
        // ToggleSlideEvent is passed. Without arguments it gets the menu icon together with a
        // ToggleSlideEvent.
        if (arguments != null) {
            mainIcon = R.color.transparent;
        } else {
            toggleSlideEvent = new ToggleSlideEvent();
        }
        setActionBarTitleWithValue(TAG, getString(R.string.who_search), null, mainIcon, toggleSlideEvent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the title set in onStart under the same TAG key.
        clearBar(TAG);
        if (!isWizard()) {
            // The network save runs only outside the wizard, and on every stop of the fragment,
            // not only when the user leaves the screen for good.
            saveToNetwork(false);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_whoamilooking, container, false);
        ButterKnife.inject(this, view);

        // The bar spans 18 to 50 and is built from the activity field of the superclass, so it
        // needs the fragment to be attached.
        ageBar = new RangeSeekBar<>(MIN_BOUND_AGE, MAX_BOUND_AGE, activity);
        // Notify listener while dragging
        ageBar.setNotifyWhileDragging(true);
        mRangeContainer.addView(ageBar);
        setRangeLabels(MIN_BOUND_AGE, MAX_BOUND_AGE);
        // Because notifyWhileDragging is on, this listener rewrites both labels on every drag
        // step, not only when the thumb is released.
        ageBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                setRangeLabels(minValue, maxValue);
            }
        });
        return view;
    }

    @OnClick(R.id.study_button)
    public void studyClick() {
        // Studying and working exclude each other: the tapped button flips and the other is
        // cleared. Tapping an already checked button therefore leaves neither checked, which
        // saveState stores as null.
        mStudyButton.toggle();
        mJobButton.setChecked(false);
    }

    @OnClick(R.id.job_button)
    public void jobClick() {
        mJobButton.toggle();
        mStudyButton.setChecked(false);
    }

    @OnClick(R.id.no_smoke_button)
    public void smokeClick() {
        // No smoking and no pets toggle on their own, independent of every other choice.
        mNoSmokeButton.toggle();
    }

    @OnClick(R.id.no_animal_button)
    public void animalClick() {
        mNoAnimalButton.toggle();
    }

    @OnClick({R.id.only_female, R.id.overlayButtonFemale})
    public void femaleClick() {
        if (unlockedAnimation) {
            // expand is computed before the toggle. An unchecked female button expands the
            // overlay, and a checked one collapses it. The toggle runs right after start(), and
            // while the animation runs this handler does nothing because the flag is false.
            animateMaleFemale(false, !femaleButton.isChecked());

            femaleButton.toggle();
            maleButton.setChecked(false);
        }
    }

    /**
     * Set false in onAnimationStart and back to true in onAnimationEnd, so gender taps made during
     * the 500 ms animation are ignored.
     */
    private boolean unlockedAnimation = true;

    /**
     * Gives the final expanded state instantly, without animation, for restoring a saved gender.
     * The overlay gets the button's height and the container's full width. The female overlay is
     * then moved to x = 0, so it covers from the left edge instead of running past the right one.
     */
    private void selectMaleFemale(boolean male) {
        int width = maleButton.getMeasuredWidth();
        int height = maleButton.getMeasuredHeight();
        final View elementAnimated;
        if (male) {
            overlayButtonMale.setX(maleButton.getX());
            overlayButtonMale.setY(maleButton.getY());
            elementAnimated = overlayButtonMale;

        } else {
            overlayButtonFemale.setX(femaleButton.getX());
            overlayButtonFemale.setY(femaleButton.getY());
            elementAnimated = overlayButtonFemale;
        }
        elementAnimated.getLayoutParams().height = height;
        final int finalWidth = maleFemaleContainer.getMeasuredWidth();
        elementAnimated.getLayoutParams().width = finalWidth;
        elementAnimated.requestLayout();
        if (!male) {
            elementAnimated.setX(0);
            elementAnimated.requestLayout();
        }
        elementAnimated.setVisibility(View.VISIBLE);
    }

    /**
     * Stretches or shrinks the chosen overlay between one button's width and the container's
     * width. For example, with buttons 200 px wide, a container 420 px wide and the female button
     * at x = 220, expanding the female overlay grows it from 200 to 420 px while sliding it from x
     * = 220 to 0. The male overlay only changes width, so it grows to the right from the male
     * button's x. Collapsing plays the same values in reverse.
     */
    private void animateMaleFemale(boolean male, final boolean expand) {
        int width = maleButton.getMeasuredWidth();
        int height = maleButton.getMeasuredHeight();

        final AnimatorSet animatorSet = new AnimatorSet();
        // A duration set on an AnimatorSet applies to each child animation, so both the width and
        // the x animators run for 500 ms.
        animatorSet.setDuration(500);

        final View elementAnimated;
        if (male) {
            overlayButtonMale.setX(maleButton.getX());
            overlayButtonMale.setY(maleButton.getY());
            elementAnimated = overlayButtonMale;

        } else {
            overlayButtonFemale.setX(femaleButton.getX());
            overlayButtonFemale.setY(femaleButton.getY());
            elementAnimated = overlayButtonFemale;
        }
        elementAnimated.getLayoutParams().height = height;
        int startWidth = expand ? width : maleFemaleContainer.getMeasuredWidth();
        int finalWidth = expand ? maleFemaleContainer.getMeasuredWidth() : width;
        ValueAnimator widthAnimator = ValueAnimator.ofInt(startWidth, finalWidth);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                final Integer value = (Integer) animation.getAnimatedValue();
                elementAnimated.getLayoutParams().width = value;
                elementAnimated.requestLayout();
            }
        });

        // The x animation is built for both genders but only played for female, because the male
        // overlay starts at the left and only needs its width changed.
        float startX = expand ? femaleButton.getX() : 0;
        ValueAnimator xAnimator = ValueAnimator.ofFloat(startX, expand ? 0 : femaleButton.getX());
        xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                final Float value = (Float) animation.getAnimatedValue();
                elementAnimated.setX(value);
                elementAnimated.requestLayout();
            }
        });

        // Each play call with no with or after starts that animator when the set starts, so the
        // width and x changes run together.
        animatorSet.play(widthAnimator);
        if (!male) {
            animatorSet.play(xAnimator);
        }

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                elementAnimated.setVisibility(View.VISIBLE);
                unlockedAnimation = false;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Only a collapse hides the overlay at the end. After an expand it stays visible
                // over both buttons, and since its taps go to the same handler, the next tap
                // collapses it.
                if (!expand) {
                    elementAnimated.setVisibility(View.GONE);
                }
                unlockedAnimation = true;
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });
        animatorSet.start();
    }

    @OnClick({R.id.only_male, R.id.overlayButtonMale})
    public void maleClick() {
        if (unlockedAnimation) {
            animateMaleFemale(true, !maleButton.isChecked());

            maleButton.toggle();
            femaleButton.setChecked(false);
        }
    }

    private void setRangeLabels(final int minValue, final int maxValue) {
        mMinAge.setText(Integer.toString(minValue));
        mMaxAge.setText(Integer.toString(maxValue));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean returnValue;
        int id = item.getItemId();
        switch (id) {
            case R.id.go_to_explore:
                // Asks the bus to switch to the roommates page and reports the item as handled.
                // Any other id returns false, so other handlers can still process it.
                getBus().post(new ChangePageEvent(SlidingMenuFragment.MENU_SELECT_ROOMMATES));
                returnValue = true;
                break;
            default:
                returnValue = false;
                break;
        }
        return returnValue;
    }

    @Subscribe
    public void profileSaved(final ProfileSavedEvent profileSavedEvent) {
        Snackbar.make(getView(), R.string.saved, Snackbar.LENGTH_SHORT).show();
    }

    private void addNewFragmentInStack() {
        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragmentToAdd = WhatAmILookingFragment.newInstance();
        final String stackId = "budget";
        // An inclusive pop removes the back-stack entry named "budget" and every entry added after
        // it. For example, a stack A, budget, B becomes A. Re-adding under the same name then
        // leaves at most one such entry.
        fragmentManager.popBackStack(stackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The four fades cover enter, exit, pop enter and pop exit, so going back uses the same
        // fade.
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);

        fragmentTransaction.replace(R.id.main, fragmentToAdd, stackId);

        fragmentTransaction.addToBackStack(stackId);
        fragmentTransaction.commit();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

        // Called only when setHasOptionsMenu(true) was set in onCreate, so the menu appears
        // outside the wizard only.
        inflater.inflate(R.menu.who_am_i_looking, menu);
    }
}
