/*
 * Holds the fields of a group detail response as selected by FRAGMENT_DEFINITION, and converts
 * between them and Apollo's response readers and writers. Mapper reads each field by its position
 * in $responseFields and builds the immutable object, handing category, location and each member
 * to the nested mappers. The marshaller writes the same fields back in the same order. The nested
 * Category, Location and Member types follow the same pattern. toString and hashCode are computed
 * once and cached; since every field is final, the cached values never go stale.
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
import com.garsaria.spontacts.groups.type.GroupUserRole;

import java.util.Collections;
import java.util.List;

public class DetailGroupField implements GraphqlFragment {
  /**
   * Order matters, because Mapper and the marshaller address these entries by index, from 0
   * (__typename) to 8 (members). members is the only entry marked optional (true as the fourth
   * argument); all the others are required.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
    ResponseField.forString("title", "title", null, false, Collections.emptyList()),
    ResponseField.forString("description", "description", null, false, Collections.emptyList()),
    ResponseField.forObject("category", "category", null, false, Collections.emptyList()),
    ResponseField.forObject("location", "location", null, false, Collections.emptyList()),
    ResponseField.forInt("membersCount", "membersCount", null, false, Collections.emptyList()),
    ResponseField.forBoolean("hasBeenJoinedByMe", "hasBeenJoinedByMe", null, false, Collections.emptyList()),
    ResponseField.forList("members", "members", null, true, Collections.emptyList())
  };

  /**
   * Each field selected here has a matching entry, in the same order, in the $responseFields array
   * of this type or of the nested type.
   */
  public static final String FRAGMENT_DEFINITION = "fragment DetailGroupField on Group {\n"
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
      + "}";

  final String __typename;

  final String id;

  final String title;

  final String description;

  final Category category;

  final Location location;

  /**
   * Kept apart from members; nothing in this class ties the count to the size of that list.
   */
  final int membersCount;

  final boolean hasBeenJoinedByMe;

  /**
   * Unlike the other object fields this may be null, and equals and hashCode handle that case.
   */
  final List<Member> members;

  /**
   * transient keeps these caches out of Java serialization, and volatile makes a cached value
   * visible to other threads. A race can only compute the same value twice.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * A separate flag is needed because 0 is a valid hash and cannot mean "not yet computed".
   */
  private transient volatile boolean $hashCodeMemoized;

  /**
   * A null in any of the six object fields makes Utils.checkNotNull throw NullPointerException
   * with the given message. members is stored unchecked, so it may be null.
   */
  public DetailGroupField(String __typename, String id, String title, String description, Category category, Location location, int membersCount, boolean hasBeenJoinedByMe, List<Member> members) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.title = Utils.checkNotNull(title, "title == null");
    this.description = Utils.checkNotNull(description, "description == null");
    this.category = Utils.checkNotNull(category, "category == null");
    this.location = Utils.checkNotNull(location, "location == null");
    this.membersCount = membersCount;
    this.hasBeenJoinedByMe = hasBeenJoinedByMe;
    this.members = members;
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

  public boolean hasBeenJoinedByMe() {
    return this.hasBeenJoinedByMe;
  }

  public List<Member> members() {
    return this.members;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        // id is written as the ID custom type, matching how Mapper reads it.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        writer.writeString($responseFields[2], title);
        writer.writeString($responseFields[3], description);
        // The constructor guarantees category and location are non-null, so their marshallers are
        // called without checks.
        writer.writeObject($responseFields[4], category.marshaller());
        writer.writeObject($responseFields[5], location.marshaller());
        writer.writeInt($responseFields[6], membersCount);
        writer.writeBoolean($responseFields[7], hasBeenJoinedByMe);
        writer.writeList($responseFields[8], members, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (Object item : items) {
              // Each item is cast to Member and written as an object through its own marshaller; a
              // null item would throw NullPointerException here.
              listItemWriter.writeObject(((Member) item).marshaller());
            }
          }
        });
      }
    };
  }

  @Override
  public String toString() {
    // Built on the first call and reused afterwards. Two concurrent first calls may both build it,
    // with the same result.
    if ($toString == null) {
      $toString = "DetailGroupField{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "title=" + title + ", "
        + "description=" + description + ", "
        + "category=" + category + ", "
        + "location=" + location + ", "
        + "membersCount=" + membersCount + ", "
        + "hasBeenJoinedByMe=" + hasBeenJoinedByMe + ", "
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
    if (o instanceof DetailGroupField) {
      DetailGroupField that = (DetailGroupField) o;
      // Value equality field by field. members is compared null-safely because it is the only
      // nullable field.
      return this.__typename.equals(that.__typename)
       && this.id.equals(that.id)
       && this.title.equals(that.title)
       && this.description.equals(that.description)
       && this.category.equals(that.category)
       && this.location.equals(that.location)
       && this.membersCount == that.membersCount
       && this.hasBeenJoinedByMe == that.hasBeenJoinedByMe
       && ((this.members == null) ? (that.members == null) : this.members.equals(that.members));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in the next field's hash, so field order changes
    // the result. For example, starting from h = 1, after the first field h = 1000003 ^
    // __typename.hashCode(). The boolean contributes Boolean's hash, a null list contributes 0,
    // and int overflow simply wraps.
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
      h *= 1000003;
      h ^= Boolean.valueOf(hasBeenJoinedByMe).hashCode();
      h *= 1000003;
      h ^= (members == null) ? 0 : members.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Holds one mapper per object field, reused on every call to map. The three nested mappers keep
   * no state.
   */
  public static final class Mapper implements ResponseFieldMapper<DetailGroupField> {
    final Category.Mapper categoryFieldMapper = new Category.Mapper();

    final Location.Mapper locationFieldMapper = new Location.Mapper();

    final Member.Mapper memberFieldMapper = new Member.Mapper();

    @Override
    public DetailGroupField map(ResponseReader reader) {
      // Values are read in $responseFields order. A required object field that comes back null
      // reaches the constructor, which throws.
      final String __typename = reader.readString($responseFields[0]);
      final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String title = reader.readString($responseFields[2]);
      final String description = reader.readString($responseFields[3]);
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
      // readInt and readBoolean return boxed values, so unboxing them into these primitives throws
      // if the response holds null.
      final int membersCount = reader.readInt($responseFields[6]);
      final boolean hasBeenJoinedByMe = reader.readBoolean($responseFields[7]);
      // The list reader is called once per item, and each item is mapped as an object through
      // memberFieldMapper. The list as a whole may be null.
      final List<Member> members = reader.readList($responseFields[8], new ResponseReader.ListReader<Member>() {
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
      return new DetailGroupField(__typename, id, title, description, category, location, membersCount, hasBeenJoinedByMe, members);
    }
  }

  /**
   * The category selection: three required fields, read and written in $responseFields order.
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

    /**
     * A null in any field throws NullPointerException, so a Category always has all three values.
     */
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
      // Same scheme as the outer hashCode, over the three fields in declaration order.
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
   * The location selection keeps only __typename and title, both required.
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
      // Cached like the outer toString.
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
      // Same multiply-and-XOR scheme over the two fields.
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

    public static final class Mapper implements ResponseFieldMapper<Location> {
      @Override
      public Location map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String title = reader.readString($responseFields[1]);
        return new Location(__typename, title);
      }
    }
  }

  /**
   * One member entry. avatarUrl is the only optional field (true in its ResponseField entry); the
   * other three are required.
   */
  public static class Member {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
      ResponseField.forEnum("userRole", "userRole", null, false, Collections.emptyList()),
      ResponseField.forString("avatarUrl", "avatarUrl", null, true, Collections.emptyList())
    };

    final String __typename;

    final String id;

    final GroupUserRole userRole;

    final String avatarUrl;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * A null userRole throws here, so a member without a role never reaches the UI. A null
     * avatarUrl is allowed.
     */
    public Member(String __typename, String id, GroupUserRole userRole, String avatarUrl) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.userRole = Utils.checkNotNull(userRole, "userRole == null");
      this.avatarUrl = avatarUrl;
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public GroupUserRole userRole() {
      return this.userRole;
    }

    public String avatarUrl() {
      return this.avatarUrl;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          // The enum is written as its raw string, the form that Mapper reads back.
          writer.writeString($responseFields[2], userRole.rawValue());
          writer.writeString($responseFields[3], avatarUrl);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Member{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "userRole=" + userRole + ", "
          + "avatarUrl=" + avatarUrl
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
        // avatarUrl is compared null-safely; the other three fields are non-null by construction.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.userRole.equals(that.userRole)
         && ((this.avatarUrl == null) ? (that.avatarUrl == null) : this.avatarUrl.equals(that.avatarUrl));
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
        h ^= userRole.hashCode();
        h *= 1000003;
        // A null avatarUrl contributes 0 to the hash.
        h ^= (avatarUrl == null) ? 0 : avatarUrl.hashCode();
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
        // The enum arrives as a string. A non-null string goes through GroupUserRole.safeValueOf,
        // while null stays null and then makes the constructor throw.
        final String userRoleStr = reader.readString($responseFields[2]);
        final GroupUserRole userRole;
        if (userRoleStr != null) {
          userRole = GroupUserRole.safeValueOf(userRoleStr);
        } else {
          userRole = null;
        }
        // avatarUrl may be null and is passed through unchecked.
        final String avatarUrl = reader.readString($responseFields[3]);
        return new Member(__typename, id, userRole, avatarUrl);
      }
    }
  }
}
