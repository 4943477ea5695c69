package com.garsaria.spontacts.frontend.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class IOUtils {

    private IOUtils() {
    }

    /**
     * Reads the stream to its end and closes it; callers pass streams they opened for this read
     * only. A read error is thrown unchecked.
     */
    public static byte[] toByteArray(InputStream input) {
        try (InputStream in = input) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
