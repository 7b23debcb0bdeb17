/*
 * Screen that lists member point records for one date. initInfo builds a RecyclerView whose
 * adapter reads the view model's memberMarkList, shows today's date and loads it. Tapping the date
 * row opens a picker limited to the past two years, and each pick reloads the list. The callback
 * in loadData refreshes the adapter and switches the empty-state view.
 */
package com.renbevo.modulecorebplus.ui.activity

import android.text.format.DateFormat
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.datetime.CardDatePickerDialog
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.adapter.home.MemberMarkAdapter
import com.renbevo.modulecorebplus.model.result.MemberMarkResult
import com.renbevo.modulecorebplus.model.viewmodel.AllMemberMarkViewModel
import kotlinx.android.synthetic.main.activity_all_member_mark.*

/**
 * 描述： 成员积分记录
 */

class AllMemberMarkActivity : RefreshBaseActivity<AllMemberMarkViewModel>() {

    var adapter: MemberMarkAdapter? = null

    @Override
    override fun getLayoutRes(): Int {
        return R.layout.activity_all_member_mark
    }

    @Override
    override fun createViewModel(): AllMemberMarkViewModel? {
        return AllMemberMarkViewModel()
    }

    override fun initInfo() {
        super.initInfo()

        rvAllmemberMark.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        // The adapter holds the view model's list reference itself, so loads only need a notify. A
        // tap opens the detail route with 1 and the row's ids, which are all null if the row is
        // null.
        adapter = MemberMarkAdapter(this, false, viewModel?.memberMarkList) { result: MemberMarkResult? ->
            RoutePaths.openMemberMaskDetails(1, result?.buildingId, result?.userId, result?.roleId)
        }
        tv_tip_empty.text = "暂无成员积分记录"

        rvAllmemberMark.adapter = adapter
        // The label and the first load use the same date string, so they match at start.
        tvDateType.text = DateUtils.getNowDate()

        loadData(DateUtils.getNowDate())
    }

    @Override
    override fun initListener() {
        super.initListener()
        rlDateType.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            CardDatePickerDialog.builder(mActivity!!)
                    .setTitle("选择日期")
                    .setTips("提示：您可查看自当月起往前两年的积分记录信息")
                    .setDefaultTime(DateUtils.getStringToTimeStamp(viewModel?.selectDate))
                    .setMaxTime(System.currentTimeMillis())
                    .setMinTime(DateUtils.getAfterTodyDay(-2 * 365).toLong())
                    .setOnChoose(onDateSetListener = { l: Long ->
                        val selectedTimeStr = DateFormat.format("yyyy-MM-dd", l).toString()
                        tvDateType.text = selectedTimeStr
                        loadData(selectedTimeStr)
                    })
                    .setCancelable(false)
                    .build().show()
        }

    }

    // The view model loads records for dateStr and then runs this callback.
    private fun loadData(dateStr: String) {
        viewModel?.loadAllMemberMark(dateStr) {
            adapter?.notifyDataSetChanged()
            // The empty view is shown only when the list size is exactly 0. A null list gives a
            // null size, so the view stays hidden.
            vs_empty.visibility = if (viewModel?.memberMarkList?.size == 0) View.VISIBLE else View.GONE
        }
    }

    companion object Launcher {

        fun start(context: Any?) {
            // ActivityStarter launches the screen with no extras.
            ActivityStarter.startActivity(context, AllMemberMarkActivity::class.java);
        }
    }

}
