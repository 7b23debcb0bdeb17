/*
 * Holds the state behind a customer detail screen and issues its network calls. setBundle fills
 * ids and flags from the launching Bundle and from the personal-info lookup, then builds the
 * action menus. loadDetailByType and most later requests read the same buildingId, customerId,
 * userCustomerId and userId fields, so setBundle has to run before them. Each request hands its
 * result to a caller's next callback, or opens a dialog bound to the shared observable when the
 * response reports a conflict or a grab outcome. The helper view models are built with this
 * instance as their owner.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.app.Activity
import android.os.Bundle

import com.lorlatra.commonlibrary.model.constant.ROB_CUSTOMER_ERROR
import com.lorlatra.commonlibrary.model.constant.ROB_CUSTOMER_LIMIT
import com.lorlatra.commonlibrary.model.constant.ROB_CUSTOMER_NONEXISTENCE
import com.lorlatra.commonlibrary.model.constant.ROB_CUSTOMER_SUCCESS
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.request.CustomerAttentionRequest
import com.lorlatra.commonlibrary.model.request.CustomerDetailRequest
import com.lorlatra.commonlibrary.model.request.GetCustomerRequest
import com.lorlatra.commonlibrary.model.result.CustomerDetailResult
import com.lorlatra.commonlibrary.model.result.FollowRecord
import com.lorlatra.commonlibrary.model.result.FollowRecordResult
import com.lorlatra.commonlibrary.model.result.GetCustomerResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.model.viewmodel.CheckReportViewModel
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.call.CallPhoneViewModel
import com.lorlatra.commonlibrary.model.viewmodel.stand.StandViewModel
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel
import com.renbevo.modulecorecustomer.model.request.CheckCustomerTask
import com.renbevo.modulecorecustomer.model.request.CheckOutWechatRequest
import com.renbevo.modulecorecustomer.model.request.ComplementWeChatRequest
import com.renbevo.modulecorecustomer.model.request.CustomerByPhoneRequest
import com.renbevo.modulecorecustomer.model.request.MoreCounselorRequest
import com.renbevo.modulecorecustomer.model.request.RobCustomerListRequest
import com.renbevo.modulecorecustomer.model.request.TipRequest
import com.renbevo.modulecorecustomer.model.result.cusdetail.CustomerDetailMoreResult
import com.renbevo.modulecorecustomer.model.result.customer.CheckOutWechatResult
import com.renbevo.modulecorecustomer.model.result.customer.CustomerByPhoneResult

import java.lang.ref.WeakReference

import org.json.JSONObject

class CustomerViewModel : BaseCustomerModuleViewModel()
{
    /**
     * Copy of the global permission type, refreshed at the end of initMoreActions; setBundle
     * compares the global value itself, not this field.
     */
    var permissionType: String? = null
    var publicCustomer: Boolean = false

    var waitForDistribution: Boolean = false

    /**
     * Stays null until getCustomerDetails or getCluesDetails succeeds; every reader uses safe
     * calls, so menus built before loading see null fields.
     */
    var customerDetail: CustomerDetailResult? = null

    var userName: String? = null
    var workNo: String? = null

    var selectedOrg: QryOrgResult? = null

    var viewType: Int = 0

    var historyInfoId: String? = null
    var fullReportTool: FullReportTool = FullReportTool.getOrCreate()
    var customerTitle = ""
    var customerSource = ""

    var checkReportViewModel = CheckReportViewModel(this)

    var commonViewModel: CommonViewModel = CommonViewModel(this)

    /**
     * These ids start as empty strings, not null, and are sent as they are in the request bodies
     * below.
     */
    var customerId: String? = ""
    var userCustomerId: String? = ""
    var userId: String? = ""
    /**
     * The default "1" routes loadDetailByType to the customer endpoint when the Bundle has no
     * "type" key.
     */
    var customerType: String? = "1"
    var buildingId: String? = ""
    var buildingName: String? = ""
    var callPhoneViewModel = CallPhoneViewModel(WeakReference(this))

    /**
     * moreActions and initActions are cleared and rebuilt by initMoreActions; index is only unique
     * within one list, so both lists reuse 0 and 1.
     */
    var moreActions = arrayListOf<CustomerDetailMoreResult>()
    var initActions = arrayListOf<CustomerDetailMoreResult>()
    /**
     * Filled only by filterOtherBuildings; it affects the join option only if that runs before
     * initMoreActions.
     */
    var otherBuildings = arrayListOf<QryOrgResult>()
    var buildingList = arrayListOf<QryOrgResult>()

    /**
     * Sent as "1" or "0" in the detail requests, and when false lets selectedOrg's building
     * replace buildingId in setBundle.
     */
    var onBuild = true

    var followRecords = arrayListOf<FollowRecord>()

    var standViewModel = StandViewModel(this)

    var images = arrayListOf<ImageItem>() // 图片数据所用

    var tabTitles = arrayOf("客户信息", "客户动态", "客户订单")

    /**
     * "1" and "5" go to the customer endpoint and "2" and "4" to the clue endpoint; any other
     * value, null included, sends no request and next never runs.
     */
    fun loadDetailByType(next: () -> Unit)
    {
        when (customerType)
        {
            "1", "5" ->
            {
                getCustomerDetails(next)
            }
            "2", "4" ->
            {
                getCluesDetails(next)
            }
        }
    }

    fun getCustomerDetails(next: () -> Unit)
    {
        // Role id comes from saved values, and onBuild true becomes "1". The error handlers are
        // empty, so next runs only on success, after customerDetail is stored.
        getApiStores().getCustomerInfoAll(
            getRequest(
                CustomerDetailRequest(buildingId, customerId, userCustomerId, userId, historyInfoId, if (onBuild) "1" else "0", getSaveValue("role_id"))
            )
        ).httpRequest({
            customerDetail = it
            next()
        }, {}, {}, CustomerDetailResult::class.java)
    }

    fun getCluesDetails(next: () -> Unit)
    {
        // Same request body as getCustomerDetails, sent to the clue endpoint, and the result lands
        // in the same customerDetail field.
        getApiStores().getClueInfoApp(getRequest(CustomerDetailRequest(buildingId, customerId, userCustomerId, userId, historyInfoId, if (onBuild) "1" else "0", getSaveValue("role_id")))).httpRequest({
            customerDetail = it
            next()
        }, {}, {}, CustomerDetailResult::class.java)
    }

    fun getCustomerFollowRecordList(next: () -> Unit)
    {
        getApiStores().getCustomerFollowRecordList(
            getRequest(
                CustomerDetailRequest(buildingId, customerId, userCustomerId, userId, historyInfoId, if (onBuild) "1" else "0", getSaveValue("role_id"))
            )
        ).httpRequest({
            // Clearing first keeps repeated calls from stacking duplicates; a null list leaves
            // followRecords empty.
            followRecords.clear()
            it?.list?.let { followRecords.addAll(it) }

            next()
        }, {
            // next also runs on failure, so the caller continues with whatever followRecords
            // holds, which is empty after a successful call that returned no list.
            next()
        }, {}, FollowRecordResult::class.java, false)
    }

    /**
     * Maps the loaded detail into a list item and calls next at once; the phone is copied into
     * both customerPhone and phone, and with no detail every field is null.
     */
    fun buildCustomerListResult(next: (CustomerListResult) -> Unit)
    {
        val result = CustomerListResult()
        result.name = customerDetail?.customerName
        result.userCustomerId = customerDetail?.userCustomerId
        result.customerPhone = customerDetail?.customerPhone
        result.phone = customerDetail?.customerPhone
        next(result)
    }

    internal fun showRegisterAppDialog(activity: Activity)
    {
        // The dialog's context is this view model's own activity, shown only while its weak
        // reference still holds it; the activity parameter is only handed to RegisterAppAction.
        this.getActivity()?.get()?.let { context ->
            EnterModelDialog(context)
                .setTitleText("请先注册悦居App")
                .setContent("您还未注册悦居App,请先完成注册")
                .setRightButton("注册悦居App") { RegisterAppAction(context, activity).invoke() }
                .setLeftButton("取消") { }
                .applyStyle()
                .bindObservable(observable).show()
        }
    }

    /**
     * Informational only: the single button has no action and just closes the dialog.
     */
    private fun showWeChatCrashDialog() //手机号
    {
        this.getActivity()?.get()?.let { context ->
            EnterModelDialog(context)
                .setTitleText("手机号已存在")
                .setContent("该手机号为案场其他人员客户的手机号，无法继续绑定")
                .setRightButton("我知道了") { }
                .applyStyle()
                .bindObservable(observable).show()
        }
    }

    private fun showWeChatCrashHimCaseDialog() //微信号
    {
        this.getActivity()?.get()?.let { context ->
            EnterModelDialog(context)
                .setTitleText("微信号已存在")
                .setContent("该微信号已被案场其他人员所绑定，无法继续绑定")
                .setRightButton("我知道了") { }
                .applyStyle()
                .bindObservable(observable).show()
        }
    }

    /**
     * Null arguments become empty strings before reaching the action; the title is fixed to the
     * phone-exists text whatever content says.
     */
    private fun wechatOrPhoneAlreadyExist(userCustomerId: String?, customerId: String?, customerPhone: String?, content: String?)
    {
        this.getActivity()?.get()?.let { context ->
            EnterModelDialog(context)
                .setTitleText("手机号已存在")
                .setContent(content ?: "")
                .setRightButton("去绑定") { WechatOrPhoneAlreadyExistOpenAction(customerPhone ?: "", customerId ?: "", userCustomerId ?: "").invoke() }
                .setLeftButton("取消") { }
                .applyStyle()
                .bindObservable(observable).show()
        }
    }

    /**
     * Passes this view model into GoToCustomerEditAction together with the ids; null title and
     * confirm text show as empty.
     */
    private fun goToCustomerEdit(userCustomerId: String?, customerId: String?, content: String?, confirmText: String?, title: String?)
    {
        this.getActivity()?.get()?.let { context ->
            EnterModelDialog(context)
                .setTitleText(title ?: "")
                .setContent(content ?: "")
                .setRightButton(confirmText ?: "") { GoToCustomerEditAction(context, customerId ?: "", userCustomerId ?: "", this@CustomerViewModel).invoke() }
                .setLeftButton("取消") { }
                .applyStyle()
                .bindObservable(observable).show()
        }
    }

    private fun showWechatClueDialog(
        userCustomerId: String?, customerId: String?, customerPhone: String?, content: String?, confirmText: String?,
        title: String? = null
    )
    {
        // A null title falls back to the phone-exists title used by getWeChatCustomerByPhone.
        this.getActivity()?.get()?.let { context ->
            EnterModelDialog(context)
                .setTitleText(title ?: "手机号已存在")
                .setContent(content ?: "")
                .setRightButton(confirmText ?: "") { WechatClueAction(customerPhone ?: "", customerId ?: "", userCustomerId ?: "").invoke() }
                .setLeftButton("取消") { }
                .applyStyle()
                .bindObservable(observable).show()
        }
    }


    /**
     * The three failure codes give the failure title, ROB_CUSTOMER_SUCCESS the success title, and
     * any other code, null included, leaves both title and content empty.
     */
    fun showOthercustomerDialog(integer: Int?)
    {
        this.getActivity()?.get()?.let { context ->
            EnterModelDialog(context).setTitleText(
                if (integer == ROB_CUSTOMER_ERROR || integer == ROB_CUSTOMER_LIMIT || integer == ROB_CUSTOMER_NONEXISTENCE) "抢客失败" else if (integer == ROB_CUSTOMER_SUCCESS) "抢客成功" else ""
            ).setContent(
                when (integer)
                {
                    ROB_CUSTOMER_ERROR ->
                        "网络异常，请重新再试"
                    ROB_CUSTOMER_LIMIT ->
                        "今日抢客数量已达上限"
                    ROB_CUSTOMER_NONEXISTENCE ->
                        "该客户已不存在，换一个试试"
                    ROB_CUSTOMER_SUCCESS ->
                        "请及时对客户进行跟进"
                    else -> ""
                }
            ).setRightButton("我知道了", OtherCustomerDialogAction(integer, context))
                .applyStyle()
                .bindObservable(observable).show()
        }
    }

    /**
     * The request is sent as a field map rather than through getRequest; the server string reaches
     * next unchanged, and failures do not call next.
     */
    fun getChannelTip(next: (String?) -> Unit)
    {
        getApiStores().getChannelTip(
            FormatUtils.toFieldMap(TipRequest(userCustomerId, true))
        ).httpRequest({
            next(it)
        }, {}, {}, String::class.java)
    }

    fun postStandingBookGet(s: String?, next: (StandGroupResult) -> Unit)
    {
        // The building comes from the global personal info, not this.buildingId. A null result or
        // a failure both toast the empty-ledger message, and next runs only for a non-null group.
        standViewModel.postStandingBookGet(s, personalInfoResult?.buildingId, {
            if (it == null)
            {
                toast("台账为空，请联系管理员添加")
            }
            it?.let(next)
        }, {
            toast("台账为空，请联系管理员添加")
        })

    }

    /**
     * Returns the server's string as is; what it holds is left to the caller.
     */
    fun changeAttention(next: (String?) -> Unit)
    {
        getApiStores().changeAttention(getRequest(CustomerAttentionRequest(buildingId, getSaveValue("role_id"), userCustomerId, userId)))
            .httpRequest({
                next(it)
            }, {}, {}, String::class.java, false)
    }

    fun checkCustomerHasTask(next: (hasTask: Boolean) -> Unit)
    {
        getApiStores().checkCustomerHasTask(getRequest(CheckCustomerTask("1", userCustomerId, buildingId))).httpRequest({
            // hasTask is true only for the exact text "00"; a null body gives false, and a failed
            // request never calls next.
            next(it == "00")
        }, {}, {}, String::class.java)
    }

    fun takeCustomer()
    {
        // The grab request carries the current building, the signed-in user as operator and the
        // customer.
        val request = RobCustomerListRequest()
        request.buildingId = buildingId
        request.operatorId = userId
        request.userCustomerId = userCustomerId
        getApiStores().snatchingCustomer(
            getRequest(request)
        ).httpRequest({ showOthercustomerDialog(ROB_CUSTOMER_SUCCESS) }, { t: Throwable? ->
            if (t != null)
            {
                try
                {
                    // The error message is parsed as JSON and its "code" drives the dialog, so a
                    // message {"code": 5} shows the dialog for code 5 and a message without "code"
                    // passes 0. A null message shows nothing.
                    t.message?.let { message ->
                        showOthercustomerDialog(
                            JSONObject(message).optInt("code")
                        )
                    }
                }
                catch (e: Exception)
                {
                    // Reached when the message is not valid JSON; the raw message is then toasted
                    // instead.
                    toast(t.message.toString())
                }
            }
        }, {},
            String::class.java, true, NormalHttpUserCodeFilter(arrayOf(ROB_CUSTOMER_ERROR, ROB_CUSTOMER_LIMIT, ROB_CUSTOMER_NONEXISTENCE))
        )
    }

    fun getWeChatCustomerByPhone(customerPhone: String?, next: () -> Unit)
    {
        // Runs only when a logged-in user id exists; otherwise no request is sent and next is
        // never called.
        loginUesr?.userId?.let {
            getApiStores().weChatCustomerCheckPhone(
                getRequest(CustomerByPhoneRequest(customerPhone, true, it, buildingId, userCustomerId))
            ).httpRequest({ result ->
                when (result?.customerType)
                {
                    "0", "1", "2" ->
                    {
                        // Types "0", "1" and "2" ask for the owner's authorization, "3" offers a
                        // claim, and any other type, null included, continues with next. A null id
                        // is passed on as the text "null" because toString is used.
                        showWechatClueDialog(
                            result?.userCustomerId.toString(), result?.customerId.toString(), customerPhone.toString(), "手机号已存在其他人名下，请向该客户取得授权后再进行录入", "继续添加"
                        )
                    }
                    "3" ->
                    {
                        showWechatClueDialog(
                            result?.userCustomerId.toString(), result?.customerId.toString(), customerPhone.toString(), "手机号已存在其他人名下，10万+认领后继续添加", "去认领"
                        )
                    }
                    else ->
                    {
                        next()
                    }
                }

            }, {}, {}, CustomerByPhoneResult::class.java, true
            )
        }
    }

    fun weChatCustomerEditPhone(s: String?, next: () -> Unit)
    {
        // Binds the new phone to the customer's current WeChat id, with both visit flags forced to
        // true.
        val request = ComplementWeChatRequest()
        request.wechat = customerDetail?.wechat
        request.customerId = customerId
        request.customerPhone = s
        request.buildingId = buildingId
        request.userId = userId
        request.didNotVisit = true
        request.weatherCheckIn = true
        request.userCustomerId = userCustomerId
        getApiStores().weChatCustomerEditPhone(getRequest(request)).httpRequest({
            // The response's customerId replaces the field, so a null response clears it.
            customerId = it?.customerId
            next()
        }, {}, {}, CheckOutWechatResult::class.java)
    }

    fun initMoreActions()
    {

        moreActions.clear()
        initActions.clear()

        // A null customerDetail counts as hasMask not "2", so the join option depends only on
        // otherBuildings before the detail loads.
        if (otherBuildings.size > 0 && customerDetail?.hasMask != "2")
        {
            val joinOther = CustomerDetailMoreResult("加入其他案场")
            joinOther.index = 0
            moreActions.add(joinOther)
        }

        // Needs the loaded detail's customerType "0", plus either screen type "4" or no order; a
        // null detail never qualifies, since its customerType check fails.
        if ((customerType == "4" || customerDetail?.hasOrder == false) && customerDetail?.customerType == "0")
        {
            val setInvalid = CustomerDetailMoreResult("设为无效客户")
            setInvalid.index = 1
            moreActions.add(setInvalid)
        }

        val initOrder = CustomerDetailMoreResult("发起认购")
        initOrder.index = 0
        initOrder.icon = R.mipmap.cus_icon_init_order
        // Icons are 18dp converted to pixels, falling back to 0 when the activity is gone.
        initOrder.width = getActivity()?.get()?.dp2pxAuto(18f) ?: 0
        initOrder.height = getActivity()?.get()?.dp2pxAuto(18f) ?: 0
        initActions.add(initOrder)

        val initContract = CustomerDetailMoreResult("发起签约")
        initContract.index = 1
        initContract.icon = R.mipmap.cus_icon_init_contract
        initContract.width = getActivity()?.get()?.dp2pxAuto(18f) ?: 0
        initContract.height = getActivity()?.get()?.dp2pxAuto(18f) ?: 0
        initActions.add(initContract)

        permissionType = com.lorlatra.commonlibrary.model.constant.permissionType
    }

    fun isCanCreateContract()
    {
        getApiStores().isCanCreateContract(getRequest(""))
            .httpRequest({}, {}, {}, String::class.java)
    }

    fun isSpecialCompanyCode(): Boolean
    {
        // True for exactly four display codes; a missing company or code gives false.
        val companyCode = personalInfoResult?.company?.displayCode
        return companyCode == "14" || companyCode == "108"
                || companyCode == "119" || companyCode == "125"
    }

    fun isMoreCounselor(next: (String?) -> Unit)
    {
        // Skips the call entirely when buildingId is null, though an empty string is still sent;
        // inside apply, this is the building id string.
        buildingId?.apply {
            getApiStores().isMoreCounselor(FormatUtils.toFieldMap(MoreCounselorRequest(this, customerId)))
                .httpRequest({
                    next(it)
                }, {}, {}, String::class.java)
        }
    }

    fun checkPhoneCustomerWX(next: () -> Unit)
    {
        // 检查微信
        getApiStores().checkOuterNoByWeChat(
            getRequest(CheckOutWechatRequest(buildingId, customerDetail?.wechat, userId, userCustomerId))
        ).httpRequest({
            // Only type "3" stops the flow: a detail customerType of "1" shows the WeChat-taken
            // dialog, any other type offers the unbinding route through customer edit. Every other
            // type calls next.
            if (it?.type == "3")
            {
                if (customerDetail?.customerType == "1")
                {
                    showWeChatCrashHimCaseDialog()
                }
                else
                {
                    goToCustomerEdit(
                        userCustomerId, customerId, "客户微信号已被案场其他人员的到访客户所绑定。如需转到访，请先在“客户编辑”页面中解绑微信号", "去解绑", "微信号已存在"
                    )
                }
            }
            else
            {
                next()
            }
        }, {}, {}, CheckOutWechatResult::class.java, true)
    }

    fun checkWuLaAccount(checkActivity: Activity, next: () -> Unit)
    {
        getApiStores().checkWuLaAccount(FormatUtils.toFieldMap(BaseRequset()))
            .httpRequest({
                // next runs only when the body reads "true" in any letter case; anything else,
                // null included, shows the registration dialog for checkActivity.
                if (it?.toBoolean() == true) next() else showRegisterAppDialog(checkActivity)
            }, {}, {}, String::class.java, true)
    }

    override fun setBundle(bundle: Bundle?)
    {
        // The base class runs first, then each key is copied only if present, so missing keys keep
        // the field defaults.
        super.setBundle(bundle)
        bundle?.let {
            if (it.containsKey("customerId")) customerId = it.getString("customerId", "")
            if (it.containsKey("user_customerId")) userCustomerId = it.getString("user_customerId", "")
            if (it.containsKey("bundle_history_info_id")) historyInfoId = it.getString("bundle_history_info_id", "")
            if (it.containsKey("view_type")) viewType = it.getInt("view_type")
            if (it.containsKey("is_on_build")) onBuild = it.getBoolean("is_on_build")
            if (it.containsKey("d_build_id")) buildingId = it.getString("d_build_id")
            // The cast expects the serialized value to be a QryOrgResult; a null value leaves
            // selectedOrg null.
            if (it.containsKey("d_result")) selectedOrg = it.getSerializable("d_result") as QryOrgResult?

            if (it.containsKey("waitForDistribution")) waitForDistribution = it.getBoolean("waitForDistribution")
            if (it.containsKey("type")) customerType = it.getString("type")

            if (it.containsKey("isPublicCustomer")) publicCustomer = it.getBoolean("isPublicCustomer", false)

            // Outside permission type "3" the personal-info callback supplies user, building and
            // the building list, replacing any d_build_id value whenever it runs.
            if (com.lorlatra.commonlibrary.model.constant.permissionType != "3")
            {
                getPersonalInfo(this) {
                    userId = it?.userId
                    buildingId = it?.buildingId
                    buildingName = it?.buildingName
                    userName = it?.userName
                    workNo = it?.workNo
                    buildingList.clear()
                    // Each building is cast to QryOrgResult, and a null list yields an empty
                    // buildingList.
                    buildingList.addAll(it?.buildingList?.map { building -> building as QryOrgResult } ?: listOf())
                }
                // When onBuild is false the chosen org's building replaces buildingId.
                selectedOrg?.let { if (!onBuild) buildingId = it.buildingId }
            }
            else
                getPersonalInfo(this) {
                    userId = it?.userId
                    userName = it?.userName
                    workNo = it?.workNo
                }
            // Under permission type "3" the "buildingId" key wins over "d_build_id", because it is
            // read last.
            if (com.lorlatra.commonlibrary.model.constant.permissionType == "3" && it.containsKey("buildingId")) buildingId = it.getString("buildingId")
        }
        // Runs even for a null Bundle, using whatever otherBuildings last held.
        initMoreActions()
    }

    fun filterOtherBuildings()
    {
        otherBuildings.clear()
        // With buildings A, B and C and buildingId B, otherBuildings becomes A and C.
        buildingList.forEach {
            if (it.buildingId != buildingId) otherBuildings.add(it)
        }
    }

    fun getDetailed(s: String?, next: (GetCustomerResult?) -> Unit)
    {
        // The local userId comes from the global personal info and hides the field of the same
        // name.
        val userId = personalInfoResult?.userId
        // Both ids must be non-empty; otherwise next(null) runs at once, without a request.
        if (StringUtls.isNotEmpty(userId) && StringUtls.isNotEmpty(buildingId))
            getApiStores().getDetailed(getRequest(GetCustomerRequest(buildingId, s))).httpRequest({
                next(it)
            }, {}, {}, GetCustomerResult::class.java, false)
        else next(null)
    }

}
