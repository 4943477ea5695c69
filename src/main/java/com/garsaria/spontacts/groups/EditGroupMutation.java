/*
 * Wraps one GraphQL mutation that edits a group by id and returns the edited group. The
 * constructor or Builder checks both arguments and stores them in Variables, which supplies the
 * variable map and writes the values into the request body. Response JSON goes from parse to
 * SimpleOperationResponseParser, which calls Data.Mapper; that mapper calls EditGroup.Mapper, then
 * Group.Mapper, then Fragments.Mapper, giving Data, then EditGroup, then Group, then Fragments,
 * then DetailGroupField. Each response class can write itself back out through a marshaller, and
 * caches its toString and hashCode after the first call.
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
import com.garsaria.spontacts.groups.fragment.DetailGroupField;
import com.garsaria.spontacts.groups.type.CustomType;
import com.garsaria.spontacts.groups.type.GroupInput;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class EditGroupMutation implements Mutation<EditGroupMutation.Data, EditGroupMutation.Data, EditGroupMutation.Variables> {
  /**
   * Returned by operationId() as the fixed id of this operation; it is a constant, so it does not
   * follow edits to QUERY_DOCUMENT.
   */
  public static final String OPERATION_ID = "c69ca11fbad7326dcd79f72c5ce2b6b0e5dfeec403094ac377bf748d76e15c9f";

  /**
   * Minified once when the class loads. The selection, including the DetailGroupField fragment
   * text sent with it, has to match what the mappers below read: Group.Mapper expects __typename
   * and then the fragment fields on the same object.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation EditGroup($groupId: ID!, $group: GroupInput!) {\n"
        + "  editGroup(id: $groupId, group: $group) {\n"
        + "    __typename\n"
        + "    group {\n"
        + "      __typename\n"
        + "      ...DetailGroupField\n"
        + "    }\n"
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
   * Returns "EditGroup", the operation name declared in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "EditGroup";
    }
  };

  /**
   * Set once in the constructor and never replaced, so every request body composed from this
   * instance carries the same groupId and group.
   */
  private final EditGroupMutation.Variables variables;

  /**
   * Both arguments are required, and a null fails here with the given message before any Variables
   * exists. This check lets Variables.marshaller call group.marshaller() without testing group for
   * null.
   */
  public EditGroupMutation(String groupId, GroupInput group) {
    Utils.checkNotNull(groupId, "groupId == null");
    Utils.checkNotNull(group, "group == null");
    variables = new EditGroupMutation.Variables(groupId, group);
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
  public EditGroupMutation.Variables variables() {
    return variables;
  }

  /**
   * Builds a new Data.Mapper on each call, and each mapper creates its own nested child mappers,
   * so no mapper state is shared between parses.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new EditGroupMutation.Data.Mapper();
  }

  /**
   * Data is both the parsed type and the wrapped type, so the parsed object is returned unchanged.
   */
  @Override
  public EditGroupMutation.Data wrapData(EditGroupMutation.Data data) {
    return data;
  }

  @Override
  public Response<EditGroupMutation.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into a fresh okio Buffer and hands it to the BufferedSource overload, so both
   * kinds of input go through the same parser.
   */
  @Override
  public Response<EditGroupMutation.Data> parse(ByteString byteString,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * The overloads without adapters use ScalarTypeAdapters.DEFAULT; custom scalar adapters are
   * applied only through the two-argument forms.
   */
  @Override
  public Response<EditGroupMutation.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<EditGroupMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Uses fixed flags, false for autoPersistQueries and true for withQueryDocument, so the body
   * carries the full document text. Use the three-argument overload to choose other flags.
   */
  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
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
   * Both fields start null and build() rejects a missing one, so groupId(...) and group(...) must
   * both be called before build(). A second call to either setter overwrites the first value.
   */
  public static final class Builder {
    private String groupId;

    private GroupInput group;

    Builder() {
    }

    public Builder groupId(String groupId) {
      this.groupId = groupId;
      return this;
    }

    public Builder group(GroupInput group) {
      this.group = group;
      return this;
    }

    public EditGroupMutation build() {
      Utils.checkNotNull(groupId, "groupId == null");
      Utils.checkNotNull(group, "group == null");
      return new EditGroupMutation(groupId, group);
    }
  }

  /**
   * Root of the parsed response. editGroup is declared optional, so it is null when the response
   * gives no value for that field.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map ties the field's id and group arguments to the operation variables named
     * groupId and group. Those names must stay equal to the keys Variables puts in valueMap.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("editGroup", "editGroup", new UnmodifiableMapBuilder<String, Object>(2)
        .put("id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "groupId")
        .build())
        .put("group", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "group")
        .build())
      .build(), true, Collections.emptyList())
    };

    final EditGroup editGroup;

    /**
     * The three transient volatile fields cache toString and hashCode. Two threads may both
     * compute the value on first use, but they store the same result. $hashCode is written before
     * the flag, so a thread that sees the flag set also sees the stored hash.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(EditGroup editGroup) {
      this.editGroup = editGroup;
    }

    public EditGroup editGroup() {
      return this.editGroup;
    }

    /**
     * Writes editGroup through the same ResponseField used for reading. A null editGroup is passed
     * on as null instead of calling marshaller() on it.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject($responseFields[0], editGroup != null ? editGroup.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "editGroup=" + editGroup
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
        return ((this.editGroup == null) ? (that.editGroup == null) : this.editGroup.equals(that.editGroup));
      }
      return false;
    }

    /**
     * Multiplies by 1000003, then XORs in the field hash, and caches the result after the first
     * call. For a null editGroup the result is (1 * 1000003) ^ 0 = 1000003.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (editGroup == null) ? 0 : editGroup.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Creates one EditGroup.Mapper together with this mapper and reuses it on every map call.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final EditGroup.Mapper editGroupFieldMapper = new EditGroup.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final EditGroup editGroup = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<EditGroup>() {
          @Override
          public EditGroup read(ResponseReader reader) {
            return editGroupFieldMapper.map(reader);
          }
        });
        return new Data(editGroup);
      }
    }
  }

  /**
   * Payload of the editGroup field. __typename must be present, but group may be null because its
   * field is declared optional.
   */
  public static class EditGroup {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("group", "group", null, true, Collections.emptyList())
    };

    final String __typename;

    final Group group;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Throws if __typename is null. A response without it therefore fails during mapping, not
     * later in equals or hashCode, which use __typename without a null check.
     */
    public EditGroup(String __typename, Group group) {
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
        $toString = "EditGroup{"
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
      if (o instanceof EditGroup) {
        EditGroup that = (EditGroup) o;
        return this.__typename.equals(that.__typename)
         && ((this.group == null) ? (that.group == null) : this.group.equals(that.group));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // With two fields the hash is ((1000003 ^ t) * 1000003) ^ g, where t is the hash of
      // __typename and g the hash of group, or 0 when group is null. Int overflow wraps silently.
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

    public static final class Mapper implements ResponseFieldMapper<EditGroup> {
      final Group.Mapper groupFieldMapper = new Group.Mapper();

      /**
       * Reads fields in the order of $responseFields: __typename first, then the nested group
       * object through the shared Group.Mapper.
       */
      @Override
      public EditGroup map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Group group = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Group>() {
          @Override
          public Group read(ResponseReader reader) {
            return groupFieldMapper.map(reader);
          }
        });
        return new EditGroup(__typename, group);
      }
    }
  }

  /**
   * Holds only __typename and the fragments. The group's id, title, members and other data
   * selected in the document are reached through fragments().detailGroupField().
   */
  public static class Group {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
    };

    final String __typename;

    final Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Group(String __typename, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename first and then the fragment into the same writer, not under a nested key,
     * because in the response the fragment's fields sit beside __typename on one object.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Group{"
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
      if (o instanceof Group) {
        Group that = (Group) o;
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
       * detailGroupField is required. If the reader yields null for the fragment, this constructor
       * throws and mapping of the whole response fails.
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
         * The fragment is read only when the object's __typename satisfies the type condition
         * "Group".
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(
            ResponseField.Condition.typeCondition(new String[] {"Group"})
          ))
        };

        final DetailGroupField.Mapper detailGroupFieldFieldMapper = new DetailGroupField.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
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

    public static final class Mapper implements ResponseFieldMapper<Group> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Group map(ResponseReader reader) {
        // __typename is read first, and then the same reader goes to Fragments.Mapper, because the
        // fragment's fields belong to this object and not to a nested one.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Group(__typename, fragments);
      }
    }
  }

  /**
   * Built only after the mutation's constructor has checked both values, so neither field is null
   * when marshal runs.
   */
  public static final class Variables extends Operation.Variables {
    private final String groupId;

    private final GroupInput group;

    /**
     * LinkedHashMap keeps insertion order, so valueMap lists groupId before group.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String groupId, GroupInput group) {
      this.groupId = groupId;
      this.group = group;
      this.valueMap.put("groupId", groupId);
      this.valueMap.put("group", group);
    }

    public String groupId() {
      return groupId;
    }

    public GroupInput group() {
      return group;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view of the live map: callers cannot change it through the view, but
      // it is not a copy.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes groupId as the ID custom scalar through the scalar adapters, and writes group
          // as a nested input object through its own marshaller.
          writer.writeCustom("groupId", CustomType.ID, groupId);
          writer.writeObject("group", group.marshaller());
        }
      };
    }
  }
}
