/*
 * Query parameters for listing adviser records and their clues. They cover date ranges, paging,
 * sorting, and filters on adviser, channel source and visits. appName and appVersion are filled in
 * when the object is built rather than by the caller.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil

class CounselorRecordRequest : BaseRequset() {
    //用户Id
    var userId: List<String>? = null

    //开始时间
    var startDate: String? = null

    //结束时间
    var endDate: String? = null

    //楼盘Id
    var buildingId: String? = null

    //查询日期类型 system系统日期，create创建日期
    var type: String? = null

    //排序方式
    var sidx: String? = null
    var sord: String? = null
    var page: Int? = null
    var rows: Int? = null
    var appName: String = "houseaide"
    /**
     * Reads the version through BaseApplication.instance() at construction. The !! throws
     * NullPointerException if no application instance exists yet, so create this request only
     * after the application is set up.
     */
    var appVersion: String = AppInfoUtil.getAppVersion(BaseApplication.instance()!!)

    //线索搜索昵称/电话
    var nameOrPhone:String?=null

    //顾问搜索关键字
    var adviserKeyword:String?=null

    //线索Id集合
    var userCustomerIds:List<String>?=null

    //顾问Id集合
    var clCounselorId:List<String> ?= null

    //渠道来源集合
    var clChannelSource:List<String> ?= null

    //该字段为0|1,1为过滤已访问过的线索
    var isClueVisit:Int?=null

    //首次接触时间_开始时间
    var firstContactStartDate:String?=null

    //首次接触时间_结束时间
    var firstContactEndDate : String?=null

    //客户名称
    var customerName:String?=null

    //客户电话
    var customerPhone:String?=null

    //最近一次到访时间_开始时间
    var clueVisitStartDate:String?=null

    //最近一次到访时间_结束时间
    var clueVisitEndDate:String?=null

    //最新一次到访顾问
    var visitCounselorId:List<String> ?= null

    //最新一次到访渠道来源
    var visitChannelSource:List<String>?=null

}
