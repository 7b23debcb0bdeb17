/*
 * Loads the SOP task list for one building page by page, keeping the accumulated rows in
 * executeList for the list screen. setBundle has to settle buildingId first, taking it from the
 * bundle or otherwise from the personal info. onPageLoader then calls requestTaskUser, which sends
 * today's date along with page and rows. Page 1 replaces the stored rows, and the pager is told
 * loading is finished once the stored count reaches the reported total.
 */
package com.renbevo.moduleintegration.model.viewmodel.sop

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.TaskExecuteRequest
import com.lorlatra.commonlibrary.model.result.home.HomeSopExecuteResult
import com.lorlatra.commonlibrary.model.result.home.HomeTaskUndoneListResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel

/**
 * @Description：sop任务执行列表ViewModel
 */
class TaskExecuteModel : IntegrationViewModel() {
    var buildingId :String ?= null
    var tip: String? = null
    var executeList: ArrayList<HomeSopExecuteResult> = ArrayList()
    var commonViewModel = CommonViewModel(this)

    private fun requestTaskUser(page: Int, rows: Int, callback: () -> Unit) {
        // While buildingId is null the request is skipped entirely, so neither the callback nor
        // onFinishLoad runs.
        buildingId?.apply outer@{
            httpRequest(apiStores.taskUser(getRequest(TaskExecuteRequest().apply {
                // this@outer is the outer building id string; a plain buildingId here would name
                // the request's own field.
                buildingId = this@outer
                this.page = page
                this.rows = rows
                date=DateUtils.getNowDate()
            })), { result: HomeTaskUndoneListResult? ->
                if (page == 1) this@TaskExecuteModel.executeList.clear()
                result?.records?.apply {
                    this@TaskExecuteModel.executeList.addAll(this)
                }
                callback()
                // 已加载条数达到总数时视为全部加载完成
                mIPage?.setLoadStatus(StringUtls.stringToInt(result?.total) <= this@TaskExecuteModel.executeList.size)
                onFinishLoad(true)
            }, { onFinishLoad(false) }, {}, HomeTaskUndoneListResult::class.java)
        }
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // The empty callback means paging needs no extra work after rows are stored.
        requestTaskUser(pageIndex, pageSize) {}
    }

    override fun isPage(): Boolean {
        return true

    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            // A bundle value is used only when the key exists, and it overrides any earlier id.
            if(containsKey("buildingId")){
                buildingId = bundle.getString("buildingId")
            }
        }
        // An id that is missing or empty after reading the bundle falls back to the building from
        // the personal info.
        if(StringUtls.isEmpty(buildingId)){
            getPersonalInfo{
                buildingId = it?.buildingId
            }
        }
    }
}
