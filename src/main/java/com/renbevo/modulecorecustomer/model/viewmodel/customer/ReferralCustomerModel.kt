/*
 * Builds and submits a customer referral form. setBundle takes the customer detail and type from
 * the bundle, and the building from personal info. initData then rebuilds editItems from those
 * values. submitReferral lets each item write its field into a request body, adds the ids and a
 * customer type, and sends it. The next callback receives 0 on success and 1 when the server
 * answers with code 20082; other errors are shown as a toast.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.os.Bundle

import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.result.CustomerDetailResult
import com.lorlatra.commonlibrary.model.result.HandSignCustomerListResult
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel

import org.json.JSONObject

class ReferralCustomerModel : BaseCustomerModuleViewModel() {
    var buildingId:String? = null
    /**
     * Type "1" or "5" submits as visit_customer; any other value, null included, submits as
     * clue_customer.
     */
    var type: String? = null
    var customerDetail:CustomerDetailResult? = null

    var editItems = arrayListOf<DEditInterface>()
    /**
     * 提交
     */
    fun submitReferral(next:(Int)->Unit){
        // Each edit item writes its own entry into body first, so the fixed keys set after the
        // loop overwrite any item that used the same key.
        val body = hashMapOf<String, Any?>()
        editItems.forEach {
            it.setRequest(body)
        }
        body["customerId"] = StringUtls.getFitString(customerDetail?.customerId)
        body["userCustomerId"] = StringUtls.getFitString(customerDetail?.userCustomerId)
        body["buildingId"] = StringUtls.getFitString(buildingId)
        if(type == "1" || type == "5"){
            body["customerType"] = "visit_customer"
        }else{
            body["customerType"] = "clue_customer"
        }
        httpRequest<HandSignCustomerListResult>(
            getApiStores().customerReferralCreate(getRequest(body)),
            {
                next(0)
            } ,
            {
                try {
                    // The error message is parsed as JSON carrying code and msg; if it is not
                    // valid JSON, the catch shows the raw message instead.
                    var json = JSONObject(it?.message)
                    when (json.optInt("code")) {
                        // Code 20082 calls next(1) without a toast, leaving the reaction to the
                        // caller.
                        20082 -> {
                            next(1)
                        }
                        else -> {
                            toast(json.optString("msg"))
                        }
                    }
                }catch (e:Exception){
                    toast(it?.message.toString())
                    LogUtil.e("fff","message=${it?.message}")
                }
            },
            {

            },
            HandSignCustomerListResult::class.java,
            true,
            NormalHttpUserCodeFilter(arrayOf(20082))
        )
    }

    /**
     * 获得意向ABCD
     */
    fun getIntentionLevels(): ArrayList<DSelShowList> {
        // Options A to D carry optionId "1" to "4" and an optionKey equal to their letter.
        val levels = arrayListOf<DSelShowList>()
        DSelShowList("A").apply {
            optionId="1"
            optionKey="A"
        }.let {
            levels.add(it)
        }
        DSelShowList("B").apply {
            optionId="2"
            optionKey="B"
        }.let {
            levels.add(it)
        }
        DSelShowList("C").apply {
            optionId="3"
            optionKey="C"
        }.let {
            levels.add(it)
        }
        DSelShowList("D").apply {
            optionId="4"
            optionKey="D"
        }.let {
            levels.add(it)
        }
        return levels
    }

    /**
     * 获得性别选项
     */
    fun getGenderOptions(): ArrayList<DSelShowList> {
        val genders = arrayListOf<DSelShowList>()
        DSelShowList("男").apply {
            optionId="man"
            optionKey="man"
        }.let {
            genders.add(it)
        }
        DSelShowList("女").apply {
            optionId="women"
            optionKey="women"
        }.let {
            genders.add(it)
        }

        return genders
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            // Keys are read only when present, so an earlier customerDetail or type is kept if the
            // bundle lacks them.
            if(containsKey("customerDetailResult")){
                customerDetail = getSerializable("customerDetailResult") as CustomerDetailResult?
            }

            if(containsKey("type")){
                type = getString("type")
            }
        }

        getPersonalInfo ({ info ->
            buildingId = info?.buildingId
        })
    }

    /**
     * 处理参数，主要是拿默认值
     */
    fun initData(next:()->Unit){
        // Clearing first lets initData run again without duplicating form rows.
        editItems.clear()
        DEditInputSignResult().apply {
            title = "客户姓名"
            inputHintName = "请输入客户姓名"
            inputMain = true
            requestkey = "customerName"
            inputData.text = StringUtls.getFitString(customerDetail?.customerName)
        }.let {
            editItems.add(it)
        }

        DEditInputSignResult().apply {
            title = "手机号码"
            inputHintName = "请输入手机号码"
            inputMain = true
            requestkey = "customerPhone"
            inputData.text = StringUtls.getFitString(customerDetail?.customerPhone)
            // The phone is prefilled from the customer detail and locked against editing.
            inputData.setEditable(false)
        }.let {
            editItems.add(it)
        }



        DEditChooseSignResult().apply {
            title = "性别"
            inputHintName = ""
            limitSize = 1
            inputMain = false
            requestkey = "gender"
            isInfoType = false
            selList.addAll(getGenderOptions())
            // selList and realSelList each get their own list from separate calls, so their option
            // objects are distinct instances.
            realSelList.addAll(getGenderOptions())
            selList.forEach {
                // The option whose displayInfo equals the stored gender is preselected through
                // chooseChild; with no match or a null gender, nothing is selected.
                if(it.displayInfo == customerDetail?.gender){
                    chooseChild(it){

                    }
                }
            }
        }.let {
            editItems.add(it)
        }


        DEditChooseMoreResult().apply {
            title = "意向等级"
            inputHintName = ""
            limitSize = 1
            inputMain = false
            requestkey = "intentionLevel"
            isInfoType = false
            selList.addAll(getIntentionLevels())
            realSelList.addAll(getIntentionLevels())
            selList.forEach {
                // The intention level is preselected the same way, by comparing displayInfo with
                // the stored level.
                if(it.displayInfo == customerDetail?.intentionLevel){
                    chooseChild(it){

                    }
                }
            }
        }.let {
            editItems.add(it)
        }

        DEditInputMoreResult().apply {
            title = "客户备注"
            inputHintName = "请输入备注，100字以内"
            requestkey = "remark"
            inputMain = false
            inputSize = 100
        }.let {
            editItems.add(it)
        }

        // next runs right after the rows are built, in the same call.
        next()
    }
}
