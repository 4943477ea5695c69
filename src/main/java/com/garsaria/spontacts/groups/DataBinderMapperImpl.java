/*
 * Turns layout resource ids into binding objects for this module's data-binding layouts. A static
 * table maps each R.layout id to a local code from 1 to 13. getDataBinder switches on that code,
 * checks the root view's tag against the expected "layout/<name>_0" string and builds the matching
 * binding class. getLayoutId goes the other way, from a tag string back to an R.layout id, and
 * convertBrIdToString turns a numeric binding-variable id into its name. Unknown ids and tags give
 * 0 or null instead of an exception, and collectDependencies returns one further mapper from the
 * baseAdapters library.
 */
package com.garsaria.spontacts.groups;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.groups.databinding.AllGroupsFragmentBindingImpl;
import com.garsaria.spontacts.groups.databinding.CommentRowItemBindingImpl;
import com.garsaria.spontacts.groups.databinding.CommentsFragmentBindingImpl;
import com.garsaria.spontacts.groups.databinding.CreateEditGroupsFragmentBindingImpl;
import com.garsaria.spontacts.groups.databinding.DeletedCommentRowItemBindingImpl;
import com.garsaria.spontacts.groups.databinding.GroupDetailFragmentBindingImpl;
import com.garsaria.spontacts.groups.databinding.GroupFilterFragmentBindingImpl;
import com.garsaria.spontacts.groups.databinding.GroupListItemBindingImpl;
import com.garsaria.spontacts.groups.databinding.GroupsContainerFragmentBindingImpl;
import com.garsaria.spontacts.groups.databinding.MembersFragmentBindingImpl;
import com.garsaria.spontacts.groups.databinding.MyGroupsFragmentBindingImpl;
import com.garsaria.spontacts.groups.databinding.UserRowBindingImpl;
import com.garsaria.spontacts.groups.databinding.UserRowTeaserBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a key it does not hold, so 0
   * has to mean "not one of these layouts" in getDataBinder.
   */
  private static final int LAYOUT_ALLGROUPSFRAGMENT = 1;

  private static final int LAYOUT_COMMENTROWITEM = 2;

  private static final int LAYOUT_COMMENTSFRAGMENT = 3;

  private static final int LAYOUT_CREATEEDITGROUPSFRAGMENT = 4;

  private static final int LAYOUT_DELETEDCOMMENTROWITEM = 5;

  private static final int LAYOUT_GROUPDETAILFRAGMENT = 6;

  private static final int LAYOUT_GROUPFILTERFRAGMENT = 7;

  private static final int LAYOUT_GROUPLISTITEM = 8;

  private static final int LAYOUT_GROUPSCONTAINERFRAGMENT = 9;

  private static final int LAYOUT_MEMBERSFRAGMENT = 10;

  private static final int LAYOUT_MYGROUPSFRAGMENT = 11;

  private static final int LAYOUT_USERROW = 12;

  private static final int LAYOUT_USERROWTEASER = 13;

  /**
   * The capacity of 13 matches the thirteen layouts put in below. Keys are R.layout ids and values
   * are the LAYOUT_* codes.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Adding a layout takes four matching edits: a new LAYOUT_* constant, a put here, a switch
    // case in getDataBinder and a tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.all_groups_fragment, LAYOUT_ALLGROUPSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_row_item, LAYOUT_COMMENTROWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comments_fragment, LAYOUT_COMMENTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.create_edit_groups_fragment, LAYOUT_CREATEEDITGROUPSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.deleted_comment_row_item, LAYOUT_DELETEDCOMMENTROWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_detail_fragment, LAYOUT_GROUPDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_filter_fragment, LAYOUT_GROUPFILTERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_list_item, LAYOUT_GROUPLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.groups_container_fragment, LAYOUT_GROUPSCONTAINERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.members_fragment, LAYOUT_MEMBERSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_groups_fragment, LAYOUT_MYGROUPSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_row, LAYOUT_USERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_row_teaser, LAYOUT_USERROWTEASER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives 0 here, which skips both the tag check and the switch and falls
    // through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag is an error, not a null result, because the tag is the only thing compared
      // against the expected layout name in each case below.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag ending in _0. For a known layout, any other tag, such
      // as "layout/user_row_1", throws IllegalArgumentException rather than returning null.
      switch(localizedLayoutId) {
        case  LAYOUT_ALLGROUPSFRAGMENT: {
          if("layout/all_groups_fragment_0".equals(tag)) {
            return new AllGroupsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for all_groups_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMENTROWITEM: {
          if("layout/comment_row_item_0".equals(tag)) {
            return new CommentRowItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_row_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMENTSFRAGMENT: {
          if("layout/comments_fragment_0".equals(tag)) {
            return new CommentsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for comments_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATEEDITGROUPSFRAGMENT: {
          if("layout/create_edit_groups_fragment_0".equals(tag)) {
            return new CreateEditGroupsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for create_edit_groups_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DELETEDCOMMENTROWITEM: {
          if("layout/deleted_comment_row_item_0".equals(tag)) {
            return new DeletedCommentRowItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for deleted_comment_row_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPDETAILFRAGMENT: {
          if("layout/group_detail_fragment_0".equals(tag)) {
            return new GroupDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPFILTERFRAGMENT: {
          if("layout/group_filter_fragment_0".equals(tag)) {
            return new GroupFilterFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_filter_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPLISTITEM: {
          if("layout/group_list_item_0".equals(tag)) {
            return new GroupListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPSCONTAINERFRAGMENT: {
          if("layout/groups_container_fragment_0".equals(tag)) {
            return new GroupsContainerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for groups_container_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MEMBERSFRAGMENT: {
          if("layout/members_fragment_0".equals(tag)) {
            return new MembersFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for members_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MYGROUPSFRAGMENT: {
          if("layout/my_groups_fragment_0".equals(tag)) {
            return new MyGroupsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_groups_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_USERROW: {
          if("layout/user_row_0".equals(tag)) {
            return new UserRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_row is invalid. Received: " + tag);
        }
        case  LAYOUT_USERROWTEASER: {
          if("layout/user_row_teaser_0".equals(tag)) {
            return new UserRowTeaserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_row_teaser is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not one of the thirteen ids in INTERNAL_LAYOUT_ID_LOOKUP,
    // because every case of the switch either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always read from
    // an array with at least one element.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked, and only for a known layout. Once that check passes,
    // no binding is built and the method returns null for every layout id.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/members_fragment_0" gives R.layout.members_fragment, while a tag with
    // any other suffix is absent and gives 0. The null test comes before unboxing so an absent key
    // cannot throw.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 through 11 have names. Any other id returns null, because SparseArray.get yields null
    // for an absent key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 fits the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Sits in its own nested class, so this table is filled only when convertBrIdToString first
   * touches it, not when DataBinderMapperImpl itself is loaded.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "avatarUrl");
      sKeys.put(2, "comment");
      sKeys.put(3, "details");
      sKeys.put(4, "editMode");
      sKeys.put(5, "group");
      sKeys.put(6, "groupsModel");
      sKeys.put(7, "groupsViewModel");
      sKeys.put(8, "groupsViewmodel");
      sKeys.put(9, "owner");
      sKeys.put(10, "user");
      sKeys.put(11, "viewModel");
    }
  }

  /**
   * This is the inverse of the tag check in getDataBinder. Each key is the exact tag string that
   * getDataBinder accepts, and each value is the R.layout id, so both tables must list the same
   * layouts for getLayoutId and getDataBinder to agree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/all_groups_fragment_0", R.layout.all_groups_fragment);
      sKeys.put("layout/comment_row_item_0", R.layout.comment_row_item);
      sKeys.put("layout/comments_fragment_0", R.layout.comments_fragment);
      sKeys.put("layout/create_edit_groups_fragment_0", R.layout.create_edit_groups_fragment);
      sKeys.put("layout/deleted_comment_row_item_0", R.layout.deleted_comment_row_item);
      sKeys.put("layout/group_detail_fragment_0", R.layout.group_detail_fragment);
      sKeys.put("layout/group_filter_fragment_0", R.layout.group_filter_fragment);
      sKeys.put("layout/group_list_item_0", R.layout.group_list_item);
      sKeys.put("layout/groups_container_fragment_0", R.layout.groups_container_fragment);
      sKeys.put("layout/members_fragment_0", R.layout.members_fragment);
      sKeys.put("layout/my_groups_fragment_0", R.layout.my_groups_fragment);
      sKeys.put("layout/user_row_0", R.layout.user_row);
      sKeys.put("layout/user_row_teaser_0", R.layout.user_row_teaser);
    }
  }
}
