/*
 * Holds a province-city-county choice taken from a DTCitySelectDialog: changeData or changeDataDT
 * copies the dialog's names into showStr and its codes into the fields and builds requestCode.
 * Later, setRequest writes requestCode under requestKey when both are non-empty.
 */
package com.lorlatra.commonlibrary.model.edit

import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.view.dialog.DTCitySelectDialog

class ChooseCityResult(title: String, hint: String, key: String,var next: ((ChooseCityResult) -> Unit)? = null) :
    ChooseResult(title, key, hint) {
    var pCode: String? = null
    var cityCode: String? = null
    var countyCode: String? = null
    var requestCode: String? = null

    fun changeData(dialog: DTCitySelectDialog) {
        showStr = "${dialog.provinceName}-${dialog.cityName}-${dialog.countyName}"
        pCode = dialog.selectedProvinceCode
        cityCode = dialog.selectedCityCode
        countyCode = dialog.selectedCountyCode
        requestCode = "$pCode,$cityCode,$countyCode"
    }

    fun changeDataDT(dialog: DTCitySelectDialog) {
        showStr = "${dialog.provinceName}-${dialog.cityName}-${dialog.countyName}"
        pCode = dialog.selectedProvinceCode
        cityCode = dialog.selectedCityCode
        countyCode = dialog.selectedCountyCode
        // A province code of -1 gives a five-part code in which getCode puts 4 for any missing
        // part: city 110100 and no county give 2,110100,4,4,4. Otherwise the code is built only
        // when personalInfoResult is set; if it is null, requestCode keeps its earlier value.
        if (pCode == "-1") {
            requestCode = "2,${getCode(cityCode)},${getCode(countyCode)},4,4"
        } else {
            val info = personalInfoResult
            if (info != null) {
                requestCode = "1${info.buildingInfo?.provinceCode}${pCode},${getCode(cityCode)},${getCode(countyCode)}"
            }
        }
    }

    fun getCode(code: String?): String {
        return if (code.isNullOrEmpty()) "4" else code
    }

    override fun setRequest(map: HashMap<String, Any>) {
        val key = requestKey
        val codeStr = requestCode
        if (!key.isNullOrEmpty()) {
            if (!codeStr.isNullOrEmpty()) map[key] = codeStr
        }
    }
}
