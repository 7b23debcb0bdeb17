/*
 * Lets the user filter a building list by typing, then reports the chosen building in an EventBus
 * message and closes. Typing updates viewModel.keyword, and after a 500 ms pause with no further
 * change, filterBuildings rebuilds selectedBuildings and the parallel selectedIds from
 * viewModel.buildingList. The adapter shows selectedBuildings, and its click callback maps a row
 * back to its original index through selectedIds. Clearing the text empties both lists.
 */
package com.renbevo.modulecoreestate.ui.activity.bapingsearch

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.model.constant.EVENT_BAPING_SEARCH_BUILDING
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.CenterLayoutManager
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.module_base_component.utils.statusbar.WindowDispaly
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.SearchBuildingResultAdapter
import com.renbevo.modulecoreestate.model.bapinginterface.BaPingBuildingInterface
import com.renbevo.modulecoreestate.model.request.BaPingBuildingEventRequest
import com.renbevo.modulecoreestate.model.viewmodel.article.BuildingPickerViewModel
import org.jetbrains.anko.startActivity

/**
 * 搜索自选楼盘界面
 */
class BaPingSearchBuildingActivity : BaseActivity<BuildingPickerViewModel>() {

    companion object {

        fun start(context: Context, buildingList: ArrayList<BaPingBuildingInterface>, viewTitle: Int, activityName: Int) {
            context.startActivity<BaPingSearchBuildingActivity>(
                "building_list" to buildingList,
                "viewTitle" to viewTitle,
                "activityName" to activityName
            )
        }
    }

    var adapter: SearchBuildingResultAdapter? = null

    override fun createViewModel(): BuildingPickerViewModel? {
        return BuildingPickerViewModel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_search_building
    }

    override fun initInfo() {
        super.initInfo()
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // Pushes the top bar down by the status bar height; the new params replace the view's
        // existing ones with full width and wrapped height.
        lp.setMargins(0, WindowDispaly.getStatusBarHeight(), 0, 0)
        findViewById<LinearLayout>(R.id.llSearchRoomTop).layoutParams = lp

        // A titleRes of 1 switches the search hint; the same value also becomes the adapter's mode
        // below.
        if (viewModel?.titleRes == 1)
            findViewById<EditText>(R.id.etBaPingSearchBuilding).hint = "搜索子公司"

        // i indexes selectedIds, so a tap reports the building's position in the full
        // buildingList, not in the filtered list, along with its name, orgId and activityNameRes,
        // and then the screen closes.
        adapter = SearchBuildingResultAdapter(this, viewModel?.selectedBuildings) { i, child ->
            EventBusUtils.getInstance().post(EventBusMsg(EVENT_BAPING_SEARCH_BUILDING).apply {
                jsonString = GsonUtils().toJson(
                    BaPingBuildingEventRequest(
                        viewModel!!.selectedIds[i],
                        child.name,
                        child.orgId,
                        viewModel?.activityNameRes
                    )
                )
            })
            finish()
        }
        viewModel?.titleRes?.let { adapter!!.mode = it }

        findViewById<RecyclerView>(R.id.rvSearchResultList).adapter = adapter
        findViewById<RecyclerView>(R.id.rvSearchResultList)
            .layoutManager = CenterLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    override fun initListener() {
        super.initListener()

        findViewById<TextView>(R.id.tvCancelSearch).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.ivChooseSearchBuilding).setOnClickListener {
            // 避免快速点击
            if (!Utils.isFastDoubleClick()) return@setOnClickListener

            // setText("") fires afterTextChanged with an empty string, which already clears both
            // lists and refreshes the adapter; the steps below repeat that and then hide the
            // keyboard.
            findViewById<EditText>(R.id.etBaPingSearchBuilding).setText("")
            this.viewModel?.selectedBuildings?.clear()
            this.viewModel?.selectedIds?.clear()
            adapter?.notifyDataSetChanged()
            KeyBoardUtil.hideKeyboard(it)
        }

        findViewById<EditText>(R.id.etBaPingSearchBuilding)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    try {
                        val str = s.toString()

                        // keyword always holds the latest text, and the delayed check below
                        // compares against it to drop stale searches.
                        this@BaPingSearchBuildingActivity.viewModel?.keyword = str

                        if (str.isNotEmpty())
                            findViewById<ImageView>(R.id.ivChooseSearchBuilding).visibility = View.VISIBLE
                        else
                            findViewById<ImageView>(R.id.ivChooseSearchBuilding).visibility = View.GONE

                        // Empty text clears the results at once without scheduling a search.
                        if (StringUtls.isEmpty(str)) {
                            this@BaPingSearchBuildingActivity.viewModel?.selectedBuildings?.clear()
                            this@BaPingSearchBuildingActivity.viewModel?.selectedIds?.clear()
                            adapter?.notifyDataSetChanged()
                            return
                        }

                        // Typing "a" then "ab" within 500 ms posts two checks; the first sees
                        // keyword "ab" instead of "a" and does nothing, so only the second
                        // filters.
                        findViewById<EditText>(R.id.etBaPingSearchBuilding)
                            .postDelayed({
                                if (this@BaPingSearchBuildingActivity.viewModel?.keyword == str) {
                                    this@BaPingSearchBuildingActivity.filterBuildings()
                                }
                            }, 500)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun filterBuildings() {
        // Nothing is filtered when no building list was provided, and the previous results stay as
        // they are.
        if (this.viewModel?.buildingList == null) {
            return
        }

        // Both lists are rebuilt together, so position i in selectedBuildings always pairs with
        // selectedIds[i]. For names ["Park A", "Lake B", "Park C"] and keyword "Park",
        // selectedBuildings holds Park A and Park C, and selectedIds holds 0 and 2.
        this.viewModel?.selectedBuildings?.clear()
        this.viewModel?.selectedIds?.clear()

        this.viewModel?.buildingList?.forEachIndexed { index, building ->
            val name = building.name
            // Matching is a case-sensitive substring test, and buildings with a null name never
            // match.
            val isAvailable = name != null && name.contains(this.viewModel?.keyword.toString())
            if (isAvailable) {
                this.viewModel?.selectedBuildings?.add(building)
                this.viewModel?.selectedIds?.add(index)
            }
        }

        // Hands the adapter the keyword this filter used, before the refresh redraws the rows.
        this.viewModel?.keyword?.let { adapter?.keyword = it }

        adapter?.notifyDataSetChanged()
    }
}
