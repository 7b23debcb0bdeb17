/*
 * Shows the daily sales statistics in a list the user can reorder and saves the resulting order.
 * Rows can be dragged, and a row callback moves an item to the top. The adapter and the drag
 * helper both work on the view model's salesResults list. Tapping the save area sends that list to
 * sortDailySales in its current order, and success closes the screen with RESULT_OK.
 */
package com.renbevo.modulecoredaily.ui.activity.field

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.ItemTouchHelper
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.SaleStatisticsAdapter
import com.renbevo.modulecoredaily.model.viewmodel.field.AdjustSaleStatisticsModel

/**
 *功能描述：每日销售统计排序
 **/
class AdjustSaleStatisticsActivity : RefreshBaseActivity<AdjustSaleStatisticsModel>() {
    companion object {
        const val maxCount = 18
        fun start(context: Context, requestCode: Int) {
            ActivityStarter.startActivityForResult(context, AdjustSaleStatisticsActivity::class.java, requestCode)
        }
    }

    var adapter: SaleStatisticsAdapter? = null

    override fun getLayoutRes(): Int = R.layout.daily_activity_adjust_sale_statistics

    override fun createViewModel(): AdjustSaleStatisticsModel = AdjustSaleStatisticsModel()

    override fun isRefresh(): Boolean = false

    override fun initInfo() {
        super.initInfo()

        // The row callback moves the tapped item to index 0 and redraws the whole list, because
        // every row above its old position shifts down by one.
        adapter = SaleStatisticsAdapter(viewModel?.salesResults) { item ->
            viewModel?.salesResults?.remove(item)
            viewModel?.salesResults?.add(0, item)
            adapter?.notifyDataSetChanged()
        }
        getRvInfo()?.adapter = adapter
        // Attaches drag-to-reorder to the same RecyclerView through a SortItemTouchCallback that
        // wraps the adapter.
        val itemTouchHelper = ItemTouchHelper(drag.sort.touch.helper.SortItemTouchCallback(adapter, false, false))
        itemTouchHelper.attachToRecyclerView(getRvInfo())
        requestData()
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        super.initListener()
        findViewById<RelativeLayout>(R.id.rlSave).setOnClickListener { _ ->
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.sortDailySales(viewModel?.salesResults) {
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

    }

    private fun requestData() {
        // Refreshes the adapter once findDailySales has filled the list.
        viewModel?.findDailySales {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
