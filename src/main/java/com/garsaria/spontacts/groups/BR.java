package com.garsaria.spontacts.groups;

/**
 * Ids of the bindable properties and layout variables, as the data binding compiler numbers them:
 * _all is 0, the rest in name order. They agree with the table in DataBinderMapperImpl.
 */
public class BR {
  public static final int _all = 0;
  public static final int avatarUrl = 1;
  public static final int comment = 2;
  public static final int details = 3;
  public static final int editMode = 4;
  public static final int group = 5;
  public static final int groupsModel = 6;
  public static final int groupsViewModel = 7;
  public static final int groupsViewmodel = 8;
  public static final int owner = 9;
  public static final int user = 10;
  public static final int viewModel = 11;
}
