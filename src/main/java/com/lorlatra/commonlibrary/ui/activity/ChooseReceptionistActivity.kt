/*
 * Lets the user pick a receptionist by drilling down through tiers of items and hands the chosen
 * item back to the caller. The lower list (infoAdapter over viewModel.positionList) drives the
 * drill-down: each item's type string decides whether a tap goes one tier deeper or ends the
 * screen. The horizontal upper list (navigateAdapter over viewModel.receptionistList) acts as a
 * breadcrumb for jumping back to an earlier tier. Both adapters read lists held by the view model,
 * so every callback that changes them ends by calling notifyDataSetChanged on the adapters.
 */
package com.lorlatra.commonlibrary.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorlatra.commonlibrary.adapter.ReceptionistAdapter
import com.lorlatra.commonlibrary.adapter.ReceptionistTitleAdapter
import com.lorlatra.commonlibrary.model.result.customer.VisiteuildingBean
import com.lorlatra.commonlibrary.model.viewmodel.ChooseReceptionistViewModel
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity

import kotlinx.android.synthetic.main.clib_activity_choose_receptionist.*

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 选择案场接待人员acitivity
 */
class ChooseReceptionistActivity : RefreshBaseActivity<ChooseReceptionistViewModel>() {
    var infoAdapter: ReceptionistAdapter? = null
    var navigateAdapter: ReceptionistTitleAdapter? = null

    companion object {
        fun startForResult(context: Activity) {
            val intent = Intent(context, ChooseReceptionistActivity::class.java)
            // Callers should match requestCode 2 (0x002) in onActivityResult, then expect
            // resultCode 3 and the picked item under INTENT_DATA.
            context.startActivityForResult(intent, REQUEST_CODE)
        }

        /**
         * 仅启动该页面，不需要返回值
         */
        fun start(context: Context) {
            // The empty array means no extras are passed, and since this is not
            // startActivityForResult, any setResult from the "2" branch never reaches the caller.
            AnkoInternals.internalStartActivity(context, ChooseReceptionistActivity::class.java, arrayOf())
        }

        const val INTENT_DATA = "intent_data"
        const val RESULT_CODE_SELECTED = 3
        const val REQUEST_CODE = 0x002
    }


    override fun getLayoutRes(): Int {
        return R.layout.clib_activity_choose_receptionist
    }

    override fun createViewModel(): ChooseReceptionistViewModel? {
        return ChooseReceptionistViewModel()
    }

    override fun initInfo() {
        super.initInfo()
    }

    override fun initListener() {
        super.initListener()

        // init navigate recycler view
        // 1. 初始化导航适配器
        navigateAdapter = ReceptionistTitleAdapter(viewModel!!.receptionistList) { freshBuilding ->
            //面包屑导航条目点击事件
            with(viewModel!!) {
                // The breadcrumb callback gives an index, so the entry at that position in
                // receptionistList becomes the selection, and filterReceptionists is given the
                // same index.
                selectedBuilding = receptionistList[freshBuilding] as VisiteuildingBean//此处为点击后选中条目
                getBuildingListing {
                    // 过滤出要显示的数据
                    filterReceptionists(freshBuilding) {
                        navigateAdapter?.apply {
                            notifyDataSetChanged()
                        }
                        infoAdapter?.apply {
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        // Horizontal orientation lays the breadcrumb out as a single row.
        rvNavigate.layoutManager = LinearLayoutManager(this).also { it.orientation = RecyclerView.HORIZONTAL }
        rvNavigate.adapter = navigateAdapter

        // 2. 初始化底部列表适配器
        infoAdapter = ReceptionistAdapter(viewModel!!.positionList) { item ->
            item?.apply {
                when (type) {
                    "0" -> {
                        // The tapped item's type is changed in place before loading, so a second
                        // tap on the same item takes the "1" branch rather than "0".
                        type = "1"
                        with(viewModel!!) {
                            selectedBuilding = this@apply
                            getBuildingListing {
                                infoAdapter?.notifyDataSetChanged()
                                addSelectedBuilding {
                                    navigateAdapter?.apply {
                                        notifyDataSetChanged()
                                    }
                                    infoAdapter?.apply {
                                        notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                    "1" -> { //点击区域数据
                        type = "2"
                        with(viewModel!!) {
                            selectedBuilding = this@apply
                            // Only this branch copies the item's buildingId into the view model,
                            // so tiers loaded after this point use that building.
                            buildingId = this@apply.buildingId
                            getBuildingListing {
                                addSelectedBuilding {
                                    navigateAdapter?.apply {
                                        notifyDataSetChanged()
                                    }
                                    infoAdapter?.apply {
                                        notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                    "2" -> {//接待人员数据且类型是岗位
                        // The item itself goes into the result Intent, so it must be storable as
                        // an Intent extra.
                        with(Intent()) {
                            putExtra(INTENT_DATA, item)
                            setResult(RESULT_CODE_SELECTED, this)
                        }
                        // finish() runs right after setResult, so the result is delivered as the
                        // screen closes.
                        finish()
                    }
                }
            }
        }
        rvInfo?.layoutManager = LinearLayoutManager(this@ChooseReceptionistActivity)
        rvInfo?.adapter = infoAdapter//展示案场接待人员列表

        // Loads the first tier on entry; this callback only refreshes the lower list, because no
        // breadcrumb entry has been added yet.
        with(viewModel!!) {
            getBuildingListing {
                infoAdapter?.notifyDataSetChanged()
            }
        }
        // Pull-to-refresh and load-more are both turned off, so only taps on items and breadcrumb
        // entries change the lists.
        srInfo?.apply {
            setEnableRefresh(false)
            setEnableLoadMore(false)
        }
    }
}
