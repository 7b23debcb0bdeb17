/*
 * Collects signing details for a subscription and submits them. setBundle reads the optional
 * subscriptionId and fills the creator and building ids from personal info. addDefaultFields
 * builds the date, unit-price and total-price inputs. addSigned merges those ids, the order source
 * and each field's values into one map, sends it, and runs its callback on success.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.os.Bundle

import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.ChooseTimeResult
import com.lorlatra.commonlibrary.model.edit.EditInterface
import com.lorlatra.commonlibrary.model.edit.NormalYuanResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.edit.ChooseInputListenerResult
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel as BaseCustomerViewModel
import com.renbevo.modulecorecustomer.model.result.cusdetail.BuyierBean

/**
 * @description :签约信息
 */
class SigningBViewModel : BaseCustomerViewModel() {
    /**
     * Passed into the date field when addDefaultFields runs, so set it before that call; a later
     * assignment does not reach the existing field.
     */
    var timeCallback: ((ChooseTimeResult) -> Unit)? = null
    var subscriptionId: String? = null
    var fields: ArrayList<EditInterface> = ArrayList()
    var inputListener =
        ChooseInputListenerResult(null)

    var orderSource = "5"
    var createrId = ""
    var buildingId = ""//楼盘Id

    fun addSigned(callback: () -> Unit) {
        val params = HashMap<String, Any>()
        val request = BaseRequset()
        params["createrId"] = createrId
        // The key is omitted entirely when the bundle gave no id.
        subscriptionId?.let {
            params["subscriptionId"] = it
        }
        params["orderSource"] = orderSource
        // Each field writes its own input into params, so the fields list decides the request
        // body.
        fields.forEach {
            it.setRequest(params)
        }
        val data: HashMap<String, Any>? = FormatUtils.toFieldMap(request)
        // putAll overwrites any same-named key set above.
        data?.apply {
            params.putAll(this)
        }
        // Of the three handlers, only the first calls callback; the other two are empty.
        httpRequest(
            apiStores.addSigned(getRequest(params)),
            {
                callback.invoke()
            },
            {},
            {},
            cls = BuyierBean::class.java
        )
    }

    //默认输入栏
    fun addDefaultFields() {
        //签约日期
        fields.add(
            ChooseTimeResult(
                "签约日期",
                "请选择签约日期",
                "signDate",
                timeCallback,
            )
        )
        //签约单价
        NormalYuanResult(
            "单价",
            "请输入签约单价",
            "unitPrice"
        ).apply {
            // Both price fields share this one listener target.
            showInputListener?.setTarget(inputListener)
            isMain = true
            unit = "万"
            filters = arrayOf(StringUtls.createNum2Filter())
            fields.add(this)
        }
        //签约总价
        NormalYuanResult(
            "总价",
            "请输入签约总价",
            "signedPrice"
        ).apply {
            showInputListener?.setTarget(inputListener)
            isMain = true
            unit = "万"
            filters = arrayOf(StringUtls.createNum2Filter())
            fields.add(this)
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            // Without the key, any earlier subscriptionId is kept.
            if (this.containsKey("subscriptionId")) {
                subscriptionId = this.getString("subscriptionId")
            }
        }

        getPersonalInfo(this){
            // Null info or ids become empty strings; createrId stays empty until this runs.
            createrId = it?.userId?:""
            buildingId = it?.buildingId?:""
        }
    }
}
