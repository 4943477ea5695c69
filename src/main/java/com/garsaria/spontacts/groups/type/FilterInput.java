/*
 * Holds an optional filter of category ids and a coordinate, built through Builder and turned into
 * GraphQL input fields by marshaller(). Each field is wrapped in an Input, which keeps three
 * states apart: absent (left out of the output), defined as null (written as an explicit null) and
 * defined with a value. equals and hashCode compare these wrappers rather than the bare values.
 * The hash is computed on the first call and cached.
 */
package com.garsaria.spontacts.groups.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.List;

public final class FilterInput implements InputType {
  private final Input<List<Integer>> categoryIds;

  private final Input<CoordinateInput> coordinate;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  FilterInput(Input<List<Integer>> categoryIds, Input<CoordinateInput> coordinate) {
    this.categoryIds = categoryIds;
    this.coordinate = coordinate;
  }

  public List<Integer> categoryIds() {
    return this.categoryIds.value;
  }

  public CoordinateInput coordinate() {
    return this.coordinate.value;
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // An undefined input is skipped entirely, so the field is not sent at all rather than sent
        // as null.
        if (FilterInput.this.categoryIds.defined) {
          // A defined but null list is written as null. Otherwise the ListWriter emits the ids in
          // list order, so [3, 7] becomes two writeInt calls.
          writer.writeList("categoryIds", FilterInput.this.categoryIds.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (Integer $item : FilterInput.this.categoryIds.value) {
                listItemWriter.writeInt($item);
              }
            }
          } : null);
        }
        if (FilterInput.this.coordinate.defined) {
          writer.writeObject("coordinate", FilterInput.this.coordinate.value != null ? FilterInput.this.coordinate.value.marshaller() : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= categoryIds.hashCode();
      h *= 1000003;
      h ^= coordinate.hashCode();
      // The value is stored before the flag, and both fields are volatile, so a thread that sees
      // the flag as true also sees the hash. A race between threads only computes the same number
      // twice. Changing the list after the first call leaves the cached hash stale.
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
    if (o instanceof FilterInput) {
      FilterInput that = (FilterInput) o;
      return this.categoryIds.equals(that.categoryIds)
       && this.coordinate.equals(that.coordinate);
    }
    return false;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Both fields start absent, so anything not set on the builder is left out of the marshalled
     * output.
     */
    private Input<List<Integer>> categoryIds = Input.absent();

    private Input<CoordinateInput> coordinate = Input.absent();

    Builder() {
    }

    public Builder categoryIds(List<Integer> categoryIds) {
      // fromNullable marks the field as defined even for null, so passing null sends an explicit
      // null.
      this.categoryIds = Input.fromNullable(categoryIds);
      return this;
    }

    public Builder coordinate(CoordinateInput coordinate) {
      this.coordinate = Input.fromNullable(coordinate);
      return this;
    }

    public Builder categoryIdsInput(Input<List<Integer>> categoryIds) {
      // Takes a caller-built wrapper as it is, which is the way to set a field back to absent. A
      // null wrapper fails in checkNotNull.
      this.categoryIds = Utils.checkNotNull(categoryIds, "categoryIds == null");
      return this;
    }

    public Builder coordinateInput(Input<CoordinateInput> coordinate) {
      this.coordinate = Utils.checkNotNull(coordinate, "coordinate == null");
      return this;
    }

    public FilterInput build() {
      return new FilterInput(categoryIds, coordinate);
    }
  }
}
