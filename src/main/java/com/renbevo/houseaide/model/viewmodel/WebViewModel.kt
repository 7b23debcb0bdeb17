/*
 * Keeps the url and title that a web page screen receives in its bundle.
 */
package com.renbevo.houseaide.model.viewmodel

import android.os.Bundle
import com.lorlatra.commonlibrary.model.base.ClibViewModel

/**
 * @desc    web页面
 */
class WebViewModel : ClibViewModel() {

    var url: String? = null

    var title: String? = null

    /**
     * A missing key leaves that value unchanged, null at first.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            if (containsKey("url")) {
                url = getString("url")
            }
            if (containsKey("title")) {
                title = getString("title")
            }
        }
    }

}
