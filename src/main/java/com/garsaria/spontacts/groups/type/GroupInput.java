/*
 * Holds the fields for creating a group and turns them into GraphQL input fields through
 * marshaller(). Builder.build() rejects a null title, description, locationTitle or coordinate
 * before it calls the package-private constructor. marshaller(), equals and hashCode all
 * dereference those four fields without checking them again, so they depend on that rule. The hash
 * is computed on the first call and cached.
 */
package com.garsaria.spontacts.groups.type;

import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

public final class GroupInput implements InputType {
  private final String title;

  private final String description;

  private final int categoryId;

  private final String locationTitle;

  private final CoordinateInput coordinate;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  GroupInput(String title, String description, int categoryId, String locationTitle,
      CoordinateInput coordinate) {
    this.title = title;
    this.description = description;
    this.categoryId = categoryId;
    this.locationTitle = locationTitle;
    this.coordinate = coordinate;
  }

  public String title() {
    return this.title;
  }

  public String description() {
    return this.description;
  }

  public int categoryId() {
    return this.categoryId;
  }

  public String locationTitle() {
    return this.locationTitle;
  }

  public CoordinateInput coordinate() {
    return this.coordinate;
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Every field is written on each call, in this order. There is no absent state as there is
        // in FilterInput.
        writer.writeString("title", GroupInput.this.title);
        writer.writeString("description", GroupInput.this.description);
        writer.writeInt("categoryId", GroupInput.this.categoryId);
        writer.writeString("locationTitle", GroupInput.this.locationTitle);
        // Calls coordinate.marshaller() directly and relies on build() having rejected a null
        // coordinate.
        writer.writeObject("coordinate", GroupInput.this.coordinate.marshaller());
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= title.hashCode();
      h *= 1000003;
      h ^= description.hashCode();
      h *= 1000003;
      // The int is mixed in as it is: categoryId 5 XORs the bits of 5 into h after the multiply,
      // and overflow simply wraps.
      h ^= categoryId;
      h *= 1000003;
      h ^= locationTitle.hashCode();
      h *= 1000003;
      h ^= coordinate.hashCode();
      // The value is stored before the flag, and both fields are volatile, so a thread that sees
      // the flag as true also sees the hash.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GroupInput) {
      GroupInput that = (GroupInput) o;
      // Compares all five fields. categoryId is compared by value because it is an int.
      return this.title.equals(that.title)
       && this.description.equals(that.description)
       && this.categoryId == that.categoryId
       && this.locationTitle.equals(that.locationTitle)
       && this.coordinate.equals(that.coordinate);
    }
    return false;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private String title;

    private String description;

    /**
     * Being a primitive, it is never null and is not checked in build(), so a categoryId that was
     * never set goes out as 0.
     */
    private int categoryId;

    private String locationTitle;

    private CoordinateInput coordinate;

    Builder() {
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder description(String description) {
      this.description = description;
      return this;
    }

    public Builder categoryId(int categoryId) {
      this.categoryId = categoryId;
      return this;
    }

    public Builder locationTitle(String locationTitle) {
      this.locationTitle = locationTitle;
      return this;
    }

    public Builder coordinate(CoordinateInput coordinate) {
      this.coordinate = coordinate;
      return this;
    }

    public GroupInput build() {
      // Fails on the first missing field, checked in this order, before any GroupInput is created.
      Utils.checkNotNull(title, "title == null");
      Utils.checkNotNull(description, "description == null");
      Utils.checkNotNull(locationTitle, "locationTitle == null");
      Utils.checkNotNull(coordinate, "coordinate == null");
      return new GroupInput(title, description, categoryId, locationTitle, coordinate);
    }
  }
}
