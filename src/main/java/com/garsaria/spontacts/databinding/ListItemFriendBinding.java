/*
 * Holds the avatar and badge views of list_item_friend plus the bound Friend. The static inflate
 * and bind methods produce the concrete binding for that layout through DataBindingUtil's default
 * component, while setFriend is left to the subclass.
 */
package com.garsaria.spontacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.module.user.api.Friend;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One avatar of the friends strip: the friend's picture and, for a Spontifex, the badge.
 */
public abstract class ListItemFriendBinding extends ViewDataBinding {
    @NonNull
    public final CircleImageView friendAvatar;

    @NonNull
    public final ImageView friendBadge;

    /**
     * Returned by getFriend; setFriend in the subclass writes it and schedules a rebind.
     */
    @Bindable
    protected Friend mFriend;

    /**
     * The views come already located in the inflated layout; the local field count passes straight
     * to the base class.
     */
    protected ListItemFriendBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CircleImageView friendAvatar, ImageView friendBadge) {
        super(_bindingComponent, _root, _localFieldCount);
        this.friendAvatar = friendAvatar;
        this.friendBadge = friendBadge;
    }

    public abstract void setFriend(@Nullable Friend friend);

    @Nullable
    public Friend getFriend() {
        return mFriend;
    }

    /**
     * attachToRoot true adds the new row to root; false only uses root for layout params.
     */
    @NonNull
    public static ListItemFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemFriendBinding>inflateInternal(inflater, R.layout.list_item_friend, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent the row is inflated detached, for the caller to attach later.
        return ViewDataBinding.<ListItemFriendBinding>inflateInternal(inflater, R.layout.list_item_friend, null, false, component);
    }

    /**
     * Wraps a view already inflated from list_item_friend instead of inflating a new one.
     */
    public static ListItemFriendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemFriendBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for views of list_item_friend.
        return (ListItemFriendBinding)bind(component, view, R.layout.list_item_friend);
    }
}
