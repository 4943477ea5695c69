/*
 * Binds a cursor of users to UserRowView rows and offers fast-scroll sections from an
 * AlphabetIndexer on the first_name column. While query mode is on, the section methods return 0
 * or null so a filtered cursor is not indexed. changeCursor points the indexer at each new cursor
 * before handing it to the base adapter.
 */
package com.garsaria.spontacts.frontend.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;

import androidx.cursoradapter.widget.CursorAdapter;

import com.garsaria.spontacts.frontend.views.UserRowView;
import com.garsaria.spontacts.model.User;
import com.garsaria.spontacts.model.dao.UserDataSource;

public class MyCursorAdapter extends CursorAdapter implements SectionIndexer {
    AlphabetIndexer mAlphabetIndexer;
    private boolean mInQueryMode;

    public MyCursorAdapter(Context context, Cursor c) {
        super(context, c);
        // Section letters start with a space; AlphabetIndexer searches the cursor assuming sorted
        // order, so positions are right only when the cursor is sorted by first_name. The
        // constructor reads c directly, so c must not be null.
        mAlphabetIndexer = new AlphabetIndexer(
                c,
                c.getColumnIndex("first_name"),
                " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        mAlphabetIndexer.setCursor(c);
    }

    public int getPositionForSection(int section) {
        // While filtering, the alphabet indices would not match the filtered rows
        if (mInQueryMode) {
            return 0;
        }
        return mAlphabetIndexer.getPositionForSection(section);
    }

    public int getSectionForPosition(int position) {
        if (mInQueryMode) {
            return 0;
        }
        return mAlphabetIndexer.getSectionForPosition(position);
    }

    public Object[] getSections() {
        if (mInQueryMode) {
            return null;
        }
        return mAlphabetIndexer.getSections();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Each row is rebuilt from the cursor's current row; newView supplies the UserRowView that
        // is cast here.
        User user = UserDataSource.cursorToUser(cursor);
        UserRowView userView = (UserRowView) view;
        userView.setUser(user);
        userView.setNoIcon();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new UserRowView(context);
    }

    public void setInQueryMode(boolean value) {
        mInQueryMode = value;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Updated first so the indexer leaves the old cursor before CursorAdapter.changeCursor
        // closes it.
        mAlphabetIndexer.setCursor(cursor);
        super.changeCursor(cursor);
    }
}
