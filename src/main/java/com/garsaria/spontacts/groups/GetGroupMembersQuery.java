/*
 * Describes one GraphQL query that fetches the members of a single group by id, and turns the JSON
 * reply into immutable Data, Get and Member objects. The constructor or the Builder stores the id
 * in Variables, which serializes it into the request body and also exposes it as a map. The
 * composeRequestBody and parse overloads pass this object to Apollo's composer and parser. Parsing
 * runs top down: Data.Mapper reads the get object with Get.Mapper, which reads each list item with
 * Member.Mapper, each driven by its class's $responseFields array. Each model class can write
 * itself back out through marshaller(), in the same field order its mapper reads.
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
import com.garsaria.spontacts.groups.type.CustomType;
import com.garsaria.spontacts.groups.type.Gender;
import com.garsaria.spontacts.groups.type.GroupUserRole;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class GetGroupMembersQuery implements Query<GetGroupMembersQuery.Data, GetGroupMembersQuery.Data, GetGroupMembersQuery.Variables> {
  /**
   * Constant returned by operationId(); the request composer reads it when it builds a body for
   * automatic persisted queries.
   */
  public static final String OPERATION_ID = "17caa5feff7e952fe3a11817cf5439575def9b7ed5035dd49b6d1360fd33b03f";

  /**
   * Minified once, when the class loads. The fields named here must stay in step with the
   * $responseFields arrays below, because the mappers read only the fields those arrays list.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query GetGroupMembers($id: ID!) {\n"
        + "  get(id: $id) {\n"
        + "    __typename\n"
        + "    members {\n"
        + "      __typename\n"
        + "      id\n"
        + "      displayName\n"
        + "      avatarUrl\n"
        + "      userRole\n"
        + "      age\n"
        + "      gender\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * Name reported by name(); it matches the operation name declared at the top of QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetGroupMembers";
    }
  };

  private final GetGroupMembersQuery.Variables variables;

  /**
   * A null id is rejected before Variables is created, so every instance carries a value for the
   * required ID! variable.
   */
  public GetGroupMembersQuery(String id) {
    Utils.checkNotNull(id, "id == null");
    variables = new GetGroupMembersQuery.Variables(id);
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
  public GetGroupMembersQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new GetGroupMembersQuery.Data.Mapper();
  }

  @Override
  public GetGroupMembersQuery.Data wrapData(GetGroupMembersQuery.Data data) {
    return data;
  }

  @Override
  public Response<GetGroupMembersQuery.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends up here. The ByteString forms wrap the bytes in an okio Buffer,
    // and the forms without adapters pass ScalarTypeAdapters.DEFAULT, which then decides how the
    // custom ID scalar is converted.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetGroupMembersQuery.Data> parse(ByteString byteString,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetGroupMembersQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetGroupMembersQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // The arguments false, true mean no automatic persisted query and include the full query
    // document; the overload with no arguments below does the same with the default adapters.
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
   * Mutable staging for the id. build() repeats the null check, so leaving out id(...) fails at
   * build time instead of producing a query without its variable.
   */
  public static final class Builder {
    private String id;

    Builder() {
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public GetGroupMembersQuery build() {
      Utils.checkNotNull(id, "id == null");
      return new GetGroupMembersQuery(id);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map binds get's id argument to the operation variable named id instead of a
     * literal value. The true flag marks get as nullable, so a Data may hold a null get.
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
     * $toString, $hashCode and $hashCodeMemoized cache derived values on first use. They are
     * transient, so serialization skips them, and volatile, so other threads see the cached
     * values. The references they derive from are final.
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
          // A null get is written as a null object instead of calling marshaller() on it.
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
        return ((this.get == null) ? (that.get == null) : this.get.equals(that.get));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Multiply-and-xor fold: for a null get, h = 1 * 1000003 = 1000003, and xor 0 leaves
      // 1000003. $hashCode is written before the volatile flag, so a thread that sees the flag
      // true also sees the hash. A race only computes the same value twice.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (get == null) ? 0 : get.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One Get.Mapper is created per Data.Mapper and reused on every map call.
       */
      final Get.Mapper getFieldMapper = new Get.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested reader builds Get from the get object. A JSON null for this nullable field
        // yields Data with a null get.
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
     * __typename is required (false) and members is nullable (true). Get.Mapper and marshaller()
     * address them by index 0 and 1, so their order here must not change.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("members", "members", null, true, Collections.emptyList())
    };

    final String __typename;

    final List<Member> members;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Get(String __typename, List<Member> members) {
      // Only __typename is enforced non-null. members may be null, and equals and hashCode treat
      // null as a value of its own.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.members = members;
    }

    public String __typename() {
      return this.__typename;
    }

    public List<Member> members() {
      return this.members;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeList($responseFields[1], members, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // Each item is cast to Member and written through its own marshaller, so the list
              // must hold only Member objects.
              for (Object item : items) {
                listItemWriter.writeObject(((Member) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Get{"
          + "__typename=" + __typename + ", "
          + "members=" + members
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
        return this.__typename.equals(that.__typename)
         && ((this.members == null) ? (that.members == null) : this.members.equals(that.members));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Fields are folded in declaration order, so reordering them changes the resulting hash.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (members == null) ? 0 : members.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Get> {
      final Member.Mapper memberFieldMapper = new Member.Mapper();

      @Override
      public Get map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The list reader calls this once per element and hands each element's reader to the
        // shared memberFieldMapper, so all members are mapped by one Member.Mapper.
        final List<Member> members = reader.readList($responseFields[1], new ResponseReader.ListReader<Member>() {
          @Override
          public Member read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Member>() {
              @Override
              public Member read(ResponseReader reader) {
                return memberFieldMapper.map(reader);
              }
            });
          }
        });
        return new Get(__typename, members);
      }
    }
  }

  public static class Member {
    /**
     * id is read as the custom ID scalar, and userRole and gender are enums carried as their raw
     * strings. avatarUrl, age and gender are nullable and the rest are required, which matches the
     * null checks in the constructor.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
      ResponseField.forString("displayName", "displayName", null, false, Collections.emptyList()),
      ResponseField.forString("avatarUrl", "avatarUrl", null, true, Collections.emptyList()),
      ResponseField.forEnum("userRole", "userRole", null, false, Collections.emptyList()),
      ResponseField.forInt("age", "age", null, true, Collections.emptyList()),
      ResponseField.forEnum("gender", "gender", null, true, Collections.emptyList())
    };

    final String __typename;

    final String id;

    final String displayName;

    final String avatarUrl;

    final GroupUserRole userRole;

    final Integer age;

    final Gender gender;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Member(String __typename, String id, String displayName, String avatarUrl, GroupUserRole userRole, Integer age, Gender gender) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.displayName = Utils.checkNotNull(displayName, "displayName == null");
      this.avatarUrl = avatarUrl;
      // userRole is required, so marshaller() can call userRole.rawValue() directly, while the
      // optional gender is null-checked first.
      this.userRole = Utils.checkNotNull(userRole, "userRole == null");
      this.age = age;
      this.gender = gender;
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public String displayName() {
      return this.displayName;
    }

    public String avatarUrl() {
      return this.avatarUrl;
    }

    public GroupUserRole userRole() {
      return this.userRole;
    }

    public Integer age() {
      return this.age;
    }

    public Gender gender() {
      return this.gender;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The cast is needed because writeCustom takes a CustomTypeField, which forCustomType
          // produced for index 1.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], displayName);
          writer.writeString($responseFields[3], avatarUrl);
          writer.writeString($responseFields[4], userRole.rawValue());
          writer.writeInt($responseFields[5], age);
          writer.writeString($responseFields[6], gender != null ? gender.rawValue() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Member{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "displayName=" + displayName + ", "
          + "avatarUrl=" + avatarUrl + ", "
          + "userRole=" + userRole + ", "
          + "age=" + age + ", "
          + "gender=" + gender
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Member) {
        Member that = (Member) o;
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.displayName.equals(that.displayName)
         && ((this.avatarUrl == null) ? (that.avatarUrl == null) : this.avatarUrl.equals(that.avatarUrl))
         && this.userRole.equals(that.userRole)
         && ((this.age == null) ? (that.age == null) : this.age.equals(that.age))
         && ((this.gender == null) ? (that.gender == null) : this.gender.equals(that.gender));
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
        h *= 1000003;
        h ^= displayName.hashCode();
        h *= 1000003;
        h ^= (avatarUrl == null) ? 0 : avatarUrl.hashCode();
        h *= 1000003;
        h ^= userRole.hashCode();
        h *= 1000003;
        h ^= (age == null) ? 0 : age.hashCode();
        h *= 1000003;
        h ^= (gender == null) ? 0 : gender.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Member> {
      @Override
      public Member map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String displayName = reader.readString($responseFields[2]);
        final String avatarUrl = reader.readString($responseFields[3]);
        // A null role string leaves userRole null, and the constructor then rejects it, so a
        // member without a role fails to map instead of being built.
        final String userRoleStr = reader.readString($responseFields[4]);
        final GroupUserRole userRole;
        if (userRoleStr != null) {
          userRole = GroupUserRole.safeValueOf(userRoleStr);
        } else {
          userRole = null;
        }
        final Integer age = reader.readInt($responseFields[5]);
        final String genderStr = reader.readString($responseFields[6]);
        final Gender gender;
        // gender is optional, so a null string stays null and passes through the constructor
        // unchecked.
        if (genderStr != null) {
          gender = Gender.safeValueOf(genderStr);
        } else {
          gender = null;
        }
        return new Member(__typename, id, displayName, avatarUrl, userRole, age, gender);
      }
    }
  }

  /**
   * Holds the single id variable in two forms: valueMap, keyed "id", and marshaller(), which
   * writes it to the request body.
   */
  public static final class Variables extends Operation.Variables {
    private final String id;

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
      // Returns a read-only view, so callers cannot change the variables the request was built
      // from.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written as the custom ID type, so the scalar adapters in use decide how the id string
          // is encoded.
          writer.writeCustom("id", CustomType.ID, id);
        }
      };
    }
  }
}
