/*
 * Declares the binding base for the friends_view layout, holding the RecyclerView listFriends and
 * a bindable Friends value that getFriends returns. Its static bind and inflate overloads delegate
 * to ViewDataBinding with the friends_view layout id, and each overload without a component
 * argument passes DataBindingUtil's default component. Subclasses implement setFriends.
 */
package com.garsaria.spontacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.module.user.api.Friends;

public abstract class FriendsViewBinding extends ViewDataBinding {
    @Bindable
    protected Friends mFriends;
    @NonNull
    public final RecyclerView listFriends;

    /**
     * _localFieldCount is the number of observer slots the subclass reserves.
     */
    protected FriendsViewBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final RecyclerView listFriends) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listFriends = listFriends;
    }

    @Nullable
    public static FriendsViewBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @Nullable
    public static FriendsViewBinding bind(@NonNull final View view, @Nullable final Object component) {
        // ViewDataBinding.bind looks up or creates the binding for a view inflated from
        // friends_view and casts it to this type.
        return (FriendsViewBinding) ViewDataBinding.bind(component, view, R.layout.friends_view);
    }

    @NonNull
    public static FriendsViewBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FriendsViewBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(layoutInflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FriendsViewBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final Object component) {
        // Inflates without a parent and without attaching, so the caller must add the root view
        // itself.
        return ViewDataBinding.inflateInternal(layoutInflater, R.layout.friends_view, null, false, component);
    }

    @Deprecated
    @NonNull
    public static FriendsViewBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object component) {
        // When attachToRoot is true, the inflated root is attached to root.
        return ViewDataBinding.inflateInternal(layoutInflater, R.layout.friends_view, root, attachToRoot, component);
    }

    @Nullable
    public Friends getFriends() {
        return this.mFriends;
    }

    /**
     * Subclasses decide how the new value reaches listFriends.
     */
    public abstract void setFriends(@Nullable final Friends friends);
}
