/*
 * Builds a GraphQL query that fetches one group by id and turns the JSON reply into typed objects.
 * A caller constructs the query with an id, directly or through Builder, and the id is kept in
 * Variables. composeRequestBody then serialises that id with the query text. On the way back,
 * parse passes the source to SimpleOperationResponseParser, which uses responseFieldMapper.
 * Data.Mapper reads the nullable "get" object, Get.Mapper reads its __typename, and
 * Fragments.Mapper reads the DetailGroupField fragment. Each marshaller walks the same tree back
 * out to a ResponseWriter.
 */
package com.garsaria.spontacts.groups;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.garsaria.spontacts.groups.fragment.DetailGroupField;
import com.garsaria.spontacts.groups.type.CustomType;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class GetGroupDetailsQuery implements Query<GetGroupDetailsQuery.Data, GetGroupDetailsQuery.Data, GetGroupDetailsQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(); the request composer can send it when
   * autoPersistQueries is requested through the three-argument composeRequestBody.
   */
  public static final String OPERATION_ID = "f1c26bc3d2e2db8e0e88fb8cc4e2b8cb7428c6a87f8ad3a8e999841ec234afee";

  /**
   * Minified once, at class load. The fragment definition has to travel in the same document
   * because get spreads ...DetailGroupField. Its field list must also match what
   * DetailGroupField.Mapper reads.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query GetGroupDetails($id: ID!) {\n"
        + "  get(id: $id) {\n"
        + "    __typename\n"
        + "    ...DetailGroupField\n"
        + "  }\n"
        + "}\n"
        + "fragment DetailGroupField on Group {\n"
        + "  __typename\n"
        + "  id\n"
        + "  title\n"
        + "  description\n"
        + "  category {\n"
        + "    __typename\n"
        + "    id\n"
        + "    title\n"
        + "  }\n"
        + "  location {\n"
        + "    __typename\n"
        + "    title\n"
        + "  }\n"
        + "  membersCount\n"
        + "  hasBeenJoinedByMe\n"
        + "  members {\n"
        + "    __typename\n"
        + "    id\n"
        + "    userRole\n"
        + "    avatarUrl\n"
        + "  }\n"
        + "}"
  );

  /**
   * Single shared instance; name() always returns this same object, whose name is the operation
   * name used in the query text.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetGroupDetails";
    }
  };

  private final GetGroupDetailsQuery.Variables variables;

  /**
   * A null id fails here, so Variables always holds a non-null id.
   */
  public GetGroupDetailsQuery(String id) {
    Utils.checkNotNull(id, "id == null");
    variables = new GetGroupDetailsQuery.Variables(id);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetGroupDetailsQuery.Variables variables() {
    return variables;
  }

  /**
   * A new Data.Mapper is made per call, and it in turn builds the nested Get and Fragments
   * mappers.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new GetGroupDetailsQuery.Data.Mapper();
  }

  @Override
  public GetGroupDetailsQuery.Data wrapData(GetGroupDetailsQuery.Data data) {
    return data;
  }

  @Override
  public Response<GetGroupDetailsQuery.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetGroupDetailsQuery.Data> parse(ByteString byteString,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The ByteString is copied into a fresh okio Buffer so this overload reuses the BufferedSource
    // path above.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetGroupDetailsQuery.Data> parse(BufferedSource source) throws IOException {
    // The no-adapter overloads fall back to ScalarTypeAdapters.DEFAULT and end in the same parser
    // call.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetGroupDetailsQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Defaults are autoPersistQueries false and withQueryDocument true, so the full query text
    // goes in the body.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * id can be set any number of times, and the last value wins; build() rejects a null id before
   * calling the constructor, which checks it again.
   */
  public static final class Builder {
    private String id;

    Builder() {
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public GetGroupDetailsQuery build() {
      Utils.checkNotNull(id, "id == null");
      return new GetGroupDetailsQuery(id);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map binds get's "id" argument to the $id variable rather than a literal value.
     * The true flag marks the field optional, which is why get may be null in Data.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("get", "get", new UnmodifiableMapBuilder<String, Object>(1)
        .put("id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "id")
        .build())
      .build(), true, Collections.emptyList())
    };

    final Get get;

    /**
     * Cached toString and hash fields. All data fields are final, so a race between threads only
     * recomputes the same value. transient keeps the caches out of serialised form.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(Get get) {
      this.get = get;
    }

    public Get get() {
      return this.get;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When the server returned no group, a null object is written for "get".
          writer.writeObject($responseFields[0], get != null ? get.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "get=" + get
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Null-aware comparison: two Data objects with a null get are equal.
        return ((this.get == null) ? (that.get == null) : this.get.equals(that.get));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // With get null, h becomes 1 * 1000003 ^ 0 = 1000003, so all such Data objects hash alike.
        h *= 1000003;
        h ^= (get == null) ? 0 : get.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every read made through this mapper.
       */
      final Get.Mapper getFieldMapper = new Get.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final Get get = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Get>() {
          @Override
          public Get read(ResponseReader reader) {
            return getFieldMapper.map(reader);
          }
        });
        return new Data(get);
      }
    }
  }

  public static class Get {
    /**
     * Only the first entry is read, by Get.Mapper and by the marshaller below.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
    };

    final String __typename;

    final Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Get(String __typename, Fragments fragments) {
      // Both values are required, so equals and hashCode below dereference them without null
      // checks.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment's fields are written into the same object right after __typename, not
          // nested under a key of their own.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Get{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Get) {
        Get that = (Get) o;
        // Two Get objects are equal only when the type name and the whole fragment content match.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Same multiply-then-xor mix as Data, applied to each field in order. Swapping the two
        // steps would change every hash.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static class Fragments {
      final DetailGroupField detailGroupField;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      /**
       * A Fragments always carries a DetailGroupField; a null one from the reader fails here.
       */
      public Fragments(DetailGroupField detailGroupField) {
        this.detailGroupField = Utils.checkNotNull(detailGroupField, "detailGroupField == null");
      }

      public DetailGroupField detailGroupField() {
        return this.detailGroupField;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment merges the fragment marshaller's fields into the current object.
            writer.writeFragment(detailGroupField.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "detailGroupField=" + detailGroupField
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.detailGroupField.equals(that.detailGroupField);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= detailGroupField.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * The fragment is read under a type condition on "Group", matched against the object's
         * __typename.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(
            ResponseField.Condition.typeCondition(new String[] {"Group"})
          ))
        };

        final DetailGroupField.Mapper detailGroupFieldFieldMapper = new DetailGroupField.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // The reader passes the same object-level reader to the callback.
          // DetailGroupField.Mapper therefore reads its fields from the "get" object itself.
          final DetailGroupField detailGroupField = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<DetailGroupField>() {
            @Override
            public DetailGroupField read(ResponseReader reader) {
              return detailGroupFieldFieldMapper.map(reader);
            }
          });
          return new Fragments(detailGroupField);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<Get> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Get map(ResponseReader reader) {
        // __typename is read first, then the fragment from the same reader. Get's constructor
        // rejects a missing __typename.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Get(__typename, fragments);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String id;

    /**
     * An insertion-ordered map holding the single "id" entry. It is transient, so it is not
     * serialised with the object. valueMap() hands out a read-only view of it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String id) {
      this.id = id;
      this.valueMap.put("id", id);
    }

    public String id() {
      return id;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The id is written as the custom scalar CustomType.ID, so the ScalarTypeAdapters given
          // to composeRequestBody decide how it is encoded.
          writer.writeCustom("id", CustomType.ID, id);
        }
      };
    }
  }
}
