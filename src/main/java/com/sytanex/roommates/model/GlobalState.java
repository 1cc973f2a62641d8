/*
 * Wraps one CompleteProfile and forwards nearly every getter and setter to it, so callers read and
 * edit a single shared profile through this object. The constructor creates an empty profile, and
 * setCompleteProfile swaps in another; after that, every forwarded call reads and writes the new
 * one. Beyond plain forwarding, the pets and smoking getters split the nullable Boolean into two
 * booleans, where null counts as neither yes nor no. The job helpers map the job string to study
 * or work flags using the literal values studying and working.
 */
package com.sytanex.roommates.model;

import java.util.List;
import java.util.Map;

public class GlobalState {

    /**
     * This is the only state this class has; every accessor below reads or writes through it
     * rather than keeping its own copy.
     */
    private CompleteProfile completeProfile;

    /**
     * Begins with a fresh empty profile so forwarding calls do not hit a null field before a
     * profile is loaded.
     */
    public GlobalState() {
        completeProfile = new CompleteProfile();
    }

    public CompleteProfile getCompleteProfile() {
        return completeProfile;
    }

    /**
     * Swapping the profile discards, from this object's view, every value set earlier through the
     * forwarders, since those values lived in the old instance. Passing null makes every later
     * forwarding call throw NullPointerException.
     */
    public void setCompleteProfile(CompleteProfile completeProfile) {
        this.completeProfile = completeProfile;
    }

    public University getUniversity() {
        return completeProfile.getUniversity();
    }

    public void setUniversity(University university) {
        completeProfile.setUniversity(university);
    }

    public Integer getMaxMates() {
        return completeProfile.getMaxMates();
    }

    public void setMaxMates(Integer maxMates) {
        completeProfile.setMaxMates(maxMates);
    }

    public String getIdealMateGender() {
        return completeProfile.getIdealMateGender();
    }

    public void setIdealMateGender(String idealMateGender) {
        completeProfile.setIdealMateGender(idealMateGender);
    }

    public Integer getIdealMateAgeMin() {
        return completeProfile.getIdealMateAgeMin();
    }

    public void setIdealMateAgeMin(Integer idealMateAgeMin) {
        completeProfile.setIdealMateAgeMin(idealMateAgeMin);
    }

    public Integer getIdealMateAgeMax() {
        return completeProfile.getIdealMateAgeMax();
    }

    public void setIdealMateAgeMax(Integer idealMateAgeMax) {
        completeProfile.setIdealMateAgeMax(idealMateAgeMax);
    }

    public String getIdealMateJob() {
        return completeProfile.getIdealMateJob();
    }

    public void setIdealMateJob(String idealMateJob) {
        completeProfile.setIdealMateJob(idealMateJob);
    }

    public Boolean getIdealMateSmoking() {
        return completeProfile.getIdealMateSmoking();
    }

    public void setIdealMateSmoking(Boolean idealMateSmoking) {
        completeProfile.setIdealMateSmoking(idealMateSmoking);
    }

    public Boolean getIdealMatePets() {
        return completeProfile.getIdealMatePets();
    }

    public void setIdealMatePets(Boolean idealMatePets) {
        completeProfile.setIdealMatePets(idealMatePets);
    }

    public String getUpdatedAt() {
        return completeProfile.getUpdatedAt();
    }

    public void setUpdatedAt(String updatedAt) {
        completeProfile.setUpdatedAt(updatedAt);
    }

    public String getFacebookUid() {
        return completeProfile.getFacebookUid();
    }

    public void setFacebookUid(String facebookUid) {
        completeProfile.setFacebookUid(facebookUid);
    }

    public List<String> getPictureUrls() {
        return completeProfile.getPictureUrls();
    }

    public void setPictureUrls(List<String> pictureUrls) {
        completeProfile.setPictureUrls(pictureUrls);
    }

    public List<District> getDistricts() {
        return completeProfile.getDistricts();
    }

    public void setDistricts(List<District> districts) {
        completeProfile.setDistricts(districts);
    }

    public Municipality getMunicipality() {
        return completeProfile.getMunicipality();
    }

    public void setMunicipality(Municipality municipality) {
        completeProfile.setMunicipality(municipality);
    }

    public Affinity getAffinity() {
        return completeProfile.getAffinity();
    }

    public void setAffinity(Affinity affinity) {
        completeProfile.setAffinity(affinity);
    }

    public List<CommonFriend> getCommonFriends() {
        return completeProfile.getCommonFriends();
    }

    public void setCommonFriends(List<CommonFriend> commonFriends) {
        completeProfile.setCommonFriends(commonFriends);
    }

    public List<CommonInterest> getCommonInterests() {
        return completeProfile.getCommonInterests();
    }

    public void setCommonInterests(List<CommonInterest> commonInterests) {
        completeProfile.setCommonInterests(commonInterests);
    }

    public String getConversationId() {
        return completeProfile.getConversationId();
    }

    public void setConversationId(String conversationId) {
        completeProfile.setConversationId(conversationId);
    }

    public Map<String, Object> getAdditionalProperties() {
        return completeProfile.getAdditionalProperties();
    }

    public void setAdditionalProperty(String name, Object value) {
        completeProfile.setAdditionalProperty(name, value);
    }

    public String getId() {
        return completeProfile.getId();
    }

    public void setId(String id) {
        completeProfile.setId(id);
    }

    public Location getLocation() {
        return completeProfile.getLocation();
    }

    public void setLocation(Location location) {
        completeProfile.setLocation(location);
    }

    public String getName() {
        return completeProfile.getName();
    }

    public void setName(String name) {
        this.completeProfile.setName(name);
    }

    public List<Double> getLl() {
        return completeProfile.getLl();
    }

    public void setLl(List<Double> ll) {
        this.completeProfile.setLl(ll);
    }

    public String getEmail() {
        return completeProfile.getEmail();
    }

    public void setEmail(String email) {
        this.completeProfile.setEmail(email);
    }

    public String getFirstname() {
        return completeProfile.getFirstname();
    }

    public void setFirstname(String firstname) {
        completeProfile.setFirstname(firstname);
    }

    public String getLastname() {
        return completeProfile.getLastname();
    }

    public void setLastname(String lastname) {
        completeProfile.setLastname(lastname);
    }

    public String getGender() {
        return completeProfile.getGender();
    }

    public void setGender(String gender) {
        completeProfile.setGender(gender);
    }

    public String getBirthday() {
        return completeProfile.getBirthday();
    }

    public void setBirthday(String birthday) {
        completeProfile.setBirthday(birthday);
    }

    public Integer getSignInCount() {
        return completeProfile.getSignInCount();
    }

    public void setSignInCount(Integer signInCount) {
        completeProfile.setSignInCount(signInCount);
    }

    public String getLastSignInAt() {
        return completeProfile.getLastSignInAt();
    }

    public void setLastSignInAt(String lastSignInAt) {
        completeProfile.setLastSignInAt(lastSignInAt);
    }

    public Object getPictureUrl() {
        return completeProfile.getPictureUrl();
    }

    public void setPictureUrl(String pictureUrl) {
        completeProfile.setPictureUrl(pictureUrl);
    }

    public String getJob() {
        return completeProfile.getJob();
    }

    public void setJob(String job) {
        completeProfile.setJob(job);
    }

    /**
     * Unknown (null) is reported as false, the same as an explicit no, so this getter alone cannot
     * tell the two apart; getNoPets separates them.
     */
    public boolean getPets() {
        Boolean pets = completeProfile.getPets();
        return pets == null ? false : pets;
    }

    /**
     * True only when the profile explicitly holds false. Traced: true gives getPets true and
     * getNoPets false; false gives false and true; null gives false and false.
     */
    public boolean getNoPets() {
        Boolean pets = completeProfile.getPets();
        return pets == null || pets ? false : true;
    }

    public void setPets(Boolean pets) {
        completeProfile.setPets(pets);
    }

    /**
     * Applies the same null-as-false rule as getPets to the smoking flag.
     */
    public boolean getSmoking() {
        Boolean smoking = completeProfile.getSmoking();
        return smoking == null ? false : smoking;
    }

    /**
     * Mirrors getNoPets: true only for an explicit false, so null leaves both smoking getters
     * false.
     */
    public boolean getNoSmoking() {
        Boolean smoking = completeProfile.getSmoking();
        return smoking == null || smoking ? false : true;
    }

    public void setSmoking(Boolean smoking) {
        completeProfile.setSmoking(smoking);
    }

    public String getAbout() {
        return completeProfile.getAbout();
    }

    public void setAbout(String about) {
        completeProfile.setAbout(about);
    }

    /**
     * Any non-null job other than exactly studying counts as work, including working and any other
     * string. The comparison is case-sensitive, so Studying counts as work. Null gives false here
     * and in isStudy.
     */
    public boolean isJob() {
        String job = completeProfile.getJob();
        return job != null && !"studying".equals(job);
    }

    /**
     * True only for the exact string studying. For any non-null job, exactly one of isJob and
     * isStudy is true.
     */
    public boolean isStudy() {
        String job = completeProfile.getJob();
        return job == null? false : "studying".equals(job);
    }

    /**
     * Only true has an effect; false leaves the job as it was instead of clearing it, so moving
     * from study to work has to go through setWork(true). With setStudy(true) then setWork(true),
     * the job ends as working, since the last true call wins.
     */
    public void setStudy(boolean study) {
        if (study) {
            setJob("studying");
        }
    }

    /**
     * Writes the literal working, which isJob reports as true because it differs from studying;
     * false is ignored, as in setStudy.
     */
    public void setWork(boolean work) {
        if (work) {
            setJob("working");
        }
    }
}
