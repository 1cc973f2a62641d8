/*
 * Serializable data for one card: an id, the url that CardElement.setCardInfo loads, and an
 * embedded object fixed at construction, which CardElement casts to MatchingInfo. imageUrl and
 * resource are kept apart from url and change only through their own setters.
 */
package com.sytanex.roommates.ui.widget;

import java.io.Serializable;

public class CardInfo implements Serializable{
    private String id;
    private String imageUrl;
    private int resource;
    /**
     * Because this field is declared as Object, serializing the card also requires the embedded
     * object to be Serializable.
     */
    private final Object embeddedObject;
    private String url;

    public CardInfo(String id, String url, Object embeddedObject) {
        this.id = id;
        this.url = url;
        this.embeddedObject = embeddedObject;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public Object getEmbeddedObject() {
        return embeddedObject;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
