/*
 * Shows one image full-screen from a URL passed in the launching Intent and closes on either a tap
 * on the photo or the title's back text. initInfo does all the setup: it reads the URL, starts the
 * Picasso load into iv_pic, and attaches both close listeners, each of which just calls finish().
 */
package com.lorlatra.commonlibrary.ui.activity

import android.graphics.Bitmap
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.lzy.imagepicker.bean.ImageItem
import com.squareup.picasso.Picasso
import com.lorlatra.commonlibrary.model.base.ClibViewModel
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.LogUtil

import kotlinx.android.synthetic.main.clib_activity_image_scan.*

/**
 * 图片预览
 */
@Route(path = "/commonlibrary/ui/ImageScanActivity")
class ImageScanActivity : BaseActivity<ClibViewModel>() {
    var imageItems = ArrayList<ImageItem>()
    var imageUrl: String? = ""
    protected var position = 0

    companion object {
        private const val KEY_SELECTED_POSITION = "selected_image_position"
        private const val EXTRA_IMAGE_ITEMS = "extra_image_items"
        const val REQUEST_CODE_DELETE = 1005
        const val REQUEST_CODE_PREVIEW = 1006
        /**
         * Exposes the private keys so other screens can build or read Intents with the same
         * strings.
         */
        fun getSelectedPositionKey(): String {
            return KEY_SELECTED_POSITION
        }

        fun getExtraImageItemsKey(): String {
            return EXTRA_IMAGE_ITEMS
        }
    }

    override fun initInfo() {
        super.initInfo()
        // The safe call means hiding rlBack is skipped if the title view has none.
        tvTitleView.rlBack?.visibility = View.GONE
        // The key is read exactly as written, so senders must use this exact string or imageUrl
        // will be null.
        imageUrl = intent.getStringExtra("extra_select_image_ur")

        LogUtil.e("fff", "url=${imageUrl}")
        // The placeholder shows while the image loads. RGB_565 stores 2 bytes per pixel instead of
        // 4 for ARGB_8888, so a 1000×1000 image takes about 2 MB instead of 4 MB.
        Picasso.with(this@ImageScanActivity)
                .load(imageUrl)
                .placeholder(R.mipmap.system_icon_building_default)
                .config(Bitmap.Config.RGB_565)
                .into(iv_pic)

        tvTitleView.tvBack
                ?.setOnClickListener {
                    onBackClicked(it)
                }

        // The tap coordinates are passed along but are not used, so a tap anywhere on the photo
        // closes the screen.
        iv_pic.setOnPhotoTapListener { view, x, y ->
            onPhotoTapped(view, x, y)
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.clib_activity_image_scan
    }


    private fun onBackClicked(view: View) {
        this.finish()
    }

    private fun onPhotoTapped(view: View, x: Float, y: Float) {
        this.finish()
    }

}
