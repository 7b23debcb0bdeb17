/*
 * Binds each pending approval record to one row and forwards taps to the caller-supplied next
 * callback, together with the adapter-wide processType. Every bind first writes a default
 * consultant-style row. processType then decides which fields and labels override it, so one
 * record class is shown differently for each list type. processType is a single field for the
 * whole adapter, so all rows in a list take the same branch, and it has to be set before rows are
 * bound for that branch to apply. Row taps and approval-button taps call next with the same two
 * arguments.
 */
package com.renbevo.modulemanager.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.result.ProcessApprovalResult
import java.util.ArrayList

/**
 * 流程审核列表适配器
 */
class ProcessApprovalAdapter(
    list: ArrayList<ProcessApprovalResult>?,
    var next: (String?, ProcessApprovalResult?) -> Unit
) : BaseQuickAdapter<ProcessApprovalResult, BaseViewHolder>(R.layout.ord_item_process_appoval, list) {

    /**
     * 流程类型
     */
    var processType: String? = null

    /**
     * Does nothing. It is installed as the default row listener so that a reused row which earlier
     * had a real item-tap handler stops calling next.
     */
    private fun onEmptyClick(view: View?) {
    }

    /**
     * Only rows bound in the break-base-price branch reach this method. The view argument is not
     * used.
     */
    private fun onItemViewClick(result: ProcessApprovalResult?, view: View?) {
        next.invoke(processType, result)
    }

    /**
     * Passes the same processType and record as a row tap does, so next cannot tell a tap on the
     * approval button from a tap on the row.
     */
    private fun onApprovalClick(result: ProcessApprovalResult?, view: View?) {
        next.invoke(processType, result)
    }

    /**
     * BaseQuickAdapter calls this for each row it binds, and rows are reused. For that reason the
     * name, room, date, status label and avatar, every visibility a branch toggles, and the row
     * listener are all written with defaults before the type-specific branch runs. A null holder
     * or record skips the whole bind.
     */
    override fun convert(holder: BaseViewHolder?, result: ProcessApprovalResult?) {
        holder?.itemView?.apply {
            result?.run {
                //头像
                GlideUtils.loadCycleUser(headPortrait, findViewById(R.id.ivCustomerIcon))
                //姓名
                findViewById<TextView>(R.id.tvConsultantName).text = StringUtls.getFitString(userName)
                //房间名称
                findViewById<TextView>(R.id.tvHouseName).text = StringUtls.getFitString(roomName)
                //日期
                findViewById<TextView>(R.id.tvDate).text = StringUtls.getFitString(createDate)
                //顾问信息显示
                findViewById<LinearLayout>(R.id.llConsultant).visibility = View.VISIBLE
                //默认状态
                findViewById<TextView>(R.id.tvAuditStatus).text = "顾问"
                // Visible by default. The break-base-price branch hides it, while the appeal
                // branch keeps it visible but replaces its text with the appellant's role.
                findViewById<TextView>(R.id.tvAuditStatus).visibility = View.VISIBLE
                // Hidden by default and shown only in the break-base-price branch, so rows of
                // other types never show period details left from a reused row.
                findViewById<RelativeLayout>(R.id.rlBreakHouse).visibility = View.GONE  //破底价加载期次隐藏
                findViewById<TextView>(R.id.tvCompanyName).visibility = View.GONE  //破底价组织名称隐藏
                // Shown by default. Only the break-base-price branch hides it, and in that branch
                // the whole row becomes tappable instead.
                findViewById<TextView>(R.id.tvApproval).visibility = View.VISIBLE  //显示审核核实按钮
                // Replaces any listener left from an earlier binding with the no-op. Without this,
                // a reused row that once held a break-base-price record would still call next.
                setOnClickListener {    //重置条目点击事件
                    onEmptyClick(it)
                }
                // Picks the per-type layout from processType. A null or unlisted value matches no
                // branch and leaves the defaults above in place. For example,
                // "manager_upcoming_contract_back" puts buildingName in tvProcessType and sets the
                // date title to "退签日期：".
                when (processType) {
                    "manager_upcoming_subscription_annex" -> {
                        //认购单附件
                        //房号
                        findViewById<TextView>(R.id.tvProcessType).text = StringUtls.getFitString(housesName)
                        //日期标题
                        findViewById<TextView>(R.id.tvDateTitle).text = "提交日期："
                    }
                    "manager_upcoming_contract_annex" -> {
                        //合同单附件
                        //房号
                        findViewById<TextView>(R.id.tvProcessType).text = StringUtls.getFitString(housesName)
                        //日期标题
                        findViewById<TextView>(R.id.tvDateTitle).text = "提交日期："
                    }
                    "manager_upcoming_contract_back" -> {
                        //退合同单
                        //栋座期次房号
                        findViewById<TextView>(R.id.tvProcessType).text = StringUtls.getFitString(buildingName)
                        //日期标题
                        findViewById<TextView>(R.id.tvDateTitle).text = "退签日期："
                    }
                    "manager_upcoming_subscription_back" -> {
                        //退认购单
                        //栋座期次房号
                        findViewById<TextView>(R.id.tvProcessType).text = StringUtls.getFitString(buildingName)
                        //日期标题
                        findViewById<TextView>(R.id.tvDateTitle).text = "退购日期："
                    }
                    "manager_upcoming_break_base_price" -> {
                        //破底价
                        //审核类型
                        if (auditData?.orderType == "认购") {
                            // Only an exact orderType of "认购" selects the subscription label. Any
                            // other value, including a null auditData, falls through to the
                            // signing label.
                            findViewById<TextView>(R.id.tvProcessType).text = "认购单破底价"
                        } else {
                            findViewById<TextView>(R.id.tvProcessType).text = "签约单破底价"
                        }
                        // Hidden because this branch lets the user tap the whole row rather than
                        // the approval button.
                        findViewById<TextView>(R.id.tvAuditStatus).visibility = View.GONE //顾问隐藏
                        findViewById<TextView>(R.id.tvApproval).visibility = View.GONE  //隐藏审核核实按钮
                        // The name, room, date and avatar written by the defaults are overwritten
                        // below from auditData, housesName and submitTime, so the avatar is
                        // requested twice for these rows.
                        findViewById<RelativeLayout>(R.id.rlBreakHouse).visibility = View.VISIBLE  //破底价加载期次显示
                        findViewById<TextView>(R.id.tvCompanyName).visibility = View.VISIBLE  //破底价组织名称显示
                        //姓名参数
                        findViewById<TextView>(R.id.tvConsultantName).text = StringUtls.getFitString(auditData?.counselorName)
                        //房号
                        findViewById<TextView>(R.id.tvHouseName).text = StringUtls.getFitString(housesName)
                        //组织名称
                        findViewById<TextView>(R.id.tvCompanyName).text = "（" + StringUtls.getFitString(orgName) + "）"
                        //房间名称
                        findViewById<TextView>(R.id.tvHouseDetails).text = StringUtls.getFitString(auditData?.roomName)
                        //产品名称
                        findViewById<TextView>(R.id.tvHouseType).text = StringUtls.getFitString(auditData?.productName)
                        //提交日期
                        findViewById<TextView>(R.id.tvDate).text = StringUtls.getFitString(submitTime)
                        //头像
                        GlideUtils.loadCycleUser(auditData?.headPortrait, findViewById(R.id.ivCustomerIcon))
                        // This is the only branch that installs a real row listener, replacing the
                        // no-op set before the when.
                        setOnClickListener {
                            onItemViewClick(result, it)
                        }
                    }
                    "manager_upcoming_zero_appeal" -> {
                        //申诉
                        findViewById<TextView>(R.id.tvHouseName).text = if (StringUtls.isEmpty(companyName) && StringUtls.isEmpty(buildingName)) {
                            "${StringUtls.getFitString(orgName)}"
                        } else {
                            "${StringUtls.getFitString(companyName)}-${StringUtls.getFitString(buildingName)}"
                        }
                        // The house line set just above joins companyName and buildingName with a
                        // hyphen; for example, "A" and "B1" give "A-B1". It falls back to orgName
                        // only when StringUtls reports both as empty. The date below comes from
                        // appealDate instead of createDate.
                        findViewById<TextView>(R.id.tvDateTitle).text = "申诉日期："
                        //日期
                        findViewById<TextView>(R.id.tvDate).text = StringUtls.getFitString(appealDate)
                        //申诉人
                        findViewById<TextView>(R.id.tvProcessType).text = "${StringUtls.getFitString(appealName)}（${StringUtls.getFitString(workNo)}）"
                        // Hides the consultant block that the defaults made visible.
                        findViewById<LinearLayout>(R.id.llConsultant).visibility = View.GONE
                        // Reuses the status label to show the appellant's role, replacing the
                        // default "顾问". The label stays visible because only the break-base-price
                        // branch hides it.
                        findViewById<TextView>(R.id.tvAuditStatus).text = StringUtls.getFitString(appealRole)
                    }
                }
                //审核核实
                findViewById<TextView>(R.id.tvApproval).setOnClickListener {
                    // Set on every row regardless of type. In break-base-price rows the button is
                    // hidden, so only the row listener can be reached there.
                    onApprovalClick(result, it)
                }
            }
        }
    }
}
