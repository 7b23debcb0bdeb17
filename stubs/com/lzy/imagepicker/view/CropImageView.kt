// Stand-in for lzy ImagePicker (com.lzy.imagepicker.view.CropImageView), written for this
// project: only the crop frame shapes the callers choose from.
package com.lzy.imagepicker.view

class CropImageView {
    enum class Style {
        RECTANGLE, CIRCLE
    }
}
