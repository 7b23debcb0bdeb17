/*
 * Holds one attachment's address and type as mutable nullable strings, compared by identity.
 */
package com.example.modulemyorder.model.result

class AnnexItemBean {
    var address: String? = null
    var type: String? = null
}
