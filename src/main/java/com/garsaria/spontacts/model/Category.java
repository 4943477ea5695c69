/*
 * Models a category that Jackson reads from JSON, with picture links, display colors, a parent id
 * and a nested list of subcategories. The setters carry the snake_case JSON names. Almost every
 * getter sits in the JsonViews.Internal view, so a caller can narrow what gets written by choosing
 * a view. Unknown keys are not rejected but collected in a map.
 */
package com.garsaria.spontacts.model;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Category implements Serializable {

    /**
     * Only the id has a field annotation and no view, so under Jackson's default view inclusion it
     * is written whichever view is active.
     */
    @JsonProperty("id")
    private long id;

    private String pictureSmallUrl;

    private String pictureMediumUrl;

    private String pictureLargeUrl;

    private String pictureSquareSmallUrl;

    private String pictureSquareMediumUrl;

    private String pictureSquareLargeUrl;

    private String title;

    /**
     * The underscore in the accessor names makes parent_id the implicit JSON name, which matches
     * the setter's explicit name.
     */
    private long parent_id;

    private boolean top;

    private long radius;

    private String color;

    private String borderColor;

    /**
     * Each entry is itself a Category, so the tree can nest to any depth. It is read from the
     * sub_categories key.
     */
    private List<Category> subcategories = new ArrayList<>();

    private Map<String, Object> additionalProperties = new HashMap<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Getters in the Internal view are written when no view is active, or when JsonViews.Internal
     * or a view extending it is used. They are left out under any other view.
     */
    @JsonView(JsonViews.Internal.class)
    public String getPictureSmallUrl() {
        return pictureSmallUrl;
    }

    /**
     * Jackson pairs this setter with getPictureSmallUrl, so the explicit name picture_small_url is
     * used for both reading and writing. The other renamed setters work the same way.
     */
    @JsonProperty("picture_small_url")
    public void setPictureSmallUrl(String pictureSmallUrl) {
        this.pictureSmallUrl = pictureSmallUrl;
    }

    @JsonView(JsonViews.Internal.class)
    public String getPictureMediumUrl() {
        return pictureMediumUrl;
    }

    @JsonProperty("picture_medium_url")
    public void setPictureMediumUrl(String pictureMediumUrl) {
        this.pictureMediumUrl = pictureMediumUrl;
    }

    @JsonView(JsonViews.Internal.class)
    public String getPictureLargeUrl() {
        return pictureLargeUrl;
    }

    @JsonProperty("picture_large_url")
    public void setPictureLargeUrl(String pictureLargeUrl) {
        this.pictureLargeUrl = pictureLargeUrl;
    }

    @JsonView(JsonViews.Internal.class)
    public String getPictureSquareSmallUrl() {
        return pictureSquareSmallUrl;
    }

    @JsonProperty("square_picture_small_url")
    public void setPictureSquareSmallUrl(String pictureSquareSmallUrl) {
        this.pictureSquareSmallUrl = pictureSquareSmallUrl;
    }

    @JsonView(JsonViews.Internal.class)
    public String getPictureSquareMediumUrl() {
        return pictureSquareMediumUrl;
    }

    @JsonProperty("square_picture_medium_url")
    public void setPictureSquareMediumUrl(String pictureSquareMediumUrl) {
        this.pictureSquareMediumUrl = pictureSquareMediumUrl;
    }

    @JsonView(JsonViews.Internal.class)
    public String getPictureSquareLargeUrl() {
        return pictureSquareLargeUrl;
    }

    @JsonProperty("square_picture_large_url")
    public void setPictureSquareLargeUrl(String pictureSquareLargeUrl) {
        this.pictureSquareLargeUrl = pictureSquareLargeUrl;
    }

    @JsonView(JsonViews.Internal.class)
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonView(JsonViews.Internal.class)
    public long getParent_id() {
        return parent_id;
    }

    @JsonProperty("parent_id")
    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    @JsonView(JsonViews.Internal.class)
    public boolean isTop() {
        return top;
    }

    @JsonProperty("top")
    public void setTop(boolean top) {
        this.top = top;
    }

    @JsonView(JsonViews.Internal.class)
    public long getRadius() {
        return radius;
    }

    @JsonProperty("radius")
    public void setRadius(long radius) {
        this.radius = radius;
    }

    @JsonView(JsonViews.Internal.class)
    public List<Category> getSubcategories() {
        return subcategories;
    }

    @JsonProperty("sub_categories")
    public void setSubcategories(List<Category> subcategories) {
        this.subcategories = subcategories;
    }

    /**
     * This is a plain getter, not an any-getter, so the collected keys are written as one nested
     * additionalProperties object rather than as top-level keys.
     */
    @JsonView(JsonViews.Internal.class)
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("color")
    @JsonView(JsonViews.Internal.class)
    public String getColor() {
        return color;
    }

    @JsonProperty("color")
    public void setColor(String color) {
        this.color = color;
    }

    @JsonProperty("border_color")
    @JsonView(JsonViews.Internal.class)
    public String getBorderColor() {
        return borderColor;
    }

    @JsonProperty("border_color")
    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Collects every JSON key that no other property claims. A repeated key overwrites the earlier
     * value.
     */
    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
