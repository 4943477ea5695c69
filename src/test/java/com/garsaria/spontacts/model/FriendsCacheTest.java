/*
 * Stores users in the local friends cache through UserDataSource, reads them back through its
 * cursors, and checks the name search and the role badge a found user resolves to. The test runs
 * under Robolectric with a plain Application, so the data source works on a real SQLite database
 * in the test's context.
 */
package com.garsaria.spontacts.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.garsaria.spontacts.model.dao.UserDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Job: the local friends cache (SQLite through DBHelper) and its name search; the role badge a
 * cached friend shows comes from the app's resources through R.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FriendsCacheTest {

    /**
     * Builds a user with at most one role; a null role leaves the roles list null rather than
     * empty.
     */
    private static User user(long id, String first, String last, User.Role role) {
        User user = new User();
        user.setId(id);
        user.setFirstName(first);
        user.setLastName(last);
        user.setRoles(role == null ? null : Arrays.asList(role));
        return user;
    }

    @Test
    public void storesFriendsAndFindsThemByName() {
        Context context = RuntimeEnvironment.getApplication();
        UserDataSource source = new UserDataSource(context);
        source.insertUsers(Arrays.asList(user(2, "Ben", "Meier", User.Role.PRO),
                user(1, "Anna", "Schulz", null), user(3, "Clara", "Bergmann", User.Role.SPONTIFEX)));

        Cursor all = source.getUserCursor();
        assertEquals(3, all.getCount());
        // The id-2 user was inserted first, yet the first row holds the id-1 user's first name, so
        // the cursor does not return rows in insertion order.
        all.moveToFirst();
        assertEquals("Anna", all.getString(all.getColumnIndexOrThrow("first_name")));

        // The lowercase "berg" matches only "Bergmann", since neither other name contains it.
        Cursor found = source.query("berg");
        assertEquals(1, found.getCount());
        found.moveToFirst();
        User clara = source.cursorToUser(found);
        assertEquals(3, clara.getId());
        assertEquals("ic_spontifex_icon",
                context.getResources().getResourceEntryName(clara.getRoleIconDrawable()));
    }
}
