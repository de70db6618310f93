/*
 * Turns image keys or urls into Glide requests. Nearly every public method is a differently named
 * entry into one of four paths: a plain load, loadRounded, loadAvatarUrl with default avatars, and
 * loadBannerImage. All but the static methods first resolve the value with imageUrl or avatarUrl
 * and convert dp radii with dpToPx, while the static ones hand their argument to Glide unchanged.
 * No method changes instance state, so the shared getInstance object and instances made with new
 * behave alike.
 */
package com.torlelio.customermobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;

import java.util.concurrent.ExecutionException;

/**
 * Image loading with Glide. Image values are either absolute http(s) urls, used as they are, or
 * keys relative to the image server: an image key becomes server + key + ".jpg" and an avatar key
 * server + key + "_132.jpg" (the same rules as ImageLoaderManager). Radii are in dp. For avatars,
 * isCustomer picks the customer or the doctor default avatar shown while loading and on failure.
 */
public class ImageLoader2 {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ImageLoader2 instance;

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    /**
     * These static loaders pass url or model straight to Glide, with no key resolution, rounding
     * or default images; the listener overload also reports load success and failure to listener.
     */
    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, RequestListener<Drawable> listener) {
        Glide.with(context).load(url).listener(listener).into(imageView);
    }

    public static void display(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).into(imageView);
    }

    public void displayImage(Context context, ImageView imageView, String url) {
        // Resolved with imageUrl, then loaded with no transformation or placeholder.
        Glide.with(context).load(imageUrl(url)).into(imageView);
    }

    public void displayImage(Context context, ImageView imageView, String url, int radius) {
        loadRounded(context, imageView, url, radius);
    }

    /**
     * This method and display, displayRoundImage, loadRoundImage, loadAvatar and load below all
     * resolve url with the ".jpg" rule and load it as an avatar, with radius in dp and isCustomer
     * choosing the default image.
     */
    public void displayImage(Context context, ImageView imageView, String url, int radius, boolean isCustomer) {
        loadAvatarUrl(context, imageView, imageUrl(url), radius, isCustomer);
    }

    public void display(Context context, ImageView imageView, String url, int radius, boolean isCustomer) {
        loadAvatarUrl(context, imageView, imageUrl(url), radius, isCustomer);
    }

    public void displayRoundImage(Context context, ImageView imageView, String url, int radius, boolean isCustomer) {
        loadAvatarUrl(context, imageView, imageUrl(url), radius, isCustomer);
    }

    public void loadRoundImage(Context context, ImageView imageView, String url, int radius, boolean isCustomer) {
        loadAvatarUrl(context, imageView, imageUrl(url), radius, isCustomer);
    }

    public void loadAvatar(Context context, ImageView imageView, String url, int radius, boolean isCustomer) {
        loadAvatarUrl(context, imageView, imageUrl(url), radius, isCustomer);
    }

    public void load(Context context, ImageView imageView, String url, int radius, boolean isCustomer) {
        loadAvatarUrl(context, imageView, imageUrl(url), radius, isCustomer);
    }

    /**
     * Uses the "_132.jpg" rule instead: a key k gives server + k + "_132.jpg", while displayImage
     * would give server + k + ".jpg". loadDefaultAvatar does the same.
     */
    public void displayAvatar(Context context, ImageView imageView, String avatar, int radius, boolean isCustomer) {
        loadAvatarUrl(context, imageView, avatarUrl(avatar), radius, isCustomer);
    }

    public void loadDefaultAvatar(Context context, ImageView imageView, String avatar, int radius, boolean isCustomer) {
        loadAvatarUrl(context, imageView, avatarUrl(avatar), radius, isCustomer);
    }

    /**
     * A doctor avatar given by url.
     */
    public void displayUrl(Context context, ImageView imageView, String url, int radius) {
        loadAvatarUrl(context, imageView, imageUrl(url), radius, false);
    }

    /**
     * A doctor avatar given by its key on the image server.
     */
    public void displayPath(Context context, ImageView imageView, String avatar, int radius) {
        loadAvatarUrl(context, imageView, avatarUrl(avatar), radius, false);
    }

    /**
     * With needCache false the image is kept in neither the memory nor the disk cache, so every
     * load fetches it again (used for captcha images).
     */
    public void loadImage(Context context, ImageView imageView, String url, boolean needCache) {
        // needCache true keeps Glide's default memory cache and lets it choose the disk strategy;
        // false turns both off.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(!needCache)
                .diskCacheStrategy(needCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        Glide.with(context).load(imageUrl(url)).apply(options).into(imageView);
    }

    /**
     * This overload and the six methods from loadRoundedImage to loadUrlRounded only call
     * loadRounded, so they share its crop, dp radius and missing placeholder.
     */
    public void loadImage(Context context, ImageView imageView, String url, int radius) {
        loadRounded(context, imageView, url, radius);
    }

    public void loadRoundedImage(Context context, ImageView imageView, String url, int radius) {
        loadRounded(context, imageView, url, radius);
    }

    public void displayVideoCover(Context context, ImageView imageView, String url, int radius) {
        loadRounded(context, imageView, url, radius);
    }

    public void displayArticleImage(Context context, ImageView imageView, String url, int radius) {
        loadRounded(context, imageView, url, radius);
    }

    public void displayRemoteImage(Context context, ImageView imageView, String url, int radius) {
        loadRounded(context, imageView, url, radius);
    }

    public void displayRelativeImage(Context context, ImageView imageView, String url, int radius) {
        loadRounded(context, imageView, url, radius);
    }

    public void loadUrlRounded(Context context, ImageView imageView, String url, int radius) {
        loadRounded(context, imageView, url, radius);
    }

    /**
     * Rounded image with corners of radius dp.
     */
    public void loadRounded(Context context, ImageView imageView, String url, int radius) {
        // Transformations run in the given order: the bitmap is first cropped to fill the view,
        // then rounded, so the corners fall on the visible edges. Unlike avatars, no image is
        // shown while loading or on failure.
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(dpToPx(context, radius)));
        Glide.with(context).load(imageUrl(url)).apply(options).into(imageView);
    }

    public void displayBannerImage(Context context, ImageView imageView, String url) {
        loadBannerImage(context, imageView, url);
    }

    public void loadBannerImage(Context context, ImageView imageView, String url) {
        // The banner placeholder shows while loading and image_chat_fail when the load fails; the
        // image is neither cropped nor rounded here.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.image_banner_loading)
                .error(R.drawable.image_chat_fail);
        Glide.with(context).load(imageUrl(url)).apply(options).into(imageView);
    }

    /**
     * Loads the image synchronously, so it must not be called on the main thread. Returns null
     * when the load fails.
     */
    public Bitmap loadBitmap(String url, Context context) {
        try {
            // submit() with no size requests the original dimensions and get() blocks until Glide
            // finishes; an interrupt or a failed load is printed and ends in null.
            return Glide.with(context).asBitmap().load(imageUrl(url)).submit().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void loadAvatarUrl(Context context, ImageView imageView, String url, int radius, boolean isCustomer) {
        int defaultAvatar = isCustomer ? R.drawable.icon_avatar_customer_default : R.drawable.icon_avatar_doctor_default;
        // placeholder shows while loading, error after a failed load and fallback when url is
        // null; the same default avatar covers all three cases.
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(dpToPx(context, radius)))
                .placeholder(defaultAvatar)
                .error(defaultAvatar)
                .fallback(defaultAvatar);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    private static String imageUrl(String url) {
        // Null, empty and absolute values return unchanged, so in the avatar paths a missing value
        // reaches Glide as null or empty and ends on the default images.
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // Example: key "abc" becomes getImageServerUrl() + "abc.jpg"; nothing is inserted between
        // server and key.
        return ApplicationContext.getImageServerUrl() + url + ".jpg";
    }

    private static String avatarUrl(String avatar) {
        if (TextUtils.isEmpty(avatar) || avatar.startsWith("http://") || avatar.startsWith("https://")) {
            return avatar;
        }
        return ApplicationContext.getImageServerUrl() + avatar + "_132.jpg";
    }

    private static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel and never returns less than 1: 3 dp at density 1.5 gives
        // (int) 5.0 = 5, and 0 dp gives (int) 0.5 = 0, raised to 1, which keeps the RoundedCorners
        // radius positive.
        return Math.max(1, (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f));
    }
}
