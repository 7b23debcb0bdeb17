// Stand-in for lzy ImagePicker (the app's fork: com.lzy.imagepicker.ImagePicker), written for this
// project. The process-wide picker settings and the current selection that the picker screens
// (ui.ImageGridActivity, ui.ImageCropActivity, the preview screens) read and fill.
package com.lzy.imagepicker

import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.loader.ImageLoader
import com.lzy.imagepicker.view.CropImageView

class ImagePicker private constructor() {

    var imageLoader: ImageLoader? = null
    var isShowCamera = true
    var isMultiMode = true
    var isCrop = true
    var selectLimit = 9
    var style: CropImageView.Style = CropImageView.Style.RECTANGLE
    var focusWidth = 280
    var focusHeight = 280
    var outPutX = 800
    var outPutY = 800
    var isSaveRectangle = false

    private val selectedImages = ArrayList<ImageItem>()

    fun getSelectedImages(): ArrayList<ImageItem> = selectedImages

    fun getSelectImageCount(): Int = selectedImages.size

    fun isSelect(item: ImageItem): Boolean = selectedImages.contains(item)

    fun clearSelectedImages() {
        selectedImages.clear()
    }

    /** Adds [item] to the selection ([isAdd]) or removes it; [position] is the row it came from. */
    fun addSelectedImageItem(position: Int, item: ImageItem, isAdd: Boolean) {
        if (isAdd) {
            if (!selectedImages.contains(item)) selectedImages.add(item)
        } else {
            selectedImages.remove(item)
        }
    }

    companion object {
        const val REQUEST_CODE_TAKE = 1001
        const val REQUEST_CODE_CROP = 1002
        const val REQUEST_CODE_PREVIEW = 1003
        const val RESULT_CODE_ITEMS = 1004
        const val RESULT_CODE_BACK = 1005

        const val EXTRA_RESULT_ITEMS = "extra_result_items"
        const val EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position"
        const val EXTRA_IMAGE_ITEMS = "extra_image_items"
        const val EXTRA_TYPE = "extra_type"
        const val EXTRA_IS_DELETE = "extra_isDelete"

        private val sharedPicker by lazy { ImagePicker() }

        @JvmStatic
        fun getInstance(): ImagePicker = sharedPicker
    }
}
