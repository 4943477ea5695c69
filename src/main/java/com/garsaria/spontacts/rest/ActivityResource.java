/*
 * Builds HTTP requests for activities on top of BaseResource, with Activity as the decoded item
 * type. Most actions take their target URL from a named link on an Activity the caller already
 * holds, such as participation, observation, cancel_activity, hide, rate, recommendations and
 * invitations, so the activity must carry those links. List queries are built by appending query
 * parameters to a URL the caller gives, using Uri.Builder. Each method creates a DatabindRequest
 * and returns it without sending it.
 */
package com.garsaria.spontacts.rest;

import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.model.Filter;
import com.garsaria.spontacts.model.FilteredCollection;
import com.garsaria.spontacts.model.Recommendation;
import com.garsaria.spontacts.model.SortOrder;
import com.garsaria.spontacts.util.StringUtils;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.List;

public class ActivityResource extends BaseResource<Activity>{

    /**
     * Sent unchanged as the photo_size query value by showWithComments; PhotoResource sends a
     * different value for the same parameter.
     */
    private static final String PHOTO_SIZE = "0x500";

    public ActivityResource(Session session) {
        super(session);
    }

    /**
     * Lists the activities at url as a plain BaseCollection through the deprecated listener-based
     * index, unlike the overloads below, which return a FilteredCollection.
     */
    public DatabindRequest<BaseCollection<Activity>> getActivities(String url,
                                                                   Response.Listener<BaseCollection<Activity>> listener,
                                                                   Response.ErrorListener errorListener) {
        return index(url, listener, errorListener);
    }

    public DatabindRequest<FilteredCollection<Activity>> getActivities(String url,
                                                                       Location location) {
        // Uses date sort and no filter, so the only parameters added are current_latitude and
        // current_longitude (when location is non-null) and the date sort parameter.
        return getActivities(url, SortOrder.DATE, null, location);
    }

    /**
     * Builds a GET for a filtered activity list by appending query parameters to url. filter and
     * location may be null, which skips their parameters. sortOrder must be non-null because any
     * order other than relevance is dereferenced. For example, a filter with q "run" and
     * categories [3, 7] and no location gives ?q=run&categories=3%207 plus the sort parameter.
     */
    public DatabindRequest<FilteredCollection<Activity>> getActivities(String url,
                                                                       SortOrder sortOrder, Filter filter,
                                                                       Location location) {
        // Parsing and rebuilding keeps any query already on url, and the parameters below are
        // appended after it.
        Uri.Builder builder = Uri.parse(url).buildUpon();

        if (filter != null) {
            // A null or empty search text adds no q parameter.
            if (!TextUtils.isEmpty(filter.getQ())) {
                builder.appendQueryParameter("q", filter.getQ());
            }

            // Only latitude is checked; longitude and radius are sent with it whenever latitude is
            // set.
            if (filter.getLatitude() != null) {
                builder.appendQueryParameter("latitude", String.valueOf(filter.getLatitude()));
                builder.appendQueryParameter("longitude", String.valueOf(filter.getLongitude()));
                builder.appendQueryParameter("radius", String.valueOf(filter.getRadius()));
            }

            // Dates are joined with single spaces into one value, so two dates become one dates
            // parameter whose space the builder percent-encodes.
            List<String> dates = filter.getDatesAsString();
            if (dates != null && dates.size() > 0) {
                builder.appendQueryParameter("dates", StringUtils.join(dates, " "));
            }
            // The quick date is appended on its own, so with both explicit dates and a quick date
            // the URL carries two separate dates parameters.
            if (filter.getQuickDate() !=null) {
                builder.appendQueryParameter("dates", filter.getQuickDate().toString());
            }
            // Category ids are joined with spaces, so [3, 7] gives categories=3 7 before encoding.
            List<Long> categories = filter.getCategories();
            if (categories != null && categories.size() > 0) {
                builder.appendQueryParameter("categories", StringUtils.join(categories, " "));
            }

            // The who filter is sent in its toString form.
            Filter.Who whoFilter = filter.getWhoFilter();
            if (whoFilter != null) {
                builder.appendQueryParameter("who", whoFilter.toString());
            }
        }

        // The device position goes in separate current_ parameters, so it stays apart from the
        // filter's latitude and longitude above.
        if (location != null) {
            builder.appendQueryParameter("current_latitude", String.valueOf(location.getLatitude()));
            builder.appendQueryParameter("current_longitude", String.valueOf(location.getLongitude()));
        }

        // Relevance adds no sort parameter at all. Any other order contributes its own parameter
        // name and value.
        if (!SortOrder.RELEVANCE.equals(sortOrder)) {
            builder.appendQueryParameter(sortOrder.getParam(), sortOrder.getParamValue());
        }

        // The response is decoded as FilteredCollection<Activity>, which is built from
        // getResultType rather than from the BaseCollection type that index uses.
        JavaType type = TypeFactory.defaultInstance().constructParametricType(FilteredCollection.class, getResultType());

        // Built directly rather than through BaseResource because the result type differs from
        // BaseCollection<Activity>. It is a GET with a null body and no listeners.
        return new DatabindRequest<FilteredCollection<Activity>>(getSession(), Method.GET, builder.build().toString(), null, type, null);
    }

    /**
     * Joins by POSTing an empty body to the activity's participation link, and the response is
     * decoded as an Activity.
     */
    public DatabindRequest<Activity> participate(Activity activity) {
        return post(activity.getLinks().getLink("participation"), null);
    }

    /**
     * Reverses participate by sending DELETE to the same participation link.
     */
    public DatabindRequest<Activity> leaveParticipants(Activity activity,
                                                       Response.Listener<Activity> listener,
                                                       Response.ErrorListener errorListener) {
        return delete(activity.getLinks().getLink("participation"), listener, errorListener);
    }
    /**
     * Sends the same request as observe(Activity) below, but with listeners attached; both POST an
     * empty body to the observation link.
     */
    @Deprecated
    public DatabindRequest<Activity> observe(Activity activity,
                                             Response.Listener<Activity> listener,
                                             Response.ErrorListener errorListener) {
        return post(activity.getLinks().getLink("observation"), null, listener, errorListener);
    }
    public DatabindRequest<Activity> observe(Activity activity) {
        return post(activity.getLinks().getLink("observation"), null);
    }


    /**
     * Reverses observe by sending DELETE to the same observation link.
     */
    public DatabindRequest<Activity> leaveObservers(Activity activity,
                                                    Response.Listener<Activity> listener,
                                                    Response.ErrorListener errorListener) {
        return delete(activity.getLinks().getLink("observation"), listener, errorListener);
    }

    /**
     * Uses POST with no body on the cancel_activity link rather than DELETE.
     */
    public DatabindRequest<Activity> cancelActivity(Activity activity,
                                                    Response.Listener<Activity> listener,
                                                    Response.ErrorListener errorListener) {
        return post(activity.getLinks().getLink("cancel_activity"), null, listener, errorListener);
    }

    /**
     * Hiding is a PUT with a null body on the hide link.
     */
    public DatabindRequest<Activity> hideActivity(Activity activity) {
        return put(activity.getLinks().getLink("hide"), null);
    }

    /**
     * Recommending and inviting differ only in which link of the activity receives the
     * Recommendation.
     */
    public DatabindRequest<Recommendation> recommendActivity(Activity activity,
                                                             Recommendation recommendation,
                                                             Response.Listener<Recommendation> listener,
                                                             Response.ErrorListener errorListener) {
        return passActivityOn(activity.getLinks().getLink("recommendations"), recommendation, listener, errorListener);
    }

    public DatabindRequest<Recommendation> inviteForActivity(Activity activity,
                                                             Recommendation recommendation,
                                                             Response.Listener<Recommendation> listener,
                                                             Response.ErrorListener errorListener) {
        return passActivityOn(activity.getLinks().getLink("invitations"), recommendation, listener, errorListener);
    }

    /**
     * Sends no body, so only the rate link's URL reaches the server.
     */
    public DatabindRequest<Activity> rateActivity(Activity activity,
                                                             Response.Listener<Activity> listener,
                                                             Response.ErrorListener errorListener) {
        return post(activity.getLinks().getLink("rate"), null, listener, errorListener);
    }

    /**
     * Needed because both the body and the response are Recommendation rather than this resource's
     * Activity type, so BaseResource's post cannot be reused. The Recommendation is serialized as
     * the POST body.
     */
    private DatabindRequest<Recommendation> passActivityOn(String recommendationsUrl,
                                                           Recommendation recommendation,
                                                           Response.Listener<Recommendation> listener,
                                                           Response.ErrorListener errorListener) {
        return new DatabindRequest<Recommendation>(getSession(), Method.POST, recommendationsUrl, recommendation, Recommendation.class, null, listener, errorListener);
    }

    @Override
    protected JavaType getResultType() {
        return TypeFactory.defaultInstance().constructType(Activity.class);
    }

    /**
     * Fetches one activity with comments and photos embedded. The include value is sent literally
     * as "comments, photos", with the space, and photo_size carries PHOTO_SIZE.
     */
    public DatabindRequest<Activity> showWithComments(String url,
                                                      Response.Listener<Activity> listener,
                                                      Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("include", "comments, photos");
        builder.appendQueryParameter("photo_size", PHOTO_SIZE);
        return show(builder.build().toString(), listener, errorListener);
    }

    /**
     * Adds no parameters; the round trip through Uri.Builder only re-serializes url before show.
     */
    @Deprecated
    public DatabindRequest<Activity> getActivity(String url,
                                                 Response.Listener<Activity> listener,
                                                 Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        return show(builder.build().toString(), listener, errorListener);
    }
    public DatabindRequest<Activity> getActivity(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        return show(builder.build().toString());
    }

    /**
     * Narrows the list with a single comma-separated relation value naming observation,
     * participation and organization, and returns a plain BaseCollection.
     */
    public DatabindRequest<BaseCollection<Activity>> getMyActivities(String url,
                                                                     Response.Listener<BaseCollection<Activity>> listener,
                                                                     Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("relation", "observation,participation,organization");
        return index(builder.toString(), listener, errorListener);
    }


}
