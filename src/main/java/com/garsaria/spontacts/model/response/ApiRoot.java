/*
 * Root response body that Jackson fills with a token string, the category tabs and a User profile,
 * on top of the links map it inherits from BaseResponse.
 */
package com.garsaria.spontacts.model.response;

import com.garsaria.spontacts.model.Category;
import com.garsaria.spontacts.model.User;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ApiRoot extends BaseResponse {
    /**
     * The JSON keys are snake_case and the Java fields are camelCase, so these annotations map
     * them; profile needs none because its key matches the field name.
     */
    @JsonProperty("mixpanel_token")
    private String mixpanelToken;

    @JsonProperty("stream_tabs")
    private List<Category> streamTabs;

    private User profile;

    public User getProfile() {
        return this.profile;
    }

    public void setProfile(User profile) {
        this.profile = profile;
    }

    public String getMixpanelToken() {
        return mixpanelToken;
    }

    public List<Category> getStreamTabs() {
        return streamTabs;
    }
}
