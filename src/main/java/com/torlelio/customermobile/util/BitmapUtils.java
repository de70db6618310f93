/*
 * Two names, bmpToByteArray and toByteArray, lead to the same ImageUtils call, and getImageSize
 * and compressImage pass their arguments through unchanged. saveBitmap is the one method with its
 * own file handling.
 */
package com.torlelio.customermobile.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers; the conversions and compression are ImageUtils'.
 */
public class BitmapUtils {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        return ImageUtils.bmpToByteArray(bmp, needRecycle);
    }

    public static byte[] toByteArray(Bitmap bmp, boolean needRecycle) {
        return ImageUtils.bmpToByteArray(bmp, needRecycle);
    }

    /**
     * @return {width, height} of the image file, {0, 0} when it cannot be read
     */
    public static int[] getImageSize(String path) {
        return ImageUtils.getImageWidthHeight(path);
    }

    public static void compressImage(String srcPath, String destPath, int width, int height, boolean isScale) {
        ImageUtils.compressImage(srcPath, destPath, width, height, isScale);
    }

    /**
     * Saves the bitmap as a JPEG file (quality 100), creating the folder when needed.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Only a missing parent folder is created; a path with no parent skips this step.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Close runs in finally so the stream is released even after a failed write; an error
            // on close is dropped.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
