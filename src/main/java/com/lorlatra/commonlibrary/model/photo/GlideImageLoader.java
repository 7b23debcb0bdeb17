/*
 * Loads picker images with Glide: remote URLs load as given and anything else is treated as a
 * local file path, both showing the same photo drawable while loading and on error. The two clear
 * methods delegate to Glide's memory and disk caches.
 */
package com.lorlatra.commonlibrary.model.photo;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.renbevo.commonlibrary.R;

public class GlideImageLoader implements ImageLoader {

    public void clearMemoryCache(Activity activity) {
        Glide.get(activity).clearMemory();
    }

    public void cleanDiskCache(Activity activity) {
        Glide.get(activity).clearDiskCache();
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Null or empty paths return before any request is made.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            Glide.with(activity)
                    .load(path)
                    .error(R.mipmap.system_icon_photo)
                    .placeholder(R.mipmap.system_icon_photo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            Glide.with(activity)
                    .load("file://" + path)
                    .error(R.mipmap.system_icon_photo)
                    .placeholder(R.mipmap.system_icon_photo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }
}
