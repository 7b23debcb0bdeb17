/*
 * Loads, saves and updates a building's daily summary for one date, and marks a task for that
 * date. setBundle must run first: it sets the date and record id from the bundle and the building
 * and user from personal info. Each request method copies those fields into a request object and
 * passes it to httpRequest. The caller's next runs only from the first callback given to
 * httpRequest; the other two callbacks are empty.
 */
package com.renbevo.modulecoredaily.model.viewmodel.field

import android.os.Bundle
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.FindDailyRequest
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.net.ApiStoresDaily
import com.renbevo.modulecoredaily.model.pinterface.DailyTodaySummaryResult
import com.renbevo.modulecoredaily.model.request.UpdateDailyRequest
import com.renbevo.modulecoredaily.model.request.UpdateTaskRequest

class AddTodaySummaryModel : DailyViewModel() {


    var startTime: String? = null
    var buildingId: String? = null
    var buildingAlias: String? = null
    var userId: String? = null
    var orderId: String? = null

    var summaryResult: DailyTodaySummaryResult? = null
    var imageItems = arrayListOf<ImageItem>()
    var commonViewModel = CommonViewModel(this)

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            // A missing key leaves the field as it was, so a second setBundle without it keeps the
            // earlier value.
            if (it.containsKey("start_time")){
                startTime = it.getString("start_time")
            }
            if (it.containsKey("orderId")){
                orderId = it.getString("orderId")
            }
        }
        // This runs even when bundle is null; a null info sets all three fields to null.
        getPersonalInfo {
            buildingId = it?.getBuildingId()
            buildingAlias = it?.getBuildingAlias()
            userId = it?.userId
        }
    }

    fun findDailySection(next: () -> Unit) {
        val apiStores: ApiStoresDaily = this.apiStores
        val request = FindDailyRequest()
        request.buildingId = buildingId
        request.date = startTime
        httpRequest(
            apiStores.findDailySection(getRequest(request)),
            {
                // The result is stored before next runs, so next can read summaryResult.
                summaryResult = it
                next()
            }, {}, {}, DailyTodaySummaryResult::class.java)

    }

    fun saveDailySection(mContent: String, mImageUrls: String, next: () -> Unit) {

        val apiStores: ApiStoresDaily = this.apiStores
        val request = UpdateDailyRequest()
        request.buildingId = buildingId
        request.date = startTime
        request.content = mContent
        request.imageUrls = mImageUrls
        httpRequest(
                apiStores.saveDailySection(getRequest(request)),
                {
                    next()
                }, {}, {}, String::class.java)

    }

    /**
     * This sends the same fields as saveDailySection plus orderId as the record id; if the bundle
     * had no "orderId", the id is null.
     */
    fun updateDailySection(mContent: String, mImageUrls: String, next: () -> Unit) {

        val apiStores: ApiStoresDaily = this.apiStores
        val request = UpdateDailyRequest()
        request.buildingId = buildingId
        request.date = startTime
        request.id = orderId
        request.content = mContent
        request.imageUrls = mImageUrls
        httpRequest(
                apiStores.updateDailySection(getRequest(request)),
                {
                    next()
                }, {}, {}, String::class.java)

    }
    fun updateTask(taskId:Int,next: () -> Unit){
        // If StringUtls.isNotEmpty rejects buildingId, no request is sent and next is never
        // called.
        if (StringUtls.isNotEmpty(buildingId)){
            val apiStores: ApiStoresDaily = this.apiStores
            val request = UpdateTaskRequest()
            request.buildingId = buildingId
            request.taskId = taskId
            request.date = startTime
            httpRequest(
                apiStores.updateTask(getRequest(request)),
                {
                    next()
                }, {}, {}, String::class.java)
        }
    }

}
