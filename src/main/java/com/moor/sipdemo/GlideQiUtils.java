/*
 * Loads images into ImageViews with Glide, optionally appending a resize query to the URL so the
 * server returns a bounded image. Each size-limited loader builds its URL through createUrl. Every
 * loader applies a placeholder, an error drawable and full disk caching, and binds the request to
 * the application context. The variants differ only in cropping mode, circular crop, and whether
 * height and width are given separately.
 */
package com.moor.sipdemo;

import android.text.TextUtils;
import android.widget.ImageView;

import java.util.Locale;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class GlideQiUtils {

    private static RequestOptions createOptions() {
        // The default options use icon_photo as both placeholder and error image.
        return createOptions(R.drawable.icon_photo);
    }

    private static String createUrl(String url, int size, int width) {
        // Null or empty URLs become "". A zero size or width leaves the URL untouched, so passing
        // 0 turns the resize query off.
        if (TextUtils.isEmpty(url)) {
            return "";
        } else if (size == 0 || width == 0) {
            return url;
        } else {
            // Example: url "a.png" with size 100 and width 200 becomes
            // "a.png?x-oss-process=image/resize,m_lfit,h_100,w_200".
            url += limitSizeUrl(size, width);
        }
        return url;
    }

    private static String limitSizeUrl(int size, int width) {
        // Locale.US keeps the numbers in ASCII digits whatever the device locale is.
        return String.format(Locale.US, "?x-oss-process=image/resize,m_lfit,h_%d,w_%d", size, width);
    }

    /******** 圆形加载  **********************************************************************/

    public static void loadImg(String url, ImageView into) {
        // Built inline with the same values as createOptions(). The URL is loaded as given,
        // without a size query.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.icon_photo)
                .error(R.drawable.icon_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Using the application context means the request is not tied to the lifecycle of the
        // view's Activity.
        Glide.with(into.getContext().getApplicationContext())
                .load(url)
                .fitCenter()
                .centerCrop()
                .apply(requestOptions)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(into);
    }

    /******** 增加 limitSize加载  **********************************************************************/

    public static void loadImgLimitSize(String url, ImageView into, int size) {
        // size is used for both the height and the width in the resize query.
        Glide.with(into.getContext().getApplicationContext())
                .load(createUrl(url, size, size))
                .fitCenter()
                .centerCrop()
                .apply(createOptions())
                .into(into);
    }

    public static void loadImgLimitSizeInside(String url, ImageView into, int size) {
        // centerInside, called after fitCenter, replaces it, so the image is shown whole inside
        // the view rather than cropped.
        Glide.with(into.getContext().getApplicationContext())
                .load(createUrl(url, size, size))
                .fitCenter()
                .centerInside()
                .apply(createOptions())
                .into(into);
    }

    public static void loadPersonImgLimitSize(String url, ImageView into, int size) {
        // The placeholder equals the default from createOptions(), so the result currently matches
        // loadImgLimitSize.
        int placeholder = R.drawable.icon_photo;
        Glide.with(into.getContext().getApplicationContext())
                .load(createUrl(url, size, size))
                .fitCenter()
                .centerCrop()
                .apply(createOptions(placeholder))
                .into(into);
    }


    /******** glide基础加载  **********************************************************************/

    private static RequestOptions createOptions(int placeholder) {
        // The same drawable serves as placeholder while loading and as error image on failure.
        // DiskCacheStrategy.ALL caches both source and transformed data.
        return new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /******** 增加 limitSize加载  **********************************************************************/

    public static void loadImgLimitSize(String url, ImageView into, int size, int width) {
        // Unlike the three-argument form, size sets the height and width sets the width in the
        // resize query.
        Glide.with(into.getContext().getApplicationContext())
                .load(createUrl(url, size, width))
                .fitCenter()
                .centerCrop()
                .apply(createOptions())
                .into(into);
    }

    public static void loadImgLimitSizeInside(String url, ImageView into, int size, int width) {
        Glide.with(into.getContext().getApplicationContext())
                .load(createUrl(url, size, width))
                .fitCenter()
                .centerInside()
                .apply(createOptions())
                .into(into);
    }

    public static void loadPersonImgLimitSize(String url, ImageView into, int size, int width) {
        int placeholder = R.drawable.icon_photo;
        Glide.with(into.getContext().getApplicationContext())
                .load(createUrl(url, size, width))
                .fitCenter()
                .centerCrop()
                .apply(createOptions(placeholder))
                .into(into);
    }
}
