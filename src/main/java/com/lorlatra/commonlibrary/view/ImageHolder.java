/*
 * ViewHolder whose item view must itself be an ImageView; the constructor casts it and exposes it
 * as image.
 */
package com.lorlatra.commonlibrary.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 图片Holder
 */
public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public ImageHolder(@NonNull View itemView) {
        super(itemView);
        image = ( ImageView ) itemView;
    }
}
