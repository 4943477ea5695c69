/*
 * Describes the AddGroup GraphQL mutation for the Apollo client. It carries the required
 * GroupInput variable, supplies the query document and request body, and turns the response into
 * Data, then AddGroup, then Group, ending in the new group's id. Each parse overload ends in
 * SimpleOperationResponseParser, which calls responseFieldMapper. Each nested Mapper reads its
 * fields in the order of that class's $responseFields, and each marshaller writes them back the
 * same way. Data, AddGroup and Group are immutable, and each computes its toString and hashCode
 * once, on first use.
 */
package com.garsaria.spontacts.groups;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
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
import com.garsaria.spontacts.groups.type.CustomType;
import com.garsaria.spontacts.groups.type.GroupInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class AddGroupMutation implements Mutation<AddGroupMutation.Data, AddGroupMutation.Data, AddGroupMutation.Variables> {
  public static final String OPERATION_ID = "1c3b476b0e375f074b9557abdb1532b45eb076240b7cd291d8839150cacace8e";

  /**
   * Whitespace is stripped before the document is used. The selection addGroup { __typename group
   * { __typename id } } must match the $responseFields arrays of Data, AddGroup and Group, or the
   * mappers read fields that were never requested.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation AddGroup($group: GroupInput!) {\n"
        + "  addGroup(group: $group) {\n"
        + "    __typename\n"
        + "    group {\n"
        + "      __typename\n"
        + "      id\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "AddGroup";
    }
  };

  private final AddGroupMutation.Variables variables;

  public AddGroupMutation(GroupInput group) {
    // A null group fails here, at construction, not later when the request is sent.
    Utils.checkNotNull(group, "group == null");
    variables = new AddGroupMutation.Variables(group);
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
  public AddGroupMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A new mapper is returned on every call. It reads only the top-level addGroup field and hands
    // the nested object to the inner mappers.
    return new AddGroupMutation.Data.Mapper();
  }

  @Override
  public AddGroupMutation.Data wrapData(AddGroupMutation.Data data) {
    // The raw and the wrapped data are the same Data type, so nothing is converted.
    return data;
  }

  @Override
  public Response<AddGroupMutation.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<AddGroupMutation.Data> parse(ByteString byteString,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The byte overloads copy into an okio Buffer, and the overloads without adapters pass
    // ScalarTypeAdapters.DEFAULT. Every path ends in the two-argument parse above, so the custom
    // ID scalar is read with the default adapters unless others are passed in.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<AddGroupMutation.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<AddGroupMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // autoPersistQueries is false and withQueryDocument is true, so the full query document goes
    // into every body composed this way.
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
   * The builder leaves group unset until build checks it. A builder that never receives a group
   * fails only when build is called.
   */
  public static final class Builder {
    private GroupInput group;

    Builder() {
    }

    public Builder group(GroupInput group) {
      this.group = group;
      return this;
    }

    public AddGroupMutation build() {
      Utils.checkNotNull(group, "group == null");
      return new AddGroupMutation(group);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map binds addGroup's group argument to the operation variable named "group",
     * whose value comes from Variables. The flag true marks addGroup as nullable in the response.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("addGroup", "addGroup", new UnmodifiableMapBuilder<String, Object>(1)
        .put("group", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "group")
        .build())
      .build(), true, Collections.emptyList())
    };

    final AddGroup addGroup;

    /**
     * These caches are excluded from serialization and written lazily. They are volatile, so each
     * thread sees the cached values once they are stored.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(AddGroup addGroup) {
      this.addGroup = addGroup;
    }

    public AddGroup addGroup() {
      return this.addGroup;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null addGroup is written as a null object, not skipped.
          writer.writeObject($responseFields[0], addGroup != null ? addGroup.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "addGroup=" + addGroup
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
        // Equality is null-safe: two Data objects with null addGroup are equal.
        return ((this.addGroup == null) ? (that.addGroup == null) : this.addGroup.equals(that.addGroup));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // The hash starts at 1, is multiplied by 1000003, and is then XORed with each field's
        // hash. A null field contributes 0.
        h *= 1000003;
        h ^= (addGroup == null) ? 0 : addGroup.hashCode();
        // The hash is stored before the flag. Both are volatile, so a thread that sees the flag
        // set also sees the stored hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One AddGroup mapper is created per Data mapper and reused for every read.
       */
      final AddGroup.Mapper addGroupFieldMapper = new AddGroup.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The callback parses the nested addGroup object with the AddGroup mapper, using the
        // nested reader it is given.
        final AddGroup addGroup = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<AddGroup>() {
          @Override
          public AddGroup read(ResponseReader reader) {
            return addGroupFieldMapper.map(reader);
          }
        });
        return new Data(addGroup);
      }
    }
  }

  public static class AddGroup {
    /**
     * __typename is marked non-null (false) and group nullable (true), which the constructor below
     * enforces.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("group", "group", null, true, Collections.emptyList())
    };

    final String __typename;

    final Group group;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AddGroup(String __typename, Group group) {
      // checkNotNull returns its argument, so the check and the assignment happen together. A
      // response without __typename fails here.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.group = group;
    }

    public String __typename() {
      return this.__typename;
    }

    public Group group() {
      return this.group;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeObject($responseFields[1], group != null ? group.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AddGroup{"
          + "__typename=" + __typename + ", "
          + "group=" + group
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AddGroup) {
        AddGroup that = (AddGroup) o;
        // __typename is compared directly because the constructor guarantees it is non-null; group
        // may be null.
        return this.__typename.equals(that.__typename)
         && ((this.group == null) ? (that.group == null) : this.group.equals(that.group));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (group == null) ? 0 : group.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AddGroup> {
      final Group.Mapper groupFieldMapper = new Group.Mapper();

      @Override
      public AddGroup map(ResponseReader reader) {
        // Fields are read in the order they are declared in $responseFields.
        final String __typename = reader.readString($responseFields[0]);
        final Group group = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Group>() {
          @Override
          public Group read(ResponseReader reader) {
            return groupFieldMapper.map(reader);
          }
        });
        return new AddGroup(__typename, group);
      }
    }
  }

  public static class Group {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList())
    };

    final String __typename;

    final String id;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Group(String __typename, String id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // A Group with a missing id throws, so a response that omits the new group's id fails to
      // map.
      this.id = Utils.checkNotNull(id, "id == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The id is written through the scalar adapter registered for CustomType.ID.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Group{"
          + "__typename=" + __typename + ", "
          + "id=" + id
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Group) {
        Group that = (Group) o;
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Group> {
      @Override
      public Group map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readCustomType converts the raw value with the adapter for CustomType.ID, which yields a
        // String here.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new Group(__typename, id);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    private final GroupInput group;

    /**
     * Holds the variables by name, in insertion order: here only "group". It is not serialized.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(GroupInput group) {
      this.group = group;
      this.valueMap.put("group", group);
    }

    public GroupInput group() {
      return group;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the variables sent cannot be changed after construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // group is non-null when built through AddGroupMutation, whose constructor checks it
          // before creating Variables.
          writer.writeObject("group", group.marshaller());
        }
      };
    }
  }
}
