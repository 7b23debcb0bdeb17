/*
 * Holds the fields for a web share and builds a greeting for the customer. The greeting is the
 * customer's surname followed by a title taken from the gender code.
 */
package com.lorlatra.commonlibrary.model.result.web

class SharePreferentialResult {

    var shareLink: String? = null
    var reportPath: String? = null
    var sharePicture: String? = null
    var userCustomerGender: String? = null
    var userCustomerSurname: String? = null
    var clientType: String? = null
    var userCustomerId: String? = null
    var sharePage: String? = null
    var actContent: String? = null
    var actTitle: String? = null
    fun getDelTitle(): String {
        val sb = StringBuilder("")
        if (null != userCustomerSurname) sb.append(userCustomerSurname)
        // Code "1" appends 先生 and "2" appends 女士. Any other code, including null, adds nothing. So
        // surname "Li" with code "3" gives "Li", and both null give an empty string.
        when (userCustomerGender) {
            "1" -> sb.append("先生")
            "2" -> sb.append("女士")
        }
        return sb.toString()
    }

}
