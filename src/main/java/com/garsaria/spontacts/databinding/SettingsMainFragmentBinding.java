/*
 * Declares the typed binding for the settings main layout. It holds five views and a Boolean
 * isDebug variable, and its static inflate and bind methods all target
 * R.layout.settings_main_fragment and cast the result to this type. Subclasses implement
 * setIsDebug.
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
import com.garsaria.spontacts.frontend.views.CustomTextView;

public abstract class SettingsMainFragmentBinding extends ViewDataBinding {
    @NonNull
    public final TextView settingsDeviceKey;
    @NonNull
    public final TextView settingsFcmToken;
    @NonNull
    public final CustomTextView textNotifications;
    @NonNull
    public final CustomTextView textStartPage;
    @NonNull
    public final CustomTextView textVersion;
    /**
     * Boxed, so getIsDebug returns null, not false, until a value is stored here.
     */
    @Bindable
    protected Boolean mIsDebug;
    /**
     * Stores the five views exactly as passed; _localFieldCount goes to the base class as the
     * number of observed-data slots.
     */
    protected SettingsMainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView settingsDeviceKey, TextView settingsFcmToken, CustomTextView textNotifications,
        CustomTextView textStartPage, CustomTextView textVersion) {
        super(_bindingComponent, _root, _localFieldCount);
        this.settingsDeviceKey = settingsDeviceKey;
        this.settingsFcmToken = settingsFcmToken;
        this.textNotifications = textNotifications;
        this.textStartPage = textStartPage;
        this.textVersion = textVersion;
    }
    public abstract void setIsDebug(@Nullable Boolean isDebug);
    @Nullable
    public Boolean getIsDebug() {
        return mIsDebug;
    }
    @NonNull
    public static SettingsMainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads that take no component pass DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SettingsMainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates settings_main_fragment under root and attaches it only if attachToRoot is true.
        return (SettingsMainFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_main_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static SettingsMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SettingsMainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the view starts detached.
        return (SettingsMainFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_main_fragment, null, false, component);
    }
    public static SettingsMainFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SettingsMainFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a settings_main_fragment view that is already inflated instead of inflating a new
        // one.
        return (SettingsMainFragmentBinding)bind(component, view, R.layout.settings_main_fragment);
    }
}
