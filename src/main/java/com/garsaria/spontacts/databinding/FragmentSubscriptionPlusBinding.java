/*
 * Declares the binding for the subscription plus screen: the views a caller can reach directly and
 * a bindable SubscriptionViewModel, with its setter left abstract for a subclass. The header field
 * is itself a FragmentSubscriptionHeaderBinding, so its setters drive the included header layout.
 * The static inflate and bind helpers all target fragment_subscription_plus, and the overloads
 * without a component use DataBindingUtil's default one.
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
import com.garsaria.spontacts.module.subscription.SubscriptionViewModel;

public abstract class FragmentSubscriptionPlusBinding extends ViewDataBinding {
    /**
     * This is the nested binding for the included header; the title image, subtitle and
     * description are set through it, not through this class.
     */
    @NonNull
    public final FragmentSubscriptionHeaderBinding header;
    @NonNull
    public final android.widget.LinearLayout list;
    @NonNull
    public final android.widget.LinearLayout offerContainer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout progessBarHolder;
    @NonNull
    public final com.garsaria.spontacts.frontend.views.CustomTextView subtitle;
    /**
     * Holds whatever was last passed to setViewModel; getViewModel returns it unchanged, or null
     * before any call.
     */
    @Bindable
    protected SubscriptionViewModel mViewModel;

    /**
     * The subclass supplies each view already cast from the mapped layout, and each final field is
     * set once here.
     */
    protected FragmentSubscriptionPlusBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FragmentSubscriptionHeaderBinding header, android.widget.LinearLayout list, android.widget.LinearLayout offerContainer
        , androidx.constraintlayout.widget.ConstraintLayout progessBarHolder, com.garsaria.spontacts.frontend.views.CustomTextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.list = list;
        this.offerContainer = offerContainer;
        this.progessBarHolder = progessBarHolder;
        this.subtitle = subtitle;
    }
    public abstract void setViewModel(@Nullable SubscriptionViewModel ViewModel);
    @Nullable
    public SubscriptionViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentSubscriptionPlusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSubscriptionPlusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated layout is added to root; with false, root may
        // still be used for its layout parameters.
        return ViewDataBinding.<FragmentSubscriptionPlusBinding>inflateInternal(inflater, R.layout.fragment_subscription_plus, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSubscriptionPlusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSubscriptionPlusBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the returned root view is detached.
        return ViewDataBinding.<FragmentSubscriptionPlusBinding>inflateInternal(inflater, R.layout.fragment_subscription_plus, null, false, component);
    }
    public static FragmentSubscriptionPlusBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSubscriptionPlusBinding bind(@NonNull View view, @Nullable Object component) {
        // Resolves the binding with the plus layout id and casts it to this type.
        return (FragmentSubscriptionPlusBinding)bind(component, view, R.layout.fragment_subscription_plus);
    }
}
