/*
 * Builds a multipart body for PATCH or POST calls. The superclass body goes in a "json" part
 * labelled application/json, and optional image bytes go in an "avatar" part named avatar.jpg. The
 * entity is built lazily once and reused, so the Content-Type from getBodyContentType and the
 * bytes from getBody share one multipart boundary; the serialized bytes are cached too.
 */
package com.garsaria.spontacts.client;

import android.graphics.BitmapFactory;

import com.android.volley.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class DatabindRequestWithAvatarImage<T> extends DatabindRequest {
    private static final String FILE_PART_NAME = "avatar";
    private static final String JSON_PART_NAME = "json";
    private static final String AVATAR_FILE_NAME = "avatar.jpg";
    private final byte[] imageData;
    private HttpEntity httpEntity;
    private byte[] requestBody;

    private DatabindRequestWithAvatarImage(Session session, int method, String url, Object body, byte[] imageData, Class<T> clazz, Map<String, String> headers) {
        super(session, method, url, body, clazz, headers);
        this.imageData = imageData;
    }

    public static <T> DatabindRequestWithAvatarImage<T> patch(Session session, String url, Object body, byte[] imageData, Class<T> clazz) {
        return new DatabindRequestWithAvatarImage<T>(session, Method.PATCH, url, body, imageData, clazz, null);
    }

    public static <T> DatabindRequestWithAvatarImage<T> post(Session session, String url, Object body, byte[] imageData, Class<T> clazz) {
        return new DatabindRequestWithAvatarImage<T>(session, Method.POST, url, body, imageData, clazz, null);
    }

    /**
     * Builds the entity on the first call and caches it; a second build would choose a new
     * boundary that no longer matches a Content-Type already handed out.
     */
    private HttpEntity getHttpEntity() {
        if (httpEntity == null) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();

            builder.addTextBody(JSON_PART_NAME, new String(super.getBody()), ContentType.APPLICATION_JSON);

            // With null image data the entity holds only the JSON part.
            if (imageData != null) {
                // Decode only the bounds to learn the image's MIME type
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, no pixels are allocated; the call only fills
                // options.outMimeType, such as "image/jpeg", which labels the avatar part.
                BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);

                builder.addBinaryBody(FILE_PART_NAME, imageData, ContentType.parse(options.outMimeType), AVATAR_FILE_NAME);
            }
            httpEntity = builder.build();
        }
        return httpEntity;
    }

    @Override
    public String getBodyContentType() {
        // The value includes the boundary parameter of the cached entity.
        return getHttpEntity().getContentType().getValue();
    }

    @Override
    public byte[] getBody() {
        // Serializes the entity into memory once; later calls return the same array.
        if (requestBody == null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                getHttpEntity().writeTo(bos);
            }
            catch (IOException e) {
                // The error is only logged, and the bytes buffered so far still become the body.
                VolleyLog.e("IOException writing to ByteArrayOutputStream");
            }
            requestBody = bos.toByteArray();
        }
        return requestBody;

    }
}
