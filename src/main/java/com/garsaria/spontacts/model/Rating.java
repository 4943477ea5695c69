package com.garsaria.spontacts.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Rating Model
 *
 * @see Serializable
 */
public class Rating implements Serializable {

	@JsonProperty("can_be_rated")
	private boolean canBeRated;
	@JsonProperty("user_has_rated")
	private boolean userHasRated;
	/**
	 * Boxed, so an absent rating_count stays null.
	 */
	@JsonProperty("rating_count")
	private Integer ratingCount;

	/**
	 * @return the canBeRated
	 */
	@JsonIgnore
	public Boolean isCanBeRated() {
		return canBeRated;
	}

	/**
	 * Sets the canBeRated
	 * 
	 * @param canBeRated
	 *            the canBeRated
	 */
	@JsonProperty("can_be_rated")
	public void setCanBeRated(Boolean canBeRated) {
		this.canBeRated = canBeRated;
	}

	/**
	 * @return the userHasRated
	 */
	@JsonIgnore
	public Boolean isUserHasRated() {
		return userHasRated;
	}

	/**
	 * Sets the userHasRated
	 * 
	 * @param userHasRated
	 *            the userHasRated
	 */
	@JsonProperty("user_has_rated")
	public void setUserHasRated(Boolean userHasRated) {
		this.userHasRated = userHasRated;
	}

	/**
	 * @return the ratingCount
	 */
	public Integer getRatingCount() {
		return ratingCount;
	}

	/**
	 * Sets the ratingCount
	 * 
	 * @param ratingCount
	 *            the ratingCount
	 */
	public void setRatingCount(Integer ratingCount) {
		this.ratingCount = ratingCount;
	}

}
