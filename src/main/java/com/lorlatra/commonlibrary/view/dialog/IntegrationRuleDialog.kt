/*
 * Shows a centered dialog fragment that lists fixed scoring rules in a vertical RecyclerView, with
 * two controls that close it. onCreateDialog builds or reuses a Dialog, sets up its window and
 * content view, then hands it to setupContent. setupContent refills ruleList with hardcoded
 * entries, wraps the list in a new IntegrationRuleAdapter and wires the list and close buttons.
 * The list, adapter and dialog fields are shared by those two steps and exposed through getters
 * and setters, but each build of the dialog rebuilds the list contents and the adapter.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.IntegrationRuleAdapter
import com.lorlatra.commonlibrary.model.result.IntegrationRuleResult
import com.renbevo.commonlibrary.R
import java.util.ArrayList

class IntegrationRuleDialog : DialogFragment() {

    /**
     * Starts as an empty list. setupContent clears and refills whatever list this field holds, so
     * a list passed to setRuleList is emptied and overwritten in place. If this is null, nothing
     * is added and the adapter receives null data.
     */
    private var ruleList: ArrayList<IntegrationRuleResult>? = ArrayList<IntegrationRuleResult>()

    private var adapter: IntegrationRuleAdapter? = null

    /**
     * If a Dialog is supplied through setCustomDialog before the fragment shows, onCreateDialog
     * reuses it and replaces its content view instead of building a new one.
     */
    private var customDialog: Dialog? = null

    fun getRuleList(): ArrayList<IntegrationRuleResult>? {
        return this.ruleList
    }

    fun getAdapter(): IntegrationRuleAdapter? {
        return this.adapter
    }

    fun getCustomDialog(): Dialog? {
        return this.customDialog
    }

    fun setRuleList(list: ArrayList<IntegrationRuleResult>?) {
        this.ruleList = list
    }

    fun setAdapter(adapter: IntegrationRuleAdapter?) {
        this.adapter = adapter
    }

    fun setCustomDialog(dialog: Dialog?) {
        this.customDialog = dialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached to an activity when the dialog is
        // first built.
        if (customDialog == null) {
            customDialog = Dialog(activity!!, R.style.AlertDialogStyle)
        }
        val window = customDialog!!.window!!
        // ColorDrawable(0) is a fully transparent color, so the window's default background does
        // not show behind the inflated layout.
        window.setBackgroundDrawable(ColorDrawable(0))
        window.attributes.gravity = Gravity.CENTER
        val v = customDialog!!
        // The content view must be set before setupContent runs, because setupContent looks up the
        // RecyclerView and both buttons by id inside this layout.
        customDialog!!.setContentView(R.layout.clib_dialog_home_integration_rule)
        setupContent(v)
        return customDialog!!
    }

    private fun setupContent(dialog: Dialog) {
        // Clearing first stops each new onCreateDialog call from appending a second copy. With a
        // non-null list, the result is 17 entries in this order: a header whose second field is
        // empty, then eleven entries sharing one label, two sharing a second label and three
        // sharing a third.
        ruleList?.clear()
        ruleList?.add(
            IntegrationRuleResult(
                "顾问考核说明：", "",
                "顾问每月第一天获得“12分”；\n扣分后有“1天”申诉期，过期不申诉视为同意扣分；\n顾问积分最多“12分”，加分项仅可用于补分；"
            )
        )
        ruleList?.add(
            (IntegrationRuleResult(
                "“完善信息”任务",
                "顾问考核",
                "首访客户（新访客户）需在客户来访当天完成客户资料录入，次日逾期，逾期-2分；"
            ))
        )
        ruleList?.add(
            (IntegrationRuleResult(
                "“发计划书”任务",
                "顾问考核",
                "首访客户（新访客户）需在客户来访当天通过微信向客户发送置业计划书，次日逾期，逾期-2分；"
            ))
        )
        ruleList?.add(
            (IntegrationRuleResult(
                "“客户跟进”任务",
                "顾问考核",
                "（1）首访客户（新访客户）需在客户来访次日至来访3天内进行跟进（为客户添加“跟进记录”），3天后逾期，逾期-2分；\n" +
                        "（2）回笼客户（复访客户）需在客户来访当天进行跟进（为客户添加“跟进记录”），次日逾期，逾期-2分；\n" +
                        "（3）回笼客户（复访客户）需在客户来访次日至来访3天内进行跟进（为客户添加“跟进记录”），3天后逾期，逾期-2分；"
            ))
        )
        ruleList?.add(
            (IntegrationRuleResult(
                "“订单回款”任务",
                "顾问考核", "需在“签约单”计划回款日期到期前完成回款录入或设置延期回款日期，逾期未操作-2分；"
            ))
        )
        ruleList?.add(
            (IntegrationRuleResult(
                "“附件补传”任务",
                "顾问考核",
                "如在提交“认购单”或“签约单”时设置补传附件，需在设置日期前完成附件补传或重新设置补传日期，逾期未操作-2分；"
            ))
        )
        ruleList?.add(
            (IntegrationRuleResult(
                "“发起认购”不及时",
                "顾问考核",
                "客户认购后，需在当日提交“认购单”，提交不及时-2分；"
            ))
        )
        ruleList?.add(
            (IntegrationRuleResult(
                "“发起签约”不及时",
                "顾问考核",
                "客户签约后，需在当日提交“签约单”，提交不及时-2分；"
            ))
        )
        ruleList?.add(
            (IntegrationRuleResult(
                "“认购单”审核驳回",
                "顾问考核",
                "顾问发起“认购单”后，审核驳回，视为认购单信息不准确，-2分；"
            ))
        )
        ruleList?.add(
            (IntegrationRuleResult(
                "“签约单”审核驳回",
                "顾问考核",
                "顾问发起“签约单”后，审核驳回，视为签约单信息不准确，-2分；"
            ))
        )
        ruleList?.add(
            (IntegrationRuleResult(
                "“录入回款”审核驳回",
                "顾问考核",
                "顾问录入“回款”后，审核驳回，视为回款信息不准确，-2分；"
            ))
        )
        ruleList?.add(
            (IntegrationRuleResult(
                "“补传附件”审核驳回",
                "顾问考核", "顾问补传“附件”后，审核驳回，视为补传附件不准确，-2分；"
            ))
        )
        ruleList?.add((IntegrationRuleResult("客户“扫码签到”", "顾问激励", "客户到场后使用手机扫码签到，+0.5分；")))
        ruleList?.add((IntegrationRuleResult("客户“回笼签到”", "顾问激励", "客户到场后进行回笼签到，+0.5分；")))
        ruleList?.add(
            (IntegrationRuleResult(
                "“认购单审核”任务",
                "案场考核", "顾问提交“认购单”后，需在当天完成审核，次日逾期，逾期-2分；"
            ))
        )
        ruleList?.add(
            (IntegrationRuleResult(
                "“签约单审核”任务",
                "案场考核", "顾问提交“签约单”后，需在当天完成审核，次日逾期，逾期-2分；"
            ))
        )
        ruleList?.add(
            (IntegrationRuleResult(
                "“回款确认”任务",
                "案场考核", "顾问提交“回款”后，需在当月完成确认，次月第1天逾期，逾期-2分"
            ))
        )
        // A new adapter is built on every call and replaces any adapter set through setAdapter.
        adapter = IntegrationRuleAdapter(activity!!, ruleList)
        dialog.findViewById<RecyclerView>(R.id.rvRuleDetails).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        dialog.findViewById<RecyclerView>(R.id.rvRuleDetails).adapter = adapter
        // Both the text button and the close icon call the fragment's dismiss rather than the
        // Dialog's, so the fragment is removed along with its dialog.
        dialog.findViewById<TextView>(R.id.tvRuleKnow).setOnClickListener {
            this@IntegrationRuleDialog.dismiss()
        }
        dialog.findViewById<ImageView>(R.id.ivDialogUserQrClose)
            .setOnClickListener { this@IntegrationRuleDialog.dismiss() }
    }

}
