/*
 * Shows the deduction detail screen: a list of items and a reminder tip, both read from the view
 * model's dedDetailsResult. initInfo builds the adapter only when that result's data is non-null.
 * It then attaches the adapter with a vertical linear layout to the list returned by getRvInfo and
 * fills tvRemindTip.
 */
package com.renbevo.moduleintegration.ui.activity.mask

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.adapter.mask.DeductMarksAdapter
import com.renbevo.moduleintegration.model.viewmodel.mask.DedDetailsViewModel

/**
 * @Description：扣分明细页面
 */
@Route(path = "/moduleintegration/ui/activity/mask/DeductMarksActivity")
class DeductMarksActivity : RefreshBaseActivity<DedDetailsViewModel>() {
    private var deductAdapter: DeductMarksAdapter ?= null

    override fun getLayoutRes(): Int {
        return R.layout.activity_deduct_marks
    }

    override fun createViewModel(): DedDetailsViewModel {
        return DedDetailsViewModel()
    }

    override fun initInfo() {
        super.initInfo()
        // If dedDetailsResult or its data is null at this point, the adapter stays null and the
        // list stays empty, because this class never rebuilds it.
        deductAdapter = viewModel?.dedDetailsResult?.data?.let { DeductMarksAdapter(it) }
        getRvInfo()?.layoutManager = LinearLayoutManager(mActivity)
        getRvInfo()?.adapter = deductAdapter
        deductAdapter?.notifyDataSetChanged()
        // The tip goes through getFitString, so a null tip is handed to that helper rather than
        // straight to the TextView.
        findViewById<TextView>(R.id.tvRemindTip).text = StringUtls.getFitString(viewModel?.dedDetailsResult?.tip)
    }
}
