/*
 * Changes the user's password. Both entries are AES-encrypted, then serialized with userId and
 * phoneNumber into a JSON body for the update call. On failure, the server message is parsed as
 * JSON so its "msg" text can go to the caller's error callback. When the message cannot be parsed,
 * the raw message is shown as a toast instead. setBundle must have run, and its profile callback
 * returned, for userId to be set.
 */
package com.renbevo.modulecoremine.model.viewmodel

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.module_base_component.utils.password.AESUtil
import com.renbevo.modulecoremine.model.request.PwdRequest
import com.renbevo.modulecoremine.model.viewmodel.base.MineBaseViewModel
import org.json.JSONObject

class PwdViewModel : MineBaseViewModel() {
    var userId: String? = null
    var phoneNumber: String? = null

    /**
     * 修改密码
     * @param password
     * @param confirmPwd
     * @param next
     */
    fun updatePwd(
        password: String, confirmPwd: String,
        next: () -> Unit, error: (String) -> Unit
    ) {
        val encryPassword = AESUtil.getParamsEncrypt(password)
        val encryConfirmPwd = AESUtil.getParamsEncrypt(confirmPwd)
        val json = GsonUtils().toJson(
            PwdRequest(
                userId,
                encryPassword, encryConfirmPwd, phoneNumber
            )
        )
        httpRequest(apiStores.updatePassword(json),
            {
                next()
            },
            {
                try {
                    // The error message is expected to be a JSON object. optString gives an empty
                    // string if it has no "msg" key.
                    val jsonObject = JSONObject(it?.message)

                    error(jsonObject.optString("msg"))
                } catch (e: Exception) {
                    toast(it?.message.toString())
                }
            },
            {
            },
            PwdRequest::class.java, true, NormalHttpUserCodeFilter(arrayOf(500)))
    }


    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Filled in asynchronously. An updatePwd call made before the callback returns sends a
        // null userId.
        getPersonalInfo {
            userId = it?.userId
        }
        // phoneNumber keeps its previous value when the bundle lacks the key.
        if(bundle?.containsKey("phoneNumber") == true){
            phoneNumber = bundle.getString("phoneNumber")
        }

    }
}
