/*
 * Describes a single GraphQL mutation that marks one group deleted by its id, and decodes the
 * reply. The constructor or the Builder captures the group id into Variables, which writes it as
 * an ID custom scalar when a request body is composed from QUERY_DOCUMENT. A reply is parsed
 * through Data.Mapper, which reads the markGroupDeleted object and passes it to
 * MarkGroupDeleted.Mapper to read __typename and success. Data and MarkGroupDeleted keep their
 * fields final and cache toString and hashCode in volatile fields after the first call.
 */
package com.garsaria.spontacts.groups;

import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.garsaria.spontacts.groups.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class DeleteGroupMutation implements Mutation<DeleteGroupMutation.Data, DeleteGroupMutation.Data, DeleteGroupMutation.Variables> {
  public static final String OPERATION_ID = "f51880a9167f02fc4fe2e88d9746fbceba2f2535b456c139fa22e55ad262d6b3";

  /**
   * Minified once, when the class loads. The $groupId name here must match the "groupId" key used
   * by Variables and the variableName in Data.$responseFields, or the argument would not reach
   * markGroupDeleted.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation DeleteGroup($groupId: ID!) {\n"
        + "  markGroupDeleted(id: $groupId) {\n"
        + "    __typename\n"
        + "    success\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "DeleteGroup";
    }
  };

  private final DeleteGroupMutation.Variables variables;

  public DeleteGroupMutation(String groupId) {
    // Null is rejected before Variables is built, so on this path Variables always holds a
    // non-null groupId.
    Utils.checkNotNull(groupId, "groupId == null");
    variables = new DeleteGroupMutation.Variables(groupId);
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
  public DeleteGroupMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Returns a new mapper on each call. It keeps no per-response state beyond its nested
    // MarkGroupDeleted.Mapper.
    return new DeleteGroupMutation.Data.Mapper();
  }

  @Override
  public DeleteGroupMutation.Data wrapData(DeleteGroupMutation.Data data) {
    // Data is both the raw type and the wrapped type, so the parsed object is returned unchanged.
    return data;
  }

  @Override
  public Response<DeleteGroupMutation.Data> parse(BufferedSource source) throws IOException {
    // All four parse overloads end in the two-argument BufferedSource version. The ByteString
    // forms wrap the bytes in an okio Buffer, and the forms without adapters pass
    // ScalarTypeAdapters.DEFAULT.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<DeleteGroupMutation.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<DeleteGroupMutation.Data> parse(ByteString byteString,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<DeleteGroupMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // The flags false and true fill autoPersistQueries and withQueryDocument, as the three-flag
    // overload below names them. The body carries the full query document and does not use
    // automatic persisted queries.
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

  public static final class Builder {
    private String groupId;

    Builder() {
    }

    public Builder groupId(String groupId) {
      this.groupId = groupId;
      return this;
    }

    /**
     * Throws if groupId was never set or was set to null. The constructor then repeats the same
     * check.
     */
    public DeleteGroupMutation build() {
      Utils.checkNotNull(groupId, "groupId == null");
      return new DeleteGroupMutation(groupId);
    }
  }

  public static class MarkGroupDeleted {
    /**
     * Both fields are non-optional, as the fourth argument false shows. The marshaller and Mapper
     * below index this array by position, with 0 for __typename and 1 for success, so reordering
     * it would swap what they read and write.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forBoolean("success", "success", null, false, Collections.emptyList())
    };

    final String __typename;

    final boolean success;

    /**
     * These are caches for toString and hashCode. They are transient so they stay out of
     * serialized state, and volatile so a value computed on one thread is seen on others. A race
     * between threads only computes the same value twice.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public MarkGroupDeleted(String __typename, boolean success) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.success = success;
    }

    public String __typename() {
      return this.__typename;
    }

    public boolean success() {
      return this.success;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], success);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "MarkGroupDeleted{"
          + "__typename=" + __typename + ", "
          + "success=" + success
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof MarkGroupDeleted) {
        MarkGroupDeleted that = (MarkGroupDeleted) o;
        return this.__typename.equals(that.__typename)
         && this.success == that.success;
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Starting from 1, each field is folded in by multiplying by 1000003 and xoring its hash.
        // With __typename hash t and success true (Boolean hash 1231), h becomes ((1 * 1000003 ^
        // t) * 1000003) ^ 1231, and int overflow wraps silently.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(success).hashCode();
        $hashCode = h;
        // The flag is written after $hashCode, and both are volatile, so a thread that sees the
        // flag as true also sees the stored hash.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<MarkGroupDeleted> {
      @Override
      public MarkGroupDeleted map(ResponseReader reader) {
        // Fields are read in $responseFields order. If the reply lacks __typename, the
        // constructor's non-null check rejects the value.
        final String __typename = reader.readString($responseFields[0]);
        final boolean success = reader.readBoolean($responseFields[1]);
        return new MarkGroupDeleted(__typename, success);
      }
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map says the id argument of markGroupDeleted takes its value from the variable
     * named groupId, tying this field to $groupId in QUERY_DOCUMENT. The false marks the field as
     * required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("markGroupDeleted", "markGroupDeleted", new UnmodifiableMapBuilder<String, Object>(1)
        .put("id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "groupId")
        .build())
      .build(), false, Collections.emptyList())
    };

    final MarkGroupDeleted markGroupDeleted;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(MarkGroupDeleted markGroupDeleted) {
      // A reply without a markGroupDeleted object fails here, so markGroupDeleted() never returns
      // null.
      this.markGroupDeleted = Utils.checkNotNull(markGroupDeleted, "markGroupDeleted == null");
    }

    public MarkGroupDeleted markGroupDeleted() {
      return this.markGroupDeleted;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The nested object is written through its own marshaller, so the output keeps the
          // reply's nested shape.
          writer.writeObject($responseFields[0], markGroupDeleted.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "markGroupDeleted=" + markGroupDeleted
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
        return this.markGroupDeleted.equals(that.markGroupDeleted);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= markGroupDeleted.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once for each Data.Mapper and reused every time map reads a markGroupDeleted
       * object.
       */
      final MarkGroupDeleted.Mapper markGroupDeletedFieldMapper = new MarkGroupDeleted.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject hands a reader positioned on the markGroupDeleted object to this
        // ObjectReader, which delegates the field reads to the nested mapper.
        final MarkGroupDeleted markGroupDeleted = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<MarkGroupDeleted>() {
          @Override
          public MarkGroupDeleted read(ResponseReader reader) {
            return markGroupDeletedFieldMapper.map(reader);
          }
        });
        return new Data(markGroupDeleted);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String groupId;
    /**
     * LinkedHashMap keeps entries in insertion order. The map holds the single groupId entry that
     * valueMap() exposes.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String groupId) {
      this.groupId = groupId;
      this.valueMap.put("groupId", groupId);
    }

    public String groupId() {
      return groupId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot add or remove variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written as CustomType.ID, which matches the ID! type declared for $groupId in
          // QUERY_DOCUMENT.
          writer.writeCustom("groupId", CustomType.ID, groupId);
        }
      };
    }
  }
}
