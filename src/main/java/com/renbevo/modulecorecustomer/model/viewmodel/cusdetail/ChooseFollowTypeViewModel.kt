/*
 * Prepares the follow-up type choices and the schedule lists for one customer. setBundle reads the
 * customer ids, status and phone from the bundle, takes the building and user ids from the
 * personal info, and then fills followTypes through the two role callbacks. loadScheduleList and
 * loadVisitRecords fetch the customer's schedules with type codes "6" and "7" into scheduleList
 * and visitList. checkCome posts a check built from the building id, customer id, phone and
 * checkType.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.getRole
import com.lorlatra.commonlibrary.model.result.FollowRecordBean
import com.lorlatra.commonlibrary.model.result.ScheduleBean
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel
import com.renbevo.modulecorecustomer.model.result.cusdetail.FollowTypeBean
import com.renbevo.modulecorecustomer.model.result.cusdetail.ComeCheckResult
import com.renbevo.modulecorecustomer.model.request.ComeCheckRequest

class ChooseFollowTypeViewModel : BaseCustomerModuleViewModel() {

    /**
     * 楼盘id
     */
    var buildingId: String? = null

    /**
     * 客户id
     */
    var customerId: String? = ""

    /**
     * 用户id
     */
    var userCustomerId: String? = ""

    /**
     * 被点击时的客户状态
     */
    var status: String? = ""

    /**
     * 跟进类型列表
     */
    var followTypes = arrayListOf<FollowTypeBean>()

    /**
     * 电话
     */
    var phone: String? = null

    /**
     * 用户id
     */
    var userId: String? = null

    /**
     * 上次跟进id
     */
    var recordId: String? = null


    /**
     * 当前客户的跟进记录
     */
    var followRecords = arrayListOf<FollowRecordBean>()

    /**
     * 当前计划
     **/
    var scheduleList = arrayListOf<ScheduleBean>()


    /**
     * Created with this view model, it supplies the schedule loader and the service that checkCome
     * calls.
     */
    var commonViewModel = CommonViewModel(this)


    fun loadScheduleList(next: () -> Unit) {
        commonViewModel.getScheduleAllList(userCustomerId, customerId, "6", "1") {
            // Clearing before adding makes each load replace the list, and a null result leaves it
            // empty.
            scheduleList.clear()
            scheduleList.addAll(it ?: arrayListOf())
            next.invoke()
        }
    }

    /**
     * 来访校验时的客户身份，默认 "2"
     */
    private var checkType: String = "2"

    /**
     * 未完成的来人计划
     */
    var visitList = arrayListOf<ScheduleBean>()

    /**
     * Replaces the default "2" that checkCome sends in its request.
     */
    fun setCheckType(type: String) {
        checkType = type
    }

    /**
     * 来电来访校验：已在别处到访时回调其归属，否则回调 null
     */
    fun checkCome(next: (ComeCheckResult?) -> Unit) {
        // Only the first callback passes the parsed result on to next; the other two are empty, so
        // next is not called through them.
        httpRequest(commonViewModel.service.getMonitorCase(getRequest(ComeCheckRequest(buildingId, customerId, phone, checkType))), {
            next.invoke(it)
        }, {
        }, {
        }, ComeCheckResult::class.java)
    }

    // 未完成的邀约到访计划
    fun loadInviteRecords(next: () -> Unit) = loadScheduleList(next)

    /**
     * Returns the same list that loadScheduleList fills with type "6", so the invite methods share
     * state with it.
     */
    fun inviteRecords(): ArrayList<ScheduleBean> = scheduleList

    // 未完成的来人计划
    fun loadVisitRecords(next: () -> Unit) {
        // Same steps as loadScheduleList but with type "7", and it fills visitList instead.
        commonViewModel.getScheduleAllList(userCustomerId, customerId, "7", "1") {
            visitList.clear()
            visitList.addAll(it ?: arrayListOf())
            next.invoke()
        }
    }

    fun visitRecords(): ArrayList<ScheduleBean> = visitList

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.also {
            if (it.containsKey("customerId")) {
                // A present key with a null value falls back to "" for both ids, while status and
                // phone may become null.
                customerId = it.getString("customerId", "")
            }

            if (it.containsKey("user_customerId")) {
                userCustomerId = it.getString("user_customerId", "")
            }

            if (it.containsKey("status")) {
                status = it.getString("status")
            }

            if (it.containsKey("phone")) {
                phone = it.getString("phone")
            }
        }


        getPersonalInfo {
            buildingId = it?.buildingId
            userId = it?.userId
        }


        /*
        * 初始化列表类型
        * */
        val list = followTypes

        // getRole gets two callbacks: the first adds four types with codes 1 to 4, and the second
        // adds types based on status. Entries are appended without clearing followTypes first.
        getRole({
            list.add(FollowTypeBean("首看回访", 1, R.mipmap.cus_icon_first_visite))
            list.add(FollowTypeBean("回笼回访", 2, R.mipmap.cus_icon_again_visite))
            list.add(FollowTypeBean("日常回访", 3, R.mipmap.cus_icon_daily_visite))
            list.add(FollowTypeBean("跟进计划", 4, R.mipmap.cus_icon_type_follow_plan))
        }, {
            // Status is turned into a number and compared with 11. For example, "12" adds codes 5,
            // 6 and 7, while "11" adds only code 5.
            if (StringUtls.stringToInt(status) > 11) {
                list.add(FollowTypeBean("回访", 5, R.mipmap.cus_icon_return_visite))
                list.add(FollowTypeBean("邀约到访", 6, R.mipmap.cus_icon_inviste_visite))
                list.add(FollowTypeBean("来人", 7, R.mipmap.cus_icon_coming))
            } else {
                list.add(FollowTypeBean("回访", 5, R.mipmap.cus_icon_return_visite))
            }
        })
    }
}
