package com.lorlatra.commonlibrary.model.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.squareup.picasso.Picasso;
import com.renbevo.commonlibrary.R;

public class PicassoImageLoader implements ImageLoader {

    public void clearMemoryCache(Activity activity) {

    }

    @Override
    public void cleanDiskCache(Activity activity) {

    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Null or empty paths return without starting a request.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            // RGB_565 stores two bytes per pixel without alpha, half the memory of ARGB_8888.
            Picasso.with(activity)
                    .load(path)
                    .placeholder(R.mipmap.system_icon_photo)
                    .config(
                            Bitmap.Config.RGB_565)
                    .into(
                            imageView);
        } else {
            Picasso.with(activity)
                    .load("file://" + path)
                    .placeholder(R.mipmap.system_icon_photo)
                    .config(
                            Bitmap.Config.RGB_565)
                    .into(
                            imageView);
        }
    }
}
