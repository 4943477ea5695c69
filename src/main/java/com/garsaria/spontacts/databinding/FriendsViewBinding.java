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

/**
 * The concrete subclass implements setFriends and pushes the value into the layout.
 */
public abstract class FriendsViewBinding extends ViewDataBinding {
    @Bindable
    protected Friends mFriends;
    @NonNull
    public final RecyclerView listFriends;

    protected FriendsViewBinding(final Object o, final View view, final int n, final RecyclerView listFriends) {
        super(o, view, n);
        this.listFriends = listFriends;
    }

    @Nullable
    public static FriendsViewBinding bind(@NonNull final View view) {
        // Uses the process-wide default DataBindingComponent that is set on DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @Nullable
    public static FriendsViewBinding bind(@NonNull final View view, @Nullable final Object o) {
        // The cast assumes the view was inflated from friends_view.
        return (FriendsViewBinding) ViewDataBinding.bind(o, view, R.layout.friends_view);
    }

    @NonNull
    public static FriendsViewBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FriendsViewBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FriendsViewBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final Object o) {
        // With no parent and attach false, the root view comes back detached.
        return (FriendsViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.friends_view, null, false, o);
    }

    @Deprecated
    @NonNull
    public static FriendsViewBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final Object o) {
        // When b is true, the inflated root is attached to viewGroup.
        return (FriendsViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.friends_view, viewGroup, b, o);
    }

    @Nullable
    public Friends getFriends() {
        return this.mFriends;
    }

    /**
     * The value may be null. getFriends returns whatever was last stored in mFriends.
     */
    public abstract void setFriends(@Nullable final Friends p0);
}
