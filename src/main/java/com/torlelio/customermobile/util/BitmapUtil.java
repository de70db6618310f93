/*
 * Forwards bitmap-to-byte conversion to ImageUtils without any logic of its own.
 */
package com.torlelio.customermobile.util;

import android.graphics.Bitmap;

public class BitmapUtil {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        return ImageUtils.bmpToByteArray(bmp, needRecycle);
    }
}
