/*
 * Builds a multipart POST body in which the superclass body is a "json" part labelled
 * application/json and optional image bytes are a "file" part under a caller-given file name. A
 * single lazily built entity feeds both getBodyContentType and getBody, so the boundary in the
 * header equals the one in the bytes. The serialized bytes are cached after the first successful
 * copy.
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

import timber.log.Timber;

/**
 * Multipart request sending a JSON body together with an uploaded image.
 *
 */
public class DatabindRequestWithImage<T> extends DatabindRequest {
    private static final String FILE_PART_NAME = "file";
    private static final String JSON_PART_NAME = "json";
    /**
     * File name sent with the image part; it is used only when imageData is non-null.
     */
    private String fileName;
    private final byte[] imageData;
    private HttpEntity httpEntity;
    private byte[] requestBody;

    private DatabindRequestWithImage(Session session, int method, String url, Object body, byte[] imageData,
            String fileName, Class<T> clazz, Map<String, String> headers) {
        super(session, method, url, body, clazz, headers);
        this.fileName = fileName;
        this.imageData = imageData;
    }

    public static <T> DatabindRequestWithImage<T> post(
            Session session, String url, Object body, byte[] imageData, String fileName, Class<T> clazz) {
        return new DatabindRequestWithImage<T>(
                session, Method.POST, url, body, imageData, fileName, clazz, null);
    }

    private HttpEntity getHttpEntity() {
        // The entity is cached after the first build so that repeated calls share one boundary.
        if (httpEntity == null) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();

            builder.addTextBody(JSON_PART_NAME, new String(super.getBody()), ContentType.APPLICATION_JSON);

            if (imageData != null) {
                // Decode only the bounds to learn the image's MIME type
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Decoding only the bounds fills options.outMimeType without allocating pixels;
                // that type, such as "image/png", labels the file part.
                BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);

                builder.addBinaryBody(FILE_PART_NAME, imageData, ContentType.parse(options.outMimeType), fileName);
            }
            httpEntity = builder.build();
        }
        return httpEntity;
    }

    @Override
    public String getBodyContentType() {
        // The value carries the boundary parameter of the cached entity, so it matches the bytes
        // that getBody writes.
        return getHttpEntity().getContentType().getValue();
    }

    @Override
    public byte[] getBody() {
        if (requestBody == null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                getHttpEntity().writeTo(bos);
            } catch (IOException e) {
                // The write error is only logged; execution continues, and whatever was buffered
                // is copied below.
                VolleyLog.e("IOException writing to ByteArrayOutputStream");
            }
            try {
                // If copying the buffer runs out of memory, the buffered size is logged, the request
                // fails with an error and requestBody stays null, so the next call builds the body again.
                requestBody = bos.toByteArray();
            } catch (OutOfMemoryError e) {
                Timber.e(e, "Error loading body with size: %s", bos.size());
                // Wrapping the error in an unchecked exception passes the failure, with its cause
                // attached, to the caller of getBody.
                throw new IllegalStateException("Request body too large to buffer", e);
            }
        }
        return requestBody;

    }
}
