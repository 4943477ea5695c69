/*
 * Declares the typed binding for the pro profile-visits layout, exposing the four views a subclass
 * passes to its constructor and a ProfileVisitsViewModel variable. Its static inflate and bind
 * methods all resolve to R.layout.profile_visits_pro and cast the result to this type.
 */
package com.garsaria.spontacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.module.profileVisits.ProfileVisitsViewModel;

public abstract class ProfileVisitsProBinding extends ViewDataBinding {
    @NonNull
    public final Button createActivityButton;
    @NonNull
    public final TextView noVisitsHeadline;
    @NonNull
    public final TextView noVisitsSubHeadline;
    @NonNull
    public final RecyclerView visitors;
    /**
     * The subclass's setViewModel sets this; getViewModel returns it as is, which is null until a
     * view model is set.
     */
    @Bindable
    protected ProfileVisitsViewModel mViewModel;
    /**
     * _localFieldCount is the number of observed-data slots the subclass uses, and it goes
     * straight to the base class.
     */
    protected ProfileVisitsProBinding(Object _bindingComponent, View _root, int _localFieldCount, Button createActivityButton,
        TextView noVisitsHeadline, TextView noVisitsSubHeadline, RecyclerView visitors) {
        super(_bindingComponent, _root, _localFieldCount);
        this.createActivityButton = createActivityButton;
        this.noVisitsHeadline = noVisitsHeadline;
        this.noVisitsSubHeadline = noVisitsSubHeadline;
        this.visitors = visitors;
    }
    public abstract void setViewModel(@Nullable ProfileVisitsViewModel viewModel);
    @Nullable
    public ProfileVisitsViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static ProfileVisitsProBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads that take no component use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ProfileVisitsProBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if profile_visits_pro is a layout bound to this type; attachToRoot
        // decides whether the inflated view joins root.
        return (ProfileVisitsProBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_visits_pro, root, attachToRoot, component);
    }
    @NonNull
    public static ProfileVisitsProBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ProfileVisitsProBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent and attachToRoot false, so the view is inflated detached.
        return (ProfileVisitsProBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_visits_pro, null, false, component);
    }
    public static ProfileVisitsProBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ProfileVisitsProBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view of profile_visits_pro that is already inflated instead of inflating a new
        // one.
        return (ProfileVisitsProBinding)bind(component, view, R.layout.profile_visits_pro);
    }
}
