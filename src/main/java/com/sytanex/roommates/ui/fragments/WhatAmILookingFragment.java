/*
 * Screen where the user says whether they are looking for a place or renting one out, ticks room
 * and/or bed, and sets either a budget range or a rent price plus a start date. onCreateView
 * inflates the layout, binds views and adds a range seek bar; loadState copies the stored profile
 * from dbManager into the controls, and saveState writes them back only when checkIfValid passes.
 * The looking and rent buttons act as a pair that swaps the budget panel for the cost panel.
 * Inside the wizard or WhatAmILookingActivity each change invalidates the host's options menu;
 * elsewhere the fragment shows its own menu.
 */
package com.sytanex.roommates.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sytanex.roommates.R;
import com.sytanex.roommates.bus.events.ChangePageEvent;
import com.sytanex.roommates.bus.events.ToggleSlideEvent;
import com.sytanex.roommates.model.CompleteProfile;
import com.sytanex.roommates.ui.FirstWizardActivity;
import com.sytanex.roommates.ui.WhatAmILookingActivity;
import com.sytanex.roommates.ui.widget.CheckableButton;
import com.sytanex.roommates.ui.widget.RangeSeekBar;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;

public class WhatAmILookingFragment extends SaveProfileFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Bounds of the budget bar, also saved as the budget when the user is renting or the bar is
     * inactive.
     */
    private static final Integer MIN_BOUND_BUDGET = 100;
    private static final Integer MAX_BOUND_BUDGET = 1200;

    private static final String TAG = WhatAmILookingFragment.class.getSimpleName();

    @InjectView(R.id.range_container)
    FrameLayout mRangeContainer;

    @InjectView(R.id.linear_container)
    LinearLayout linearContainer;

    /**
     * Created in onCreateView rather than bound by id, so ButterKnife.reset does not clear it.
     */
    RangeSeekBar<Integer> budgetBar;

    NumberFormat format = NumberFormat.getCurrencyInstance();

    @InjectView(R.id.date_text)
    TextView mDateText;

    @InjectView(R.id.min_budget)
    TextView mMinBudget;

    @InjectView(R.id.max_budget)
    TextView mMaxBudget;

    @InjectView(R.id.range_and_label_container)
    ViewGroup rangeAndLabelContainer;

    @InjectView(R.id.cost_container)
    ViewGroup costContainer;

    private boolean lookFor = true;

    private boolean nextDisabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment adds its own menu only in other hosts; in these two hosts the host's menu
        // is invalidated on every change instead.
        boolean notWizardOrWhatLookingActivity = !isWizard() && !isWhatLookingActivity();
        if(notWizardOrWhatLookingActivity) {
            setHasOptionsMenu(true);
        }
    }

    /**
     * Shows today's date until loadState replaces it with the saved start date.
     */
    private void setInitialDate() {
        Calendar initialDate = Calendar.getInstance();
        mDateText.setText(sdfDisplay.format(initialDate.getTime()));
    }

    int people = 1;


    /**
     * sdfDisplay gives the label form (day, full month name, year) in the default locale; sdfValue
     * gives the year-month-day form stored in the profile's since field and parsed back in
     * loadState.
     */
    SimpleDateFormat sdfDisplay = new SimpleDateFormat("dd MMMM yyyy");
    SimpleDateFormat sdfValue = new SimpleDateFormat("yyyy-MM-dd");

    @InjectView(R.id.looking)
    CheckableButton looking;

    @InjectView(R.id.rent)
    CheckableButton rent;

    @InjectView(R.id.budget_text)
    TextView budgetLabel;

    @InjectView(R.id.check_room)
    CheckBox checkRoom;

    @InjectView(R.id.check_bed)
    CheckBox checkBed;

    @InjectView(R.id.rent_price)
    EditText rentPrice;

    @InjectView(R.id.mainScroll)
    ScrollView mainScroll;

    private int budget = 100;

    /**
     * Holds the chosen start date; dateClick seeds the picker from it, onDateSet replaces it and
     * saveState stores it.
     */
    private Calendar datePickerCalendar = Calendar.getInstance();


    /**
     * Every edit of the rent price invalidates the host menu so validity is rechecked against the
     * new text.
     */
    TextWatcher rentPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            invalidateIfWizardOrWhatLookingActivity();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whatamilooking, container, false);
        ButterKnife.inject(this, view);

        // Bar runs from 100 to 1200 and its labels start at those bounds.
        budgetBar = new RangeSeekBar<>(MIN_BOUND_BUDGET, MAX_BOUND_BUDGET, activity);
        // Notifying while dragging makes the min/max labels follow the thumbs instead of updating
        // only on release.
        budgetBar.setNotifyWhileDragging(true);
        mRangeContainer.addView(budgetBar);
        setRangeLabels(MIN_BOUND_BUDGET, MAX_BOUND_BUDGET);

        budgetBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                setRangeLabels(minValue, maxValue);
            }
        });
        rentPrice.addTextChangedListener(rentPriceWatcher);
        return view;
    }

    /**
     * False while views are unbound (checkBed is null before onCreateView and after reset).
     * Looking needs room or bed ticked; renting also needs a non-empty, non-zero price, e.g. bed
     * plus "450" is valid, "0" or "" is not; with neither button checked it is false.
     * Integer.parseInt throws on non-numeric text.
     */
    public boolean checkIfValid() {
        if (checkBed != null) {
            boolean valid;
            valid = checkBed.isChecked() || checkRoom.isChecked();
            if(looking.isChecked()) {
               return valid;
            } else if(rent.isChecked()) {
                String rentPriceValue = rentPrice.getText().toString();
                if(rentPriceValue != null && !rentPriceValue.isEmpty()) {
                    int value = Integer.parseInt(rentPriceValue);
                    valid = valid && value != 0;
                } else {
                    valid = false;
                }
                return valid;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * CheckBox has already toggled itself when this runs. When renting, room and bed exclude each
     * other; when looking, both may stay ticked.
     */
    @OnClick(R.id.check_bed)
    public void bedClick() {
        if (rent.isChecked()) {
            if (checkBed.isChecked()) {
                checkRoom.setChecked(false);
            }
        }
        invalidateIfWizardOrWhatLookingActivity();
    }

    @OnClick(R.id.check_room)
    public void roomClick() {
        if (rent.isChecked()) {
            if (checkRoom.isChecked()) {
                checkBed.setChecked(false);
            }
        }
        invalidateIfWizardOrWhatLookingActivity();
    }

    @OnClick(R.id.looking)
    public void lookingClick() {
        // The button toggles, so a second tap unchecks it and leaves neither mode checked, which
        // checkIfValid rejects. Room and bed are cleared and the budget panel shown even when it
        // was unchecked.
        looking.toggle();
        if (looking.isChecked()) {
            rent.setChecked(false);
        }
        checkBed.setChecked(false);
        checkRoom.setChecked(false);
        lookFor = true;
        costContainer.setVisibility(View.GONE);
        rangeAndLabelContainer.setVisibility(View.VISIBLE);
        budgetLabel.setText(R.string.monthly_budget);
        invalidateIfWizardOrWhatLookingActivity();
        // Moving focus to the scroll view takes it away from the rent price field when the panels
        // swap.
        mainScroll.requestFocusFromTouch();
    }

    /**
     * Only these hosts get invalidation; the fragment's own menu elsewhere does not depend on
     * these fields.
     */
    private void invalidateIfWizardOrWhatLookingActivity() {
        if (isWizard() || isWhatLookingActivity()) {
            activity.supportInvalidateOptionsMenu();
        }
    }

    /**
     * Mirror of lookingClick for renting out: toggles rent, clears room and bed, and shows the
     * cost panel instead of the budget range.
     */
    @OnClick(R.id.rent)
    public void offerClick() {
        rent.toggle();
        if (rent.isChecked()) {
            looking.setChecked(false);
        }
        checkBed.setChecked(false);
        checkRoom.setChecked(false);
        lookFor = false;
        rangeAndLabelContainer.setVisibility(View.GONE);
        costContainer.setVisibility(View.VISIBLE);
        budgetLabel.setText(R.string.monthly_cost);
        invalidateIfWizardOrWhatLookingActivity();
        mainScroll.requestFocusFromTouch();
    }



    /**
     * Plain value plus a euro sign, e.g. 350 becomes "350 €"; the NumberFormat field is not used
     * here.
     */
    private void setRangeLabels(int minValue, int maxValue) {
        mMinBudget.setText(Integer.toString(minValue) + " €");
        mMaxBudget.setText(Integer.toString(maxValue) + " €");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setInitialDate();
        // Formats as euros with no decimal places.
        format.setCurrency(Currency.getInstance("EUR"));
        format.setMaximumFractionDigits(0);
    }

    @Override
    public void onStart() {
        // With arguments the left icon is transparent and no slide-toggle event is passed; without
        // them it is the menu icon with a ToggleSlideEvent. Inside WhatAmILookingActivity the
        // selector icon replaces either choice.
        super.onStart();
        Bundle arguments = getArguments();
        int leftIcon = R.drawable.ic_menu;
        ToggleSlideEvent toggleSlideEvent = null;
        if (arguments != null) {
            leftIcon = R.color.transparent;
        } else {
            toggleSlideEvent = new ToggleSlideEvent();
        }
        if (isWhatLookingActivity()) {
            leftIcon = R.drawable.white_transparent_selector;
        }
        setActionBarTitleWithValue(TAG, getString(R.string.what_search), null, leftIcon, toggleSlideEvent);
    }

    private boolean isWhatLookingActivity() {
        return activity instanceof WhatAmILookingActivity;
    }

    private boolean isWizard() {
        return getActivity() instanceof FirstWizardActivity;
    }

    /**
     * An invalid form leaves the profile untouched. Rent type, price and budget are first reset to
     * defaults, so switching from renting to looking clears the old price and vice versa. The
     * bar's values replace the 100–1200 defaults only when isActive, and lookingFor is rebuilt
     * from the two checkboxes.
     */
    @Override
    public void saveState() {
        if (checkIfValid()) {
            CompleteProfile profile = dbManager.getMyProfile();
            profile.setRentType(null);
            profile.setRentPrice(0);
            profile.setBudgetMin(MIN_BOUND_BUDGET);
            profile.setBudgetMax(MAX_BOUND_BUDGET);
            if (looking.isChecked()) {
                profile.setProfileType("looking");
                if (budgetBar.isActive()) {
                    Integer minValue = budgetBar.getSelectedMinValue();
                    Integer maxValue = budgetBar.getSelectedMaxValue();
                    profile.setBudgetMin(minValue);
                    profile.setBudgetMax(maxValue);
                }

                if (datePickerCalendar != null) {
                    profile.setSince(sdfValue.format(datePickerCalendar.getTime()));
                }

            } else if (rent.isChecked()) {
                profile.setProfileType("renting");
                String rentPriceString = rentPrice.getText().toString();
                if (rentPriceString != null) {
                    // parseInt cannot meet empty text here, because checkIfValid already returned
                    // false for it.
                    profile.setRentPrice(Integer.parseInt(rentPriceString));
                }
            } else {
                profile.setProfileType(null);
            }

            profile.setLookingFor(new ArrayList<String>());
            if (checkRoom.isChecked()) {
                profile.getLookingFor().add("room");
            }
            if (checkBed.isChecked()) {
                profile.getLookingFor().add("bed");
            }
        }
    }

    /**
     * An unknown or null profile type leaves both buttons and panels as they are. Checkboxes are
     * only ever set, never cleared, so ticks already on screen survive.
     */
    @Override
    protected void loadState() {
        CompleteProfile profile = dbManager.getMyProfile();
        String profileType = profile.getProfileType();
        if ("looking".equals(profileType)) {
            looking.setChecked(true);
            rent.setChecked(false);
            lookFor = true;
            costContainer.setVisibility(View.GONE);
            rangeAndLabelContainer.setVisibility(View.VISIBLE);
            budgetLabel.setText(R.string.monthly_budget);
        } else if ("renting".equals(profileType)) {
            rent.setChecked(true);
            looking.setChecked(false);
            lookFor = false;
            rangeAndLabelContainer.setVisibility(View.GONE);
            costContainer.setVisibility(View.VISIBLE);
            budgetLabel.setText(R.string.monthly_cost);
            rentPrice.setText(Integer.toString(profile.getRentPrice()));
        }

        List<String> lookingFor = profile.getLookingFor();
        if (lookingFor == null) {
            lookingFor = new ArrayList<>();
        }
        if (lookingFor.contains("room")) {
            checkRoom.setChecked(true);
        }
        if (lookingFor.contains("bed")) {
            checkBed.setChecked(true);
        }

        String since = profile.getSince();
        // A since value that fails to parse leaves the calendar at its current value; an empty one
        // resets it to now.
        if (since != null && !since.isEmpty()) {
            try {
                datePickerCalendar.setTime(sdfValue.parse(since));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            datePickerCalendar.setTime(new Date());
        }
        mDateText.setText(sdfDisplay.format(datePickerCalendar.getTime()));
        Integer budgetMin = profile.getBudgetMin();
        // Null or 0 counts as unset, leaving the bar at its bound.
        if(budgetMin != null && budgetMin != 0) {
            budgetBar.setSelectedMinValue(budgetMin);
        }

        Integer budgetMax = profile.getBudgetMax();
        if(budgetMax != null && budgetMax != 0) {
            budgetBar.setSelectedMaxValue(budgetMax);
        }
        invalidateIfWizardOrWhatLookingActivity();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the action bar entry set up under TAG in onStart.
        clearBar(TAG);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.what_am_i_looking, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean handled = true;
        int id = item.getItemId();
        // Only go_to_explore is handled here; returning false for other items lets the activity or
        // other fragments handle them.
        switch (id) {
            case R.id.go_to_explore:
                getBus().post(new ChangePageEvent(SlidingMenuFragment.MENU_SELECT_ROOMMATES));
                handled = true;
                break;
            default:
                handled = false;
        }
        return handled;
    }


    @OnClick(R.id.starting_from)
    public void dateClick() {
        // A start date from an earlier year moves to the current year with the same month and day.
        // This changes datePickerCalendar itself, so saveState sees the new year even if the
        // dialog is dismissed.
        int currentYear = datePickerCalendar.get(Calendar.YEAR);
        if (currentYear < Calendar.getInstance().get(Calendar.YEAR)) {
            datePickerCalendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        }
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, datePickerCalendar.get(Calendar.YEAR), datePickerCalendar.get(Calendar.MONTH), datePickerCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setVibrate(false);
        datePickerDialog.show(getChildFragmentManager(), "datePicker");
    }

    public static WhatAmILookingFragment newInstance() {
        return new WhatAmILookingFragment();
    }

    /**
     * Only stores the flag; nothing in this class reads nextDisabled.
     */
    public void disableNext(boolean disableNext) {
        nextDisabled = disableNext;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // The new calendar starts from now, so the stored date keeps the current time of day;
        // monthOfYear is zero-based, matching Calendar.MONTH.
        datePickerCalendar = Calendar.getInstance();
        datePickerCalendar.set(Calendar.YEAR, year);
        datePickerCalendar.set(Calendar.MONTH, monthOfYear);
        datePickerCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        mDateText.setText(sdfDisplay.format(datePickerCalendar.getTime()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the injected fields are null, and checkIfValid returns false through its
        // checkBed null check.
        ButterKnife.reset(this);
    }
}
