/*
 * Fetches a URL from the server and encodes it into a square QR bitmap passed to a callback.
 * setBundle converts qrSize from 196 dp to pixels when an activity is attached. It should
 * therefore run before generateQrCode, so the bitmap uses the converted size.
 */
package com.renbevo.modulecoremine.model.viewmodel

import android.graphics.Bitmap
import android.os.Bundle
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.ZxingUtils
import com.renbevo.modulecoremine.model.request.QrRequest
import com.renbevo.modulecoremine.model.viewmodel.base.MineBaseViewModel
import io.reactivex.Flowable

class QrViewModel: MineBaseViewModel() {
    var qrSize = 196

    fun generateQrCode(next: (bm: Bitmap?) -> Unit) {
        httpRequest(apiStores.postMainUrl(getRequest(QrRequest())), {
            it?.let { url ->
                if (url.isEmpty()) {
                    toast("暂无二维码")
                    return@let
                }
                var bm: Bitmap? = null
                doOther(Flowable.just("").map {
                    // Every double quote is stripped from the returned text before it is encoded
                    // at qrSize by qrSize.
                    bm = ZxingUtils.createQRImage(url.replace("\"", ""), qrSize, qrSize, null)
                    bm == null
                }){
                    next(bm)
                }
            }
        }, {}, {}, String::class.java)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        activity?.get()?.dp2pxAuto(qrSize.toFloat())?.let {
            qrSize = it
        }
    }
}
