package com.sytanex.roommates.model.facebook;

import com.google.gson.annotations.SerializedName;

/**
 * A Facebook album, as the Graph albums call lists it.
 */
public class Album {

    private String id;
    private String name;
    private int count;
    /**
     * Id of the cover photo.
     */
    @SerializedName("cover_photo")
    private String coverPhoto;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }
}
