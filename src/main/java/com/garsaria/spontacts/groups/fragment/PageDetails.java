/*
 * Holds pagination state read through the PageDetails fragment on PageInfo: whether another page
 * exists and the cursor used to request it. Mapper reads the three fields in $responseFields order
 * into an immutable instance, and marshaller() writes them back in that same order. equals and
 * hashCode cover all three fields, and the hash is computed once and cached.
 */
package com.garsaria.spontacts.groups.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Collections;

public class PageDetails implements GraphqlFragment {
  /**
   * nextCursor is the only field marked optional (fourth argument true), so it alone may be null.
   * Indexes 0 to 2 are used directly by marshaller() and Mapper.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
    ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, Collections.emptyList()),
    ResponseField.forString("nextCursor", "nextCursor", null, true, Collections.emptyList())
  };

  public static final String FRAGMENT_DEFINITION = "fragment PageDetails on PageInfo {\n"
      + "  __typename\n"
      + "  hasNextPage\n"
      + "  nextCursor\n"
      + "}";

  final String __typename;

  final boolean hasNextPage;

  final String nextCursor;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Only __typename is null-checked; nextCursor is stored even when null, in line with its
   * optional field.
   */
  public PageDetails(String __typename, boolean hasNextPage, String nextCursor) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.hasNextPage = hasNextPage;
    this.nextCursor = nextCursor;
  }

  public String __typename() {
    return this.__typename;
  }

  public boolean hasNextPage() {
    return this.hasNextPage;
  }

  public String nextCursor() {
    return this.nextCursor;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeBoolean($responseFields[1], hasNextPage);
        writer.writeString($responseFields[2], nextCursor);
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "PageDetails{"
        + "__typename=" + __typename + ", "
        + "hasNextPage=" + hasNextPage + ", "
        + "nextCursor=" + nextCursor
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PageDetails) {
      PageDetails that = (PageDetails) o;
      // The nextCursor comparison treats two nulls as equal and a null against a value as unequal,
      // so neither side can throw.
      return this.__typename.equals(that.__typename)
       && this.hasNextPage == that.hasNextPage
       && ((this.nextCursor == null) ? (that.nextCursor == null) : this.nextCursor.equals(that.nextCursor));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Boolean.hashCode gives 1231 for true and 1237 for false, and a null cursor contributes 0.
    // For hasNextPage false with no cursor, the last steps are h = (h * 1000003) ^ 1237 and then h
    // = (h * 1000003) ^ 0.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= Boolean.valueOf(hasNextPage).hashCode();
      h *= 1000003;
      h ^= (nextCursor == null) ? 0 : nextCursor.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Builds an instance from one PageInfo object, reading the fields in the order marshaller()
   * writes them.
   */
  public static final class Mapper implements ResponseFieldMapper<PageDetails> {
    @Override
    public PageDetails map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final boolean hasNextPage = reader.readBoolean($responseFields[1]);
      final String nextCursor = reader.readString($responseFields[2]);
      return new PageDetails(__typename, hasNextPage, nextCursor);
    }
  }
}
