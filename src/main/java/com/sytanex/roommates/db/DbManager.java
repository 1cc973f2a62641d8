/*
 * Holds shared session state in memory. The authentication token goes through PreferenceUtil,
 * while profile, university and municipality live in one GlobalState object that several getters
 * and setters delegate to. Screen flags and the open conversation id are set by UI code and read
 * by MyGcmListenerService to choose between a bus event and a system notification. Fields not
 * wrapped by GlobalState are plain values that exist only while this instance lives.
 */
package com.sytanex.roommates.db;

import android.content.Context;

import com.sytanex.roommates.model.CompleteProfile;
import com.sytanex.roommates.model.GlobalState;
import com.sytanex.roommates.model.Municipality;
import com.sytanex.roommates.model.University;
import com.sytanex.roommates.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * DbManager
 */
public class DbManager {

    private int recent;

    public boolean reloadCompatibilities;

    /**
     * Cached copy of the token; getToken overwrites it on every call, so it only mirrors the last
     * value read or written.
     */
    String token;

    private final Context context;
    private GlobalState globalState;

    private long lastProfileUpdate;
    String messageDetailScreenId;

    /**
     * MyGcmListenerService reads this flag; when it is true, a new chat message triggers a
     * ReloadMessages post instead of a notification.
     */
    public boolean isOnMessageScreen() {
        return onMessageScreen;
    }

    public void setOnMessageScreen(boolean onMessageScreen) {
        this.onMessageScreen = onMessageScreen;
    }

    /**
     * Compared with the incoming id_c; equal ids also suppress the notification. While this is
     * null, String.equals returns false, so only the onMessageScreen flag can suppress it.
     */
    public String getMessageDetailScreenId() {
        return messageDetailScreenId;
    }

    public void setMessageDetailScreenId(String messageDetailScreenId) {
        this.messageDetailScreenId = messageDetailScreenId;
    }

    boolean onMessageScreen;
    private List<University> universities;

    public boolean savingState;

    boolean onMatchScreen;
    public boolean matchesNumberToUpdate;

    /**
     * Read for match pushes: when true, a match shows a dialog through the bus, and a new-matches
     * push is ignored entirely.
     */
    public boolean isOnMatchScreen() {
        return onMatchScreen;
    }

    public void setOnMatchScreen(boolean onMatchScreen) {
        this.onMatchScreen = onMatchScreen;
    }

    public Municipality getMunicipality() {
        return globalState.getMunicipality();
    }

    public void setMunicipality(Municipality municipality) {
        globalState.setMunicipality(municipality);
    }

    public void setRecent(int recent) {
        this.recent = recent;
    }

    public int getRecent() {
        return recent;
    }

    public void reloadFromDb() {
        readFromDisk();
    }

    /**
     * Persists the token first and then caches it, so a later getToken returns this value from
     * preferences.
     */
    public void setToken(String token) {
        PreferenceUtil.storeAuthenticationToken(context, token);
        this.token = token;
    }

    /**
     * Always rereads preferences instead of trusting the cached field, then refreshes the field
     * with what was found.
     */
    public String getToken() {
        String token = PreferenceUtil.getAuthenticationToken(context);
        this.token = token;
        return token;
    }

    /**
     * Writes the same GlobalState slot as setProfileState, so getMyProfile and getProfileState
     * return whichever of the two setters ran last.
     */
    public void setMyProfile(CompleteProfile completeProfile) {
        globalState.setCompleteProfile(completeProfile);
    }

    public CompleteProfile getMyProfile() {
        return globalState.getCompleteProfile();
    }

    public GlobalState getGlobalState() {
        return globalState;
    }

    /**
     * Starts with a fresh GlobalState and an empty university list, so getUniversities returns a
     * list rather than null until setUniversities passes null. lastProfileUpdate starts at 0, and
     * matchesNumberToUpdate starts true.
     */
    public DbManager(Context context) {
        globalState = new GlobalState();
        lastProfileUpdate = 0;
        universities = new ArrayList<>();
        savingState = false;
        matchesNumberToUpdate = true;
        this.context = context;
    }

    public void storeToDisk() {
    }

    private void readFromDisk() {
    }

    //==============UNIVERSITY=====================

    public List<University> getUniversities() {
        return universities;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getUniversities.
     */
    public void setUniversities(List<University> universities) {
        this.universities = universities;
    }

    public void setSelectedUniversity(University selectedUniversity) {
        this.globalState.setUniversity(selectedUniversity);
    }

    public University getSelectedUniversity() {
        return globalState.getUniversity();
    }

    public void setProfileState(CompleteProfile profileState) {
        this.globalState.setCompleteProfile(profileState);
        this.storeToDisk();
    }

    public long getLastProfileUpdate() {
        return lastProfileUpdate;
    }

    public void setLastProfileUpdate(long lastProfileUpdate) {
        this.lastProfileUpdate = lastProfileUpdate;
    }

    public boolean isReloadCompatibilities() {
        return reloadCompatibilities;
    }

    public void setReloadCompatibilities(boolean reloadCompatibilities) {
        this.reloadCompatibilities = reloadCompatibilities;
    }

    public CompleteProfile getProfileState() {
        return globalState.getCompleteProfile();
    }
}
