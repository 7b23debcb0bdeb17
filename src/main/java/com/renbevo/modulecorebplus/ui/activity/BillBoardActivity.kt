/*
 * Shows a paged ranking list, driven by BillBoardViewModel, with a header that holds a horizontal
 * list and a rank label. Two TextViews show the view model's current primary and secondary
 * choices. Tapping either one opens a ListSelectPopWindow; the pick updates the choice and the
 * label, then loadFirst reloads from the first page. When a page arrives through pageNext, the
 * main adapter gets the new secondaryCode and redraws, and a header request then fills in the rank
 * text and refreshes the header adapter. initListener reads the view model's lists and indexes, so
 * the view model must exist by then.
 */
package com.renbevo.modulecorebplus.ui.activity

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.view.pop.ListSelectPopWindow
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.adapter.billboard.BillBoardAdapter
import com.renbevo.modulecorebplus.adapter.billboard.BillBoardHeaderAdapter
import com.renbevo.modulecorebplus.model.viewmodel.billboard.BillBoardViewModel
import org.jetbrains.anko.startActivity

class BillBoardActivity : RefreshBaseActivity<BillBoardViewModel>() {
    companion object Launcher {
        fun start(activity: Activity?) {
            activity?.startActivity<BillBoardActivity>()
        }
    }

    var headereView: View? = null

    var adapter: BillBoardAdapter? = null
    var headerAdapter: BillBoardHeaderAdapter? = null

    override fun createViewModel(): BillBoardViewModel? {
        return BillBoardViewModel().apply {
            // Runs after each page is loaded and starts the header request from here, so the rank
            // label stays unchanged until a page arrives.
            pageNext = {
                adapter?.setSecondaryCode(secondaryCode)
                adapter?.notifyDataSetChanged()

                closeHeaderOrFooter()

                postBillBoardHeaderInfo {
                    // For rank 3 the label reads 第3名. The text is built inside the callback, so it
                    // uses the rank value current when the header request completes.
                    headereView?.findViewById<TextView>(R.id.tvHeaderBillBoradNum)?.text =
                        "第$rank"+"名"
                    headerAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.bplus_activity_bill_borad
    }

    override fun initListener() {
        super.initListener()
        viewModel?.apply {
            // Labels are filled from the view model's current indexes before any load, so each
            // index must lie within its show list or the lookup throws.
            findViewById<TextView>(R.id.tvBillBoradFilter).text =
                secondaryshowList[secondaryIndex].getDisplayInfo()

            findViewById<TextView>(R.id.tvBillBoradTime).text =
                primaryshowList[primaryIndex].getDisplayInfo()
        }

        // Both dropdowns follow one pattern: the select call returns the new label or null, and
        // the list reloads from the first page whatever the result.
        findViewById<TextView>(R.id.tvBillBoradTime).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener

            // refreshData receives the list and the current index before the popup is anchored
            // below the tapped label.
            ListSelectPopWindow<ListShowInterface>(this) { position, _ ->
                viewModel?.selectPrimary(position)?.let { str ->
                    findViewById<TextView>(R.id.tvBillBoradTime).text = str
                }

                viewModel?.loadFirst()
            }.refreshData(viewModel!!.primaryshowList, viewModel!!.primaryIndex)
                .showAsDropDown(it)
        }

        findViewById<TextView>(R.id.tvBillBoradFilter).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener

            ListSelectPopWindow<ListShowInterface>(this) { position, _ ->
                viewModel?.selectSecondary(position)?.let { str ->
                    findViewById<TextView>(R.id.tvBillBoradFilter).text = str
                }

                viewModel?.loadFirst()
            }.refreshData(viewModel!!.secondaryshowList, viewModel!!.secondaryIndex)
                .showAsDropDown(it)
        }

        // Adapters are built before the first load so that pageNext finds them set.
        initAdapters()

        viewModel?.loadFirst()
    }

    private fun initAdapters() {
        // pageNext never passes new rows to this adapter, only notifyDataSetChanged, so its rows
        // come from the listResults given here.
        adapter = BillBoardAdapter(this, viewModel?.listResults)
        getRvInfo()?.adapter = adapter

        // Inflated with no parent; addHeaderView then places it in the main list.
        headereView = LayoutInflater.from(this).inflate(R.layout.bplus_header_bill_borad, null)
        headereView?.let { view ->
            adapter?.addHeaderView(view)

            headerAdapter = BillBoardHeaderAdapter(this, viewModel?.daShengResults).apply {
                view.findViewById<RecyclerView>(R.id.rvHeaderBillBoradDataInfo).adapter = this
            }

            view.findViewById<RecyclerView>(R.id.rvHeaderBillBoradDataInfo).apply {
                initRecycleViewStatus(this)
            }

            // Set after initRecycleViewStatus so that this horizontal manager replaces any layout
            // manager that call sets.
            view.findViewById<RecyclerView>(R.id.rvHeaderBillBoradDataInfo).apply {
                layoutManager = LinearLayoutManager(this@BillBoardActivity, RecyclerView.HORIZONTAL, false)
            }
        }
    }

}
