/*
 * Lists promotion activities and opens PointDetailsActivity for the one tapped. The model gets a
 * pageNext callback that refreshes the adapter and switches between the list and the imgBg
 * background image. initInfo then builds the adapter over the model's list and calls loadFirst.
 */
package com.renbevo.modulecoreestate.ui.activity.code

import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter2.PromoteActivityAdapter
import com.renbevo.modulecoreestate.model.viewmodel.code.GetCustomerForCodeModel

/**
 * 获取客户信息
 */
@Route(path = "/moduleCoreEstate/activity/code/GetCustomerForCodeActivity")
class GetCustomerForCodeActivity : RefreshBaseActivity<GetCustomerForCodeModel>() {

    var adapter: PromoteActivityAdapter? = null

    override fun getLayoutRes(): Int = R.layout.es_activity_get_customer_for_code

    override fun createViewModel(): GetCustomerForCodeModel {
        return GetCustomerForCodeModel().apply {
            // A null list does not equal 0, so it leaves the list visible and the background image
            // hidden.
            pageNext = {
                adapter?.notifyDataSetChanged()
                closeHeaderOrFooter()

                if (viewModel?.promoteActivities?.size == 0) {
                    getRvInfo()?.visibility = View.GONE
                    findViewById<ImageView>(R.id.imgBg).visibility = View.VISIBLE
                } else {
                    getRvInfo()?.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imgBg).visibility = View.GONE
                }
            }
        }
    }

    override fun initInfo() {
        super.initInfo()

        // that holds the activity, which the click lambda passes as the launch context.
        val that = this
        // The tapped item's createTime goes in as the start time, and the model's buildingId is
        // passed on.
        adapter = PromoteActivityAdapter(this, viewModel?.promoteActivities, {
            PointDetailsActivity.launch(
                that,
                it?.activityId,
                it?.activityName,
                it?.createTime,
                viewModel?.buildingId
            )
        })
        getRvInfo()?.adapter = adapter
        viewModel?.loadFirst()
    }

    override fun initListener() {
        super.initListener()
    }
}
