/*
 * Places every subclass layout inside the shared toolbar layout, then makes that toolbar the
 * action bar with the up arrow shown. Subclasses call setContentView as usual and get both the
 * wrapping and the view binding.
 */
package com.garsaria.spontacts.frontend;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.garsaria.spontacts.R;

public abstract class ToolbarBaseActivity extends SpontactsActivity {

    public void setContentView(int layoutResID) {
        LinearLayout wholeLinearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.toolbar_main, null);
        FrameLayout frameLayout =  (FrameLayout) wholeLinearLayout.findViewById(R.id.content_frame);
        // Passing attachToRoot as true puts the subclass layout inside content_frame.
        getLayoutInflater().inflate(layoutResID, frameLayout, true);
        super.setContentView(wholeLinearLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Binding after the whole tree is installed lets subclass fields find views in both the
        // toolbar and the content.
        ButterKnife.bind(this);
    }
}
