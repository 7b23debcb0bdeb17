// Stand-in for lzy ImagePicker (the app's fork: com.lzy.imagepicker.ui.ImagePreviewSaveActivity),
// written for this project: the preview pager with a save action that stores the current image in
// the device's pictures (DownloadSaveImg).
package com.lzy.imagepicker.ui

import android.os.Bundle
import com.lzy.imagepicker.DownloadSaveImg

open class ImagePreviewSaveActivity : ImagePreviewBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addAction("保存") {
            currentItem()?.let { DownloadSaveImg.downloadImg(this, it.url ?: it.path) }
        }
    }
}
