/*
 * A photo record from the server, with its URL, like and comment counts, visibility, owner and
 * timestamps, plus a localPath that has no JSON key name. Two photos are equal when their ids
 * match, whatever their other fields, and hashCode folds the same id, so sets and maps tell photos
 * apart by id alone. The nested Visibility enum maps its wire strings in both directions for
 * Jackson.
 */
package com.garsaria.spontacts.model;

import com.garsaria.spontacts.model.response.BaseResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.Date;

/**
 * Photo Model
 *
 * @see Serializable
 */
public class Photo extends BaseResponse implements Serializable {

	@JsonProperty("id")
	private long id;
	@JsonProperty("file_url")
	private String fileUrl;
	@JsonProperty("likes_count")
	private int likeCount;
	@JsonProperty("comments_count")
	private int commentsCount;
	@JsonProperty("visibility")
	private Visibility visibility;
	@JsonProperty("liked")
	private boolean liked;
    @JsonProperty("activity_id")
    private long activityId;
	@JsonProperty("created_at")
	private Date createdAt;
	@JsonProperty("deleted_at")
	private Date deletedAt;
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("user")
    private User user;

    private String localPath;

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @return the fileUrl
	 */
	public String getFileUrl() {
		return fileUrl;
	}

	/**
	 * @return the likeCount
	 */
	public int getLikeCount() {
		return likeCount;
	}

	/**
	 * @return the commentsCount
	 */
	public int getCommentsCount() {
		return commentsCount;
	}

	/**
	 * @return the visibility
	 */
	public Visibility getVisibility() {
		return visibility;
	}

	/**
	 * @return the liked
	 */
	public boolean isLiked() {
		return liked;
	}

    /**
     * @param visibility the visibility to set
     */
    public void setVisibility(Visibility visibility) {
        this.visibility = visibility;
    }

    /**
     * Gets the user
     * 
     * @return the user
     */
    public User getUser() { return user; }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public boolean equals(Object object)
    {
        boolean isSame = false;

        if (object instanceof Photo)
        {
            Photo that = (Photo) object;
            // Only ids are compared, so a reloaded copy with new like counts still equals the
            // cached one.
            isSame = (this.id == that.id);
        }

        return isSame;
    }

    @Override
    public int hashCode()
    {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, consistent with
        // equals. An id of 5 gives 5, and ids that differ only in their high bits can collide.
        return (int) (id ^ (id >>> 32));
    }

	public static enum Visibility {
        PUBLIC("public"),
        ATTENDEES("attendees"),
        NOTSET("");

		private final String value;

		Visibility(String statusWire) {
			this.value = statusWire;
		}

		@JsonValue
		public String value() {
			return this.value;
		}

		/**
		 * Matching is exact and case-sensitive. "Public" or null matches no constant and throws,
		 * which aborts deserialization of the whole photo.
		 */
		@JsonCreator
		public static Visibility fromValue(String statusWire) {
			for (Visibility v: Visibility.values()) {
				if (v.value.equals(statusWire)) return v;
			}
			throw new IllegalArgumentException("Invalid Status type code: "+statusWire);
		}
	}
}
