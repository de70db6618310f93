/*
 * Loads an image cropped to its view with only some corners rounded. loadRoundedImage chains
 * Glide's CenterCrop with the private CornerTransformation, which redraws the cropped bitmap
 * through a path whose chosen corners are arcs and whose others are square. CornerTransformation's
 * equals, hashCode and updateDiskCacheKey all depend on radius and corner type, so Glide's caches
 * tell apart images rounded differently.
 */
package com.torlelio.customermobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class ImageLoaderUtils {

    /**
     * Which corners loadRoundedImage rounds.
     */
    public enum CornerType {
        TOP
    }

    /**
     * Loads the image cropped to the view with the corners of cornerType rounded by radiusPx
     * pixels; the other corners stay square.
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView, int radiusPx, CornerType cornerType) {
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new CornerTransformation(radiusPx, cornerType));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    private static class CornerTransformation extends BitmapTransformation {

        /**
         * Prefix of the disk cache key; changing it leaves earlier cached results unmatched.
         */
        private static final String ID = "com.torlelio.customermobile.util.ImageLoaderUtils.CornerTransformation";

        private final int radius;
        private final CornerType cornerType;

        CornerTransformation(int radius, CornerType cornerType) {
            this.radius = radius;
            this.cornerType = cornerType;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // The result has the input's own size and ignores outWidth and outHeight, which works
            // because CenterCrop has already cut the input to the view; ARGB_8888 with alpha keeps
            // the cut-off corners transparent.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            result.setHasAlpha(true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // CLAMP tiling with a shader the same size as the output paints each source pixel in
            // place inside the path.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = radius;
            // TOP: rounded top-left and top-right corners, square bottom corners.
            float[] radii = {r, r, r, r, 0, 0, 0, 0};
            Path path = new Path();
            // radii holds an x,y pair per corner in the order top-left, top-right, bottom-right,
            // bottom-left, so the first four values shape the top corners.
            path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
            new Canvas(result).drawPath(path, paint);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CornerTransformation && ((CornerTransformation) o).radius == radius
                    && ((CornerTransformation) o).cornerType == cornerType;
        }

        @Override
        public int hashCode() {
            // Mixes the same fields equals compares, so equal transformations hash alike.
            return ID.hashCode() + radius * 31 + cornerType.ordinal();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Example: radius 8 with TOP writes the UTF-8 bytes of ID + "8TOP" into the key.
            messageDigest.update((ID + radius + cornerType).getBytes(Charset.forName("UTF-8")));
        }
    }
}
