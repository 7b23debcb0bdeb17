/*
 * Shows a paged list of zero-score records from ZeroAppealListModel and sends each tapped record
 * to a screen chosen by its state. The model's pageNext callback is set when the model is created.
 * It runs after each load to close the refresh header or footer, redraw the adapter and switch
 * between the list and the empty view. initInfo builds the adapter, initListener starts the first
 * load, and coming back from the appeal form reloads from the first page.
 */
package com.renbevo.moduleintegration.ui.activity.zero

import android.app.Activity
import android.content.Intent
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.adapter.ZeroAppealAdapter
import com.renbevo.moduleintegration.model.viewmodel.ZeroAppealListModel

/** 0分列表 */
@Route(path = "/moduleintegration/ui/activity/ZeroAppealListActivity")
class ZeroAppealListActivity : RefreshBaseActivity<ZeroAppealListModel>() {

    var adapter: ZeroAppealAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_zero_appeal_list
    }

    override fun createViewModel(): ZeroAppealListModel? {
        return ZeroAppealListModel().apply {
            pageNext = {
                closeHeaderOrFooter()
                adapter?.notifyDataSetChanged()
                if (viewModel?.resultList?.size == 0) {
                    // An empty resultList hides the RecyclerView and shows the no-data root; a
                    // list with any items reverses this.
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
        adapter = ZeroAppealAdapter(viewModel?.resultList, { position, item ->
            when (item?.state) {
                // State 1 opens the appeal form for a result under REQUEST_CODE, states 2 to 4
                // open the details screen, and any other state does nothing.
                1 -> {
                    ZeroMarkApplyActivity.launch(this, item?.zeroScoreId, item?.zeroDate, ZeroMarkApplyActivity.REQUEST_CODE)
                }
                2, 3, 4 -> {
                    ZeroAppealDetailsActivity.startActivity(this, "1", item?.zeroScoreId)
                }
            }
        })
        getRvInfo()?.adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        viewModel?.loadFirst()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Any return from the appeal form, whatever its resultCode, reloads from the first
            // page.
            ZeroMarkApplyActivity.REQUEST_CODE -> viewModel?.loadFirst()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        setResult(Activity.RESULT_OK)
    }

}
