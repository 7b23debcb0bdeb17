/*
 * Form item for adding a phone number, holding the number, its input listener state, input filters
 * and a callback reporting whether adding is enabled.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import android.text.InputFilter
import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import com.renbevo.module_base_component.utils.LogUtil
import java.util.HashMap

class DEditWechatUserAddPhoneNumResult : DBaseResult() {

    var phone: String? = null
    var inputDataPhone: InputListenerResult = InputListenerResult()
    var addPhoneNext: ((phoneEnable: Boolean) -> Unit)? = null
    var filters: Array<InputFilter>? = null

    /**
     * Adds phone under customerPhone only when it is non-null, after the base class has filled in
     * its own fields.
     */
    override fun setRequest(map: HashMap<String, Any>) {
        super.setRequest(map)
        phone?.let {
            map["customerPhone"] = it
        }
        LogUtil.w("123", "EditPhoneisAlreadyInput = ${isAlreadyInput()}")
    }

    override fun getItemType(): Int = 20
}
