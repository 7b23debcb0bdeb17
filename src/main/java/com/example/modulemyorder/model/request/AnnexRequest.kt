/*
 * Request pairing a nullable id with a nullable type, both mutable.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class AnnexRequest(var id: String?, var type: String?) : BaseRequset() {

}
