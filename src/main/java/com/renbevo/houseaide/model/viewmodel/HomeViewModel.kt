/*
 * Holds the home screen's user, role, building and message state, and sends its network calls.
 * Nearly every method passes a request from getApiStores() to httpRequest, then in the success
 * callback either writes a field or a shared preference, or hands the parsed result to the
 * caller's callback. setBundle fills buildingId, which queryPagedMessages then sends.
 * queryPagedMessages sets homeMsgResult, whose id uploadTopThreeMsg reports. The role list is
 * shared by restoreRoles and loadRolesByBuilding: each clears it before refilling it, so the last
 * one to finish decides its contents. Most error callbacks are empty, so the caller's callback
 * runs only on success unless a method says otherwise.
 */
package com.renbevo.houseaide.model.viewmodel

import android.os.Bundle
import cn.jpush.android.api.JPushInterface
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.request.CheckTheBindingPopUpsRequest
import com.lorlatra.commonlibrary.model.request.GetCustomerRequest
import com.lorlatra.commonlibrary.model.request.login.OauthInfoRequest
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.lorlatra.commonlibrary.model.result.GetCustomerResult
import com.lorlatra.commonlibrary.model.result.home.HomePermissionResult
import com.lorlatra.commonlibrary.model.result.login.LoginResult
import com.lorlatra.commonlibrary.model.result.login.RoleBean
import com.lorlatra.commonlibrary.model.result.login.RoolsResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.JpushViewModel
import com.lorlatra.commonlibrary.model.viewmodel.VersionUpdateManager
import com.lorlatra.commonlibrary.model.viewmodel.stand.StandViewModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.HouseFieldFormatter
import com.renbevo.houseaide.model.net.ApiStoresWork
import com.renbevo.houseaide.model.request.MsgIdRequest
import com.renbevo.houseaide.model.result.AppConfigResult
import com.renbevo.houseaide.model.viewmodel.base.BaseApiStoresViewModel
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.commom.retrofit.cache.DiskLruCacheHelper
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecorebplus.model.net.ApiStoresBplus
import com.renbevo.modulecorebplus.model.request.QueryMsgRequest
import com.renbevo.modulecorebplus.model.request.UpHaveReadMsgReuest
import com.renbevo.modulecorebplus.model.request.UpTopThreeMsgRequest
import com.renbevo.modulecorebplus.model.result.HomeMessageResult
import com.renbevo.modulecorebplus.model.result.HomeMsgResult
import java.lang.reflect.Type
import org.json.JSONObject

/**
 * Builds on BaseApiStoresViewModel, which supplies httpRequest, getApiStores, getRequest, toast
 * and getActivity for every call here.
 */
class HomeViewModel : BaseApiStoresViewModel() {

    var userId: String? = null
    var roleId: String? = null
    var permissionType: String? = null
    var buildingId: String? = null
    /**
     * Backing list for roleList; the getter returns this same object, so roleList.addAll fills
     * roleListItems directly.
     */
    private var roleListItems: ArrayList<RoleBean> = ArrayList()

    /**
     * The setter swaps the reference, so a later clear() in restoreRoles or loadRolesByBuilding
     * empties whichever list was assigned here.
     */
    var roleList: ArrayList<RoleBean>
        get() = roleListItems
        set(mutableList) {
            roleListItems = mutableList
        }
    var homePermissionResult: HomePermissionResult = HomePermissionResult()
    /**
     * Written only by queryPagedMessages; null means there is no message to pop up today.
     */
    var homeMsgResult: HomeMsgResult? = null
    var loginType: String? = null
    fun reset() {
    }

    /**
     * These helpers receive this instance when the field is initialised, before setBundle runs.
     */
    var jpushViewModel = JpushViewModel(this)
    var libraryViewModel = VersionUpdateManager(this)
    var commonViewModel = CommonViewModel(this)
    var standViewModel = StandViewModel(this)

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            // loginType changes only when the key is present, so a bundle without it keeps the
            // earlier value.
            if (it.containsKey("loginType")) {
                loginType = it.getString("loginType")
            }
        }
        getPersonalInfo {
            // buildingId is taken from whatever getPersonalInfo passes back and may be null.
            buildingId = it?.buildingId
        }
        permissionType = getPermissionType()
        // The stored user_id is read with "" as the default and converted with toString.
        userId = SharedPreferenceUtil.getValue(getActivity()?.get()!!, "user_id", "").toString()
    }

    /**
     * 查询消息，取第一条类型为1的消息，若未更新、需弹出且为当天发送则记录下来
     */
    fun queryPagedMessages(next: () -> Unit) {
        // Only the first message with msgType "1" is examined; the loop breaks after it. If the
        // list has no such message, homeMsgResult keeps its previous value. next() runs after
        // every successful response, even a null one, but never on error.
        httpRequest(
            getApiStores().queryPagesMsg(getRequest(QueryMsgRequest(buildingId, null, null))),
            next = { result ->
                result?.let {
                    it.messageCenterPersonalList?.let {
                        for (result in it) {
                            if (result.msgType == "1") {
                                // Example: updateId null, popFlag "1", and sendTime equal to
                                // today's date followed by " 09:30:00". Splitting on spaces puts
                                // the date first, it matches DateUtils.getNowDate(), and the
                                // message is kept.
                                if (result.updateId == null && result.popFlag == "1") {
                                    // Cleared first, so that a null sendTime or a date other than
                                    // today leaves no stale message behind.
                                    homeMsgResult = null
                                    result.sendTime?.let {
                                        val replace = it.split(" ")
                                        if (replace != null) {
                                            // Only the date part before the first space of
                                            // sendTime is compared with today. If it does not
                                            // match, homeMsgResult stays null.
                                            if (replace[0] == DateUtils.getNowDate()) {
                                                homeMsgResult = result
                                            }
                                        }
                                    }
                                } else {
                                    // A message that has an updateId, or whose popFlag is not "1",
                                    // also clears the pending popup.
                                    homeMsgResult = null
                                }
                                break
                            }
                        }
                    }
                }
                next()
            }, error = {},
            completed = {}, cls = HomeMessageResult::class.java
        )


    }

    /**
     * 缓存为空、无上次时间或已过一天时重新拉取字典
     */
    fun syncDirectory() {
        // The dictionary is fetched again when the cached string is null or blank, when no
        // last-save day is stored, or when betweenDays from that day to today is above 0. Example:
        // saved yesterday gives 1, so it fetches; saved today gives 0, so the call is skipped.
        try {
            val helper = DiskLruCacheHelper(getActivity()?.get())
            // The built POST URL of getAllDirectoryInfo serves as the disk cache key that is
            // checked here.
            val urlBplus = HouseFieldFormatter.buildPostUrl(ApiStoresBplus::class.java, "getAllDirectoryInfo", "")
            val toDay = DateUtils.getCurrentTimeByFormat("yyyy-MM-dd")
            val lastTime = SharedPreferenceUtil.getValue(getActivity()?.get(), "d_save_last_time", "") as String
            val asObject = helper.getAsString(urlBplus)
            val objectNull = asObject == null || asObject.isBlank()
            val lastTimeNull = lastTime.isBlank()
            if (objectNull || lastTimeNull || DateUtils.betweenDays(lastTime, toDay) > 0) {
                httpRequest(getApiStores().getAllDirectoryInfo(HashMap()),
                    next = { t ->
                        SharedPreferenceUtil.setValue(getActivity()?.get(), "d_save_last_time", DateUtils.getCurrentTimeByFormat("yyyy-MM-dd"))
                        t?.let {
                            DirectionaryHelper.saveDirectionay(getActivity()?.get(), it)
                        }
                    }
                    , error = {}, completed = {}, cls = String::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception while reading the cache or preferences falls back to an unconditional
            // fetch that has the same success handling.
            httpRequest(getApiStores().getAllDirectoryInfo(HashMap()),
                next = { t ->
                    SharedPreferenceUtil.setValue(getActivity()?.get(), "d_save_last_time", DateUtils.getCurrentTimeByFormat("yyyy-MM-dd"))
                    t?.let {
                        DirectionaryHelper.saveDirectionay(getActivity()?.get(), it)
                    }
                }
                , error = {}, completed = {}, cls = String::class.java)
        }
    }

    fun markMsgRead(msgId: String?, next: () -> Unit) {
        // Only a successful response reaches next; errors are ignored.
        httpRequest(getApiStores().upHaveReadMsg(getRequest(UpHaveReadMsgReuest(msgId))), next = { next() }, error = {}, completed = {}, cls = String::class.java)
    }

    fun uploadTopThreeMsg() {
        val upTopThreeMsgRequest = UpTopThreeMsgRequest()
        // ids comes from the message chosen by queryPagedMessages and is null when none was
        // chosen.
        upTopThreeMsgRequest.ids = homeMsgResult?.id
        httpRequest(getApiStores().upTopThreeMsg(FormatUtils.toFieldMap(upTopThreeMsgRequest)), next = { }, error = {}, completed = {}, cls = String::class.java, isShow = false)
    }

    fun logout(next: () -> Unit) {
        // With no activity, nothing is sent and next is never called.
        getActivity()?.get()?.let {
            val registrationID = JPushInterface.getRegistrationID(it)
            // The logout request starts only inside the push unregister callback, so the two calls
            // always run in that order.
            jpushViewModel.unRegister(registrationID) {
                httpRequest(getApiStores().logout(getRequest(BaseRequset())),
                    next = { next() }, error = { next() }, completed = { }, cls = String::class.java)
            }
        }
    }

    fun fetchAppConfig() {
        httpRequest(getApiStores().appConfig(""), next = { t ->
            t?.let {
                // Stores pullCheckInResultInterval under "app_config" and appletHost under
                // "app_market_host"; a null result writes neither.
                SharedPreferenceUtil.setValue(getActivity()!!.get(), "app_config", it.pullCheckInResultInterval)
                SharedPreferenceUtil.setValue(getActivity()!!.get(), "app_market_host", it.appletHost)
            }

        }, error = { }, completed = { }, cls = AppConfigResult::class.java)
    }

    fun getOauthInfo(
        oauthInfoRequest: OauthInfoRequest,
        next: (loginResult: LoginResult?) -> Unit,
        error: (token: String) -> Unit
    ) {
        // The filter is built from the single code 40006; the caller's next gets the result before
        // it is logged.
        httpRequest(
            getApiStores().getOauthInfo(getRequest(oauthInfoRequest)),
            next = {
                next(it)
                LogUtil.w("123", "it = $it")
            },
            error = {
                try {
                    // The error message is parsed as JSON: "msg" is shown as a toast and "data"
                    // goes to the caller's error callback. If parsing throws, only the raw message
                    // is shown as a toast and error is not called.
                    val msg = JSONObject(it?.message)
                    toast(msg.optString("msg"))
                    error(msg.optString("data"))
                    LogUtil.e("BBB", "error" + it?.message)
                } catch (e: Exception) {
                    toast(it?.message.toString())
                }

            },
            completed = {


            },
            cls = LoginResult::class.java,
            isShow = true,
            filter = NormalHttpUserCodeFilter(arrayOf(40006))
        )
    }

    /**
     * The caller always gets an answer: the parsed Boolean on success, which may be null, and
     * false on error.
     */
    fun checkOfficialAccountBinding(next: (b: Boolean?) -> Unit) {
        httpRequest(
            getApiStores().checkTheBindingPopUps(FormatUtils.toFieldMap(CheckTheBindingPopUpsRequest("1"))),
            next = {
                next(it)
            },
            error = {
                next(false)
            },
            completed = {
            },
            cls = Boolean::class.java, isShow = false
        )
    }

    fun restoreRoles() {
        // The list is cleared before the activity check, so without an activity it stays empty and
        // roleId keeps its old value.
        roleListItems.clear()
        getActivity()?.get()?.let {
            roleId = SharedPreferenceUtil.getValue(it, "role_id", "").toString()
            val roleInfo = SharedPreferenceUtil.getValue(it, "role_Info", "").toString()
            // The anonymous TypeToken subclass keeps the generic type ArrayList<RoleBean> that
            // Gson needs in order to build RoleBean items.
            val type: Type = object : TypeToken<ArrayList<RoleBean>>() {
            }.type
            // Roles saved as JSON under "role_Info" are appended; a null parse result adds
            // nothing.
            GsonUtils().fromJson<ArrayList<RoleBean>>(roleInfo, type)?.let {
                roleList.addAll(it)
            }
        }

    }


    /**
     * The parameter shadows the buildingId field; the request uses the parameter and the field is
     * left unchanged.
     */
    fun loadRolesByBuilding(buildingId: String, next: () -> Unit) {
        // Cleared before the request, so the list is empty while the call is pending and stays
        // empty on error, when next is not called.
        roleListItems.clear()
        httpRequest(
            getApiStores().byUserIdAndBuildingId(FormatUtils.toFieldMap(GetCustomerRequest(buildingId, personalInfoResult?.userId))),
            next = {
                it?.let {
                    it.list?.let {
                        roleList.addAll(it)
                    }
                }
                next()
            },
            error = { }, completed = { },
            cls = RoolsResult::class.java, isShow = false
        )
    }

    fun fetchStandingBook(property: String?, next: (StandGroupResult) -> Unit) {
        // A null result and an error both show the same toast; next runs only with a non-null
        // result.
        standViewModel.postStandingBookGet(property, personalInfoResult?.buildingId, next = {
            if (it == null) {
                toast("台账为空，请联系管理员添加")
            }
            it?.let {
                next(it)
            }
        },error ={
            toast("台账为空，请联系管理员添加")
        })


    }

    fun fetchPersonalMessage(msgId: String?, next: (token: String) -> Unit) {
        // Without a buildingId in personalInfoResult, no request is sent and next is never called.
        if ((personalInfoResult?.buildingId) != null) {
            httpRequest(
                getApiStores().getPersonalMessageByMsgIdAndUserId(
                    getRequest(
                        MsgIdRequest(
                            msgId,
                            personalInfoResult?.userId,
                            personalInfoResult?.buildingId
                        )
                    )
                ),
                next = {
                    try {
                        // The response string is parsed with fastjson and its "id" field is passed
                        // on; a parse failure is only logged and next is skipped.
                        val parseObject= com.alibaba.fastjson.JSON.parseObject(it)
                        val dataString = parseObject.getString("id")
                        next(dataString)

                    } catch (e:Exception){
                        LogUtil.e("BBB", "e$e")
                    }

                },
                error = {

                }, completed = {


                },
                cls = String::class.java
            )
        }

    }

    fun fetchCustomerDetail(next: (result: GetCustomerResult?) -> Unit) {
        // The request is sent only when both userId and buildingId are non-empty; otherwise the
        // callback never runs.
        if (StringUtls.isNotEmpty(personalInfoResult?.userId) && StringUtls.isNotEmpty(personalInfoResult?.buildingId)) {
            httpRequest(
                getApiStores().getDetailed(
                    getRequest(
                        GetCustomerRequest(
                            personalInfoResult?.buildingId,
                            personalInfoResult?.userId
                        )
                    )
                ),
                next = {
                    next(it)
                },
                error = {
                },
                completed = {

                },
                cls = GetCustomerResult::class.java, isShow = false
            )
        }

    }

    fun checkUserInfoComplete(next: (b: Boolean) -> Unit) {
        getPersonalInfo {
            // The result is true when the converted completeness is at least 100. Example: "100"
            // gives true, "85" gives false.
            next(StringUtls.stringToInt(it?.infoCompleteness) >= 100)
        }

    }


}
