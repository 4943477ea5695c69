/*
 * Static factories for two lookup requests whose URLs come from named links in the root
 * hypermedia; neither request is sent here, and both are built without listeners.
 */
package com.garsaria.spontacts.rest.service;

import android.content.Context;

import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.ReportReasonCollection;
import com.garsaria.spontacts.model.response.HyperMedia;
import com.garsaria.spontacts.rest.CategoryResource;
import com.fasterxml.jackson.databind.type.TypeFactory;

public class RequestHelper {

    public static DatabindRequest getReasonsRequest(Context context, Session session,
          HyperMedia rootHyperMedia) {
        String url = rootHyperMedia.getLink("report_reasons");
        // The String key and value types make Jackson read the reply into ReportReasonCollection
        // as a map of strings.
        return DatabindRequest.get(session, url,
              TypeFactory.defaultInstance().constructMapType(ReportReasonCollection.class, String.class,
                    String.class),
              null, null);
    }

    public static DatabindRequest getCategoriesUpdateRequest(Context context, Session session,
          HyperMedia rootHyperMedia) {
        String url = rootHyperMedia.getLink("categories");
        // Delegates to CategoryResource.index, so the reply is typed as that resource defines.
        return new CategoryResource(session).index(url, null, null);
    }
}
