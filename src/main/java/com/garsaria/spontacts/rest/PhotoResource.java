/*
 * Builds requests for photos, decoded as Photo. Single-photo requests (details, like and unlike)
 * pass through appendPhotoSize to add PHOTO_SIZE, while getPhotos sends the caller's url
 * unchanged.
 */
package com.garsaria.spontacts.rest;

import android.net.Uri;

import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Photo;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public class PhotoResource extends BaseResource<Photo> {

    /**
     * Sent as photo_size by appendPhotoSize; it differs from the value ActivityResource sends for
     * the same parameter.
     */
    private static final String PHOTO_SIZE = "0x1000";

    public PhotoResource(Session session) {
        super(session);
    }

    public DatabindRequest<BaseCollection<Photo>> getPhotos(String url) {
        return index(url);
    }

    public DatabindRequest<Photo> getPhoto(String id) {
        // id fills the photo_details template from the root links, and the size is appended
        // afterwards.
        return show(appendPhotoSize(getRootHyperMedia().getTemplateUrl("photo_details", id)));
    }

    /**
     * Liking and unliking use the same like link, with POST and DELETE respectively.
     */
    public DatabindRequest<Photo> like(Photo photo) {
        return post(appendPhotoSize(photo.getLinks().getLink("like")));
    }

    public DatabindRequest<Photo> unlike(Photo photo) {
        return delete(appendPhotoSize(photo.getLinks().getLink("like")));
    }

    @Override
    protected JavaType getResultType() {
        return TypeFactory.defaultInstance().constructType(Photo.class);
    }

    /**
     * Keeps any existing query on url and appends photo_size after it.
     */
    private String appendPhotoSize(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("photo_size", PHOTO_SIZE);
        return builder.toString();
    }

}
