// Stand-in for lzy ImagePicker (the app's fork:
// com.lzy.imagepicker.ui.ImagePreviewRotateSaveActivity), written for this project: the preview
// pager with a rotate action (turns the shown image by 90 degrees) and a save action.
package com.lzy.imagepicker.ui

import android.os.Bundle
import android.view.View
import com.lzy.imagepicker.DownloadSaveImg

open class ImagePreviewRotateSaveActivity : ImagePreviewBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addAction("旋转") {
            currentPage()?.let { it.rotation = (it.rotation + 90f) % 360f }
        }
        addAction("保存") {
            currentItem()?.let { DownloadSaveImg.downloadImg(this, it.url ?: it.path) }
        }
    }

    private fun currentPage(): View? {
        for (i in 0 until mViewPager.childCount) {
            val child = mViewPager.getChildAt(i)
            val lp = child.layoutParams as? androidx.viewpager.widget.ViewPager.LayoutParams ?: continue
            if (!lp.isDecor && child.left - mViewPager.scrollX == 0) return child
        }
        return null
    }
}
