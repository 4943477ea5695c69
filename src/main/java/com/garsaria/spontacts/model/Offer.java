/*
 * Describes one subscription offer read from the backend. The fields have getters only, so it is
 * meant to be read, not built.
 */
package com.garsaria.spontacts.model;

import com.garsaria.spontacts.model.response.BaseResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A subscription offer of the backend; offer_id is the store's product id. Prices are in cents.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Offer extends BaseResponse implements Serializable {

    @JsonProperty("offer_id")
    private String offerId;
    @JsonProperty("active")
    private boolean active;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    /**
     * An int, so an answer must give a whole number here.
     */
    @JsonProperty("price")
    private int price;
    @JsonProperty("currency")
    private String currency;
    /**
     * Kept as text, not as a number.
     */
    @JsonProperty("discount")
    private String discount;
    @JsonProperty("best_deal")
    private boolean bestDeal;

    public String getOfferId() { return offerId; }
    public boolean isActive() { return active; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public int getPrice() { return price; }
    public String getCurrency() { return currency; }
    public String getDiscount() { return discount; }
    public boolean isBestDeal() { return bestDeal; }

    /**
     * False for a null or empty discount; any other text, even a single space, counts as a
     * discount.
     */
    public boolean hasDiscount() {
        return discount != null && !discount.isEmpty();
    }
}
