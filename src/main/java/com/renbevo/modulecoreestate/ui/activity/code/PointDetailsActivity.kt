/*
 * Shows the point positions of one promotion activity and opens CustomerForCodeDetailsActivity for
 * the one tapped. It sits between the other two screens. launch stores the activity id, name,
 * building id and start time as extras. The click handler forwards the model's activityId and
 * buildingId with the item's id and point name. As in the others, pageNext is set on the model
 * before initInfo attaches the adapter and calls loadFirst.
 */
package com.renbevo.modulecoreestate.ui.activity.code

import android.content.Context
import android.view.View
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter2.PointDetailsAdapter
import com.renbevo.modulecoreestate.model.viewmodel.code.PointDetailsModel

/**
 * 活动详情
 */
class PointDetailsActivity : RefreshBaseActivity<PointDetailsModel>() {

    var adapter: PointDetailsAdapter? = null

    override fun getLayoutRes(): Int = R.layout.es_activity_point_details

    override fun createViewModel(): PointDetailsModel {
        return PointDetailsModel().apply {
            // Redraws the rows and closes the header or footer. An empty list shows the no-data
            // view, while a null list keeps the list shown.
            pageNext = {
                adapter?.notifyDataSetChanged()
                closeHeaderOrFooter()

                if (viewModel?.promoteActivities?.size == 0) {
                    getRvInfo()?.visibility = View.GONE
                    getNoDataRoot()?.visibility = View.VISIBLE
                } else {
                    getRvInfo()?.visibility = View.VISIBLE
                    getNoDataRoot()?.visibility = View.GONE
                }
            }
        }
    }

    override fun initInfo() {
        super.initInfo()

        adapter = PointDetailsAdapter(this, viewModel?.promoteActivities, {
            CustomerForCodeDetailsActivity.launch(
                this,
                viewModel?.activityId,
                it?.id,
                it?.pointPositionName,
                viewModel?.buildingId
            )
        })
        getRvInfo()?.adapter = adapter
        viewModel?.loadFirst()
    }

    override fun initListener() {
        super.initListener()
    }

    companion object {
        fun launch(
            context: Context,
            activityId: String?,
            activityName: String?,
            startTime: String?,
            buildingId: String?
        ) {
            // The start time is stored under the key start_time, not startTime, so the screen that
            // reads it must use that key.
            ActivityStarter.startActivity(
                context,
                PointDetailsActivity::class.java,
                "activityId" to activityId,
                "activityName" to activityName,
                "buildingId" to buildingId,
                "start_time" to startTime
            )
        }
    }
}
