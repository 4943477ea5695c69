/*
 * Binds the splash screen's message box, progress bar and message label fields from the view tree
 * and sets them to null on unbind. The one-argument constructor searches the activity window's
 * decor view, and each lookup throws if its view is missing or has another type.
 */
package com.garsaria.spontacts.frontend;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsaria.spontacts.R;

public final class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.mMessageBox = Utils.findRequiredViewAsType(source, R.id.messageBox, "field 'mMessageBox'", RelativeLayout.class);
        // Uses the platform id android.R.id.progress, so the layout's progress bar must carry that
        // id, not an app id.
        target.mProgressBar = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mProgressBar'", ProgressBar.class);
        target.mMessageLabel = Utils.findRequiredViewAsType(source, R.id.messageLabel, "field 'mMessageLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind call throw.
        this.target = null;

        target.mMessageBox = null;
        target.mProgressBar = null;
        target.mMessageLabel = null;
    }
}
