/*
 * Carries a longitude and latitude pair as a GraphQL input value. The constructor is
 * package-private, so callers outside the package obtain instances through builder(). marshaller()
 * writes the value as two double fields, longitude first and latitude second. Instances are
 * immutable, and equals and the cached hash cover both coordinates.
 */
package com.garsaria.spontacts.groups.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;

import java.io.IOException;

public final class CoordinateInput implements InputType {
  private final double longitude;

  private final double latitude;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  CoordinateInput(double longitude, double latitude) {
    this.longitude = longitude;
    this.latitude = latitude;
  }

  public double longitude() {
    return this.longitude;
  }

  public double latitude() {
    return this.latitude;
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeDouble("longitude", CoordinateInput.this.longitude);
        writer.writeDouble("latitude", CoordinateInput.this.latitude);
      }
    };
  }

  /**
   * Uses the same prime-multiply and XOR mix as the fragment classes, with Double's hash of each
   * coordinate. The result is memoized, and the flag is set only after the value is stored.
   */
  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= Double.valueOf(longitude).hashCode();
      h *= 1000003;
      h ^= Double.valueOf(latitude).hashCode();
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
    if (o instanceof CoordinateInput) {
      CoordinateInput that = (CoordinateInput) o;
      return this.longitude == that.longitude
       && this.latitude == that.latitude;
    }
    return false;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Coordinates that are never set stay at Java's default of 0.0, so build() never fails; calling
   * it with nothing set yields the point (0.0, 0.0).
   */
  public static final class Builder {
    private double longitude;

    private double latitude;

    Builder() {
    }

    public Builder longitude(double longitude) {
      this.longitude = longitude;
      return this;
    }

    public Builder latitude(double latitude) {
      this.latitude = latitude;
      return this;
    }

    public CoordinateInput build() {
      return new CoordinateInput(longitude, latitude);
    }
  }
}
