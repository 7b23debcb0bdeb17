/*
 * Holds a province/city/county selection and its comma-separated request code. changeDataDT copies
 * a DTCitySelectDialog's names and codes into a display string and a new request code, and marks
 * the value changed. initCode parses a split request code back into the codes. code returns the
 * new request code after a change, else oldRequestCode.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.view.dialog.DTCitySelectDialog
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 城市信息
 */
class DChooseCityResult {
    //给出弹窗用的字符串
    var showStr: String? = null

    //转换为的判断的数组
    var pCode: String? = null
    var cityCode: String? = null
    var countyCode: String? = null

    //是否发生过改变
    var isChange = false
    //1,430000,430200,432300,5952
    var oldRequestCode: String? = null
    val code: String?
        get() = if (isChange) requestCode else oldRequestCode

    //1,430000,430200,432300,5952
    var requestCode: String? = null

    fun changeDataDT(it: DTCitySelectDialog) {
        isChange = true
        // The province shows only when the city is empty or "未知". For example, province P, city C
        // and county D give "C-D", while city "未知" and county D give "P-D".
        val builder = StringBuilder("")
        //省份显示是正常判断
        if (StringUtls.isNotEmpty(it.provinceName) && (StringUtls.isEmpty(it.cityName) || it.cityName == "未知")) {
            builder.append(it.provinceName)
        }
        //城市不为未知 则显示
        if (StringUtls.isNotEmpty(it.cityName) && it.cityName != "未知") {
            if (builder.isNotEmpty()) {
                builder.append("-")
            }
            builder.append(it.cityName)
        }
        if (StringUtls.isNotEmpty(it.countyName) && it.countyName != "未知") {
            if (builder.isNotEmpty()) {
                builder.append("-")
            }
            builder.append(it.countyName)
        }
        showStr = builder.toString()
        pCode = it.selectedProvinceCode
        cityCode = it.selectedCityCode
        countyCode = it.selectedCountyCode

        //省份为-1是全国
        if (pCode == "-1") {  //全国标志
            // getCode turns a missing city or county code into "4". For example, cityCode null and
            // countyCode X give "2,4,X,4,4".
            requestCode = "2," + cityCode.getCode() + "," + countyCode.getCode() + ",4,4"
        } else {  //非全国，需要加上这个1，没有个人信息时不修改
            // When personalInfoResult is null, requestCode keeps its earlier value even though
            // isChange is already true.
            personalInfoResult?.let { info ->
                requestCode = "1," + info.buildingInfo?.provinceCode + "," + pCode + "," + cityCode.getCode() + "," + countyCode.getCode()
            }
        }
    }

    fun String?.getCode() = this ?: "4"

    //判断4
    fun getRealCode(code: String?): String? {
        return if (code == "4") null else code
    }

    //从请求码中解析省市区
    fun initCode(it: List<String>) {
        // Fewer than five elements leaves the codes unchanged. With a leading "1", index 1 is
        // skipped. Other lists read the city and county from indices 1 and 2, so "2,4,X,4,4" split
        // yields city null and county X.
        if (it.size >= 5) {
            if (it[0] == "1") {
                pCode = it[2]
                cityCode = getRealCode(it[3])
                countyCode = getRealCode(it[4])
            } else {
                pCode = "-1"
                cityCode = getRealCode(it[1])
                countyCode = getRealCode(it[2])
            }
        }
    }
}
