/*
 * Shows a read-only report record. start packs the given strings into intent extras under fixed
 * keys. initInfo runs the base setup and then copies four of those extras into the text views by
 * the same keys.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.content.Context
import android.widget.TextView
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecorecustomer.R

/**
 * The report record of the visit customer that the detail screen's "查看详情" tip links to: its report number,
 * the customer, phone and validity, as the detail screen hands them in.
 */
class VisitReportRecordActivity : BaseActivity<CoreViewModel<*>>() {

    override fun getLayoutRes(): Int = R.layout.cus_activity_visit_report_record

    /**
     * Each key read here must match the key start writes. getStringExtra returns null for a
     * missing or differently named extra, so that view shows no text.
     */
    override fun initInfo() {
        super.initInfo()
        findViewById<TitleView>(R.id.tvVisitReportTitle).setTitleName("报备记录")
        findViewById<TextView>(R.id.tvVisitReportNum).text = intent.getStringExtra("rechargeNum")
        findViewById<TextView>(R.id.tvVisitReportName).text = intent.getStringExtra("customerName")
        findViewById<TextView>(R.id.tvVisitReportPhone).text = intent.getStringExtra("customerPhone")
        // This fills the effective field from the "isEffective" extra, not from
        // "isEffectiveStatus".
        findViewById<TextView>(R.id.tvVisitReportEffective).text = intent.getStringExtra("isEffective")
    }

    companion object {
        /**
         * The extras are passed as key-value pairs, so the key strings here must stay in step with
         * the ones initInfo reads.
         */
        fun start(context: Context, rechargeNum: String, customerName: String, customerId: String, customerPhone: String,
                  isEffectiveStatus: String, isEffective: String, editable: Boolean) {
            ActivityStarter.startActivity(context, VisitReportRecordActivity::class.java, "rechargeNum" to rechargeNum,
                    "customerName" to customerName, "customerId" to customerId, "customerPhone" to customerPhone,
                    "isEffectiveStatus" to isEffectiveStatus, "isEffective" to isEffective, "editable" to editable)
        }
    }
}
