/*
 * Holds the last-visit, avatar and name views of list_item_visitor_basic plus the bound Visitor.
 * The static inflate and bind methods build the concrete binding for that layout with
 * DataBindingUtil's default component, and setVisitor is left to the subclass.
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
 * One visitor row of the preview list of the basic mode: avatar, name and time of the last visit.
 */
public abstract class ListItemVisitorBasicBinding extends ViewDataBinding {
    @NonNull
    public final TextView lastVisit;

    @NonNull
    public final CircleImageView visitorAvatar;

    @NonNull
    public final TextView visitorName;

    /**
     * Read by getVisitor; the subclass's setVisitor writes it and asks for a rebind.
     */
    @Bindable
    protected Visitor mVisitor;

    /**
     * Views arrive already found in the inflated layout, in the order lastVisit, visitorAvatar,
     * visitorName.
     */
    protected ListItemVisitorBasicBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView lastVisit, CircleImageView visitorAvatar,
            TextView visitorName) {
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
     * With attachToRoot false, root only supplies layout params and the row stays detached.
     */
    @NonNull
    public static ListItemVisitorBasicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemVisitorBasicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemVisitorBasicBinding>inflateInternal(inflater, R.layout.list_item_visitor_basic, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemVisitorBasicBinding inflate(@NonNull LayoutInflater inflater) {
        // Takes the default component and no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemVisitorBasicBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, LayoutInflater ignores the layout params on the row's root element.
        return ViewDataBinding.<ListItemVisitorBasicBinding>inflateInternal(inflater, R.layout.list_item_visitor_basic, null, false, component);
    }

    /**
     * Wraps an already inflated list_item_visitor_basic view rather than inflating another.
     */
    public static ListItemVisitorBasicBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemVisitorBasicBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for views of list_item_visitor_basic.
        return (ListItemVisitorBasicBinding)bind(component, view, R.layout.list_item_visitor_basic);
    }
}
