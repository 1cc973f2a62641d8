/*
 * Plain data holder that Gson maps to and from the server's JSON: camelCase fields get their
 * snake_case keys from @SerializedName, and the rest match by name. Most values are boxed types,
 * so a key missing from the JSON stays null and callers must check before unboxing; rentPrice is
 * the only primitive and reads 0 when absent. Some facts appear in two forms, nested objects and
 * bare ids (districts and districtIds, municipality and municipalityId). The accessors only read
 * and write fields, and the additional-properties map is never serialized.
 */
package com.sytanex.roommates.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A person's profile as the server sends and takes it: who they are, who and what they look for,
 * and where.
 */
public class CompleteProfile implements UserInformation, MatchSubject {
    private String id;
    private String name;
    private String email;
    private String firstname;
    private String lastname;
    private String gender;
    /**
     * Kept as the raw string from the JSON; nothing here parses it or derives age from it.
     */
    private String birthday;
    /**
     * Age arrives from the server as is; nothing keeps it in step with birthday.
     */
    private Integer age;
    /**
     * Renaming a Java field leaves the JSON unchanged, while editing an annotation changes the key
     * that is sent and expected.
     */
    @SerializedName("sign_in_count")
    private Integer signInCount;
    @SerializedName("last_sign_in_at")
    private String lastSignInAt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("facebook_uid")
    private String facebookUid;
    /**
     * pictureUrl holds a single picture and pictureUrls a list; they are set independently and
     * nothing keeps them in step.
     */
    @SerializedName("picture_url")
    private String pictureUrl;
    @SerializedName("picture_urls")
    private List<String> pictureUrls;
    private String job;
    /**
     * Boolean, not boolean: null means the JSON had no value, which differs from false.
     */
    private Boolean pets;
    private Boolean smoking;
    private String about;
    private University university;
    /**
     * Boxed like the other preferences, so unboxing a null maxMates into an int throws
     * NullPointerException.
     */
    @SerializedName("max_mates")
    private Integer maxMates;
    @SerializedName("ideal_mate_gender")
    private String idealMateGender;
    /**
     * Min and max are independent fields, and no check here ties one to the other.
     */
    @SerializedName("ideal_mate_age_min")
    private Integer idealMateAgeMin;
    @SerializedName("ideal_mate_age_max")
    private Integer idealMateAgeMax;
    @SerializedName("ideal_mate_job")
    private String idealMateJob;
    @SerializedName("ideal_mate_smoking")
    private Boolean idealMateSmoking;
    @SerializedName("ideal_mate_pets")
    private Boolean idealMatePets;
    /**
     * Full district objects; districtIds below holds bare ids and is set separately, so the two
     * lists can differ.
     */
    private List<District> districts;
    @SerializedName("district_ids")
    private List<String> districtIds;
    /**
     * Nested object, set independently of municipalityId below.
     */
    private Municipality municipality;
    @SerializedName("municipality_id")
    private String municipalityId;
    /**
     * Affinity has no fields, so a JSON object under affinity becomes an empty Affinity.
     */
    private Affinity affinity;
    /**
     * Each entry holds a Facebook id and a name.
     */
    @SerializedName("common_friends")
    private List<CommonFriend> commonFriends;
    @SerializedName("common_interests")
    private List<CommonInterest> commonInterests;
    @SerializedName("conversation_id")
    private String conversationId;
    /**
     * Location has no fields, so the nested JSON object carries no data into Java.
     */
    private Location location;
    /**
     * Raw coordinate list as the JSON sends it; its order and length are not checked here.
     */
    private List<Double> ll;
    @SerializedName("profile_type")
    private String profileType;
    @SerializedName("rent_type")
    private String rentType;
    /**
     * Primitive int: a missing or null rent_price leaves 0, which can't be told apart from a real
     * zero, and 0 is still written when sending.
     */
    @SerializedName("rent_price")
    private int rentPrice;
    /**
     * The budget bounds are boxed, so null means unset, unlike rentPrice.
     */
    @SerializedName("budget_min")
    private Integer budgetMin;
    @SerializedName("budget_max")
    private Integer budgetMax;
    private String since;
    /**
     * Values are strings as the server sends them, with no check against a fixed set here.
     */
    @SerializedName("looking_for")
    private List<String> lookingFor;
    /**
     * transient keeps Gson from reading or writing this map, so extras never reach the server. The
     * initializer still runs when parsing because Gson creates instances through the implicit
     * no-argument constructor, so the map is never null.
     */
    private transient Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * No setter, so age only comes in from the JSON.
     */
    public Integer getAge() {
        return age;
    }

    public Integer getSignInCount() {
        return signInCount;
    }

    public void setSignInCount(Integer signInCount) {
        this.signInCount = signInCount;
    }

    public String getLastSignInAt() {
        return lastSignInAt;
    }

    public void setLastSignInAt(String lastSignInAt) {
        this.lastSignInAt = lastSignInAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getFacebookUid() {
        return facebookUid;
    }

    public void setFacebookUid(String facebookUid) {
        this.facebookUid = facebookUid;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public List<String> getPictureUrls() {
        return pictureUrls;
    }

    public void setPictureUrls(List<String> pictureUrls) {
        this.pictureUrls = pictureUrls;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public Boolean getPets() {
        return pets;
    }

    public void setPets(Boolean pets) {
        this.pets = pets;
    }

    public Boolean getSmoking() {
        return smoking;
    }

    public void setSmoking(Boolean smoking) {
        this.smoking = smoking;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public University getUniversity() {
        return university;
    }

    public void setUniversity(University university) {
        this.university = university;
    }

    public Integer getMaxMates() {
        return maxMates;
    }

    public void setMaxMates(Integer maxMates) {
        this.maxMates = maxMates;
    }

    public String getIdealMateGender() {
        return idealMateGender;
    }

    public void setIdealMateGender(String idealMateGender) {
        this.idealMateGender = idealMateGender;
    }

    public Integer getIdealMateAgeMin() {
        return idealMateAgeMin;
    }

    public void setIdealMateAgeMin(Integer idealMateAgeMin) {
        this.idealMateAgeMin = idealMateAgeMin;
    }

    public Integer getIdealMateAgeMax() {
        return idealMateAgeMax;
    }

    public void setIdealMateAgeMax(Integer idealMateAgeMax) {
        this.idealMateAgeMax = idealMateAgeMax;
    }

    public String getIdealMateJob() {
        return idealMateJob;
    }

    public void setIdealMateJob(String idealMateJob) {
        this.idealMateJob = idealMateJob;
    }

    public Boolean getIdealMateSmoking() {
        return idealMateSmoking;
    }

    public void setIdealMateSmoking(Boolean idealMateSmoking) {
        this.idealMateSmoking = idealMateSmoking;
    }

    public Boolean getIdealMatePets() {
        return idealMatePets;
    }

    public void setIdealMatePets(Boolean idealMatePets) {
        this.idealMatePets = idealMatePets;
    }

    public List<District> getDistricts() {
        return districts;
    }

    public void setDistricts(List<District> districts) {
        this.districts = districts;
    }

    public List<String> getDistrictIds() {
        return districtIds;
    }

    public void setDistrictIds(List<String> districtIds) {
        this.districtIds = districtIds;
    }

    public Municipality getMunicipality() {
        return municipality;
    }

    public void setMunicipality(Municipality municipality) {
        this.municipality = municipality;
    }

    /**
     * Setter only: Gson still writes municipalityId, leaving it out only while null, since Gson
     * skips nulls by default.
     */
    public void setMunicipalityId(String municipalityId) {
        this.municipalityId = municipalityId;
    }

    public Affinity getAffinity() {
        return affinity;
    }

    public void setAffinity(Affinity affinity) {
        this.affinity = affinity;
    }

    public List<CommonFriend> getCommonFriends() {
        return commonFriends;
    }

    public void setCommonFriends(List<CommonFriend> commonFriends) {
        this.commonFriends = commonFriends;
    }

    public List<CommonInterest> getCommonInterests() {
        return commonInterests;
    }

    public void setCommonInterests(List<CommonInterest> commonInterests) {
        this.commonInterests = commonInterests;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<Double> getLl() {
        return ll;
    }

    public void setLl(List<Double> ll) {
        this.ll = ll;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    /**
     * Setter only; like municipalityId, rentType is sent when non-null.
     */
    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    /**
     * Returns 0 when the JSON had no rent price.
     */
    public int getRentPrice() {
        return rentPrice;
    }

    public void setRentPrice(int rentPrice) {
        this.rentPrice = rentPrice;
    }

    public Integer getBudgetMin() {
        return budgetMin;
    }

    public void setBudgetMin(Integer budgetMin) {
        this.budgetMin = budgetMin;
    }

    public Integer getBudgetMax() {
        return budgetMax;
    }

    public void setBudgetMax(Integer budgetMax) {
        this.budgetMax = budgetMax;
    }

    public String getSince() {
        return since;
    }

    public void setSince(String since) {
        this.since = since;
    }

    public List<String> getLookingFor() {
        return lookingFor;
    }

    public void setLookingFor(List<String> lookingFor) {
        this.lookingFor = lookingFor;
    }

    /**
     * Returns the live map, so changes a caller makes show up in this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    /**
     * A repeated name replaces the earlier value, as HashMap.put does.
     */
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }
}
