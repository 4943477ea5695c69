/*
 * Describes a paged GraphQL query that lists groups, with an optional cursor and optional filters.
 * Each of the two variables is held as an Input wrapper, so it is either left out of the request
 * or sent with a value, which may be null. Parsing runs Data.Mapper and then GetAll.Mapper, which
 * reads the page object through Page.Mapper and each list element through Group.Mapper. Each of
 * those reads __typename and then passes the same reader to its Fragments.Mapper, yielding
 * PageDetails and GroupField. Response objects can be written back through marshallers and cache
 * their toString and hashCode.
 */
package com.garsaria.spontacts.groups;

import com.apollographql.apollo.api.Input;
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
import com.garsaria.spontacts.groups.fragment.GroupField;
import com.garsaria.spontacts.groups.fragment.PageDetails;
import com.garsaria.spontacts.groups.type.FilterInput;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class GetAllGroupsQuery implements Query<GetAllGroupsQuery.Data, GetAllGroupsQuery.Data, GetAllGroupsQuery.Variables> {
  /**
   * Fixed id returned by operationId(). It is a constant, so it does not change when
   * QUERY_DOCUMENT is edited.
   */
  public static final String OPERATION_ID = "0ce8c44e4569e2fc28a4305f4e49c8fef193c3f618db3fced8041157a80f31f7";

  /**
   * Under getAll, page carries the PageDetails fragment (hasNextPage, nextCursor) and groups
   * carries the GroupField fragment. The fragment definitions are sent in the same string, and the
   * mappers below depend on this exact shape.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query GetAllGroups($cursor: String, $filters: FilterInput) {\n"
        + "  getAll(cursor: $cursor, filters: $filters) {\n"
        + "    __typename\n"
        + "    page {\n"
        + "      __typename\n"
        + "      ...PageDetails\n"
        + "    }\n"
        + "    groups {\n"
        + "      __typename\n"
        + "      ...GroupField\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "fragment PageDetails on PageInfo {\n"
        + "  __typename\n"
        + "  hasNextPage\n"
        + "  nextCursor\n"
        + "}\n"
        + "fragment GroupField on Group {\n"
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
        + "}"
  );

  /**
   * Returns "GetAllGroups", the operation name declared in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetAllGroups";
    }
  };

  /**
   * Holds the cursor and filters wrappers for the whole life of this query object; they are never
   * replaced.
   */
  private final GetAllGroupsQuery.Variables variables;

  /**
   * The Input wrappers must not be null, but the values inside them may be. Pass Input.absent() to
   * leave a variable out of the request.
   */
  public GetAllGroupsQuery(Input<String> cursor, Input<FilterInput> filters) {
    Utils.checkNotNull(cursor, "cursor == null");
    Utils.checkNotNull(filters, "filters == null");
    variables = new GetAllGroupsQuery.Variables(cursor, filters);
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
  public GetAllGroupsQuery.Variables variables() {
    return variables;
  }

  /**
   * Builds a new Data.Mapper on each call, with its own chain of child mappers, so separate parses
   * share no mapper objects.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new GetAllGroupsQuery.Data.Mapper();
  }

  /**
   * Data serves as both the parsed type and the wrapped type, so the parsed object is returned
   * unchanged.
   */
  @Override
  public GetAllGroupsQuery.Data wrapData(GetAllGroupsQuery.Data data) {
    return data;
  }

  @Override
  public Response<GetAllGroupsQuery.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into a fresh okio Buffer so that ByteString input goes through the same
   * BufferedSource path as streamed input.
   */
  @Override
  public Response<GetAllGroupsQuery.Data> parse(ByteString byteString,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * The adapter-less overloads use ScalarTypeAdapters.DEFAULT; custom scalar adapters are applied
   * only through the two-argument forms.
   */
  @Override
  public Response<GetAllGroupsQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetAllGroupsQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Uses false for autoPersistQueries and true for withQueryDocument, so the body carries the full
   * document text. The three-argument overload lets a caller choose other flags.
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
   * Both variables start as Input.absent(), so build() needs no checks: an untouched builder
   * produces a query that sends neither variable.
   */
  public static final class Builder {
    private Input<String> cursor = Input.absent();

    private Input<FilterInput> filters = Input.absent();

    Builder() {
    }

    /**
     * Input.fromNullable marks the input as defined even when the value is null. So cursor(null)
     * sends an explicit null cursor instead of leaving the variable out, and filters(null) behaves
     * the same way.
     */
    public Builder cursor(String cursor) {
      this.cursor = Input.fromNullable(cursor);
      return this;
    }

    public Builder filters(FilterInput filters) {
      this.filters = Input.fromNullable(filters);
      return this;
    }

    /**
     * These setters take the wrapper directly, so a caller can pass Input.absent() to undo an
     * earlier cursor(...) or filters(...) call. A null wrapper is rejected here.
     */
    public Builder cursorInput(Input<String> cursor) {
      this.cursor = Utils.checkNotNull(cursor, "cursor == null");
      return this;
    }

    public Builder filtersInput(Input<FilterInput> filters) {
      this.filters = Utils.checkNotNull(filters, "filters == null");
      return this;
    }

    public GetAllGroupsQuery build() {
      return new GetAllGroupsQuery(cursor, filters);
    }
  }

  /**
   * Root of the parsed response. getAll is declared optional, so it is null when the response
   * gives no value for that field.
   */
  public static class Data implements Operation.Data {
    /**
     * Both getAll arguments point to operation variables by name. These names must match the keys
     * "cursor" and "filters" that Variables puts in valueMap.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getAll", "getAll", new UnmodifiableMapBuilder<String, Object>(2)
        .put("cursor", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "cursor")
        .build())
        .put("filters", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "filters")
        .build())
      .build(), true, Collections.emptyList())
    };

    final GetAll getAll;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(GetAll getAll) {
      this.getAll = getAll;
    }

    public GetAll getAll() {
      return this.getAll;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null getAll is passed to the writer as null instead of calling marshaller() on it.
          writer.writeObject($responseFields[0], getAll != null ? getAll.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getAll=" + getAll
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
        return ((this.getAll == null) ? (that.getAll == null) : this.getAll.equals(that.getAll));
      }
      return false;
    }

    /**
     * Multiplies by 1000003, XORs in the field hash, and caches the result. For a null getAll the
     * result is (1 * 1000003) ^ 0 = 1000003.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (getAll == null) ? 0 : getAll.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Creates one GetAll.Mapper together with this mapper and reuses it on every call.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final GetAll.Mapper getAllFieldMapper = new GetAll.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final GetAll getAll = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetAll>() {
          @Override
          public GetAll read(ResponseReader reader) {
            return getAllFieldMapper.map(reader);
          }
        });
        return new Data(getAll);
      }
    }
  }

  /**
   * One page of results: page and groups may each be null, but __typename may not.
   */
  public static class GetAll {
    /**
     * Read by index in this order: __typename, then page as an object, then groups as a list.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("page", "page", null, true, Collections.emptyList()),
      ResponseField.forList("groups", "groups", null, true, Collections.emptyList())
    };

    final String __typename;

    final Page page;

    final List<Group> groups;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Throws on a null __typename, since equals and hashCode below call it without a null check.
     * page and groups are stored as given and may be null.
     */
    public GetAll(String __typename, Page page, List<Group> groups) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.page = page;
      this.groups = groups;
    }

    public String __typename() {
      return this.__typename;
    }

    public Page page() {
      return this.page;
    }

    public List<Group> groups() {
      return this.groups;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeObject($responseFields[1], page != null ? page.marshaller() : null);
          // Each item is cast to Group and written through its own marshaller, so the groups list
          // must contain only Group instances.
          writer.writeList($responseFields[2], groups, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Group) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetAll{"
          + "__typename=" + __typename + ", "
          + "page=" + page + ", "
          + "groups=" + groups
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetAll) {
        GetAll that = (GetAll) o;
        return this.__typename.equals(that.__typename)
         && ((this.page == null) ? (that.page == null) : this.page.equals(that.page))
         && ((this.groups == null) ? (that.groups == null) : this.groups.equals(that.groups));
      }
      return false;
    }

    /**
     * The hash is ((((1000003 ^ t) * 1000003) ^ p) * 1000003) ^ g, with 0 used for a null page or
     * groups, and int overflow wrapping. groups.hashCode() depends on element order, so the same
     * groups in a different order usually hash differently.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (page == null) ? 0 : page.hashCode();
        h *= 1000003;
        h ^= (groups == null) ? 0 : groups.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Both child mappers are created once per GetAll.Mapper. groupFieldMapper is reused for every
     * element of the list.
     */
    public static final class Mapper implements ResponseFieldMapper<GetAll> {
      final Page.Mapper pageFieldMapper = new Page.Mapper();

      final Group.Mapper groupFieldMapper = new Group.Mapper();

      @Override
      public GetAll map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Page page = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Page>() {
          @Override
          public Page read(ResponseReader reader) {
            return pageFieldMapper.map(reader);
          }
        });
        // readList calls this reader once per list element, and each element is read as an object
        // and mapped by the shared groupFieldMapper. A response with 20 groups calls
        // groupFieldMapper.map 20 times and yields a 20-element list in response order.
        final List<Group> groups = reader.readList($responseFields[2], new ResponseReader.ListReader<Group>() {
          @Override
          public Group read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Group>() {
              @Override
              public Group read(ResponseReader reader) {
                return groupFieldMapper.map(reader);
              }
            });
          }
        });
        return new GetAll(__typename, page, groups);
      }
    }
  }

  /**
   * Holds only __typename and the fragments; hasNextPage and nextCursor are reached through
   * fragments().pageDetails().
   */
  public static class Page {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
    };

    final String __typename;

    final Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both values are required. A page object whose PageDetails fragment could not be read fails
     * here rather than producing a partial Page.
     */
    public Page(String __typename, Fragments fragments) {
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
     * Writes __typename first, then the fragment's fields into the same writer, because they sit
     * on the same object in the response.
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
        $toString = "Page{"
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
      if (o instanceof Page) {
        Page that = (Page) o;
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
      final PageDetails pageDetails;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      /**
       * Throws if the reader yielded null for the fragment, which aborts mapping of the enclosing
       * response.
       */
      public Fragments(PageDetails pageDetails) {
        this.pageDetails = Utils.checkNotNull(pageDetails, "pageDetails == null");
      }

      public PageDetails pageDetails() {
        return this.pageDetails;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(pageDetails.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "pageDetails=" + pageDetails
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
          return this.pageDetails.equals(that.pageDetails);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= pageDetails.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * The fragment is read only when the object's __typename satisfies the type condition
         * "PageInfo".
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(
            ResponseField.Condition.typeCondition(new String[] {"PageInfo"})
          ))
        };

        final PageDetails.Mapper pageDetailsFieldMapper = new PageDetails.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          final PageDetails pageDetails = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<PageDetails>() {
            @Override
            public PageDetails read(ResponseReader reader) {
              return pageDetailsFieldMapper.map(reader);
            }
          });
          return new Fragments(pageDetails);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<Page> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Page map(ResponseReader reader) {
        // __typename is read first, and then the same reader goes to Fragments.Mapper, because the
        // fragment's fields live on this page object and not under a nested key.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Page(__typename, fragments);
      }
    }
  }

  /**
   * One element of the groups list. Its data, such as title, category, location and membersCount
   * per the document, is reached through fragments().groupField().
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

    /**
     * Both values are required, so a list element without a readable GroupField fragment makes the
     * whole mapping throw.
     */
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
     * Writes __typename and then the fragment into the same writer, matching the flat shape that
     * Group.Mapper reads.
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
      final GroupField groupField;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      /**
       * groupField must not be null; a missing fragment fails here.
       */
      public Fragments(GroupField groupField) {
        this.groupField = Utils.checkNotNull(groupField, "groupField == null");
      }

      public GroupField groupField() {
        return this.groupField;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(groupField.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "groupField=" + groupField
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
          return this.groupField.equals(that.groupField);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= groupField.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * The fragment is read only when the element's __typename satisfies the type condition
         * "Group".
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(
            ResponseField.Condition.typeCondition(new String[] {"Group"})
          ))
        };

        final GroupField.Mapper groupFieldFieldMapper = new GroupField.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          final GroupField groupField = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<GroupField>() {
            @Override
            public GroupField read(ResponseReader reader) {
              return groupFieldFieldMapper.map(reader);
            }
          });
          return new Fragments(groupField);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<Group> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Group map(ResponseReader reader) {
        // __typename is read first, and then the same reader is reused for the fragment, whose
        // fields are on this element.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Group(__typename, fragments);
      }
    }
  }

  /**
   * Keeps the Input wrappers as given and records only defined ones in valueMap.
   */
  public static final class Variables extends Operation.Variables {
    private final Input<String> cursor;

    private final Input<FilterInput> filters;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * An absent Input leaves its key out, while a defined Input adds its key even with a null
     * value. For example, a cursor set to "abc" with filters left absent gives {cursor=abc}, while
     * cursor(null) alone gives {cursor=null}.
     */
    Variables(Input<String> cursor, Input<FilterInput> filters) {
      this.cursor = cursor;
      this.filters = filters;
      if (cursor.defined) {
        this.valueMap.put("cursor", cursor.value);
      }
      if (filters.defined) {
        this.valueMap.put("filters", filters.value);
      }
    }

    public Input<String> cursor() {
      return cursor;
    }

    public Input<FilterInput> filters() {
      return filters;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view of the live map, not a copy.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Uses the same defined checks as the constructor, so the request body and valueMap
          // always name the same variables.
          if (cursor.defined) {
            writer.writeString("cursor", cursor.value);
          }
          if (filters.defined) {
            // A defined filters input with a null value is written as null. Otherwise FilterInput
            // writes itself as a nested input object through its own marshaller.
            writer.writeObject("filters", filters.value != null ? filters.value.marshaller() : null);
          }
        }
      };
    }
  }
}
