/*
 * Shows a detail list screen: initInfo picks one of two fixed titles by comparing the view model's
 * passRateType with ScoreTypeEnum.ZW_HGL.type, shows the view model's passRateHint, and binds
 * dedDetails data to a vertical RecyclerView through a PassRateAdapter. These values are read once
 * in initInfo and not refreshed later here.
 */
package com.renbevo.moduleintegration.ui.activity.sop

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.enum_.ScoreTypeEnum
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.adapter.PassRateAdapter
import com.renbevo.moduleintegration.model.viewmodel.DedDetailsModel

@Route(path = "/moduleintegration/ui/activity/sop/PassRateDetailActivity")
class PassRateDetailActivity : BaseActivity<DedDetailsModel>() {
    var adapter: PassRateAdapter? = null

    override fun getLayoutRes(): Int = R.layout.activity_pass_rate

    override fun createViewModel() = DedDetailsModel()

    override fun initInfo() {
        super.initInfo()
        // Any passRateType other than the ZW_HGL type selects the second title.
        if (viewModel?.passRateType == ScoreTypeEnum.ZW_HGL.type) {
            findViewById<TitleView>(R.id.tvPassRateTitle).setTitleName("主委合格率明细")
        } else {
            findViewById<TitleView>(R.id.tvPassRateTitle).setTitleName("子公司总经理合格率明细")
        }
        findViewById<TextView>(R.id.tvPassRateDetail).text= viewModel?.passRateHint
        // The adapter gets the current data list; later changes to that list need the adapter
        // notified to show.
        adapter = PassRateAdapter(viewModel?.dedDetails?.data)
        // The layout manager is set before the adapter so the list can lay out items.
        findViewById<RecyclerView>(R.id.rvPassRateDetail).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.rvPassRateDetail).adapter = adapter
    }

    override fun initListener() {
        super.initListener()
    }

}
