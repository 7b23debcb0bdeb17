/*
 * Request holding a single nullable order code, set after construction.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class AnnexDetailsTaskRequest : BaseRequset() {
    var orderCode: String? = null
}
