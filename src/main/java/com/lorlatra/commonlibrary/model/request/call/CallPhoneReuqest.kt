/*
 * Plain holder of work number, role type and customer phone, each optional and defaulting to null.
 */
package com.lorlatra.commonlibrary.model.request.call

class CallPhoneReuqest  (var workNo : String?=null,var roleType:String? =null,var customerPhone:String?=null) {
}
