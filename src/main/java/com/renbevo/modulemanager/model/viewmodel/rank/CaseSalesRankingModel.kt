/*
 * Holds the filters and accumulated rows for a paged sales ranking list. setBundle fills the
 * filters from the bundle and from personal info, and onPageLoader fetches each page through
 * getBuildingRanking. Every successful response is appended to rankingList after each item is
 * stamped with the unit type, the response's maximum, the above-one-million flag, a zero-display
 * flag and the index of the first zero subtotal. Page 1 clears the list and that index, so a
 * refresh must begin at page 1.
 */
package com.renbevo.modulemanager.model.viewmodel.rank

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.result.ChooseDateBean
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.CaseSalesRankingRequest
import com.renbevo.modulemanager.model.result.CaseSalesRankingListResult
import com.renbevo.modulemanager.model.result.CaseSalesRankingResult
import java.util.Date

/**
 * 案场销售排名Model
 *
 */
class CaseSalesRankingModel : ApiStoreViewModel() {

    var keyword: String? = null
    var groupName: String? = null
    var organizationId: String? = null// 组织架构id

    var sopTitle: String? = null//参数带入：组织标题

    var listResult: CaseSalesRankingListResult? = null// 接口返回得列表数据

    /**
     * Recomputed from totalMax on every response and copied onto each item of that page.
     */
    var wanYuan: Boolean = false

    /**
     * 零值显示（单位类型为1时）
     */
    var zeroShowForTypeOne = false

    /**
     * 零值显示（其他单位类型）
     */
    var zeroShowForOtherTypes = false

    /**
     * 第一个零值数据的位置
     */
    var firstZeroIndex: Int? = null


    /**
     * 工号
     */
    var workNo: String? = null

    /**
     * 用户姓名
     */
    var userName: String? = null


    /**
     * 单位，参数带入
     */
    var listType: Int? = 1

    /**
     * 时间类型
     */
    var dateType: Int? = 0

    /**
     * 是否降序
     */
    var desc: Boolean? = false

    /**
     * 月份列表
     */
    var dateOptions: ArrayList<ChooseDateBean> = ArrayList()

    /**
     * 数据列表
     */
    var rankingList: ArrayList<CaseSalesRankingResult> = ArrayList()


    /**
     * 判断是否超过百万
     */
    fun isAboveOneMillion(value: Double?): Boolean {
        if (value == null) {
            return false
        }
        // The comparison is strict, so exactly 1,000,000 gives false, and a null value gives false
        // above.
        return value > 1000_000
    }


    /**
     * 获取楼栋排名
     */
    fun getBuildingRanking(first: Int, rows: Int, next: () -> Unit) {
        val api = apiStores
        val request = CaseSalesRankingRequest()
        request.page = first
        request.rows = rows
        request.desc = desc
        request.dateType = dateType
        request.orgCompanyId = organizationId
        request.valueType = listType

        httpRequest(api.buildingRanking(getRequest(request)), {
            // Later pages append to the list; page 1 clears it and the zero index so the search
            // starts over on fresh data.
            if (first == 1) {
                rankingList.clear()
                firstZeroIndex = null
            }
            wanYuan = isAboveOneMillion(it?.totalMax)

            it?.list?.let { list ->
                if (StringUtls.isEmpty(firstZeroIndex)) {
                    // The scan stops at the first item whose subtotal converts to 0, so only one
                    // index is recorded.
                    for ((index, item) in list.withIndex()) {
                        // The subtotal is turned into text and then parsed as Int before being
                        // compared with 0.
                        if (StringUtls.stringToInt(StringUtls.double2Str(item.subtotal)) == 0) {
                            // Position is offset by (first - 1) * rows, e.g. index 3 on page first = 1
                            // gives 3.
                            firstZeroIndex = (index + (first - 1) * rows)
                            LogUtil.e("fff", "firstZeroIndex=$firstZeroIndex")
                            break
                        }
                    }
                }
                for (item in list) {
                    item.listType = listType
                    item.totalMax = it.totalMax
                    item.isWanYuan = wanYuan
                    // A listType of 1 uses zeroShowForTypeOne; any other value, including null,
                    // uses zeroShowForOtherTypes.
                    item.mIsZeroShow = if (listType == 1) zeroShowForTypeOne else zeroShowForOtherTypes
                    item.firstZeroIndex = firstZeroIndex
                }
                rankingList.addAll(list)
            }
            listResult = it
            // Compares the response's pages value with the number of rows loaded so far; for
            // example, pages 5 with 5 rows gives true.
            mIPage?.loadStatus = StringUtls.stringToInt(listResult?.pages) <= rankingList.size
            // The caller's callback runs before onFinishLoad(true) reports success.
            next()
            onFinishLoad(true)
        }, {
            onFinishLoad(false)
        }, {}, CaseSalesRankingListResult::class.java)
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // Paging passes an empty callback, so only the list and load status change.
        getBuildingRanking(pageIndex, pageSize){

        }

    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            // Each key is read only when present, so missing keys keep the defaults dateType 0 and
            // listType 1.
            if (bundle.containsKey("select_date_type")) {
                dateType = bundle.getInt("select_date_type")
            }
            if (bundle.containsKey("organization_id")) {
                this.organizationId = bundle.getString("organization_id")
            }
            if (bundle.containsKey("sop_title")) {
                this.sopTitle = bundle.getString("sop_title")
            }
            if (bundle.containsKey("list_type")) {
                this.listType = bundle.getInt("list_type")
            }
        }

        // The worker number and user name come from the personal-info callback, not from the
        // bundle.
        getPersonalInfo {
            workNo = it?.workNo
            userName = it?.userName
        }
        // Month options are rebuilt each time a bundle is set.
        fillMonthOptions()
    }


    fun fillMonthOptions() {
        dateOptions.clear()
        // toInt throws if the month text is not numeric.
        val calendar: String = DateUtils.getMonth(Date(System.currentTimeMillis()))
        val num = calendar.toInt()
        // 从当前月份倒序插入到头部，结果按月份升序排列
        for (month in num downTo 1) {
            // In March, this yields 1月, 2月, 3月 in that order, with values 1, 2 and 3.
            dateOptions.add(0, ChooseDateBean().apply {
                dateTitle = "$month" + "月"
                value = month
            })
        }

    }

    /**
     * Sets the sort order before running next, so a reload started in next uses the new order.
     */
    fun setDescAndThen(descValue: Boolean, next: () -> Unit) {
        desc = descValue
        next()
    }

    override fun isPage(): Boolean {
        return true
    }

}
