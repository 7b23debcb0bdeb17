/*
 * Shows a searchable list of case daily reports filtered by organization name. Typing in
 * etSearchInput stores the text in keyword. After 500 ms the view model reloads with that text,
 * but only if it is unchanged and StringUtls.isCanSearch accepts it. The pageNext callback then
 * closes the refresh header or footer, toggles the empty view and redraws the adapter. Tapping a
 * row opens either the summary screen for that organization or its rating screen, passing along
 * the view model's date values.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.adapter.CaseDailyAdapter
import com.renbevo.modulecoredaily.model.viewmodel.manager.SearchCaseDailyModel
import kotlinx.android.synthetic.main.daily_activity_search_case_daily_list.*

class SearchCaseDailyListActivity : RefreshBaseActivity<SearchCaseDailyModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.daily_activity_search_case_daily_list
    }

    // pageNext closes the refresh header or footer. It then shows noDataRoot when the list has
    // size 0 and hides it otherwise; a null list leaves noDataRoot as it was.
    override fun createViewModel(): SearchCaseDailyModel {
        return SearchCaseDailyModel().apply {
            pageNext = {
                closeHeaderOrFooter()
                viewModel?.list?.run {
                    if (size > 0) {
                        noDataRoot?.visibility = View.GONE
                    } else {
                        noDataRoot?.visibility = View.VISIBLE
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun initInfo() {
        super.initInfo()
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")
        StatusBarUtil.setTabStausBarPadding(findViewById<FrameLayout>(R.id.flSearchContent))
        // The first callback opens the summary with the current organization and level as the
        // parent and the tapped item's as the child, plus the view model's date type and range.
        // The second opens the rating screen for the tapped organization from startTime.
        adapter = CaseDailyAdapter(viewModel?.list, { item ->
            //跳点击item
            RoutePaths.instance.openCaseDailySummarize(
                this@SearchCaseDailyListActivity, viewModel?.orgId, viewModel?.level,
                item?.orgId, item?.level, viewModel?.selectDateType,
                viewModel?.startTime, viewModel?.endTime, 0, 17
            )
        },
            { item ->
                //评级
                RoutePaths.instance.openCaseRating(
                    item?.orgId, item?.orgName, viewModel?.startTime
                )
            })
        rvInfo?.layoutManager = LinearLayoutManager(this)
        rvInfo?.adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener(View.OnClickListener {
            onCancelClick(
                it
            )
        })
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(View.OnClickListener {
            onClearClick(
                it
            )
        })
        etSearchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val key = s.toString()
                this@SearchCaseDailyListActivity.keyword = key
                rvInfo?.visibility = View.VISIBLE
                ivClose.visibility = View.VISIBLE
                // Example: typing "a" and then "ab" within 500 ms posts two checks. The first
                // finds keyword "ab" against its own key "a" and does nothing; the second reloads
                // with "ab". Any exception is logged, not rethrown.
                etSearchInput.postDelayed({
                    try {
                        // only search if the input has not changed during the delay
                        if (keyword.equals(key) && StringUtls.isCanSearch(key)) {
                            viewModel?.setOrgNameAndReload(key)
                        }
                    } catch (e : Exception){
                        LogUtil.e("HandSiginCustomerListActivity","etHandSignSearchInput.postDelayed e=$e")
                    }
                }, 500)
            }

        })
        KeyBoardUtil.showKeyboard(etSearchInput)
    }

    // Holds the latest input text; each delayed check compares its own key against it.
    var keyword: String? = null

    var adapter: CaseDailyAdapter? = null


    private fun onClearClick(view: View?) {
        // setText("") fires afterTextChanged, which makes ivClose visible, so hiding ivClose has
        // to come after this call.
        etSearchInput.setText("")
        ivClose.visibility = View.GONE
    }

    private fun onCancelClick(view: View?) {
        if (!Utils.isFastDoubleClick()) {
            // 快速点击，不作处理
            return
        }

        finish()
    }

    companion object {
        fun start(
            IContext: Any?,
            organizationId: String?,
            organizationLevel: String?,
            dateType: String?,
            startTime: String?,
            endTime: String?
        ) {
            // Hands the caller's context and the five values, as named extras, to ActivityStarter.
            ActivityStarter.startActivity(
                IContext, SearchCaseDailyListActivity::class.java,
                "select_date_type" to dateType,
                "start_time" to startTime,
                "end_time" to endTime,
                "organization_id" to organizationId,
                "organization_level" to organizationLevel
            )
        }
    }
}
