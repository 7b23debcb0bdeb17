/*
 * Copies an optional "name" string from the incoming bundle into a public field once the base
 * class has handled the bundle.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import android.os.Bundle
import com.renbevo.modulecorebplus.model.viewmodel.base.BaseBplusViewModel

class NamedBundleHolder : BaseBplusViewModel() {
    var name: String = ""

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (bundle?.containsKey("name") == true) {
            // A missing key or a null value keeps the current name, which starts as an empty
            // string.
            bundle.getString("name")?.let { name = it }
        }
    }
}
