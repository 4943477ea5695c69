package com.garsaria.spontacts.frontend.util;

import android.content.Context;
import android.content.Intent;

import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.frontend.UserProfileActivity;
import com.garsaria.spontacts.frontend.profile.ProfileViewActivity;
import com.garsaria.spontacts.model.User;

/**
 * Picks the profile screen for a user: the signed-in user's own profile screen for the user
 * themself, the foreign profile for anyone else. Callers add the user's "url" extra, which only
 * UserProfileActivity reads.
 */
public class ProfileActivityChooser {

    private ProfileActivityChooser() {
    }

    public static Intent getProfileIntent(Context context, User user) {
        return new Intent(context, isMe(user) ? ProfileViewActivity.class : UserProfileActivity.class);
    }

    /**
     * Only the own profile carries the "me" flag, so users embedded in lists are also compared by
     * id with the session's profile.
     */
    private static boolean isMe(User user) {
        if (user.isMe()) {
            return true;
        }
        Session session = SpontactsApp.getSession();
        User myProfile = session != null ? session.getMyProfile() : null;
        return myProfile != null && myProfile.getId() == user.getId();
    }
}
