/*
 * Time picker item whose setRequest writes requestCode under requestKey only when both are
 * non-empty, replacing ChooseResult's empty-value write; position starts at -1.
 */
package com.lorlatra.commonlibrary.model.edit

open class ChooseTimeResult(title: String, hint: String, key: String,var next: ((ChooseTimeResult) -> Unit)?) : ChooseResult(title, key, hint) {
    var requestCode: String? = null
    var position = -1

    override fun setRequest(map: HashMap<String, Any>) {
        val key = requestKey
        val codeStr = requestCode
        if (!key.isNullOrEmpty()) {
            if (!codeStr.isNullOrEmpty()) map[key] = codeStr
        }
    }
}
