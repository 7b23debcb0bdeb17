/*
 * A plain line row whose only behaviour is reporting item type 10.
 */
package com.lorlatra.commonlibrary.model.edit.dt

class DEditLineResult : DBaseResult() {


    override fun getItemType(): Int {
        return 10
    }
}
