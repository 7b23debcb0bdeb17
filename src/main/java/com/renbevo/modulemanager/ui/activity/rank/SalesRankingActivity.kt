/*
 * Shows a ranking list with a horizontal date selector, a whole-year option, two value-type tabs
 * and a sort toggle. Each control writes its choice into the view model (dateValue, valueType) or
 * into sortDescending, then calls updateTotalCount. updateTotalCount asks the view model for the
 * ranking and refreshes the count label and list adapter in its callback. The view model holds
 * dateList and rankingList, and both adapters are given those lists. Tapping a ranking row opens
 * CaseSalesRankingActivity with that row's company and the current date and value type.
 */
package com.renbevo.modulemanager.ui.activity.rank

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.result.ChooseDateBean
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.ranking2.ChooseDateAdapter
import com.renbevo.modulemanager.adapter.ranking2.SalesRankingAdapter
import com.renbevo.modulemanager.model.result.SalesRankingResult
import com.renbevo.modulemanager.model.viewmodel.rank.SalesRankingModel
import kotlinx.android.synthetic.main.activity_sales_ranking.*

@Route(path = "/modulemanager/ui/activity/rank/SalesRankingActivity")
class SalesRankingActivity : RefreshBaseActivity<SalesRankingModel>() {
    var infoAdapter: SalesRankingAdapter? = null
    var chooseDateAdapter: ChooseDateAdapter? = null
    // Starts false, and the sort button flips it. It is passed to the view model's
    // switchIncludeSub and to infoAdapter.updateRankingMode on every reload.
    var sortDescending: Boolean = false

    override fun getLayoutRes(): Int {
        return R.layout.activity_sales_ranking
    }

    override fun createViewModel(): SalesRankingModel? {
        return SalesRankingModel()
    }

    override fun isRefresh(): Boolean {
        return false
    }

    override fun initInfo() {
        super.initInfo()
        // The watermark joins user name and work number with two spaces; a null view model renders
        // each as "null".
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")
        rvItemChooseDate.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        val mList = viewModel?.dateList
        // Date chips allow a single selection: a tap clears isSelect on every dateList item, marks
        // the tapped one, deselects whole-year, then reloads with the chip's value as dateValue.
        chooseDateAdapter = ChooseDateAdapter(false, mActivity!!, mList) { _: Int, child: ChooseDateBean ->
            viewModel?.dateValue = child.value
            viewModel?.dateList?.forEach {
                it.isSelect = false
            }
            child.isSelect = true
            tvWholeYear.isSelected = false
            chooseDateAdapter?.notifyDataSetChanged()
            updateTotalCount()
        }
        // When the isShow check fails and containsOrgId is not true, a row tap does nothing.
        infoAdapter = SalesRankingAdapter(mActivity!!, viewModel?.rankingList) { result: SalesRankingResult? ->
            // 有权限时直接跳转，否则需 containsOrgId 校验通过才跳转
            val isShow = com.lorlatra.commonlibrary.model.constant.isShow("0109020000")
            if (isShow) {
                CaseSalesRankingActivity.start(this@SalesRankingActivity, result?.orgCompanyId, viewModel?.dateValue, result?.orgCompanyName, viewModel?.valueType)
            } else {
                if (viewModel?.containsOrgId(result?.orgCompanyId) == true) {
                    CaseSalesRankingActivity.start(this@SalesRankingActivity, result?.orgCompanyId, viewModel?.dateValue, result?.orgCompanyName, viewModel?.valueType)
                }
            }
        }
        rvInfo?.adapter = infoAdapter
        rvItemChooseDate.adapter = chooseDateAdapter
        // Whole-year starts selected, and the following updateTabStyle call triggers the first
        // load through updateTotalCount.
        tvWholeYear.isSelected = true
        updateTabStyle(viewModel?.valueType)
    }

    override fun initListener() {
        super.initListener()
        tvTotalSales.setOnClickListener {
            // Every handler here continues only when Utils.isFastDoubleClick() returns true;
            // otherwise the tap is dropped.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // valueType 1 marks the tvTotalSales tab and 2 the tvSalesNum tab; updateTabStyle
            // restyles both and reloads.
            viewModel?.valueType = 1
            updateTabStyle(viewModel?.valueType)
        }
        tvSalesNum.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            viewModel?.valueType = 2
            updateTabStyle(viewModel?.valueType)
        }
        tvWholeYear.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            tvWholeYear.isSelected = true
            // Whole year is expressed as dateValue 0 with no chip selected.
            viewModel?.dateValue = 0
            viewModel?.dateList?.forEach {
                it.isSelect = false
            }
            chooseDateAdapter?.notifyDataSetChanged()
            updateTotalCount()
        }
        tvSort.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            sortDescending = !sortDescending
            // sortDescending is flipped before this call, but the label, selected state and reload
            // happen only inside the callback. If the callback never runs, the flag is already
            // changed while the button still shows the old state.
            viewModel?.switchIncludeSub(sortDescending){
                tvSort.isSelected = sortDescending
                if(sortDescending){
                    tvSort.text = "倒序"
                }else{
                    tvSort.text = "正序"
                }
                updateTotalCount()
            }
        }
    }

    /**
     * 更新tab切换样式
     */
    private fun updateTabStyle(tabType: Int?) {
        // Any tabType other than 2, including null, styles tvTotalSales as the active tab.
        when(tabType){
            2 -> {
                tvSalesNum.setTextColor(ContextCompat.getColor(mActivity!!, R.color.white))
                tvTotalSales.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_b58f59))
                tvSalesNum.isSelected = true
                tvTotalSales.isSelected = false
            }
            else -> {
                tvSalesNum.setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_b58f59))
                tvTotalSales.setTextColor(ContextCompat.getColor(mActivity!!, R.color.white))
                tvSalesNum.isSelected = false
                tvTotalSales.isSelected = true
            }
        }
        updateTotalCount()
    }

    // The count label and sort mode are applied only after getCompanyRanking calls back. For
    // example, 12 entries show "（共12个）", and a null list shows "null".
    fun updateTotalCount() {
        viewModel?.getCompanyRanking {
            tvSaleTotal.text = "（共${viewModel?.rankingList?.size}个）"
            infoAdapter?.updateRankingMode(sortDescending)
        }
    }
}
