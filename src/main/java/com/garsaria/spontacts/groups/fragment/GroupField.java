/*
 * Holds one group as returned by the GroupField GraphQL fragment, with a nested category and
 * location, and converts it to and from Apollo's response format. Mapper reads the seven fields in
 * $responseFields order and passes the category and location objects to the nested mappers. It
 * then builds an immutable instance whose constructor rejects nulls. marshaller() writes the same
 * fields back in the same order, each nested object through its own marshaller. Category and
 * Location repeat this pattern for their smaller field sets, and every class computes toString and
 * hashCode once and caches them.
 */
package com.garsaria.spontacts.groups.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.garsaria.spontacts.groups.type.CustomType;

import java.util.Collections;

public class GroupField implements GraphqlFragment {
  /**
   * Describes each response field by name, type and nullability. marshaller() and Mapper.map both
   * address entries by index (0 is __typename through 6 is membersCount), so reordering, inserting
   * or removing an entry shifts every index both of them use. All seven are non-optional (fourth
   * argument false), which matches the null checks in the constructor.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
    ResponseField.forString("title", "title", null, false, Collections.emptyList()),
    ResponseField.forString("description", "description", null, false, Collections.emptyList()),
    ResponseField.forObject("category", "category", null, false, Collections.emptyList()),
    ResponseField.forObject("location", "location", null, false, Collections.emptyList()),
    ResponseField.forInt("membersCount", "membersCount", null, false, Collections.emptyList())
  };

  /**
   * GraphQL text of the fragment. Its selections, including the nested category and location sets,
   * must stay in step with the $responseFields arrays here and in Category and Location, or the
   * query and the mappers will disagree on which fields exist.
   */
  public static final String FRAGMENT_DEFINITION = "fragment GroupField on Group {\n"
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
      + "}";

  final String __typename;

  final String id;

  final String title;

  final String description;

  /**
   * Never null after construction; equals and hashCode rely on Category's own value-based equals
   * and hashCode.
   */
  final Category category;

  final Location location;

  final int membersCount;

  /**
   * Cached toString result, null until the first toString call. Volatile makes a finished string
   * written by one thread visible to others, and transient keeps it out of any serialized form.
   */
  private transient volatile String $toString;

  /**
   * Only meaningful once $hashCodeMemoized is true; hashCode() writes this value before it sets
   * the flag.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Every reference argument must be non-null, and Utils.checkNotNull throws with the given
   * message otherwise, so a required field that is absent fails here at construction. membersCount
   * is a primitive and is taken as is, including zero or negative values.
   */
  public GroupField(String __typename, String id, String title, String description, Category category, Location location, int membersCount) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.title = Utils.checkNotNull(title, "title == null");
    this.description = Utils.checkNotNull(description, "description == null");
    this.category = Utils.checkNotNull(category, "category == null");
    this.location = Utils.checkNotNull(location, "location == null");
    this.membersCount = membersCount;
  }

  public String __typename() {
    return this.__typename;
  }

  public String id() {
    return this.id;
  }

  public String title() {
    return this.title;
  }

  public String description() {
    return this.description;
  }

  public Category category() {
    return this.category;
  }

  public Location location() {
    return this.location;
  }

  public int membersCount() {
    return this.membersCount;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    // Writes the fields in array order. category and location go out as nested objects through
    // their own marshallers, which works because the constructor guarantees both are non-null.
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        // Index 1 was built with forCustomType, so this cast holds; id travels as the
        // CustomType.ID scalar rather than as a plain string.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        writer.writeString($responseFields[2], title);
        writer.writeString($responseFields[3], description);
        // The nested marshaller is created here on each call and writes the category's own three
        // fields inside this object.
        writer.writeObject($responseFields[4], category.marshaller());
        writer.writeObject($responseFields[5], location.marshaller());
        writer.writeInt($responseFields[6], membersCount);
      }
    };
  }

  @Override
  public String toString() {
    // All fields are final, so the text can be built once. If two threads race here, both build
    // identical strings and either write is acceptable.
    if ($toString == null) {
      $toString = "GroupField{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "title=" + title + ", "
        + "description=" + description + ", "
        + "category=" + category + ", "
        + "location=" + location + ", "
        + "membersCount=" + membersCount
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GroupField) {
      GroupField that = (GroupField) o;
      // Compares all seven fields, with nested objects compared by value, so two separately mapped
      // copies of the same group are equal. No null guards are needed because the constructor
      // forbids nulls.
      return this.__typename.equals(that.__typename)
       && this.id.equals(that.id)
       && this.title.equals(that.title)
       && this.description.equals(that.description)
       && this.category.equals(that.category)
       && this.location.equals(that.location)
       && this.membersCount == that.membersCount;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes each field into h by multiplying by the prime 1000003 and XOR-ing in the field's hash,
    // in the same order that equals compares them; int overflow simply wraps. For example, with
    // membersCount 5 the final step is h = (h * 1000003) ^ 5. The value is stored before the
    // volatile flag is set, so a thread that sees the flag as true also sees the stored hash.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= id.hashCode();
      h *= 1000003;
      h ^= title.hashCode();
      h *= 1000003;
      h ^= description.hashCode();
      h *= 1000003;
      h ^= category.hashCode();
      h *= 1000003;
      h ^= location.hashCode();
      h *= 1000003;
      h ^= membersCount;
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Turns one GroupField object from a response into an instance. The nested mappers are created
   * once per Mapper and have no fields, so one Mapper can be reused across many responses.
   */
  public static final class Mapper implements ResponseFieldMapper<GroupField> {
    final Category.Mapper categoryFieldMapper = new Category.Mapper();

    final Location.Mapper locationFieldMapper = new Location.Mapper();

    @Override
    public GroupField map(ResponseReader reader) {
      // Reads follow $responseFields order, the same order in which marshaller() writes.
      final String __typename = reader.readString($responseFields[0]);
      final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String title = reader.readString($responseFields[2]);
      final String description = reader.readString($responseFields[3]);
      // The anonymous ObjectReader receives the reader for the nested category object and hands it
      // to categoryFieldMapper; location is read the same way below.
      final Category category = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<Category>() {
        @Override
        public Category read(ResponseReader reader) {
          return categoryFieldMapper.map(reader);
        }
      });
      final Location location = reader.readObject($responseFields[5], new ResponseReader.ObjectReader<Location>() {
        @Override
        public Location read(ResponseReader reader) {
          return locationFieldMapper.map(reader);
        }
      });
      final int membersCount = reader.readInt($responseFields[6]);
      // The constructor enforces the non-null rule on whatever values the reader returned.
      return new GroupField(__typename, id, title, description, category, location, membersCount);
    }
  }

  /**
   * Category selected inside the fragment, with __typename, id and title all required. It follows
   * the same field-array, marshaller, cached-toString and memoized-hash scheme as the outer class.
   */
  public static class Category {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.emptyList())
    };

    final String __typename;

    final String id;

    final String title;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Category(String __typename, String id, String title) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.title = Utils.checkNotNull(title, "title == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public String title() {
      return this.title;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], title);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Category{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "title=" + title
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Category) {
        Category that = (Category) o;
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.title.equals(that.title);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same prime-multiply and XOR scheme over three fields: h = ((1 * 1000003 ^
      // hash(__typename)) * 1000003 ^ hash(id)) * 1000003 ^ hash(title).
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the three fields in array order, using the same custom-type cast for id as the outer
     * mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Category> {
      @Override
      public Category map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String title = reader.readString($responseFields[2]);
        return new Category(__typename, id, title);
      }
    }
  }

  /**
   * Location carries only __typename and title, both required, and has no id, matching the
   * location selection in FRAGMENT_DEFINITION.
   */
  public static class Location {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.emptyList())
    };

    final String __typename;

    final String title;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Location(String __typename, String title) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.title = Utils.checkNotNull(title, "title == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String title() {
      return this.title;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], title);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Location{"
          + "__typename=" + __typename + ", "
          + "title=" + title
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Location) {
        Location that = (Location) o;
        return this.__typename.equals(that.__typename)
         && this.title.equals(that.title);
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
        h ^= title.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads __typename and then title, the order marshaller() writes them.
     */
    public static final class Mapper implements ResponseFieldMapper<Location> {
      @Override
      public Location map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String title = reader.readString($responseFields[1]);
        return new Location(__typename, title);
      }
    }
  }
}
