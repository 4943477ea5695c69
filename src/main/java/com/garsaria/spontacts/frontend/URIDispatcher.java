/*
 * Routes deep-link URIs by matching them against a fixed, ordered list of URIAction rules and
 * answers which push notification type a URI stands for. A URI is first sorted into a SchemaType
 * by its scheme: http/https is WEB and spontacts is SPONTACTS. The static list is then scanned in
 * insertion order, and the first rule whose match accepts the URI is used. The static list is
 * shared by all callers and is filled once in the static initializer. The handle methods pass
 * their target class, URI and extras to startActivity, which only logs the call and opens no
 * screen.
 */
package com.garsaria.spontacts.frontend;

import android.net.Uri;
import android.os.Bundle;

import com.garsaria.spontacts.MainNavActivity;
import com.garsaria.spontacts.frontend.profile.ProfileViewActivity;
import com.garsaria.spontacts.frontend.profile.ProfileVisitsActivity;
import com.garsaria.spontacts.gcm.SpontactsPushNotification;
import com.garsaria.spontacts.model.Subscription;
import com.garsaria.spontacts.module.subscription.SubscriptionActivity;
import com.garsaria.spontacts.util.DeeplinkConstants.SchemaType;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Holds no per-instance state apart from serving as the receiver for startActivity; all routing
 * data lives in the static list below.
 */
@Deprecated
public class URIDispatcher {

    /**
     * Ordered rule table shared by every lookup; getUriAction returns the first entry whose match
     * is true, so moving an entry changes which screen and push type a URI resolves to.
     */
    private static List<URIAction> uriActions = new ArrayList<>(10);

    static {
        // note: the order of adding the URIActions to the list matters! The first matching action wins
        //activities home
        uriActions.add(new URIAction() {
            public boolean match(SchemaType schemaType, Uri uri) {
                switch (schemaType) {
                    case WEB:
                        return uri.getPathSegments().isEmpty();
                    case SPONTACTS:
                        return "notions".equals(uri.getHost());
                    default:
                        return false;
                }
            }

            public void handle(URIDispatcher dispatcher, SchemaType schemaType, Uri uri, Bundle extras) {
                dispatcher.startActivity(MainNavActivity.class, uri, extras);
            }

            @Override
            public SpontactsPushNotification.Type getPushNotificationType(Uri uri) {
                return SpontactsPushNotification.Type.ACTIVITIES;
            }
        });

        //activity details page
        uriActions.add(new URIAction() {
            // WEB needs at least two segments with "a" or "activities" first, e.g. /a/123 or
            // /activities/123; a lone /activities has one segment and falls through. SPONTACTS
            // matches host "notion" with any path.
            public boolean match(SchemaType schemaType, Uri uri) {
                boolean isActivity;
                switch (schemaType) {
                    case WEB:
                        if (uri.getPathSegments().size() > 1) {
                            String firstSegment = uri.getPathSegments().get(0);
                            isActivity = firstSegment.equals("a")
                                    || firstSegment.equals("activities");
                        } else {
                            isActivity = false;
                        }
                        break;
                    case SPONTACTS:
                        isActivity = "notion".equals(uri.getHost());
                        break;
                    default:
                        isActivity = false;
                        break;
                }
                return isActivity;
            }

            public void handle(URIDispatcher dispatcher, SchemaType schemaType, Uri uri, Bundle extras) {
                dispatcher.startActivity(ActivityDetailsActivity.class, uri, extras);
            }

            @Override
            public SpontactsPushNotification.Type getPushNotificationType(Uri uri) {
                return SpontactsPushNotification.Type.ACTIVITY;
            }
        });

        //photo gallery
        uriActions.add(new URIAction() {
            // Only the app scheme can reach the gallery; WEB URIs never match here.
            public boolean match(SchemaType schemaType, Uri uri) {
                switch (schemaType) {
                    case SPONTACTS:
                        return "photo".equals(uri.getHost());
                    default:
                        return false;
                }
            }

            public void handle(URIDispatcher dispatcher, SchemaType schemaType, Uri uri, Bundle extras) {
                dispatcher.startActivity(ActivityGallerySinglePictureActivity.class, uri, extras);
            }

            @Override
            public SpontactsPushNotification.Type getPushNotificationType(Uri uri) {
                return SpontactsPushNotification.Type.PHOTO;
            }
        });

        //single conversation
        uriActions.add(new URIAction() {
            @Override
            public boolean match(SchemaType schemaType, Uri uri) {
                return SchemaType.SPONTACTS == schemaType
                        && "privateNotion".equals(uri.getHost())
                        && uri.getPathSegments().size() == 1;
            }

            @Override
            public void handle(URIDispatcher dispatcher, SchemaType schemaType, Uri uri, Bundle extras) {
                dispatcher.startActivity(MessageActivity.class, uri, extras);
            }

            @Override
            public SpontactsPushNotification.Type getPushNotificationType(Uri uri) {
                return SpontactsPushNotification.Type.CONVERSATION;
            }
        });

        //conversation list
        uriActions.add(new URIAction() {
            @Override
            public boolean match(SchemaType schemaType, Uri uri) {
                return SchemaType.SPONTACTS == schemaType
                        && "conversations".equals(uri.getHost())
                        && uri.getPathSegments().size() == 0;
            }

            @Override
            public void handle(URIDispatcher dispatcher, SchemaType schemaType, Uri uri, Bundle extras) {
                dispatcher.startActivity(MainNavActivity.class, uri, extras);
            }

            @Override
            public SpontactsPushNotification.Type getPushNotificationType(Uri uri) {
                return SpontactsPushNotification.Type.CONVERSATION;
            }
        });

        //user and person profile
        uriActions.add(new URIAction() {
            public boolean match(SchemaType schemaType, Uri uri) {
                boolean isUsersOrPerson;
                List<String> pathSegments = uri.getPathSegments();
                switch (schemaType) {
                    case WEB:
                        isUsersOrPerson = pathSegments.size() == 2
                                && ("u".equals(pathSegments.get(0))
                                || "users".equals(pathSegments.get(0)));
                        break;
                    case SPONTACTS:
                        String host = uri.getHost();
                        isUsersOrPerson = pathSegments.size() == 1
                                && ("users".equals(host)
                                || "person".equals(host));
                        break;
                    default:
                        isUsersOrPerson = false;
                        break;
                }
                return isUsersOrPerson;
            }

            public void handle(URIDispatcher dispatcher, SchemaType schemaType, Uri uri, Bundle extras) {
                dispatcher.startActivity(UserProfileActivity.class, uri, extras);
            }

            @Override
            public SpontactsPushNotification.Type getPushNotificationType(Uri uri) {
                if ("person".equals(uri.getHost())) {
                    return SpontactsPushNotification.Type.PERSON;
                } else {
                    return SpontactsPushNotification.Type.USER;
                }
            }
        });

        //own profile
        uriActions.add(new URIAction() {
            public boolean match(SchemaType schemaType, Uri uri) {
                boolean isProfile;
                List<String> pathSegments = uri.getPathSegments();
                switch (schemaType) {
                    case WEB:
                        isProfile = pathSegments.size() == 1
                                && "profile".equals(pathSegments.get(0));
                        break;
                    case SPONTACTS:
                        isProfile = pathSegments.isEmpty()
                                && "profile".equals(uri.getHost());
                        break;
                    default:
                        isProfile = false;
                        break;
                }
                return isProfile;
            }

            public void handle(URIDispatcher dispatcher, SchemaType schemaType, Uri uri, Bundle extras) {
                dispatcher.startActivity(ProfileViewActivity.class, uri, extras);
            }

            @Override
            public SpontactsPushNotification.Type getPushNotificationType(Uri uri) {
                return SpontactsPushNotification.Type.PROFILE;
            }
        });

        //user notification settings
        uriActions.add(new URIAction() {
            public boolean match(SchemaType schemaType, Uri uri) {
                switch (schemaType) {
                    case WEB:
                        return uri.getPathSegments().size() == 1
                                && "notification_settings".equals(uri.getPathSegments().get(0));
                    case SPONTACTS:
                        return "notification-settings".equals(uri.getHost());
                    default:
                        return false;
                }
            }

            public void handle(URIDispatcher dispatcher, SchemaType schemaType, Uri uri, Bundle extras) {
                dispatcher.startActivity(NotificationSettingActivity.class, uri, extras);
            }

            @Override
            public SpontactsPushNotification.Type getPushNotificationType(Uri uri) {
                // No push type is tied to the settings screen, so the public lookup returns null
                // for these URIs as well.
                return null;
            }
        });

        //profile visits
        uriActions.add(new URIAction() {
            public boolean match(SchemaType schemaType, Uri uri) {
                // Raw List holds the path segments; the WEB branch only concatenates them as
                // strings, so no element type is needed.
                List pathSegments = uri.getPathSegments();

                switch (schemaType) {
                    case WEB:
                        // Joins the first two segments and compares them with one string, so
                        // /profile/show_visitors matches while /profile/show_visitors/x fails the
                        // size check.
                        return uri.getPathSegments().size() == 2
                                && "profile/show_visitors"
                                .equals(pathSegments.get(0) + "/"
                                        + pathSegments.get(1));
                    case SPONTACTS:
                        return "profile/visitors".equals(
                                uri.getHost() + "/" + uri.getLastPathSegment());
                    default:
                        return false;
                }
            }

            public void handle(URIDispatcher dispatcher, SchemaType schemaType, Uri uri, Bundle extras) {
                dispatcher.startActivity(ProfileVisitsActivity.class, uri, extras);
            }

            @Override
            public SpontactsPushNotification.Type getPushNotificationType(Uri uri) {
                return SpontactsPushNotification.Type.PROFILEVISITS;
            }
        });

        //subscriptions PRO
        uriActions.add(new URIAction() {
            public boolean match(SchemaType schemaType, Uri uri) {
                // The PRO rule comes before the PLUS rule and differs only by this query check; a
                // URI with customer_type equal to the PRO value stops here, and any other value or
                // a missing parameter falls through to PLUS.
                String customer_type = uri.getQueryParameter("customer_type");
                if (customer_type == null
                        || !customer_type.equals(Subscription.CustomerType.PRO.value())) {
                    return false;
                }
                switch (schemaType) {
                    case WEB:
                        return uri.getPathSegments().size() == 1
                                && "subscriptions".equals(uri.getPathSegments().get(0));
                    case SPONTACTS:
                        return "offers".equals(uri.getHost());
                    default:
                        return false;
                }
            }

            public void handle(URIDispatcher dispatcher, SchemaType schemaType, Uri uri, Bundle extras) {
                // Writes the fragment choice into the caller's extras before starting, so extras
                // must be non-null and any existing value under that key is replaced.
                extras.putString(SubscriptionActivity.FragmentToLoad.getKEY(), SubscriptionActivity.FragmentToLoad.getPRO());
                dispatcher.startActivity(SubscriptionActivity.class, uri, extras);
            }

            @Override
            public SpontactsPushNotification.Type getPushNotificationType(Uri uri) {
                return SpontactsPushNotification.Type.OFFERS;
            }
        });

        //subscriptions PLUS
        uriActions.add(new URIAction() {
            // Same path and host test as the PRO rule without the query check, so it takes every
            // subscriptions/offers URI the PRO rule rejected.
            public boolean match(SchemaType schemaType, Uri uri) {
                switch (schemaType) {
                    case WEB:
                        return uri.getPathSegments().size() == 1
                                && "subscriptions".equals(uri.getPathSegments().get(0));
                    case SPONTACTS:
                        return "offers".equals(uri.getHost());
                    default:
                        return false;
                }
            }

            public void handle(URIDispatcher dispatcher, SchemaType schemaType, Uri uri, Bundle extras) {
                extras.putString(SubscriptionActivity.FragmentToLoad.getKEY(), SubscriptionActivity.FragmentToLoad.getPLUS());
                dispatcher.startActivity(SubscriptionActivity.class, uri, extras);
            }

            @Override
            public SpontactsPushNotification.Type getPushNotificationType(Uri uri) {
                return SpontactsPushNotification.Type.OFFERS;
            }
        });

        //user notification list
        uriActions.add(new URIAction() {
            public boolean match(SchemaType schemaType, Uri uri) {
                switch (schemaType) {
                    case WEB:
                        // The WEB check compares the whole first decoded segment against a string
                        // that contains a slash.
                        return uri.getPathSegments().size() == 1
                                && "display_notifications/alerts"
                                .equals(uri.getPathSegments().get(0));
                    case SPONTACTS:
                        return "user-notifications".equals(uri.getHost());
                    default:
                        return false;
                }
            }

            public void handle(URIDispatcher dispatcher, SchemaType schemaType, Uri uri, Bundle extras) {
                dispatcher.startActivity(MainNavActivity.class, uri, extras);
            }

            @Override
            public SpontactsPushNotification.Type getPushNotificationType(Uri uri) {
                return SpontactsPushNotification.Type.USER_NOTIFICATIONS;
            }
        });

        //user notification settings list
        uriActions.add(new URIAction() {
            public boolean match(SchemaType schemaType, Uri uri) {
                switch (schemaType) {
                    case WEB:
                        return uri.getPathSegments().size() == 1
                                && "notification_settings"
                                .equals(uri.getPathSegments().get(0));
                    case SPONTACTS:
                        return "notification-settings".equals(uri.getHost());
                    default:
                        return false;
                }
            }

            public void handle(URIDispatcher dispatcher, SchemaType schemaType, Uri uri, Bundle extras) {

            }

            @Override
            public SpontactsPushNotification.Type getPushNotificationType(Uri uri) {
                return null;
            }
        });

        //group details page
        uriActions.add(new URIAction() {
            @Override
            public boolean match(SchemaType schemaType, Uri uri) {
                return SchemaType.SPONTACTS == schemaType
                        && "groups".equals(uri.getHost())
                        && uri.getPathSegments().size() == 1;
            }

            @Override
            public void handle(URIDispatcher dispatcher, SchemaType schemaType, Uri uri, Bundle extras) {
                dispatcher.startActivity(GroupActivity.class, uri, extras);
            }

            @Override
            public SpontactsPushNotification.Type getPushNotificationType(Uri uri) {
                return SpontactsPushNotification.Type.GROUP;
            }
        });
    }

    /**
     * Maps the scheme to a SchemaType and returns null for any other scheme or a missing one;
     * callers must handle that null before matching.
     */
    private static SchemaType getSchemaType(Uri uri) {
        String scheme = uri.getScheme();
        if ("https".equals(scheme) || "http".equals(scheme)) {
            return SchemaType.WEB;
        } else if ("spontacts".equals(scheme)) {
            return SchemaType.SPONTACTS;
        } else {
            return null;
        }
    }

    /**
     * Linear first-match scan over the shared list. The schemaType must be non-null, because
     * several rules switch on it and a switch on a null enum throws NullPointerException. Returns
     * null when no rule matches.
     */
    private static URIAction getUriAction(SchemaType schemaType, Uri uri) {
        for (URIAction uriAction : uriActions) {
            if (uriAction.match(schemaType, uri)) {
                return uriAction;
            }
        }
        return null;
    }

    /**
     * Only app-scheme URIs yield a push type, so http(s) and unknown schemes return null at once.
     * Calling equals on the constant also avoids a null dereference when getSchemaType returns
     * null.
     */
    public static SpontactsPushNotification.Type getPushNotificationType(Uri uri) {
        SchemaType schemaType = getSchemaType(uri);
        if (!SchemaType.SPONTACTS.equals(schemaType)) {
            return null;
        }
        URIAction uriAction = getUriAction(schemaType, uri);
        if (uriAction != null) {
            // The matched rule may itself return null, as the settings rules do, so a null result
            // can mean either no match or no push type.
            return uriAction.getPushNotificationType(uri);
        }
        return null;
    }

    /**
     * Logs the requested class and URI at error level through Timber and starts nothing, so every
     * handle call ends here without opening a screen.
     */
    public void startActivity(Class<?> clazz, Uri uri, Bundle extras) {
        Timber.e("Ignoring start activity call for class %s, and uri %s", clazz.getName(), uri.toString());
    }

    /**
     * One routing rule: match decides ownership of a URI, handle sends it on through the
     * dispatcher, and getPushNotificationType names its push category or null.
     */
    interface URIAction {
        boolean match(SchemaType schemaType, Uri uri);

        void handle(URIDispatcher dispatcher, SchemaType schemaType, Uri uri, Bundle extras);

        SpontactsPushNotification.Type getPushNotificationType(Uri uri);
    }
}
