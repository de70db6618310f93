/*
 * Wraps the Universal Image Loader library so screens can load remote or bundled images into
 * ImageView widgets with one call. getImageLoader configures the library's shared loader once,
 * with bounded memory and disk caches and a five-thread LIFO queue, and keeps it in a field. Each
 * option builder returns fresh DisplayImageOptions that set placeholders, caching and scaling for
 * one kind of image: round avatars, chat images, banners or hospital pictures. Each display method
 * calls getImageLoader first, builds a full address from a relative path where needed, and then
 * passes the address, view and options to the loader.
 */
package com.torlelio.customermobile.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.util.AppUtils;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ImageLoaderManager {

    private static ImageLoaderManager instance;

    /**
     * Set on the first getImageLoader call and never cleared. The display methods read it
     * directly, so each one calls getImageLoader first.
     */
    private ImageLoader imageLoader;

    /**
     * Creates the instance on the first call and returns the same one after that. The loader it
     * configures is the library's process-wide ImageLoader, so every instance ends up sharing one
     * configured loader.
     */
    public static ImageLoaderManager getInstance(){
        if (instance == null) {
            instance = new ImageLoaderManager();
        }
        return instance;
    }

    public ImageLoader getImageLoader(Context context){
        // The options built here become the loader's defaults, used when displayImage gets no
        // options of its own. EXACTLY scales each image down to the target size, and ARGB_8888
        // stores four bytes per pixel.
        if (imageLoader == null) {
            //显示图片时的配置信息(全局)
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)//开启内存缓存
                    .cacheOnDisk(true)//开启硬盘缓存
                    .resetViewBeforeLoading(true)//在载入前重置ImageView
                    .considerExifParams(false)
                    .imageScaleType(ImageScaleType.EXACTLY)//设置缩放图片
                    .bitmapConfig(Bitmap.Config.ARGB_8888)//设置图片解码类型
                    .build();

            // getInstance returns the library's process-wide loader, which may already be set up,
            // so isInited stops it from being configured twice.
            imageLoader = ImageLoader.getInstance();
            // The memory cache is an LRU capped at 2 * 1024 * 1024 = 2,097,152 bytes. Five worker
            // threads use LIFO, so the most recently requested images load first.
            // denyCacheImageMultipleSizesInMemory keeps one decoded size per URI.
            // defaultDisplayImageOptions is called twice, and the later call with options is the
            // one that takes effect.
            if (!imageLoader.isInited()) {
                //创建配置对象
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                        .memoryCacheExtraOptions(400, 400) // 内存缓存图片最大宽度和高度
                        .diskCacheExtraOptions(400, 400, null) // 硬盘缓存图片最大宽度和高度
                        .threadPoolSize(5)
                        .threadPriority(Thread.NORM_PRIORITY)
                        .tasksProcessingOrder(QueueProcessingType.LIFO)//根据后进先出原则处理任务
                        .denyCacheImageMultipleSizesInMemory()
                                //缓存规则，使用lru
                        .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                        .memoryCacheSize(2 * 1024 * 1024)
                        .memoryCacheSizePercentage(13) // default
                                        // 硬盘缓存全局
                        .diskCache(new UnlimitedDiscCache(StorageUtils.getCacheDirectory(context, true)))
                        .diskCacheSize(50 * 1024 * 1024)//大小
                        .diskCacheFileCount(100)//文件数量
                                        // 硬盘缓存文件名称规则
                        .diskCacheFileNameGenerator(new HashCodeFileNameGenerator()) // 默认
                        .imageDownloader(new BaseImageDownloader(context)) // default
                        .imageDecoder(new BaseImageDecoder(false)) // default
                                        //设置一些默认的加载选项
                        .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                        .defaultDisplayImageOptions(options)
                        .build();
                //创建配置后，配置给ImageLoader
                imageLoader.init(config);
            }
        }
        return imageLoader;
    }

    /**
     * 圆角
     */
    public DisplayImageOptions getRoundOption(Context context, int radius) {
        // Uses the doctor placeholder images by default.
        return getRoundOption(context, radius, false);
    }

    /**
     * The radius goes through AppUtils.getPixelFromDP and is cast to int, which truncates it.
     * isCustomer picks the customer or doctor avatar for an empty URI, a failed load and the
     * loading state. The second showImageOnLoading call replaces the transparent one, so the
     * default avatar shows while the image loads.
     */
    public DisplayImageOptions getRoundOption(Context context, int radius, boolean isCustomer) {
        return new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer((int) AppUtils.getPixelFromDP(context, radius)))
                        //加载中显示透明图
                .showImageOnLoading(android.R.color.transparent)
                        //图片uri为空时显示默认头像
                .showImageForEmptyUri(isCustomer ? R.drawable.icon_avatar_customer_default
                        : R.drawable.icon_avatar_doctor_default)
                        //加载失败时显示默认头像
                .showImageOnFail(isCustomer ? R.drawable.icon_avatar_customer_default
                        : R.drawable.icon_avatar_doctor_default)
                        //加载中的图片改为默认头像
                .showImageOnLoading(!isCustomer ? R.drawable.icon_avatar_doctor_default
                        : R.drawable.icon_avatar_customer_default)
                .cacheInMemory(true)//设置内存缓存
                .cacheOnDisk(true)//硬盘缓存
                .build();
    }

    /**
     * 默认
     * */
    public DisplayImageOptions getDefaultOption(Context context) {
        // Chat image options: both caches are on, and IN_SAMPLE_POWER_OF_2 decodes with a
        // power-of-two subsample factor.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_chat_loading)
                .showImageForEmptyUri(R.drawable.image_chat_fail)
                .showImageOnFail(R.drawable.image_chat_fail)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    public DisplayImageOptions getDefaultOption(Context context, boolean needCache) {
        // Same as the one-argument form, but needCache set to false stops these images from being
        // stored in either cache.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_chat_loading)
                .showImageForEmptyUri(R.drawable.image_chat_fail)
                .showImageOnFail(R.drawable.image_chat_fail)
                .cacheInMemory(needCache)
                .cacheOnDisk(needCache)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    /**
     * banner 图片设置
     */
    public DisplayImageOptions getBannerDefaultOption(Context context) {
        // resetViewBeforeLoading clears a reused view before the new banner arrives. Decoding uses
        // an integer subsample factor at ARGB_8888.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_banner_loading)
                .showImageForEmptyUri(R.drawable.image_chat_fail)
                .showImageOnFail(R.drawable.image_chat_fail)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)//在载入前重置ImageView
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置缩放图片
                .bitmapConfig(Bitmap.Config.ARGB_8888)//设置图片解码类型
                .build();
    }

    /**
     * 医院图片设置
     */
    public DisplayImageOptions getHospitalDefaultOption(Context context) {
        // Same as the banner options, except that empty and failed URIs fall back to the hospital
        // default image.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_banner_loading)
                .showImageForEmptyUri(R.drawable.icon_hospital_default)
                .showImageOnFail(R.drawable.icon_hospital_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)//在载入前重置ImageView
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置缩放图片
                .bitmapConfig(Bitmap.Config.ARGB_8888)//设置图片解码类型
                .build();
    }

    public void displayRoundImage(Context context, ImageView imageView, String url, int radius) {
        displayRoundImage(context, imageView, url, radius, false);
    }

    public void displayRoundImage(Context context, ImageView imageView, String url, int radius, boolean isCustomer) {
        // Makes sure the imageLoader field is set and the library is initialised before
        // displayImage is called.
        getImageLoader(context);
        imageLoader.displayImage(url, imageView, getRoundOption(context, radius, isCustomer));
    }

    public void displayRoundAvatar(Context context, ImageView imageView, String avatar, int radius) {
        displayRoundAvatar(context, imageView, avatar, radius, false);
    }

    public void displayRemoteRoundAvatar(Context context, ImageView imageView, String url, int radius){
        getImageLoader(context);
        // Unlike the four-argument displayRoundAvatar, this overload passes isCustomer as true,
        // and url is passed through unchanged.
        imageLoader.displayImage(url, imageView, getRoundOption(context, radius, true));
    }

    public void displayRemoteRoundAvatar(Context context, ImageView imageView, String url, int radius, boolean isCustomer){
        getImageLoader(context);
        imageLoader.displayImage(url, imageView, getRoundOption(context, radius, isCustomer));
    }

    public void displayRoundAvatar(Context context, ImageView imageView, String avatar, int radius, boolean isCustomer) {
        getImageLoader(context);
        String url;
        if ("".equals(avatar)) {
            url = "drawable://" + (isCustomer ? R.drawable.icon_avatar_customer_default : R.drawable.icon_avatar_doctor_default);
        } else {
            url = ApplicationContext.getResourceSite() + avatar + "_132.jpg";
        }
        imageLoader.displayImage(url,
                imageView, getRoundOption(context, radius, isCustomer));
    }

    public void displayChatImage(Context context, ImageView imageView, String url) {
        getImageLoader(context);
        imageLoader.displayImage(url, imageView, getDefaultOption(context));
    }

    public void displayImage(Context context, ImageView imageView, String url) {
        getImageLoader(context);
        String imgUrl = ApplicationContext.getResourceSite() + url + ".jpg";
        if (url.startsWith("http://") || url.startsWith("https://")) {
            imgUrl = url;
        }
        imageLoader.displayImage(imgUrl, imageView, getDefaultOption(context));
    }

    public void displayImage(Context context, ImageView imageView, String url, boolean needCache) {
        getImageLoader(context);
        // Same address rule as the three-argument displayImage; needCache only chooses the cached
        // or uncached options.
        String imgUrl = ApplicationContext.getResourceSite() + url + ".jpg";
        if (url.startsWith("http://") || url.startsWith("https://")) {
            imgUrl = url;
        }
        imageLoader.displayImage(imgUrl, imageView, getDefaultOption(context, needCache));
    }

    public void displayBannerImage(Context context, ImageView imageView, String url) {
        getImageLoader(context);
        // Same address rule as displayImage, used with the banner options.
        String imgUrl = ApplicationContext.getResourceSite() + url + ".jpg";
        if (url.startsWith("http://") || url.startsWith("https://")) {
            imgUrl = url;
        }
        imageLoader.displayImage(imgUrl, imageView, getBannerDefaultOption(context));
    }


    public void displayHospitalImage(Context context, ImageView imageView, String url) {
        getImageLoader(context);
        // Same address rule as displayImage, used with the hospital options.
        String imgUrl = ApplicationContext.getResourceSite() + url + ".jpg";
        if (url.startsWith("http://") || url.startsWith("https://")) {
            imgUrl = url;
        }
        imageLoader.displayImage(imgUrl, imageView, getHospitalDefaultOption(context));
    }

}
