/*
 * Declares the public face of the subscription header binding: two views exposed as fields, three
 * bindable values with getters, and abstract setters through which a subclass pushes values into
 * the layout. The static inflate and bind helpers all resolve to the fragment_subscription_header
 * layout. The shorter overloads fill in the default binding component from DataBindingUtil. The
 * constructor is protected, so callers obtain an instance through these helpers.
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

import com.garsaria.spontacts.R;

public abstract class FragmentSubscriptionHeaderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout title;
    @NonNull
    public final android.widget.ImageView titleImage;
    /**
     * These bindable fields hold the last value given to the matching setter, and the getters
     * return them as is, so they read null until set.
     */
    @Bindable
    protected android.graphics.drawable.Drawable mHeaderTitleImage;
    @Bindable
    protected String mHeaderSubtitle;
    @Bindable
    protected String mHeaderDescription;

    /**
     * The two view arguments come from the subclass, which picks them out of the mapped layout
     * before calling this constructor.
     */
    protected FragmentSubscriptionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout title, android.widget.ImageView titleImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.titleImage = titleImage;
    }
    public abstract void setHeaderTitleImage(@Nullable android.graphics.drawable.Drawable HeaderTitleImage);
    @Nullable
    public android.graphics.drawable.Drawable getHeaderTitleImage() {
        return mHeaderTitleImage;
    }
    public abstract void setHeaderSubtitle(@Nullable String HeaderSubtitle);
    @Nullable
    public String getHeaderSubtitle() {
        return mHeaderSubtitle;
    }
    public abstract void setHeaderDescription(@Nullable String HeaderDescription);
    @Nullable
    public String getHeaderDescription() {
        return mHeaderDescription;
    }

    @NonNull
    public static FragmentSubscriptionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so it behaves like the deprecated overload below
        // called with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSubscriptionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentSubscriptionHeaderBinding>inflateInternal(inflater, R.layout.fragment_subscription_header, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSubscriptionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSubscriptionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false for attaching, so the inflated root is not added to any
        // view group.
        return ViewDataBinding.<FragmentSubscriptionHeaderBinding>inflateInternal(inflater, R.layout.fragment_subscription_header, null, false, component);
    }
    public static FragmentSubscriptionHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSubscriptionHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // bind is given the header layout id, and its result is cast to this type.
        return (FragmentSubscriptionHeaderBinding)bind(component, view, R.layout.fragment_subscription_header);
    }
}
