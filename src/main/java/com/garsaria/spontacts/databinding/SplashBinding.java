/*
 * Holds the splash layout's three views and offers the ways to create a binding for it. Each
 * inflate overload ends in inflateInternal with R.layout.splash, and the overloads without a
 * component pass the default component. bind wraps a view that is already inflated. The views are
 * set once in the constructor and are final, so callers read them directly.
 */
package com.garsaria.spontacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.R;

/**
 * Views of the splash layout: the progress indicator and the tappable message box with its label.
 * The layout has no variables.
 */
public abstract class SplashBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout messageBox;

    @NonNull
    public final TextView messageLabel;

    @NonNull
    public final ProgressBar progress;

    protected SplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout messageBox, TextView messageLabel, ProgressBar progress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageBox = messageBox;
        this.messageLabel = messageLabel;
        this.progress = progress;
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SplashBinding>inflateInternal(inflater, R.layout.splash, root, attachToRoot, component);
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the new root is not attached, and its layout_* attributes are not turned
        // into layout parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<SplashBinding>inflateInternal(inflater, R.layout.splash, null, false, component);
    }

    public static SplashBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SplashBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view is the root of R.layout.splash, since bind looks the
        // layout up by that id.
        return (SplashBinding)bind(component, view, R.layout.splash);
    }
}
