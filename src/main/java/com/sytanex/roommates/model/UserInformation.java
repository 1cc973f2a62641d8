/*
 * Read-only view of a user's profile: identity, description, age, habits, pictures, shared friends
 * and interests, location choices and ideal-mate preferences. Implementations must be
 * serializable. Only two getters, the ideal mate gender and job, are annotated as never returning
 * null.
 */
package com.sytanex.roommates.model;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface UserInformation extends Serializable {

    String getId();
    String getName();
    String getFirstname();
    String getGender();
    String getAbout();
    Integer getAge();
    String getJob();
    Boolean getPets();
    Boolean getSmoking();
    List<String> getPictureUrls();
    String getConversationId();
    List<CommonFriend> getCommonFriends();
    List<CommonInterest> getCommonInterests();
    University getUniversity();
    Municipality getMunicipality();
    List<District> getDistricts();
    @NotNull String getIdealMateGender();
    Integer getIdealMateAgeMin();
    Integer getIdealMateAgeMax();
    @NotNull String getIdealMateJob();
    Boolean getIdealMateSmoking();
    Boolean getIdealMatePets();
    String getPictureUrl();

}
