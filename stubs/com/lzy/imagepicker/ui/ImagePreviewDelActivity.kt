// Stand-in for lzy ImagePicker (com.lzy.imagepicker.ui.ImagePreviewDelActivity), written for this
// project: the preview pager with a delete action (shown unless EXTRA_IS_DELETE is false) that
// removes the current image; the remaining list goes back with RESULT_CODE_BACK.
package com.lzy.imagepicker.ui

import android.os.Bundle
import com.lzy.imagepicker.ImagePicker

open class ImagePreviewDelActivity : ImagePreviewBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra(ImagePicker.EXTRA_IS_DELETE, true)) {
            addAction("删除") {
                if (mCurrentPosition in mImageItems.indices) {
                    mImageItems.removeAt(mCurrentPosition)
                    if (mImageItems.isEmpty()) {
                        onBackPressed()
                    } else {
                        mCurrentPosition = mCurrentPosition.coerceAtMost(mImageItems.size - 1)
                        mViewPager.adapter?.notifyDataSetChanged()
                        mViewPager.currentItem = mCurrentPosition
                        updateTitle()
                    }
                }
            }
        }
    }
}
