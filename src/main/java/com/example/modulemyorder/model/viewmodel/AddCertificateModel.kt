/*
 * View model for the add-certificate form. setBundle reads an optional customer, name and phone
 * from the bundle and resolves region codes through getPersonalInfo. It then builds the ordered
 * rows in items, and each row copies the user's edits back into customer. checkRequired walks
 * those rows and runs its callback only when every required row is filled in. chooseNext must be
 * assigned before setBundle, because the area row copies its value when the row is built.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.result.initsubsript.CertificateCustomer
import com.example.modulemyorder.model.result.initsubsript.RadioChoiceBean
import com.example.modulemyorder.model.result.initsubsript.SuscriptChoiceButtonResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptChooseResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptSingleLineEditTextResult
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.result.CityShowResult
import com.lorlatra.commonlibrary.model.viewmodel.ChooseCityViewModel
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

class AddCertificateModel:MyOrderViewModel(){
    var customer : CertificateCustomer? = null
    var customerName : String?=null
    var customerPhone : String?=null
    var defaultCity = CityShowResult("", "-1").apply {
        this.level = 1
        cityName = "外地"
    }
    var provinceCode : String?=null
    var cityCode : String?=null
    var areaCode : String?=null
    /**
     * The area row receives whatever function is held here when setBundle runs. Reassigning this
     * field later does not reach that row.
     */
    var chooseNext: ((p:Int,lastP:Int, DEditInterface) -> Unit)? = null
    /**
     * Rows in display order. checkRequired checks them in this order, so the first missing row is
     * the one that gets the toast.
     */
    var items = arrayListOf<DEditInterface>()
    var cityViewModel = ChooseCityViewModel(this)

    // 检查必填项，全部填写后才执行 next
    fun checkRequired(next: () -> Unit) {
        for (item in items) {
            // Every item must be a DBaseResult, or this cast throws.
            val result = item as DBaseResult
            if (result.inputMain && !item.isAlreadyInput()) {
                // The phone row fails only on length, so it gets a phone-specific message. Other
                // required rows get a generic message that quotes their title.
                if (result.requestkey == "customerPhone") {
                    toast("手机号码不足11位，请重新输入")
                } else {
                    toast("请上传“" + result.title + "”，该字段为必填字段")
                }
                // Stops at the first failing row, so only one toast is shown and next never runs.
                return
            }
        }
        next()
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if(it.containsKey("CertificateCustomer")){
                // If the key is present with a null value, customer becomes a fresh
                // CertificateCustomer. If the key is absent, customer stays null, and every later
                // customer?. write does nothing.
                customer = if (it.getSerializable("CertificateCustomer")==null) CertificateCustomer() else
                    it.getSerializable("CertificateCustomer") as CertificateCustomer
            }
            if(it.containsKey("customerName")){
                customerName = it.getString("customerName")
            }
            if(it.containsKey("customerPhone")){
                customerPhone = it.getString("customerPhone")
            }
            LogUtil.e("fff","customerName="+customerName+"customerPhone="+customerPhone)
        }
        // A customer without a name takes province and city codes from the personal info's
        // buildingInfo and leaves areaCode unchanged. Otherwise all three codes come from the
        // customer.
        getPersonalInfo{
            if (customer?.customerName ==null){
                it?.buildingInfo?.let { info ->
                    provinceCode = info.provinceCode
                    cityCode = info.cityCode
                }
            }
            else{
                provinceCode = customer?.provinceCode
                cityCode = customer?.cityCode
                areaCode = customer?.areaCode
            }
        }


        val name = SuscriptSingleLineEditTextResult()
        name.title = "客户姓名"
        name.inputMain = true
        // A non-blank customerName from the bundle overrides the stored name and is also written
        // back into customer.
        name.inputData.setText(StringUtls.getFitString(customer?.customerName))
        if (!customerName.isNullOrBlank()) {
            name.inputData.setText(customerName)
            customer?.customerName = customerName
        }
        name.filters = arrayOf(StringUtls.createSizeFilter(20))
        // Each edit is copied into customer through the next action.
        name.inputData.setNextAction {
            customer?.customerName = name.inputData.textValue
            Unit
        }
        items.add(name)
        val phone = SuscriptSingleLineEditTextResult()
        phone.title = "手机号码"
        // This key makes isAlreadyInput require exactly 11 characters and selects the
        // phone-specific toast in checkRequired.
        phone.requestkey = "customerPhone"
        phone.inputData.setNextAction {
            customer?.customerPhone = phone.inputData.textValue
        }
        phone.inputData.setText(StringUtls.getFitString(customer?.customerPhone))
        if (!customerPhone.isNullOrBlank()) {
            phone.inputData.setText(customerPhone)
            customer?.customerPhone = customerPhone
        }
        phone.inputMain = true
        // The size filter of 11 matches the exact-length check in isAlreadyInput.
        phone.filters = arrayOf(StringUtls.createNumFilter(),StringUtls.createSizeFilter(11))
        items.add(phone)
        val type = SuscriptChoiceButtonResult()
        type.title = "证件类型"
        type.choices.apply {
            add(RadioChoiceBean("身份证","1"))
            add(RadioChoiceBean("港澳台证","2"))
            add(RadioChoiceBean("护照","3"))
            add(RadioChoiceBean("其它","4"))
        }
        // Type codes "1" to "4" map to indices 0 to 3. For example, "3" gives pos 2, while a code
        // of 5 gives pos 4, which is out of range, so nothing is preselected.
        val pos = StringUtls.stringToInt(customer?.credentialsType)-1
        if (pos in type.choices.indices) type.chooseChild(pos, type.choices[pos]) {}
        // Whenever a choice is made, the chosen entry's displayCode is stored as the customer's
        // credentialsType.
        type.chooseNext = { _, _, _ ->
            customer?.credentialsType = type.chooseChild?.displayCode
        }
        items.add(type)
        val idCardNo = SuscriptSingleLineEditTextResult()
        idCardNo.title = "证件号码"
        idCardNo.inputData.setNextAction {
            customer?.credentialsNumber = idCardNo.inputData.textValue
        }
        idCardNo.filters = arrayOf(StringUtls.createSizeFilter(30))
        idCardNo.inputData.setText(StringUtls.getFitString(customer?.credentialsNumber))
        items.add(idCardNo)
        val zipCode = SuscriptSingleLineEditTextResult()
        zipCode.title = "邮政编码"
        zipCode.inputData.setNextAction {
            customer?.postalCode = zipCode.inputData.textValue
        }
        zipCode.filters = arrayOf(StringUtls.createSizeFilter(10))
        zipCode.inputData.setText(StringUtls.getFitString(customer?.postalCode))
        items.add(zipCode)

        val area = SuscriptChooseResult()
        area.title = "所在区域"
        area.choseType = 4
        // Copies the current callback reference. A null chooseNext leaves the row without a
        // callback.
        area.chooseNext = chooseNext
        // Joins the province, city and area names with no separator between them.
        area.showStr = StringUtls.getFitString(customer?.provinceName) + StringUtls.getFitString(customer?.cityName) + StringUtls.getFitString(customer?.areaName)
        items.add(area)

        val address = SuscriptSingleLineEditTextResult()
        address.title = "详细地址"
        address.inputData.setNextAction {
            customer?.detailedAddress = address.inputData.textValue
        }
        address.inputData.setText(StringUtls.getFitString(customer?.detailedAddress))
        address.filters = arrayOf(StringUtls.createSizeFilter(250))
        items.add(address)
    }
}
