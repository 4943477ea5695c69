package com.garsaria.spontacts.frontend.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Checks and decodes avatar photos given as encoded image bytes.
 */
public class ImageHelper {

    /**
     * Smallest width and height in pixels that an avatar photo may have.
     */
    public static final int AVATAR_MIN_SIZE = 200;

    private ImageHelper() {
    }

    /**
     * True when the bytes decode as an image at least AVATAR_MIN_SIZE on each side.
     */
    public static boolean isValidAvatarPhoto(byte[] data) {
        BitmapFactory.Options options = decodeBounds(data);
        return options.outWidth >= AVATAR_MIN_SIZE && options.outHeight >= AVATAR_MIN_SIZE;
    }

    /**
     * Decodes the image scaled down by a power of two so that it still covers the view's size; a
     * view not laid out yet gets the full image.
     */
    public static Bitmap decodeSampledBitmapFromByteArray(byte[] data, View view) {
        BitmapFactory.Options options = decodeBounds(data);
        options.inSampleSize = calculateInSampleSize(options, view.getWidth(), view.getHeight());
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static BitmapFactory.Options decodeBounds(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return options;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // Halves while the halved image is still at least as large as the view on both sides.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
