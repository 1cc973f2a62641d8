package com.sytanex.roommates.model;

/**
 * A name with its picture, as a row of common friends or interests shows it.
 */
public class AvatarElement {

    private String name;
    private String imageUrl;

    public AvatarElement(String name, String imageUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
