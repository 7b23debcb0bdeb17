/*
 * Backs a screen for claiming customers from a shared company pool: it loads a page of pool
 * customers, claims one customer at a time and reports the outcome in a dialog. setBundle fills
 * the title and the building, operator and organisation fields from the bundle and the personal
 * info. getBuildingCityName resolves the region codes, and updateSelectedCity turns them into the
 * cityCodes list that the list, claim and count requests send. When useSelectedCity is true, the
 * list and claim requests send only selectedCityCode instead. Results go back to the caller
 * through the callbacks passed in.
 */
package com.renbevo.modulecoreestate.model.viewmodel.robcustomer

import android.os.Bundle

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.BuildingInfoRequest
import com.lorlatra.commonlibrary.model.result.EsBuildingInfoResult
import com.lorlatra.commonlibrary.model.result.RobCustomerCompanyCityResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.RobCustomerListRequest
import com.renbevo.modulecoreestate.model.result.RobCompanyChildCustomerResult
import com.renbevo.modulecoreestate.model.result.RobCompanyCustomerResult

import org.json.JSONObject

class RobCustomerCompanyViewModel : BaseObservableViewModel() {
    /**
     * Default screen title, replaced by the bundle's "name" string when that key holds a non-null
     * value.
     */
    var title: String = "抢客户"

    var obtainType: String? = null
    var buildingId: String? = null
    var operatorId: String? = null
    var cityName: String? = null
    var selectedProvinceCode: String? = null
    var selectedCityCode: String? = null
    var useSelectedCity: Boolean = false
    var orgResult: QryOrgResult? = null

    private var provinceCode: String? = null
    private var cityCode: String? = null
    private var areaCode: String? = null
    /**
     * Cleared and refilled on every successful getCustomerList call, so it only ever holds the
     * latest page of records.
     */
    var customers: ArrayList<RobCompanyChildCustomerResult> = ArrayList()
    /**
     * Filled only by updateSelectedCity, so it is empty until getBuildingCityName has succeeded.
     */
    var cityCodes: ArrayList<String> = ArrayList()
    var cityResults: ArrayList<RobCustomerCompanyCityResult> = ArrayList()
    /**
     * Appended to on every getBuildingCityName success and never cleared, so calling that method
     * again adds another name.
     */
    var areaNames: ArrayList<String> = ArrayList()

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (bundle.containsKey("name")) {
                bundle.getString("name")?.let { title = it }
            }
        }
        // Runs through a callback, so the identity fields stay null until it fires. The cast
        // assumes personalInfo.build is a QryOrgResult whenever it is non-null.
        getPersonalInfo { personalInfo ->
            obtainType = "1"
            buildingId = personalInfo?.buildingId
            operatorId = personalInfo?.userId
            personalInfo?.build?.let { orgResult = it as QryOrgResult }
        }
    }

    /**
     * Builds both the title and the body from one result code. Codes 500, 510 and 520 share a
     * title and 200 has its own. Any other code, or null, gives an empty title and body, and the
     * button then only closes the dialog.
     */
    private fun showOtherCustomerDialog(integer: Int?, onConfirm: () -> Unit) {
        getActivity()?.get()?.let {
            EnterModelDialog(it)
                    .setTitleText(
                            when {
                                // The 520 test is kept apart from 500 and 510 here, but all three
                                // lead to the same title.
                                integer?.let { it == 500 || it == 510 } == true ||
                                        integer?.let { it == 520 } == true -> {
                                    "抢客失败"
                                }
                                integer?.let { it == 200 } == true -> {
                                    "抢客成功"
                                }
                                else -> ""
                            }
                    )
                    .setContent(
                            integer?.let {
                                when (it) {
                                    200 -> "已生成线索，请至线索列表查看，并及时进行线索跟进"
                                    500 -> "网络异常，请重新再试"
                                    510 -> "今日抢客数量已达上限"
                                    520 -> "该客户已被抢，换一个试试"
                                    else -> ""
                                }
                            } ?: ""
                    )
                    .setRightButton("我知道了") {
                        // only a successful or already-taken result runs the follow-up
                        if (!(integer?.let { it == 500 || it == 510 } == true)) {
                            if (integer?.let { it == 520 } == true ||
                                    integer?.let { it == 200 } == true
                            ) {
                                onConfirm()
                            }
                        }
                    }
                    .applyStyle()
                    .bindObservable(observable)
                    .show()
        }
    }

    /**
     * The buildingId parameter is used only to open the detail page. The request itself carries
     * the view model's own buildingId field.
     */
    fun takeCustomer(buildingId: String?, userCustomerId: String?, remove: ((String) -> Unit)) {
        val request = RobCustomerListRequest().apply {
            this.buildingId = this@RobCustomerCompanyViewModel.buildingId
            operatorId = this@RobCustomerCompanyViewModel.operatorId
            this.userCustomerId = userCustomerId
            // When the selected city is used, the list holds at most one code and is empty if
            // selectedCityCode is null. Otherwise the request gets the shared cityCodes list
            // itself, not a copy.
            cityCodes = if (this@RobCustomerCompanyViewModel.useSelectedCity) {
                ArrayList<String>().apply {
                    selectedCityCode?.let { add(it) }
                }
            } else {
                this@RobCustomerCompanyViewModel.cityCodes
            }
        }
        httpRequest(
                apiStores.companySnatchingCustomer(getRequest(request)),
                {
                    if (it != null) {
                        // The string the server returns is passed to remove, not userCustomerId.
                        remove(it)
                    }
                    // Inside this callback, it is still the success response string, so the detail
                    // page opens with the server's value, not userCustomerId.
                    showOtherCustomerDialog(200) {
                        if (userCustomerId != null) {
                            RoutePaths
                                    .openCustomerDetailsByType(buildingId, it, "4")
                        }
                    }
                },
                {
                    it?.let {
                        try {
                            // The error message is expected to be a JSON body with a code field. A
                            // message that does not parse ends up in the catch block and is shown
                            // as raw toast text.
                            it.message?.let { message ->
                                val obj = JSONObject(message)
                                val code = obj.optInt("code")
                                // Code 200 or 520 still takes the customer off the list, because
                                // either way it can no longer be claimed.
                                if (code == 200 || code == 520) {
                                    if (userCustomerId != null) {
                                        remove(userCustomerId)
                                    }
                                }
                                // The confirm action is empty, so on the error path the dialog
                                // only informs the user.
                                showOtherCustomerDialog(code) {

                                }
                            }
                        } catch (e: Exception) {
                            toast(it.message.toString())
                        }
                    }
                },
                {}, String::class.java,
                true,
                NormalHttpUserCodeFilter(arrayOf(500, 510, 520))
        )
    }

    /**
     * Hands the count response string to next, or null on failure, so the caller always gets
     * exactly one callback.
     */
    fun getBuildSetting(next: ((String?) -> Unit)) {
        val request = RobCustomerListRequest().apply {
            buildingId = this@RobCustomerCompanyViewModel.buildingId
            cityCodes = this@RobCustomerCompanyViewModel.cityCodes
        }
        httpRequest(
                apiStores.companySnatchingCustomerCount(
                        FormatUtils.toFieldMap(
                                request
                        )
                ),
                {
                    next.invoke(it)
                },
                {
                    next.invoke(null)
                },
                {
                }, String::class.java
        )
    }

    fun getBuildingCityName(next: (() -> Unit)) {
        httpRequest(
                apiStores.getBuHousesInfo(
                        FormatUtils.toFieldMap(
                                BuildingInfoRequest(buildingId)
                        )
                ),
                {
                    // A non-null areaCode marks the building record as usable. Otherwise the
                    // province, city and area codes come from orgResult, and its area name is
                    // preferred over its city name for display.
                    if (it?.areaCode != null) {
                        it.areaName?.let { it1 -> areaNames.add(it1) }
                        provinceCode = it.provinceCode
                        cityCode = it.cityCode
                        areaCode = it.areaCode
                        updateSelectedCity()
                    } else {
                        if (orgResult?.areaName != null) {
                            orgResult?.areaName?.let { it1 -> areaNames.add(it1) }
                        } else {
                            orgResult?.cityName?.let { it1 -> areaNames.add(it1) }
                        }
                        provinceCode = orgResult?.provinceCode
                        cityCode = orgResult?.cityCode
                        areaCode = orgResult?.areaCode
                        updateSelectedCity()
                    }
                    // next runs after either branch and also on failure, so the caller continues
                    // even when no codes were resolved.
                    next.invoke()
                },
                {
                    next.invoke()
                },
                {
                },
                EsBuildingInfoResult::class.java
        )
    }

    fun getCityList(next: (() -> Unit)) {
        httpRequest(
                apiStores.getRobCustomerCityList(
                        getRequest(
                                RobCustomerListRequest()
                        )
                ),
                {
                    // Only the childrenCity list of the first returned entry is kept. If that
                    // entry or list is missing, the previous cityResults remain.
                    it?.let {
                        it.getOrNull(0)?.childrenCity?.let {
                            cityResults = it
                        }
                    }
                    // next is only called on success. A failed request never calls it.
                    next.invoke()
                },
                {
                },
                {
                }, object : TypeToken<ArrayList<RobCustomerCompanyCityResult>>() {

                }
        )
    }

    override fun loadFirst() {
        super.loadFirst()
        // The list is requested as soon as the screen first loads, using whatever cityCodes holds
        // at that moment.
        getCustomerList()
    }

    fun getCustomerList() {
        val request = RobCustomerListRequest().apply {
            buildingId = this@RobCustomerCompanyViewModel.buildingId
            obtainType = this@RobCustomerCompanyViewModel.obtainType
            cityCodes = if (this@RobCustomerCompanyViewModel.useSelectedCity) {
                ArrayList<String>().apply {
                    this@RobCustomerCompanyViewModel.selectedCityCode?.let { add(it) }
                }
            } else {
                this@RobCustomerCompanyViewModel.cityCodes
            }
        }
        httpRequest(
                apiStores.snatchingCompanyPoolPage(getRequest(request)),
                {
                    // Clearing happens only on success, so a failed request leaves the previous
                    // page visible.
                    customers.clear()
                    it?.records?.let {
                        customers.addAll(it)
                    }
                    // onFinshLoad is called on both paths, so loading always ends.
                    onFinshLoad()
                },
                {
                    onFinshLoad()
                },
                {
                }, RobCompanyCustomerResult::class.java
        )
    }

    /**
     * Joins the names with slashes; for example, ["A", "B"] gives "A/B", and an empty list gives
     * an empty string.
     */
    fun getAreaNamesText(): String {
        var areaNamesText = ""
        for (item in areaNames) {
            areaNamesText = if (StringUtls.isNotEmpty(areaNamesText)) {
                "$areaNamesText/$item"
            } else {
                item
            }
        }
        return areaNamesText
    }

    /**
     * Copies the resolved province and city into the selected fields. After this, cityCodes holds
     * at most one entry, the areaCode, not the cityCode. Because the claim and list requests may
     * share this list, clearing it also changes what they send later.
     */
    fun updateSelectedCity() {
        selectedProvinceCode = provinceCode
        selectedCityCode = cityCode
        cityCodes.clear()
        areaCode?.let {
            cityCodes.add(it)
        }
    }

}
