/*
 * Base for picker items of type 5: showStr holds the chosen text, and isInputAlready fails,
 * passing errorInfo to errorNext, only for a main item whose showStr is still empty.
 */
package com.lorlatra.commonlibrary.model.edit

abstract class ChooseResult(title: String, key: String?, var hint: String) :
    BaseResult(title, key) {
    var showStr: String = ""
    override fun getItemType(): Int {
        return 5
    }
    var errorInfo = ""

override fun setRequest(map: HashMap<String, Any>) {
    super.setRequest(map)
    val key = requestKey
    // A non-null key is always written, with an empty value; the subclasses in this document
    // override this method without calling super.
    if (key != null) {
        map[key] = ""
    }
}

    fun isInputAlready(errorNext: (String) -> Unit): Boolean {
        if (isMain) {
            if (showStr.isEmpty()) {
                errorNext(errorInfo)
                return false
            }
        }
        return true
    }
}
