/*
 * POSTs a Fingerprint to the root hypermedia's fingerprint link to have it verified, and decodes
 * the reply as a Fingerprint.
 */
package com.garsaria.spontacts.rest;

import android.net.Uri;

import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.Fingerprint;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public class FingerprintResource extends BaseResource<Fingerprint> {

    public FingerprintResource(Session session) {
        super(session);
    }

    public DatabindRequest<Fingerprint> verify(Fingerprint item) {
        // The URL comes from the session's root links, so those must be loaded before verify is
        // called.
        Uri.Builder builder = getRootHyperMedia().getUriBuilder("fingerprint");
        String url = builder.toString();
        return post(url, item);
    }

    @Override
    protected JavaType getResultType() {
        return TypeFactory.defaultInstance().constructType(Fingerprint.class);
    }

}
