/*
 * Shows sale-control status for a product's buildings. A horizontal list lets the user pick a
 * product, and a vertical list shows room-status totals for each building, with a summary of
 * counts by sale status. The product header is filled once the plot list loads and again whenever
 * another product is tapped, and each time loadRoomStatusTotal is then called on the view model.
 * The pageNext callback set in createViewModel redraws both lists from the view model's
 * roomStatusTotal and switches between the data views and the no-data view. Confirming a
 * building's control action logs a daily action, edits the building and reloads the totals.
 */
package com.renbevo.modulemanager.ui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.view.TitleView
import com.lorlatra.commonlibrary.model.enum_.DailyActionTypeEnum
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.MarketControlAdapter
import com.renbevo.modulemanager.adapter.ProductListAdapter
import com.renbevo.modulemanager.model.viewmodel.MarketControlManagerListViewModel
import java.io.Serializable

@Route(path = "/com/renbevo/modulemanager/ui/activity/MarketControlManagerListActivity")
class MarketControlManagerListActivity : RefreshBaseActivity<MarketControlManagerListViewModel>() {

    /**
     * Built in initListener with whatever buildingStatusTotals holds at that moment, which may be
     * null. It is refilled later through setDataList in pageNext.
     */
    var marketControlAdapter: MarketControlAdapter? = null
    var productAdapter: ProductListAdapter? = null


    override fun getLayoutRes(): Int {
        return R.layout.activity_market_control_manager
    }

    override fun createViewModel(): MarketControlManagerListViewModel {
        val viewModel = MarketControlManagerListViewModel()
        // Works from the view model's roomStatusTotal. A null or empty building list hides the
        // summary, the building list and the hint, and shows the no-data root. Any other list is
        // handed to the adapter, the summary is refreshed and those views are shown again.
        viewModel.pageNext = {
            productAdapter?.notifyDataSetChanged()
            val data = viewModel.roomStatusTotal?.buildingStatusTotals
            if (data == null || data.isEmpty()) {
                findViewById<LinearLayout>(R.id.liSellControlCount).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvMarketControlList)?.visibility = View.GONE
                getNoDataRoot()?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llMarketControlHint)?.visibility = View.GONE
            } else {
                marketControlAdapter?.setDataList(data)
                marketControlAdapter?.notifyDataSetChanged()
                findViewById<LinearLayout>(R.id.liSellControlCount).visibility = View.VISIBLE
                // Called only on this branch, so with empty data the count views keep their last
                // text while hidden.
                refreshSummary()
                findViewById<RecyclerView>(R.id.rvMarketControlList)?.visibility = View.VISIBLE
                getNoDataRoot()?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.llMarketControlHint)?.visibility = View.VISIBLE
            }
        }
        return viewModel
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun initInfo() {
        super.initInfo()
        findViewById<TitleView>(R.id.tvSellControlTitle).setTitleName(viewModel?.buildingName)
        // Room totals are requested only inside this callback, so the first load uses the product
        // set by loadPlotList.
        viewModel?.loadPlotList {
            productAdapter?.selectedProductId = viewModel?.product?.productId
            findViewById<TextView>(R.id.tvSellControlProductName).text = viewModel?.product?.productName
            findViewById<TextView>(R.id.tvSellControlProductStatus).text = viewModel?.getProductTypeLabel()
            // The prefix is the label for building count.
            findViewById<TextView>(R.id.tvSellControlProductNumber).text = "楼栋数:${viewModel?.product?.buildingCount}"
            viewModel?.loadRoomStatusTotal()
        }
    }

    override fun initListener() {
        super.initListener()
        marketControlAdapter = MarketControlAdapter(
            this,
            viewModel?.roomStatusTotal?.buildingStatusTotals,
            { item ->
                val msg = if (item.isSellControl == true) {
                    "是否取消整栋销控？"
                } else {
                    "是否将楼栋${item.name}整栋设置为：不可售？"
                }
                AlertDialog(this@MarketControlManagerListActivity).builder().setMsg(msg).setTitle("")
                    .setScaleWidth(if (item.isSellControl == true) 0.65 else 0.85)
                    .setPositiveButton("确定", {
                        // The action log is written before editBuilding is called, whatever that
                        // edit's outcome.
                        viewModel?.commonViewModel?.createDailyActionLog(
                            DailyActionTypeEnum.Control.type,
                            viewModel?.buildingId,
                            viewModel?.userId
                        )
                        // Totals are reloaded only from editBuilding's callback, so the list is
                        // refetched after the edit call returns.
                        viewModel?.editBuilding(item) {
                            viewModel?.loadRoomStatusTotal()
                        }
                    })
                    .setNegativeButton("取消", {

                    })
                    .show()
            },
            { _, position ->
                RoutePaths.openMarketControlManagerDetail(
                    position,
                    viewModel?.product?.productName,
                    viewModel?.roomStatusTotal as Serializable
                )
            }
        )
        // Tapping a product replaces viewModel.product, rewrites the three header texts and then
        // reloads totals for the new product.
        productAdapter = ProductListAdapter(this, viewModel?.productList, viewModel?.product?.productId, { data ->
            viewModel?.product = data
            findViewById<TextView>(R.id.tvSellControlProductName).text = data.productName
            findViewById<TextView>(R.id.tvSellControlProductStatus).text = viewModel?.getProductTypeLabel()
            findViewById<TextView>(R.id.tvSellControlProductNumber).text = "楼栋数:${data.buildingCount}"
            viewModel?.loadRoomStatusTotal()
        })
        findViewById<RecyclerView>(R.id.rvProductList).layoutManager = LinearLayoutManager(mActivity,
            RecyclerView.HORIZONTAL,
            false)
        findViewById<RecyclerView>(R.id.rvProductList).adapter = productAdapter
        findViewById<RecyclerView>(R.id.rvMarketControlList).layoutManager = LinearLayoutManager(mActivity,
            RecyclerView.VERTICAL,
            false)
        findViewById<RecyclerView>(R.id.rvMarketControlList).adapter = marketControlAdapter
    }

    /**
     * Totals are refetched each time the activity comes back from the stopped state, such as after
     * returning from the detail screen.
     */
    override fun onRestart() {
        super.onRestart()
        viewModel?.loadRoomStatusTotal()
    }

    // Fills the total room count and the per-sale-status counts
    private fun refreshSummary() {
        // The total is written only when sumRoom is non-null. Otherwise the view keeps its earlier
        // text.
        viewModel?.roomStatusTotal?.sumRoom?.let {
            findViewById<TextView>(R.id.tvMarketAllCount).text = viewModel?.roomStatusTotal?.sumRoom.toString()
        }
        val sts = viewModel?.roomStatusTotal?.statusTotals
        // Each status code from "1" to "6" maps to one count view. Other codes are ignored, and a
        // code missing from the list leaves its view unchanged. For example, an entry with
        // saleStatus "5" and roomCount 12 sets tvMarketControlCount to "12".
        sts?.forEach {
            when (it.saleStatus) {
                "1" -> findViewById<TextView>(R.id.tvNoSale).text = it.roomCount.toString()
                "2" -> findViewById<TextView>(R.id.tvVendibility).text = it.roomCount.toString()
                "3" -> findViewById<TextView>(R.id.tvSubSript).text = it.roomCount.toString()
                "4" -> findViewById<TextView>(R.id.tvContract).text = it.roomCount.toString()
                "5" -> findViewById<TextView>(R.id.tvMarketControlCount).text = it.roomCount.toString()
                "6" -> findViewById<TextView>(R.id.tvToBeSold).text = it.roomCount.toString()
                else -> {
                }
            }
        }
    }
}
