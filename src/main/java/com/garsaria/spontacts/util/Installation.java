/*
 * Gives the app a stable per-installation id: a random UUID written to a private file on first use
 * and read back in every later process. The result is cached in a static field under the class
 * lock, so the file is read at most once per process.
 */
package com.garsaria.spontacts.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * A random id made once per installation and kept in the app's files ("INSTALLATION").
 */
public class Installation {

    private static final String FILE_NAME = "INSTALLATION";
    private static String sId;

    public static synchronized String id(Context context) {
        if (sId == null) {
            File file = new File(context.getFilesDir(), FILE_NAME);
            try {
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        try {
                            out.write(UUID.randomUUID().toString().getBytes());
                        } finally {
                            out.close();
                        }
                    } catch (IOException e) {
                        // A failed write deletes the partial file, so the next call makes a fresh
                        // id instead of reading a truncated one.
                        file.delete();
                        throw e;
                    }
                }
                RandomAccessFile in = new RandomAccessFile(file, "r");
                byte[] bytes = new byte[(int) in.length()];
                in.readFully(bytes);
                in.close();
                sId = new String(bytes);
            } catch (IOException e) {
                // I/O failures surface as unchecked exceptions; sId stays null, so a later call
                // tries again.
                throw new RuntimeException(e);
            }
        }
        return sId;
    }
}
