/*
 * Carries a list of user ids sent under "user_ids"; with NON_EMPTY, a null or empty list is left
 * out of the JSON entirely.
 */
package com.garsaria.spontacts.model.dao;

import com.garsaria.spontacts.model.response.BaseResponse;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class RatingUser extends BaseResponse {

    @JsonProperty("user_ids")
    private ArrayList<Long> userIds;

    public void setUserIds(ArrayList<Long> userIds) {
        this.userIds = userIds;
    }
}
