package com.lorlatra.commonlibrary.adapter;

import android.content.Context;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

/**
 * The note grid with the add cell first: below maxCount, cell 0 adds (reports -1) and cell k shows
 * image k - 1 and reports k; a full grid reports each image's own index.
 */
public class ImagePickerDelAdapter extends ImagePickerGridNoteAdapter {

    public ImagePickerDelAdapter(Context context, List<ImageItem> images, int maxCount) {
        super(context, images, maxCount);
        addFirst = true;
    }
}
