/*
 * Holds the state of a form that edits a building's list of daily report rows for one date and
 * project type, and sends it to the server through the inherited httpRequest and apiStores.
 * setBundle is expected to run first: it reads the project type and start time from the bundle,
 * fills the building and user fields from getPersonalInfo, and seeds chartIndexes. Every request
 * then reads these fields. findDailyGenerationAllocation aligns chartIndexes with the server
 * config and keeps that config for updateDailyGeneration to send back. findDailyGenerationList
 * loads the rows into generationResults, and validateGenerations and checkRequiredFields check
 * those rows locally.
 */
package com.renbevo.modulecoredaily.model.viewmodel.field

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.FindDailyRequest
import com.lorlatra.commonlibrary.pinterface.ChartTagChooseInterface
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.request.DailyGenerationDataReq
import com.renbevo.modulecoredaily.model.request.DeletePkDailyRequest
import com.renbevo.modulecoredaily.model.request.UpdatePkDataRequest
import com.renbevo.modulecoredaily.model.request.UpdateTaskRequest
import com.renbevo.modulecoredaily.model.result.DailyGenerationResult
import com.renbevo.modulecoredaily.model.result.DailyPkConfigDetails
import com.renbevo.modulecoredaily.model.result.chart.ChartIndexSelectResult

class AddPkDailyModel : DailyViewModel() {

    //开始时间
    var startTime: String? = null

    var endTime: String? = null

    var remark: String? = null

    var index = 0

    //楼栋id
    var buildingId: String? = null

    //楼栋名称
    var buildingAlias: String? = null

    //用户id
    var userId: String? = null

    //项目配置项
    var configDetails: DailyPkConfigDetails? = null

    /**
     * Defaults to 1 unless setBundle finds a "type" key, and checkRequiredFields asks for the
     * cooperation mode type only when it is 1.
     */
    var projectType = 1

    //项目日报数据
    var generationResults = ArrayList<DailyGenerationResult>()

    //历史案场名称
    var historyList = ArrayList<DailyGenerationResult>()

    //图表指标项
    var chartIndexes = ArrayList<ChartIndexSelectResult>()

    //图表选中项集合
    var checkTagList = ArrayList<ChartTagChooseInterface>()

    //跟新日报数据
    fun updateDailyGeneration(
        mGenerationList: ArrayList<DailyGenerationDataReq>,
        next: (String?) -> Unit
    ) {
        val aReq = UpdatePkDataRequest().apply {
            this.buildingId = this@AddPkDailyModel.buildingId
            this.createDate = startTime
            this.projectType = this@AddPkDailyModel.projectType
            this.dailyGenerationTitleReq = configDetails
            // An empty list is sent as null instead of an empty array, and the title part is
            // whatever findDailyGenerationAllocation last stored, which may be null.
            this.dailyGenerationDataReqList =
                if (mGenerationList.size == 0) null else mGenerationList
        }
        httpRequest(apiStores.updateDailyGeneration(getRequest(aReq)), { next(it) }, {}, {}, String::class.java)
    }

    //更新任务
    fun updateTask(taskId: Int, next: () -> Unit) {
        // Without a building id no request is made and next is never called, so the caller's
        // continuation does not run.
        if (StringUtls.isNotEmpty(buildingId)) {
            val aReq = UpdateTaskRequest().apply {
                this.buildingId = this@AddPkDailyModel.buildingId
                this.taskId = taskId
                this.date = startTime
            }
            httpRequest(apiStores.updateTask(getRequest(aReq)), { next() }, {}, {}, String::class.java)
        }
    }

    /**
     * 校验日报数据
     */
    fun checkDailyGeneration(
        mGenerationName: String,
        next: (String?) -> Unit
    ) {
        val aReq = FindDailyRequest().apply {
            this.buildingId = this@AddPkDailyModel.buildingId
            this.date = startTime
            this.projectType = this@AddPkDailyModel.projectType
            this.generationName = mGenerationName
        }
        httpRequest(apiStores.checkDailyGeneration(getRequest(aReq)), { next(it) }, {}, {}, String::class.java)
    }

    /**
     * 验证日报名称是否重复
     */
    fun validateGenerations(next: (Boolean) -> Unit) {
        // Reports false once, at the first row whose name repeats another row's name; an empty
        // list reports true.
        generationResults.forEach {
            if (!isNameUnique(it)) {
                next(false)
                return
            }
        }
        next(true)
    }

    fun isNameUnique(child: DailyGenerationResult): Boolean {
        // indexOf goes by equals, so if child is not in the list the index is -1 and child is
        // compared against every row.
        val index = generationResults.indexOf(child)
        generationResults.forEachIndexed { i, item ->
            if (i != index && child.inputData.value?.trim() == item.inputData.value?.trim()) {
                return false
            }
        }
        return true
    }

    /**
     * 条目删除
     */
    fun deleteDailyGenerationById(id: String?, dailyGenerationId: String?, next: () -> Unit) {
        val aReq = DeletePkDailyRequest().apply {
            this.id = id
            this.dailyGenerationId = dailyGenerationId
        }
        httpRequest(apiStores.deleteDailyGenerationById(getRequest(aReq)), { next() }, {}, {}, String::class.java)
    }

    /**
     * 配置日报栏目
     */
    fun findDailyGenerationAllocation(next: () -> Unit) {
        // With no building id, next is called at once without a request, unlike updateTask, which
        // skips next.
        if (StringUtls.isNotEmpty(buildingId)) {
            val aReq = FindDailyRequest().apply {
                this.buildingId = this@AddPkDailyModel.buildingId
                this.projectType = this@AddPkDailyModel.projectType
            }
            httpRequest(apiStores.findDailyGenerationAllocation(getRequest(aReq)), {
                // Only the three items with these names are touched: a status of exactly 1 selects
                // the item, and any other value or a null result clears it. For example,
                // clueStatus 0 with arrivePeopleStatus 1 leaves only the second of the three
                // selected.
                chartIndexes.forEach { item ->
                    when (item.name) {
                        "线索" -> {
                            item.isSelect = it?.clueStatus == 1
                        }
                        "来人" -> {
                            item.isSelect = it?.arrivePeopleStatus == 1
                        }
                        "成交" -> {
                            item.isSelect = it?.clinchDealStatus == 1
                        }
                    }
                }
                // Stored even when null, and the lambda after this handler also calls next, so the
                // caller continues either way.
                configDetails = it
                next()
            }, { next() }, {}, DailyPkConfigDetails::class.java, true)
        } else next()
    }

    /**
     * 获取编辑历史
     */
    fun findDailyGenerationHistory(next: () -> Unit) {
        val aReq = FindDailyRequest().apply {
            this.buildingId = this@AddPkDailyModel.buildingId
            this.date = startTime
            this.projectType = this@AddPkDailyModel.projectType
        }
        httpRequest(apiStores.findDailyGenerationHistory(getRequest(aReq)), {
            // Cleared before refilling, so a null result leaves the history empty and not stale.
            historyList.clear()
            if (it != null) {
                historyList.addAll(it)
            }
            next()
        }, { next() }, {}, object : TypeToken<ArrayList<DailyGenerationResult>>() {})
    }

    /**
     * 查询所有的日报数据
     */
    fun findDailyGenerationList(next: () -> Unit) {
        val aReq = FindDailyRequest().apply {
            this.buildingId = this@AddPkDailyModel.buildingId
            this.date = startTime
            this.projectType = this@AddPkDailyModel.projectType
        }
        httpRequest(apiStores.findDailyGenerationList(getRequest(aReq)), {
            // Cleared first so repeated loads do not append duplicates. Unlike the other loaders,
            // only this result handler calls next.
            generationResults.clear()
            if (it != null) {
                it.forEach {
                    // Server values are copied into the input holders that the form edits and that
                    // isNameUnique and the required-field checks read. Each row is also given this
                    // model's checkTagList.
                    it.inputData.value = it.generationName
                    it.inputDataOne.value = it.clueCount
                    it.inputDataTwo.value = it.arrivePeople
                    it.inputDataThree.value = it.clinchDeal
                    it.checkTagList = checkTagList
                }
                generationResults.addAll(it)
            }
            next()
        }, {}, {}, object : TypeToken<ArrayList<DailyGenerationResult>>() {})
    }

    //携带数据解析-当前日期
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Keys missing from the bundle leave the current projectType and startTime unchanged.
        bundle?.let {
            if (it.containsKey("type")) this.projectType = it.getInt("type")
            if (it.containsKey("start_time")) this.startTime = it.getString("start_time")
        }
        // The building, alias and user fields become null when the personal info passed to the
        // callback is null.
        getPersonalInfo(this) {
            buildingId = it?.buildingId
            buildingAlias = it?.buildingAlias
            userId = it?.userId
        }
        //图表指标初始化
        chartIndexes.clear()
        var indexInside: ChartIndexSelectResult
        indexInside = ChartIndexSelectResult()
        indexInside.isSelect = false
        indexInside.name = "线索"
        chartIndexes.add(indexInside)
        indexInside = ChartIndexSelectResult()
        indexInside.isSelect = true
        indexInside.name = "来人"
        chartIndexes.add(indexInside)
        indexInside = ChartIndexSelectResult()
        indexInside.isSelect = true
        indexInside.name = "成交"
        chartIndexes.add(indexInside)
    }

    fun refreshChartIndexStates() {
        // 处理选中项的更新
        checkTagList.clear()
        chartIndexes.forEach { result ->
            if (result.isSelect) checkTagList.add(result)
        }
        // When exactly one item is selected, that item is grayed; with two or three selected, the
        // selected items are ungrayed. Unselected items keep their previous isGray value in both
        // cases.
        if (checkTagList.size == 1) {
            // 若只有一个选中项，将其设置为灰色
            chartIndexes.forEach { result ->
                if (result.isSelect) result.isGray = true
            }
        } else {
            // 否则取消灰色
            chartIndexes.forEach { result ->
                if (result.isSelect) result.isGray = false
            }
        }
    }

    /**
     * 校验是否正常添加板块
     */
    fun checkRequiredFields(next: () -> Unit) {
        // Rows are checked in order and the first failure shows a toast and returns without
        // calling next; an empty list goes straight to next.
        for (generationResult in generationResults) {
            if (!generationResult.isAlreadyInput()) {
                if (projectType == 1) {
                    toast("请填写联代名称，该字段为必填")
                } else {
                    toast("请填写竞品项目，该字段为必填")
                }
                return
            }
            if (projectType == 1) {
                // The cooperation mode type is checked only for project type 1, and only after the
                // row's name check has passed.
                if (!generationResult.isAlreadyCooperationModeType()) {
                    toast("请填写联代类型，该字段为必填")
                    return
                }
            }
        }
        next()
    }
}
