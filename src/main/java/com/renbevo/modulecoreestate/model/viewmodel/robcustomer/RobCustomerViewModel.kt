/*
 * Loads the pool of customers that can be claimed, fetches the building's pool settings, and
 * claims one customer, showing the outcome in a dialog. setBundle fills buildingId, operatorId and
 * obtainType from the personal-info callback, and getCustomerList and takeCustomer copy those
 * fields into their requests. takeCustomer sends every outcome to showOthercustomerDialog: a
 * success always uses ROB_CUSTOMER_SUCCESS, and a failure uses the code read from the error
 * message. The dialog's button reports back to the caller through next with 1 or 2.
 */
package com.renbevo.modulecoreestate.model.viewmodel.robcustomer

import android.os.Bundle
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.ROB_CUSTOMER_ERROR
import com.lorlatra.commonlibrary.model.constant.ROB_CUSTOMER_LIMIT
import com.lorlatra.commonlibrary.model.constant.ROB_CUSTOMER_NONEXISTENCE
import com.lorlatra.commonlibrary.model.constant.ROB_CUSTOMER_SUCCESS
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.RobCustomerListRequest
import com.renbevo.modulecoreestate.model.result.RobCustomerListResult
import com.renbevo.modulecoreestate.model.result.RobCustomerResult
import com.renbevo.modulecoreestate.model.result.RobCustomerSettingResult
import org.json.JSONObject

class RobCustomerViewModel: BaseObservableViewModel() {

    var buildingId : String? = null
    var operatorId : String? = null
    var userCustomerId : String? = null
    var joinPoolReason : String? = null
    var obtainType : String? = null

    /**
     * Holds the customer the screen has picked; the code shown here never reads or writes it.
     */
    var selectedCustomer : RobCustomerListResult? = null

    /**
     * The list is swapped for a new one on each successful load instead of being changed in place,
     * so code holding the old reference keeps the old rows.
     */
    var customers = arrayListOf<RobCustomerListResult>()

    override fun loadFirst() {
        super.loadFirst()
        getCustomerList()
    }

    /**
     * The list request reads joinPoolReason, buildingId and obtainType, so these should be set
     * before this runs.
     */
    fun getCustomerList() {
        val request = RobCustomerListRequest().apply {
            this.joinPoolReason = this@RobCustomerViewModel.joinPoolReason
            this.buildingId = this@RobCustomerViewModel.buildingId
            this.obtainType = this@RobCustomerViewModel.obtainType
        }
        // When permissionType is exactly "1", the request goes to snatchingPoolPageFor. Any other
        // value, including null, goes to the admin endpoint with the same request.
        if (permissionType == "1") {
            httpRequest(apiStores.snatchingPoolPageFor(getRequest(request)),
                { result: RobCustomerResult? ->
                    result?.run {
                        records?.apply {
                            customers = this
                        }

                    }
                    // This runs even when result or records is null, in which case the previous
                    // customers stay. The error callbacks are empty, so onFinshLoad is not called
                    // when the request fails.
                    onFinshLoad()
                },{ },{ },RobCustomerResult::class.java
           )
        }else {
            httpRequest(apiStores.snatchingPoolPageForAdmin(getRequest(request)),
                { result: RobCustomerResult? ->
                result?.run {
                    records?.apply {
                        customers = this
                    }

                }
                onFinshLoad()
            },{ },{ },RobCustomerResult::class.java)
        }
    }

    /**
     * Only buildingId is set on the request. Unlike the other calls, it is turned into a field map
     * with FormatUtils rather than getRequest. next is skipped when the result is null.
     */
    fun getBuildSetting(next : (RobCustomerSettingResult)->Unit) {
        httpRequest(apiStores.poolConfig(FormatUtils.toFieldMap(RobCustomerListRequest().apply {
                    buildingId = this@RobCustomerViewModel.buildingId
                })),{ result: RobCustomerSettingResult? ->
                result?.run {
                    next(this)
                }
            },{ },{ },RobCustomerSettingResult::class.java)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            // obtainType is fixed at "1" no matter what the bundle holds.
            obtainType = "1"
            buildingId = it?.buildingId
            operatorId = it?.userId
        }
    }

    /**
     * The userCustomerId parameter shadows the field of the same name, and only the parameter goes
     * into the request.
     */
    fun takeCustomer(userCustomerId : String?,next : (Int)->Unit) {
        val request = RobCustomerListRequest().apply {
            this.buildingId = this@RobCustomerViewModel.buildingId
            this.operatorId = this@RobCustomerViewModel.operatorId
            this.userCustomerId = userCustomerId
        }
        httpRequest(apiStores.snatchingCustomer(getRequest(request)),{
            // Any successful response counts as a successful claim; the String body is not read.
            showOthercustomerDialog(ROB_CUSTOMER_SUCCESS,next)
        },{ t1 ->
            t1?.apply {
                message?.let {
                    try {
                        // The error message is parsed as JSON and its "code" passed on. If "code"
                        // is missing, optInt gives 0, and the dialog then shows a blank title and
                        // blank content.
                        showOthercustomerDialog(JSONObject(it).optInt("code"),next)
                    } catch (e : Exception) {
                        // A message that is not JSON is shown as a toast, and next is not called.
                        // A null message does nothing at all.
                        toast(t1.message.toString())
                    }
                }
            }
        },{ },String::class.java, true, NormalHttpUserCodeFilter(arrayOf(ROB_CUSTOMER_ERROR,ROB_CUSTOMER_LIMIT,ROB_CUSTOMER_NONEXISTENCE)))
    }

    fun showOthercustomerDialog(integer: Int?, next: (Int) -> Unit) {
        // If the activity reference is null or cleared, no dialog appears and next is never
        // called.
        activity?.get()?.run {
            EnterModelDialog(this)
                    .setTitleText(
                            when {
                                // All three failure codes share one failure title, and each one
                                // gets its own content text.
                                integer == ROB_CUSTOMER_ERROR || integer == ROB_CUSTOMER_LIMIT || integer == ROB_CUSTOMER_NONEXISTENCE -> {
                                    "抢客失败"
                                }
                                integer == ROB_CUSTOMER_SUCCESS -> {
                                    "抢客成功"
                                }
                                else -> {
                                    ""
                                }
                            }
                    )
                    .setContent(when {
                        integer == ROB_CUSTOMER_ERROR -> {
                            "网络异常，请重新再试"
                        }
                        integer == ROB_CUSTOMER_LIMIT -> {
                            "今日抢客数量已达上限"
                        }
                        integer == ROB_CUSTOMER_NONEXISTENCE -> {
                            "该客户已不存在，换一个试试"
                        }
                        integer == ROB_CUSTOMER_SUCCESS -> {
                            "请及时对客户进行跟进"
                        }
                        else -> {
                            ""
                        }
                    })
                    .setRightButton("我知道了") {
                        // Only two codes call back into the caller: ROB_CUSTOMER_NONEXISTENCE
                        // sends 1 and ROB_CUSTOMER_SUCCESS sends 2. For example, a failure with
                        // ROB_CUSTOMER_LIMIT only closes the dialog.
                        if (integer == ROB_CUSTOMER_ERROR || integer == ROB_CUSTOMER_LIMIT) {
                            // these codes only close the dialog
                        } else if (integer == ROB_CUSTOMER_NONEXISTENCE) {
                            next(1)
                        } else if (integer == ROB_CUSTOMER_SUCCESS) {
                            next(2)
                        }
                    }.applyStyle().bindObservable(observable).show()
        }

    }
}
