/*
 * Collects payment details for a form item, type 264: a down-payment amount typed into inputData,
 * picked return methods, and a list of payment plans. chooseChild records method picks by display
 * code like the choice-button result, but it calls only the caller's next block. The filled check
 * and the request both depend on the last picked method in chooseChild.
 */
package com.example.modulemyorder.model.result.initsubsript

import android.text.InputFilter
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.json.GsonUtils

class SuscriptPayMoneyInfoResult(
    var payPlans: ArrayList<PayMoneyPlanBean> = arrayListOf(),//回款计划
    var returnMethods: ArrayList<RadioChoiceBean> = arrayListOf(),//回款方式
    var choosMethodeMap: HashMap<String, ListShowInterface> = hashMapOf(),
    var inputData: InputListenerResult = InputListenerResult(),//这个是输入内容
    var chooseChild:ListShowInterface?=null,
    var clickNext: ((DEditInterface, ListShowInterface?, Int) -> Unit)? = null,
    var filters: Array<InputFilter>? = null,
    var maxChoose: Int = 1
) : DBaseResult() {

    fun chooseChild(child: ListShowInterface, next: () -> Unit) {
        if (maxChoose == 1) {
            choosMethodeMap.clear()
            choosMethodeMap[child.getDisplayCode()] = child
            this.chooseChild = child
        } else {
            if (choosMethodeMap.contains(child.getDisplayCode())) {
                choosMethodeMap.remove(child.getDisplayCode())
            } else {
                choosMethodeMap[child.getDisplayCode()] = child
                this.chooseChild = child
            }
        }
        next()
    }

    /**
     * Joins the plans as JSON, the picked child's toString and the typed text, with no separators
     * between the parts.
     */
    override fun getDisplayContent(): String {
        return "payPlans=" + GsonUtils().toJson(payPlans) +
                "chooseChild=" + chooseChild+
                "inputData.showText=" + inputData.textValue
    }

    override fun isAlreadyInput(): Boolean {
        // Method code "1" needs only the amount. Any other method, or no pick at all, also needs
        // at least one plan. For example, code "2" with amount "5,000" and empty payPlans is not
        // filled.
        return if (chooseChild?.getDisplayCode() == "1")
        {
            !inputData.textValue.isNullOrBlank()
        } else {
            !inputData.textValue.isNullOrBlank() && payPlans.size > 0
        }
    }

    override fun setRequest(map: HashMap<String, Any>) {
        // downPayment is always written, whatever requestkey is, using the text after
        // deleteThousandsMoney.
        map["downPayment"] = StringUtls.deleteThousandsMoney(inputData.textValue)//首付
        if (chooseChild!=null){
            chooseChild?.let {
                // The cast requires every picked child to be a RadioChoiceBean. Any other
                // ListShowInterface throws ClassCastException here.
                val bean=it as RadioChoiceBean
                map["payType"] = bean.getDisplayCode()
            }

        }

        requestkey?.let {
            // The plan list object itself goes into the map, not a JSON string.
            map[requestkey!!] = payPlans
        }
    }

    override fun getItemType(): Int {
        return 264
    }
}
