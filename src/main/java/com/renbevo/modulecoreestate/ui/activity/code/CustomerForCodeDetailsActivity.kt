/*
 * Shows, as a vertical list, the customers recorded for one point of a promotion activity, and an
 * empty-state view when there are none. launch stores the activity, point position and building
 * ids as start extras. The model's pageNext callback refreshes the adapter and switches between
 * the list and the empty view. initInfo wires the adapter to the model's list before calling
 * loadFirst, so the callback is set before any data arrives.
 */
package com.renbevo.modulecoreestate.ui.activity.code

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter2.CodeDetailsAdapter
import com.renbevo.modulecoreestate.model.viewmodel.code.CustomerForCodeDetailsModel

/**
 * 客户界面
 */
class CustomerForCodeDetailsActivity : RefreshBaseActivity<CustomerForCodeDetailsModel>() {

    var adapter: CodeDetailsAdapter? = null

    override fun getLayoutRes(): Int = R.layout.es_activity_customer_for_code_details

    override fun createViewModel(): CustomerForCodeDetailsModel {
        return CustomerForCodeDetailsModel().apply {
            // Model page callback: redraws the rows, closes the header or footer, then picks the
            // view to show. A null list does not equal 0, so it shows the list, not the empty
            // view.
            pageNext = {
                adapter?.notifyDataSetChanged()
                closeHeaderOrFooter()

                if (viewModel?.promoteActivityDetails?.size == 0) {
                    getRvInfo()?.visibility = View.GONE
                    getNoDataRoot()?.visibility = View.VISIBLE
                } else {
                    getRvInfo()?.visibility = View.VISIBLE
                    getNoDataRoot()?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Returns false, unlike the other two screens, which keep the base class default.
     */
    override fun isLoadMore(): Boolean = false

    override fun initInfo() {
        super.initInfo()

        // The adapter is handed the model's list itself, so notifyDataSetChanged shows new rows
        // only if the model fills that same list.
        adapter = CodeDetailsAdapter(viewModel?.promoteActivityDetails, {})
        getRvInfo()?.apply {
            layoutManager = LinearLayoutManager(this@CustomerForCodeDetailsActivity)
                    .apply { orientation = LinearLayoutManager.VERTICAL }
            adapter = this@CustomerForCodeDetailsActivity.adapter
        }
        viewModel?.loadFirst()
    }

    companion object {
        fun launch(
            context: Context,
            activityId: String?,
            pointPositionId: String?,
            pointPositionName: String?,
            buildingId: String?
        ) {
            ActivityStarter.startActivity(
                context,
                CustomerForCodeDetailsActivity::class.java,
                "activityId" to activityId,
                "pointPositionId" to pointPositionId,
                "pointPositionName" to pointPositionName,
                "buildingId" to buildingId
            )
        }
    }
}
