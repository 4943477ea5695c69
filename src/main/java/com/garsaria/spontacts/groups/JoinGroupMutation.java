/*
 * Defines a GraphQL mutation that sends one required group ID and reads back details of the group
 * in the result. Callers build it through the constructor or the Builder, both of which reject a
 * null groupId and wrap it in Variables. composeRequestBody serialises the minified document with
 * those variables. Every parse overload ends in SimpleOperationResponseParser, given this
 * operation, whose responseFieldMapper starts the chain Data.Mapper, JoinGroup.Mapper,
 * Group.Mapper, Fragments.Mapper. Data, JoinGroup, Group and Fragments can each write themselves
 * back through a marshaller using the same field descriptors, and each caches its toString and
 * hashCode.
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

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class JoinGroupMutation implements Mutation<JoinGroupMutation.Data, JoinGroupMutation.Data, JoinGroupMutation.Variables> {
  /**
   * Returned unchanged by operationId(), so every instance reports the same identifier whatever
   * its groupId.
   */
  public static final String OPERATION_ID = "37e48022e7dae8da2ba175286f2717be58ce49d9674a4df1e3b4b3a07841b3e7";

  /**
   * Minified once at class load. The text declares $groupId as a non-null ID, and it must keep the
   * fragment definition because the selection spreads ...DetailGroupField. Field names here have
   * to match the ResponseField entries below, since the mappers read the response by those names.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation JoinGroup($groupId: ID!) {\n"
        + "  joinGroup(id: $groupId) {\n"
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
   * A single constant, so name() returns the same object for every instance.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "JoinGroup";
    }
  };

  /**
   * Holds the one groupId variable; it is set once in the constructor and returned by variables().
   */
  private final JoinGroupMutation.Variables variables;

  /**
   * Checks groupId before building Variables, because the Variables constructor does no check and
   * would otherwise put null into its value map.
   */
  public JoinGroupMutation(String groupId) {
    Utils.checkNotNull(groupId, "groupId == null");
    variables = new JoinGroupMutation.Variables(groupId);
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
  public JoinGroupMutation.Variables variables() {
    return variables;
  }

  /**
   * Returns a fresh Data.Mapper on each call; that mapper creates its nested mappers as fields, so
   * the whole mapper chain for a response is built here.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new JoinGroupMutation.Data.Mapper();
  }

  /**
   * Data is both the raw and the wrapped type, so no conversion is needed.
   */
  @Override
  public JoinGroupMutation.Data wrapData(JoinGroupMutation.Data data) {
    return data;
  }

  /**
   * Hands the source, this operation and the adapters to the parser; the other three parse
   * overloads all end up here.
   */
  @Override
  public Response<JoinGroupMutation.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into an okio Buffer so that ByteString input reuses the BufferedSource path.
   */
  @Override
  public Response<JoinGroupMutation.Data> parse(ByteString byteString,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Uses ScalarTypeAdapters.DEFAULT when no adapters are given; the ByteString overload below does
   * the same.
   */
  @Override
  public Response<JoinGroupMutation.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<JoinGroupMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Passes false for autoPersistQueries and true for withQueryDocument, the same positions the
   * three-argument overload uses, so the query text is included in the body.
   */
  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    // Same as the one-argument overload with ScalarTypeAdapters.DEFAULT.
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
   * Mutable holder whose groupId stays null until set; build() refuses a null rather than creating
   * a mutation without a group.
   */
  public static final class Builder {
    private String groupId;

    Builder() {
    }

    /**
     * Returns the same builder so calls can be chained; a later call overwrites an earlier value.
     */
    public Builder groupId(String groupId) {
      this.groupId = groupId;
      return this;
    }

    public JoinGroupMutation build() {
      Utils.checkNotNull(groupId, "groupId == null");
      return new JoinGroupMutation(groupId);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One entry: the non-optional joinGroup object, whose id argument is bound to the variable
     * named groupId instead of a literal. That name must match the key that Variables puts into
     * its value map.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("joinGroup", "joinGroup", new UnmodifiableMapBuilder<String, Object>(1)
        .put("id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "groupId")
        .build())
      .build(), false, Collections.emptyList())
    };

    final JoinGroup joinGroup;

    /**
     * Filled lazily by toString(); transient so it is left out of Java serialisation, and volatile
     * so a value set on one thread is visible to others.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null joinGroup, in line with the non-optional field above; Mapper passes on
     * whatever readObject returned, so a missing joinGroup fails here.
     */
    public Data(JoinGroup joinGroup) {
      this.joinGroup = Utils.checkNotNull(joinGroup, "joinGroup == null");
    }

    public JoinGroup joinGroup() {
      return this.joinGroup;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes under the same ResponseField used for reading and delegates the nested object
          // to JoinGroup's own marshaller.
          writer.writeObject($responseFields[0], joinGroup.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and then reused; joinGroup is final, so the cached text stays
      // current.
      if ($toString == null) {
        $toString = "Data{"
          + "joinGroup=" + joinGroup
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
        // Equality rests on joinGroup alone; the cache fields take no part.
        return this.joinGroup.equals(that.joinGroup);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed once. With one field, h = 1 * 1000003 XOR joinGroup.hashCode(); for example, a
      // nested hash of 5 gives 1000003 ^ 5 = 1000006. $hashCode is written before the flag, so a
      // thread that sees the flag set also sees the value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= joinGroup.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created along with this Mapper and reused on each map call.
       */
      final JoinGroup.Mapper joinGroupFieldMapper = new JoinGroup.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject gives this callback a reader positioned on the joinGroup object, and the
        // callback delegates to JoinGroup.Mapper.
        final JoinGroup joinGroup = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<JoinGroup>() {
          @Override
          public JoinGroup read(ResponseReader reader) {
            return joinGroupFieldMapper.map(reader);
          }
        });
        return new Data(joinGroup);
      }
    }
  }

  public static class JoinGroup {
    /**
     * __typename is required (optional false), while group is marked optional, so a joinGroup
     * result may carry a null group.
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

    public JoinGroup(String __typename, Group group) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Unlike __typename, group is not checked, because its field is optional.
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
          // Writes a null object when group is absent instead of calling its marshaller.
          writer.writeObject($responseFields[1], group != null ? group.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "JoinGroup{"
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
      if (o instanceof JoinGroup) {
        JoinGroup that = (JoinGroup) o;
        // Compares group in a null-aware way because it may be null; __typename cannot be null.
        return this.__typename.equals(that.__typename)
         && ((this.group == null) ? (that.group == null) : this.group.equals(that.group));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Two fields: h = ((1 * 1000003) ^ typenameHash) * 1000003 ^ groupHash, where a null group
      // contributes 0.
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

    public static final class Mapper implements ResponseFieldMapper<JoinGroup> {
      final Group.Mapper groupFieldMapper = new Group.Mapper();

      @Override
      public JoinGroup map(ResponseReader reader) {
        // Reads __typename first, then the nested group object through Group.Mapper.
        final String __typename = reader.readString($responseFields[0]);
        final Group group = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Group>() {
          @Override
          public Group read(ResponseReader reader) {
            return groupFieldMapper.map(reader);
          }
        });
        return new JoinGroup(__typename, group);
      }
    }
  }

  public static class Group {
    /**
     * Group.Mapper reads __typename through the first entry; the fragment's fields are described
     * by Fragments.Mapper's own descriptors.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
    };

    final String __typename;

    /**
     * Holds the DetailGroupField data spread into this object; it is required, so a Group cannot
     * be built without it.
     */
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

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Fragment fields go through the same writer, so they land in this group object next to
          // __typename rather than in a nested object.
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

    /**
     * Wraps the DetailGroupField fragment read from the same group object as its parent Group.
     */
    public static class Fragments {
      final DetailGroupField detailGroupField;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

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
            // writeFragment lets the fragment's marshaller add its fields to the current object.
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
         * The fragment is read under a type condition naming Group, matching the fragment declared
         * on Group in QUERY_DOCUMENT.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(
            ResponseField.Condition.typeCondition(new String[] {"Group"})
          ))
        };

        final DetailGroupField.Mapper detailGroupFieldFieldMapper = new DetailGroupField.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // Reads through the condition above; if readFragment yields null, the Fragments
          // constructor rejects it.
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
      /**
       * Reused across map calls; beyond __typename, all of Group's data comes from this fragment
       * mapper.
       */
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Group map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The fragment mapper reads from the same reader, not a nested one, because the fragment's
        // fields sit directly in the group object.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Group(__typename, fragments);
      }
    }
  }

  /**
   * Carries the variables sent with the request; groupId is the only entry.
   */
  public static final class Variables extends Operation.Variables {
    private final String groupId;

    /**
     * LinkedHashMap keeps insertion order; transient so it is left out of Java serialisation.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private and reached through JoinGroupMutation's constructor, which has already
     * checked groupId for null.
     */
    Variables(String groupId) {
      this.groupId = groupId;
      this.valueMap.put("groupId", groupId);
    }

    public String groupId() {
      return groupId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or replace variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written as the custom scalar CustomType.ID, matching the ID! type declared for
          // $groupId in the document.
          writer.writeCustom("groupId", CustomType.ID, groupId);
        }
      };
    }
  }
}
