/*
 * Supplies defaults for editable form items: a title, an editable flag, an empty hint, null
 * request keys and null input listeners, with secondary constructors that set one or both request
 * keys.
 */
package com.lorlatra.commonlibrary.model.edit

import com.lorlatra.commonlibrary.utils.edit.InputItem

abstract class BaseResult(override var displayTitle: String) : EditInterface {
    override var isCanEdit = true
    override var hintStr: String = ""
    override var requestKey: String? = null
    override var isMain = false
    override var requestKeyOther: String? = null

    override val otherShowInputListener: InputItem? get() = null

    override val showInputListener: InputItem? get() = null

    constructor(displayTitle: String, requestKey: String?) : this(displayTitle) {
        this.requestKey = requestKey
    }

    constructor(displayTitle: String, requestKey: String?, requestKeyOther: String?) : this(displayTitle) {
        this.requestKey = requestKey
        this.requestKeyOther = requestKeyOther
    }

    /**
     * Empty by default, so a subclass that does not override it adds nothing to the request map.
     */
    override fun setRequest(map: HashMap<String, Any>) {}

}
