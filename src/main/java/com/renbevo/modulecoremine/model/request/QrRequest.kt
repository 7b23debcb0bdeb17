/*
 * Request whose only added field, downUrl, defaults to the string "app".
 */
package com.renbevo.modulecoremine.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class QrRequest : BaseRequset() {

    var downUrl: String? ="app"

}
