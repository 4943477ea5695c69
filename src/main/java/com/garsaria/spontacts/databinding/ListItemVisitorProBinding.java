/*
 * Holds the last-visit, avatar and name views of list_item_visitor_pro with the bound Visitor. Its
 * static inflate and bind methods create the concrete binding for that layout through
 * DataBindingUtil's default component, while setVisitor is implemented by the subclass.
 */
package com.garsaria.spontacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.module.profileVisits.api.Visitor;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One visitor row of the full list of the pro mode: avatar, name and time of the last visit.
 */
public abstract class ListItemVisitorProBinding extends ViewDataBinding {
    @NonNull
    public final TextView lastVisit;

    @NonNull
    public final CircleImageView visitorAvatar;

    @NonNull
    public final TextView visitorName;

    /**
     * getVisitor returns it; the subclass's setVisitor writes it and schedules a rebind.
     */
    @Bindable
    protected Visitor mVisitor;

    /**
     * The three views are already located in the inflated layout; the local field count goes to
     * the base class unchanged.
     */
    protected ListItemVisitorProBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView lastVisit, CircleImageView visitorAvatar, TextView visitorName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lastVisit = lastVisit;
        this.visitorAvatar = visitorAvatar;
        this.visitorName = visitorName;
    }

    public abstract void setVisitor(@Nullable Visitor visitor);

    @Nullable
    public Visitor getVisitor() {
        return mVisitor;
    }

    /**
     * attachToRoot true adds the row to root; false uses root only for layout params.
     */
    @NonNull
    public static ListItemVisitorProBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemVisitorProBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemVisitorProBinding>inflateInternal(inflater, R.layout.list_item_visitor_pro, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemVisitorProBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component and no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemVisitorProBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent: LayoutInflater ignores the layout params declared on the row's root element.
        return ViewDataBinding.<ListItemVisitorProBinding>inflateInternal(inflater, R.layout.list_item_visitor_pro, null, false, component);
    }

    /**
     * Wraps a view already inflated from list_item_visitor_pro instead of inflating a new one.
     */
    public static ListItemVisitorProBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemVisitorProBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for views of list_item_visitor_pro.
        return (ListItemVisitorProBinding)bind(component, view, R.layout.list_item_visitor_pro);
    }
}
