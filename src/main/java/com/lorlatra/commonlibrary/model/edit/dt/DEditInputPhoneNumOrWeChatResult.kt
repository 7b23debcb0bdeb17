/*
 * Form item model that lets the user give either a phone number or a WeChat id with a photo, with
 * selectPhoneOrWechat choosing which side is used. isAlreadyInput and setRequest both branch on
 * that flag, so only the chosen side's fields reach the request map.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import android.text.InputFilter
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import com.renbevo.module_base_component.utils.LogUtil

class DEditInputPhoneNumOrWeChatResult : DBaseResult() {
    var chooseChild: ImageItem? = null
    var inputDataPhone = InputListenerResult()
    var inputDataWechat = InputListenerResult()
    var cachePhone: String? = null
    var selectPhoneOrWechat: Boolean = true
    var pickNext: ((DEditInputPhoneNumOrWeChatResult, Int, Int, String) -> Unit)? = null
    var selectWechat: ((Boolean) -> Unit)? = null
    var filters: Array<InputFilter>? = null
    override fun getItemType(): Int = 18

    /**
     * Phone mode needs only non-null phone text. WeChat mode needs non-null WeChat text and a
     * non-null image url, though setRequest still writes whichever of these is present.
     */
    override fun isAlreadyInput(): Boolean {
        if (selectPhoneOrWechat) {
            return inputDataPhone.showText != null
        } else {
            return (inputDataWechat.showText != null && chooseChild?.url != null)
        }
    }

    override fun setRequest(map: HashMap<String, Any>) {
        super.setRequest(map)
        if (selectPhoneOrWechat) {
            //选择的是电话
            inputDataPhone.showText?.let {
                map["customerPhone"] = it
            }
        } else {
            //选择的是微信
            inputDataWechat.showText?.let {
                map["wechat"] = it
            }
            chooseChild?.let {
                if (it.url != null) {
                    map["wechatPhoto"] = it.url!!
                }
            }
        }
        LogUtil.w("123", "WechatAndPhoneisAlreadyInput = ${isAlreadyInput()}")
    }
}
