package com.garsaria.spontacts.core;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class to handle URIs in the deep linking context
 */
public class UriHelper {

    /**
     * Group 1 holds the digits right after the first "/". For example, "/123-party" gives "123".
     */
    private static final Pattern LEGACY_API_ID_EXTRACTOR = Pattern.compile("/(\\d+).*");

    @Nullable
    public static String extractId(Uri uri) {
        // The scheme comparison is case-sensitive. A URI without a scheme makes getScheme() return
        // null, and this line then throws.
        if (uri.getScheme().equals("spontacts")) {
            // Get the ID from the leading numeric path part of the given Uri
            Matcher matcher = LEGACY_API_ID_EXTRACTOR.matcher(uri.getPath());
            if (!matcher.find())
                return null;
            return matcher.group(1);
        } else {
            // Get the ID from the last path segment of the given Uri
            List<String> pathSegments = uri.getPathSegments();
            // Non-"spontacts" URIs take the last path segment as the id, with no check that it is
            // numeric.
            if (!pathSegments.isEmpty())
                return pathSegments.get(pathSegments.size() -1);
        }
        return null;
    }

    public static Uri buildDeeplinkUri(String authority) {
        return new Uri.Builder().scheme("spontacts").authority(authority).appendEncodedPath("").build();
    }

    /**
     * appendPath encodes the id, so reserved characters in it are escaped.
     */
    public static Uri buildDeeplinkUri(String authority, String id) {
        return new Uri.Builder().scheme("spontacts").authority(authority).appendPath(id).build();
    }

}
