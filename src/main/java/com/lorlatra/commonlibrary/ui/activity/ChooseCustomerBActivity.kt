/*
 * Lets the user pick a customer from a searchable, paged list split into two tabs, then either
 * shares a plan for a report or opens a notes share dialog. Callers start it through
 * startWithNotes or startWithReportId, which pass a "type" extra along with the notes result or
 * the report id. The tab choice (view model mode 1 or 2) and the search text are written into
 * ChooseCusBViewModel, and each change calls loadFirst to reload from the first page. When a page
 * arrives the view model invokes pageNext, which refreshes the adapter and swaps between the list
 * and the empty view.
 */
package com.lorlatra.commonlibrary.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorlatra.commonlibrary.adapter.CustomerChooseAdapter
import com.lorlatra.commonlibrary.model.result.ReportNotesResult
import com.lorlatra.commonlibrary.model.viewmodel.ChooseCusBViewModel
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil

class ChooseCustomerBActivity : RefreshBaseActivity<ChooseCusBViewModel>() {

    companion object {
        const val DEFAULT_TYPE = 2

        /**
         * 页面跳转
         */
        fun startWithNotes(activity: Activity, result: ReportNotesResult?, requestCode: Int, type: String?) {
            ActivityStarter.startActivityForResult(activity, ChooseCustomerBActivity::class.java, requestCode,
                "notes_result" to result,
                "type" to type
            )
        }

        /**
         * Type defaults to "1", which the item click handler treats as the report path:
         * updateForReportIdAndUserCustomerId runs first, then sharePlan.
         */
        fun startWithReportId(activity: Activity, reportId: String?, requestCode: Int,type: String? = "1") {
            ActivityStarter.startActivityForResult(activity, ChooseCustomerBActivity::class.java, requestCode,
                "reportId" to reportId,
                "type" to type
            )
        }
    }

    // 适配器
    var adapter: CustomerChooseAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.clib_activity_choose_customer_b
    }

    /**
     * The lint suppression covers the full-list notifyDataSetChanged call in pageNext.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun createViewModel(): ChooseCusBViewModel {
        return (ChooseCusBViewModel()).apply {
            // Runs after each loaded page. The adapter is built over the view model's
            // customerList, so notifyDataSetChanged is used to show the new rows.
            pageNext = {
                closeHeaderOrFooter()
                adapter?.notifyDataSetChanged()
                if (adapter?.data?.size == 0) {
                    getRvInfo()?.visibility = View.GONE
                    getNoDataRoot()?.visibility = View.VISIBLE
                } else {
                    getRvInfo()?.visibility = View.VISIBLE
                    getNoDataRoot()?.visibility = View.GONE
                }
            }
        }
    }

    override fun initInfo() {
        super.initInfo()
        initEmptyView(
            R.mipmap.clib_cus_icon_customer_null_search,
            "暂无结果~",
            66,
            391
        )
        // 状态栏
        StatusBarUtil.setTabStausBarPadding(findViewById<LinearLayout>(R.id.flChooseCustomerSearchContent))

        // 切换到：默认为到访类型
        selectTab(getViewModel()?.mode)

        // adapter
        val list = getViewModel()!!.customerList
        adapter = CustomerChooseAdapter(list) { bean ->
            if (StringUtls.isEmpty(bean.customerId)) {
                val toast = Toast.makeText(
                    this@ChooseCustomerBActivity,
                    "用户id为空",
                    Toast.LENGTH_SHORT
                )
                toast.show()
            } else {
                // Type "1" first links the customer to reportId and shares the plan only inside
                // that call's callback. Any other type, including null, opens the notes dialog
                // instead.
                if (getViewModel()?.type == "1") {
                    getViewModel()?.updateForReportIdAndUserCustomerId(bean.customerId,bean.userCustomerId) {
                        getViewModel()?.sharePlan(bean, getViewModel()?.reportId)
                    }
                } else {
                    getViewModel()?.showNotesShareDialog(bean)
                }
            }
        }

        getRvInfo()?.layoutManager = LinearLayoutManager(this)
        getRvInfo()?.adapter = adapter
        getViewModel()?.loadFirst()
    }

    override fun initListener() {
        super.initListener()
        // 线索客户
        findViewById<RelativeLayout>(R.id.rlClue).setOnClickListener { view: View? -> onClueClicked(view) }
        // 到访客户
        findViewById<RelativeLayout>(R.id.rlVisit).setOnClickListener { view: View? -> onVisitClicked(view) }
        // 关闭
        findViewById<TextView>(R.id.tvChooseCustomerBClose).setOnClickListener { view: View? ->
            onCloseClicked(
                view
            )
        }
        // 清空
        findViewById<ImageView>(R.id.ivClearText).setOnClickListener { view: View? -> onClearClicked(view) }
        // 搜索栏
        val editChooseCustomerB =
            findViewById<EditText>(R.id.editChooseCustomerB) // 搜索栏
        editChooseCustomerB.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Every text change resets the query and reloads from page one. A null editable
                // becomes the string "null" through Kotlin's nullable toString.
                getViewModel()?.nameOrPhone = editable.toString()
                // 刷新
                getViewModel()?.loadFirst()
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })
    }

    /**
     * 选择线索客户
     */
    private fun onClueClicked(view: View?) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // 模式置为1：表示线索客户
        getViewModel()?.mode = 1
        // 切换到线索
        selectTab(getViewModel()?.mode)
    }

    /**
     * 选择到访客户
     */
    private fun onVisitClicked(view: View?) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // 模式置为2：表示到访客户
        getViewModel()?.mode = 2
        // 切换到到访
        selectTab(getViewModel()?.mode)
    }

    /**
     * 关闭
     */
    private fun onCloseClicked(view: View?) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        finish()
    }

    /**
     * 清空
     */
    private fun onClearClicked(view: View?) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // Setting empty text fires afterTextChanged, so clearing also reloads the list with an
        // empty nameOrPhone.
        findViewById<EditText>(R.id.editChooseCustomerB).setText("")
    }

    private fun selectTab(integer: Int?) {
        // 切换到线索
        if (integer != null && integer == 1) {
            findViewById<TextView>(R.id.tvClue).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_black_333333))
            findViewById<TextView>(R.id.tvClue).typeface = Typeface.DEFAULT_BOLD
            findViewById<TextView>(R.id.tvClueFlag).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvVisit).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
            findViewById<TextView>(R.id.tvVisit).typeface = Typeface.DEFAULT
            findViewById<TextView>(R.id.tvVisitFlag).visibility = View.GONE
        } else {
            // 切换到到访
            findViewById<TextView>(R.id.tvVisit).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_black_333333))
            findViewById<TextView>(R.id.tvVisit).typeface = Typeface.DEFAULT_BOLD
            findViewById<TextView>(R.id.tvVisitFlag).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvClue).setTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_999999))
            findViewById<TextView>(R.id.tvClue).typeface = Typeface.DEFAULT
            findViewById<TextView>(R.id.tvClueFlag).visibility = View.GONE
        }
        // 刷新列表
        refreshList()
    }

    /**
     * 刷新列表
     */
    private fun refreshList() {
        // Every tab switch goes through here, so changing mode always calls loadFirst and restarts
        // paging from the first page.
        getViewModel()?.loadFirst()
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun isRefresh(): Boolean {
        return true
    }

    override fun isLoadMore(): Boolean {
        return true
    }

}
