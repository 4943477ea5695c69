package com.garsaria.spontacts;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.databinding.FragmentSubscriptionBasicBindingImpl;
import com.garsaria.spontacts.databinding.FragmentSubscriptionCellBindingImpl;
import com.garsaria.spontacts.databinding.FragmentSubscriptionHeaderBindingImpl;
import com.garsaria.spontacts.databinding.FragmentSubscriptionPlusBindingImpl;
import com.garsaria.spontacts.databinding.FragmentSubscriptionProBindingImpl;
import com.garsaria.spontacts.databinding.FragmentUserProfileBindingImpl;
import com.garsaria.spontacts.databinding.FriendsViewBindingImpl;
import com.garsaria.spontacts.databinding.ListItemFriendBindingImpl;
import com.garsaria.spontacts.databinding.ListItemVisitorBasicBindingImpl;
import com.garsaria.spontacts.databinding.ListItemVisitorProBindingImpl;
import com.garsaria.spontacts.databinding.ProfileBindingImpl;
import com.garsaria.spontacts.databinding.ProfileVisitsBasicBindingImpl;
import com.garsaria.spontacts.databinding.ProfileVisitsProBindingImpl;
import com.garsaria.spontacts.databinding.SettingsMainFragmentBindingImpl;
import com.garsaria.spontacts.databinding.SplashBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resource ids and root-view tags to their binding classes, and BR ids
 * to property names. Adding a layout means adding a constant, a lookup entry, a switch case and a
 * tag entry that all agree.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must stay
   * free to mean "not a layout of this mapper".
   */
  private static final int LAYOUT_FRAGMENTSUBSCRIPTIONBASIC = 1;

  private static final int LAYOUT_FRAGMENTSUBSCRIPTIONCELL = 2;

  private static final int LAYOUT_FRAGMENTSUBSCRIPTIONHEADER = 3;

  private static final int LAYOUT_FRAGMENTSUBSCRIPTIONPLUS = 4;

  private static final int LAYOUT_FRAGMENTSUBSCRIPTIONPRO = 5;

  private static final int LAYOUT_FRAGMENTUSERPROFILE = 6;

  private static final int LAYOUT_FRIENDSVIEW = 7;

  private static final int LAYOUT_LISTITEMFRIEND = 8;

  private static final int LAYOUT_LISTITEMVISITORBASIC = 9;

  private static final int LAYOUT_LISTITEMVISITORPRO = 10;

  private static final int LAYOUT_PROFILE = 11;

  private static final int LAYOUT_PROFILEVISITSBASIC = 12;

  private static final int LAYOUT_PROFILEVISITSPRO = 13;

  private static final int LAYOUT_SETTINGSMAINFRAGMENT = 14;

  private static final int LAYOUT_SPLASH = 15;

  /**
   * Sized for the 15 layouts below; keys are R.layout ids, values are the local constants above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garsaria.spontacts.R.layout.fragment_subscription_basic, LAYOUT_FRAGMENTSUBSCRIPTIONBASIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garsaria.spontacts.R.layout.fragment_subscription_cell, LAYOUT_FRAGMENTSUBSCRIPTIONCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garsaria.spontacts.R.layout.fragment_subscription_header, LAYOUT_FRAGMENTSUBSCRIPTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garsaria.spontacts.R.layout.fragment_subscription_plus, LAYOUT_FRAGMENTSUBSCRIPTIONPLUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garsaria.spontacts.R.layout.fragment_subscription_pro, LAYOUT_FRAGMENTSUBSCRIPTIONPRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garsaria.spontacts.R.layout.fragment_user_profile, LAYOUT_FRAGMENTUSERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garsaria.spontacts.R.layout.friends_view, LAYOUT_FRIENDSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garsaria.spontacts.R.layout.list_item_friend, LAYOUT_LISTITEMFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garsaria.spontacts.R.layout.list_item_visitor_basic, LAYOUT_LISTITEMVISITORBASIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garsaria.spontacts.R.layout.list_item_visitor_pro, LAYOUT_LISTITEMVISITORPRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garsaria.spontacts.R.layout.profile, LAYOUT_PROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garsaria.spontacts.R.layout.profile_visits_basic, LAYOUT_PROFILEVISITSBASIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garsaria.spontacts.R.layout.profile_visits_pro, LAYOUT_PROFILEVISITSPRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garsaria.spontacts.R.layout.settings_main_fragment, LAYOUT_SETTINGSMAINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garsaria.spontacts.R.layout.splash, LAYOUT_SPLASH);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, which skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view with no tag cannot be checked against the layout, so this fails loudly instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTSUBSCRIPTIONBASIC: {
          // Only this exact tag is accepted; any other tag under this layout id throws rather than
          // building a binding for the wrong view tree.
          if ("layout/fragment_subscription_basic_0".equals(tag)) {
            return new FragmentSubscriptionBasicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_subscription_basic is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBSCRIPTIONCELL: {
          if ("layout/fragment_subscription_cell_0".equals(tag)) {
            return new FragmentSubscriptionCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_subscription_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBSCRIPTIONHEADER: {
          if ("layout/fragment_subscription_header_0".equals(tag)) {
            return new FragmentSubscriptionHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_subscription_header is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBSCRIPTIONPLUS: {
          if ("layout/fragment_subscription_plus_0".equals(tag)) {
            return new FragmentSubscriptionPlusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_subscription_plus is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBSCRIPTIONPRO: {
          if ("layout/fragment_subscription_pro_0".equals(tag)) {
            return new FragmentSubscriptionProBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_subscription_pro is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERPROFILE: {
          if ("layout/fragment_user_profile_0".equals(tag)) {
            return new FragmentUserProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRIENDSVIEW: {
          if ("layout/friends_view_0".equals(tag)) {
            return new FriendsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for friends_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFRIEND: {
          if ("layout/list_item_friend_0".equals(tag)) {
            return new ListItemFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMVISITORBASIC: {
          if ("layout/list_item_visitor_basic_0".equals(tag)) {
            return new ListItemVisitorBasicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_visitor_basic is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMVISITORPRO: {
          if ("layout/list_item_visitor_pro_0".equals(tag)) {
            return new ListItemVisitorProBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_visitor_pro is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILE: {
          if ("layout/profile_0".equals(tag)) {
            return new ProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILEVISITSBASIC: {
          if ("layout/profile_visits_basic_0".equals(tag)) {
            return new ProfileVisitsBasicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_visits_basic is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILEVISITSPRO: {
          if ("layout/profile_visits_pro_0".equals(tag)) {
            return new ProfileVisitsProBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_visits_pro is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSMAINFRAGMENT: {
          if ("layout/settings_main_fragment_0".equals(tag)) {
            return new SettingsMainFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_main_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SPLASH: {
          if ("layout/splash_0".equals(tag)) {
            return new SplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for splash is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Overload for layouts whose root is several views; only the first view's tag is read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no cases, a known layout whose first view has a tag still returns null; only a
      // missing tag throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0..23.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garsaria.spontacts.groups.DataBinderMapperImpl());
    return result;
  }

  /**
   * BR ids run contiguously from 0 to 23, hence capacity 24. Names are case-sensitive, so
   * groupsViewModel and groupsViewmodel, and viewModel and viewmodel, are separate ids.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(24);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "avatarUrl");
      sKeys.put(2, "cellDescription");
      sKeys.put(3, "cellTitle");
      sKeys.put(4, "cellTitleImage");
      sKeys.put(5, "comment");
      sKeys.put(6, "details");
      sKeys.put(7, "editMode");
      sKeys.put(8, "friend");
      sKeys.put(9, "friends");
      sKeys.put(10, "group");
      sKeys.put(11, "groupsModel");
      sKeys.put(12, "groupsViewModel");
      sKeys.put(13, "groupsViewmodel");
      sKeys.put(14, "headerDescription");
      sKeys.put(15, "headerSubtitle");
      sKeys.put(16, "headerTitleImage");
      sKeys.put(17, "isDebug");
      sKeys.put(18, "owner");
      sKeys.put(19, "user");
      sKeys.put(20, "viewModel");
      sKeys.put(21, "viewmodel");
      sKeys.put(22, "visitor");
      sKeys.put(23, "vm");
    }
  }

  /**
   * Keys must equal the tag strings tested in getDataBinder, and each value must also be a key of
   * INTERNAL_LAYOUT_ID_LOOKUP. Otherwise getLayoutId returns an id the binder rejects.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/fragment_subscription_basic_0", com.garsaria.spontacts.R.layout.fragment_subscription_basic);
      sKeys.put("layout/fragment_subscription_cell_0", com.garsaria.spontacts.R.layout.fragment_subscription_cell);
      sKeys.put("layout/fragment_subscription_header_0", com.garsaria.spontacts.R.layout.fragment_subscription_header);
      sKeys.put("layout/fragment_subscription_plus_0", com.garsaria.spontacts.R.layout.fragment_subscription_plus);
      sKeys.put("layout/fragment_subscription_pro_0", com.garsaria.spontacts.R.layout.fragment_subscription_pro);
      sKeys.put("layout/fragment_user_profile_0", com.garsaria.spontacts.R.layout.fragment_user_profile);
      sKeys.put("layout/friends_view_0", com.garsaria.spontacts.R.layout.friends_view);
      sKeys.put("layout/list_item_friend_0", com.garsaria.spontacts.R.layout.list_item_friend);
      sKeys.put("layout/list_item_visitor_basic_0", com.garsaria.spontacts.R.layout.list_item_visitor_basic);
      sKeys.put("layout/list_item_visitor_pro_0", com.garsaria.spontacts.R.layout.list_item_visitor_pro);
      sKeys.put("layout/profile_0", com.garsaria.spontacts.R.layout.profile);
      sKeys.put("layout/profile_visits_basic_0", com.garsaria.spontacts.R.layout.profile_visits_basic);
      sKeys.put("layout/profile_visits_pro_0", com.garsaria.spontacts.R.layout.profile_visits_pro);
      sKeys.put("layout/settings_main_fragment_0", com.garsaria.spontacts.R.layout.settings_main_fragment);
      sKeys.put("layout/splash_0", com.garsaria.spontacts.R.layout.splash);
    }
  }
}
