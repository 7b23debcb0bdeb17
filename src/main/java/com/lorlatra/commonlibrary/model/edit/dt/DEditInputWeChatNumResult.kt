/*
 * Holds a WeChat-number form row. The typed text lives in inputDataWechat, and setRequest copies
 * that text and the chosen image's url into the request map. isAlreadyInput requires both to be
 * present, and editWechat reports whether the typed text differs from the stored wechat value.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import android.text.InputFilter
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

class DEditInputWeChatNumResult : DBaseResult() {

    var inputDataWechat = InputListenerResult()

    var wechat: String? = null

    var unBingDingWX = false
    var canUnBingDing = false
    var canEdit = true
    var filters: Array<InputFilter>? = null
    var pickNext: ((DEditInputWeChatNumResult, itemPosition: Int, imagePosition: Int, pictype: String) -> Unit)? =
        null
    var removeBinding: (() -> Unit)? = null

    fun checkWeChat(): Boolean {
        // Returns false when the text is empty or shorter than six characters, so "abcde" fails
        // and "abcdef" passes.
        return if (StringUtls.isEmpty(inputDataWechat.text) || inputDataWechat.text.length < 6) {
            false
        } else true
    }

    override fun getItemType(): Int {
        return 19
    }

    var chooseChild: ImageItem? = null

    override fun setRequest(map: HashMap<String, Any>) {
        super.setRequest(map)
        // Each key is written only when its value is non-null, so an unset field leaves that key
        // out of the map.
        inputDataWechat.textValue?.let {
            map["wechat"] = it
        }
        chooseChild?.url?.let {
            map["wechatPhoto"] = it
        }
        LogUtil.w("123", "EditWechatisAlreadyInput = ${isAlreadyInput()}")
    }

    override fun isAlreadyInput(): Boolean {
        if (inputDataWechat.textValue == null) {
            return false
        }
        if (chooseChild?.url == null) {
            return false
        }

        return true
    }

    fun editWechat(): Boolean {
        // Unchanged text returns false, and a null text counts as unchanged only when wechat is
        // also null.
        if (inputDataWechat.textValue.equals(wechat)) {
            //说明这个EditText的文本和微信号是一致的。
            return false
        } else if (unBingDingWX && StringUtls.isEmpty(inputDataWechat.textValue) && chooseChild == null) {
            //绑定之后是需要输入微信和编辑状态的时候都不输入图片，则为不可编辑此项。
            return false
        } else if (unBingDingWX && StringUtls.isEmpty(inputDataWechat.textValue) && chooseChild == null) {
        }
        return true
    }
}
