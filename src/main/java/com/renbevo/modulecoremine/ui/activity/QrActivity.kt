/*
 * Shows a QR code bitmap produced by QrViewModel. initListener converts qrSize from dp to pixels
 * and then asks the view model for a bitmap, which goes straight into ivQrIcon.
 */
package com.renbevo.modulecoremine.ui.activity

import android.graphics.Bitmap
import android.widget.ImageView

import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.model.viewmodel.QrViewModel

class QrActivity : BaseActivity<QrViewModel>() {

    /**
     * Holds a dp value until initListener overwrites it with the pixel equivalent.
     */
    var qrSize = 196

    override fun createViewModel(): QrViewModel? {
        return QrViewModel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.mine_activity_qr
    }

    override fun initListener() {
        super.initListener()

        qrSize = dp2pxAuto(this,qrSize)
        viewModel?.generateQrCode { bitmap: Bitmap? ->
            findViewById<ImageView>(R.id.ivQrIcon).setImageBitmap(bitmap)
        }
    }
}
