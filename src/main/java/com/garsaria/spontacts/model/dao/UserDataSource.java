/*
 * Stores friend users in the local SQLite table "friends" and reads them back. The constructor
 * takes the shared DBHelper and opens a writable database at once, so the other methods use
 * mDatabase directly. createUser flattens a User into one row, storing gender and roles as strings
 * and birthday as epoch milliseconds. cursorToUser reverses that mapping for rows from
 * getUserCursor or query.
 */
package com.garsaria.spontacts.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garsaria.spontacts.db.DBHelper;
import com.garsaria.spontacts.model.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserDataSource {
    private SQLiteDatabase mDatabase;
    private DBHelper dbHelper;

    private String[] allColumns = {
            "_id",
            "user_id",
            "first_name",
            "last_name",
            "avatar_url",
            "gender",
            "birthday",
            "roles",
    };

    public UserDataSource(Context context) {
        dbHelper = DBHelper.getInstance(context);
        try {
            open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void open() throws SQLException {
        mDatabase = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * All inserts run in one transaction. If any createUser call throws, the exception is
     * swallowed and setTransactionSuccessful is skipped, so endTransaction rolls back every row
     * inserted so far and the batch is kept whole or not at all.
     */
    public void insertUsers(List<User> users) {
        try {
            mDatabase.beginTransaction();
            for (User user : users) {
                createUser(user);
            }
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            mDatabase.endTransaction();
        }
    }

    public void createUser(User user) {
        ContentValues values = new ContentValues();
        values.put("user_id", user.getId());
        values.put("first_name", user.getFirstName());
        values.put("last_name", user.getLastName());
        values.put("avatar_url", user.getAvatarAppUrl());
        // A null gender or birthday is stored as SQL NULL instead of being dereferenced; the
        // birthday is kept as milliseconds since the epoch.
        values.put("gender", user.getGender() != null ? user.getGender().value() : null);
        values.put("birthday", user.getBirthday() != null ? user.getBirthday().getTime() : null);

        final List<User.Role> userRoles = user.getRoles();
        List<String> roles = new ArrayList<String>();
        String rolesString = "";
        // Null entries in the role list are skipped. Roles with values "a" and "b" are stored as
        // "a,b", and a missing or empty result is stored as NULL rather than an empty string.
        if (userRoles != null) {
            for (User.Role role : userRoles) {
                if (role != null) {
                    roles.add(role.value());
                }
            }
            rolesString = TextUtils.join(",", roles);
        }
        values.put("roles", rolesString.isEmpty() ? null : rolesString);

        mDatabase.insert("friends", null, values);
    }

    public void deleteUser(User user) {
        long id = user.getId();
        // Matches on the server user_id column, not the local _id, so every row for that user is
        // removed.
        mDatabase.delete("friends", "user_id" + " = " + id, null);
    }

    public void deleteAllUsers() {
        try {
            mDatabase.execSQL("delete from " + "friends");
        } catch (android.database.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all rows ordered by first name, using the device locale's collation.
     */
    public Cursor getUserCursor() {
        return mDatabase.query("friends",
                allColumns, null, null, null, null, "first_name" + " COLLATE LOCALIZED ASC");
    }

    /**
     * Each whitespace-separated word must appear somewhere in the first or last name, and all
     * words must match. For "ann smi" the clause is two OR groups joined by AND, with the
     * arguments %ann%, %ann%, %smi%, %smi%.
     */
    public Cursor query(CharSequence searchValue) {
        final String[] search = searchValue.toString().split("\\s+");
        final StringBuilder where = new StringBuilder();

        //define the where string
        final String[] selectionArgs = new String[search.length * 2];
        // i fills the even slots for first_name and k fills the odd slots for last_name, matching
        // the order of the two placeholders in each group.
        int i = 0, k = 1;
        for (String query : search) {
            if (!where.toString().isEmpty()) {
                where.append(" AND ");
            }
            where.append("( " + "first_name" + " LIKE ? OR " + "last_name" + " LIKE ? )");
            selectionArgs[i] = "%" + query + "%";
            i = i + 2;
            selectionArgs[k] = "%" + query + "%";
            k = k + 2;
        }

        return mDatabase.query("friends",
                allColumns, where.toString(), selectionArgs, null, null, null);
    }

    public static User cursorToUser(Cursor c) {
        final User user = new User();
        user.setDbId(c.getLong(c.getColumnIndex("_id")));
        user.setId(c.getLong(c.getColumnIndex("user_id")));
        user.setFirstName(c.getString(c.getColumnIndex("first_name")));
        user.setLastName(c.getString(c.getColumnIndex("last_name")));
        user.setAvatarAppUrl(c.getString(c.getColumnIndex("avatar_url")));

        String gender = c.getString(c.getColumnIndex("gender"));
        if (gender != null) {
            user.setGender(User.Gender.fromValue(gender));
        }
        long birthdayTime = c.getLong(c.getColumnIndex("birthday"));
        // A stored birthday of 0 is treated as absent and leaves the user's birthday unset.
        if (birthdayTime != 0) {
            Calendar birthday = Calendar.getInstance();
            birthday.setTimeInMillis(birthdayTime);
            user.setBirthday(birthday.getTime());
        }

        String roles = c.getString(c.getColumnIndex("roles"));
        if (roles != null && !roles.isEmpty()) {
            List<User.Role> userRoles = new ArrayList<User.Role>();
            String[] rolesArray = roles.split(",");
            for (String roleString : rolesArray) {
                userRoles.add(User.Role.fromValue(roleString));
            }
            user.setRoles(userRoles);
        }
        return user;
    }
}
