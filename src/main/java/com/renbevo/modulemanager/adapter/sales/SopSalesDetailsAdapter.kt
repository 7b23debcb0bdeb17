/*
 * Binds SopOrSalesDetailsResult rows in one of two layouts, chosen by the mode string. Mode "1"
 * shows a per-type count or amount and a follow state read from isFocusOn. Mode "2" shows a
 * pending-task label and count from the first manageSopRespList entry, with a follow state read
 * from isAttention. Both modes share the same views, so each branch sets the title and follow text
 * itself. moreFlag decides whether the row shows the ivItemMore arrow and opens its detail through
 * itemNext, and the follow button forwards the item to attentionNext; both callbacks run only when
 * Utils.isFastDoubleClick() returns true.
 */
package com.renbevo.modulemanager.adapter.sales

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.isSizeNotZero
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.result.SopOrSalesDetailsResult

class SopSalesDetailsAdapter(
    result: ArrayList<SopOrSalesDetailsResult>?,
    var moreFlag: String?,
    var mode: String?,
    var itemNext: (item: SopOrSalesDetailsResult) -> Unit,
    var attentionNext: (item: SopOrSalesDetailsResult) -> Unit
) : BaseQuickAdapter<SopOrSalesDetailsResult, BaseViewHolder>(R.layout.manager_item_sales_details, result) {

    override fun convert(helper: BaseViewHolder?, item: SopOrSalesDetailsResult?) {
        // A null holder, item view or item leaves the row unbound, so every later line can use
        // non-null values.
        helper ?: return
        val itemView = helper.itemView ?: return
        item ?: return

        // Mode is compared as a string; any value other than "1" or "2" skips both branches, and
        // only the arrow and the click handlers are set.
        if (mode == "1") {
            // The follow flag here is the text "true", whereas mode "2" tests isAttention for "1";
            // isSelected switches the button's selected state together with its label.
            if (item.isFocusOn == "true") {//判断是否关注
                itemView.findViewById<TextView>(R.id.tvAttention).text = "已关注"
                itemView.findViewById<TextView>(R.id.tvAttention).isSelected = true
            } else {
                itemView.findViewById<TextView>(R.id.tvAttention).text = "关注"
                itemView.findViewById<TextView>(R.id.tvAttention).isSelected = false
            }
            itemView.findViewById<TextView>(R.id.tvCompanyName).text = StringUtls.getFitString(item.orgThreeName)
            // Types "3" to "6" are counted in 套 and also show the formatted amount in
            // tvSaleDetails; "7" puts only the amount in the title, and the other listed types
            // hide the details line.
            when (item.type) {
                "1" -> {
                    itemView.findViewById<TextView>(R.id.tvSaleTitle).text =
                        "新客户：" + StringUtls.getFitString(item.count, "0") + "人"
                    itemView.findViewById<TextView>(R.id.tvSaleDetails).visibility = View.GONE
                }
                "2" -> {
                    itemView.findViewById<TextView>(R.id.tvSaleTitle).text =
                        "老客户：" + StringUtls.getFitString(item.count, "0") + "人"
                    itemView.findViewById<TextView>(R.id.tvSaleDetails).visibility = View.GONE
                }
                "3" -> {
                    itemView.findViewById<TextView>(R.id.tvSaleTitle).text =
                        "认购：" + StringUtls.getFitString(item.count, "0") + "套"
                    itemView.findViewById<TextView>(R.id.tvSaleDetails).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvSaleDetails).text =
                        "（" + StringUtls.matcherFormatMoney(item.amount) + "元）"
                }
                "4" -> {
                    itemView.findViewById<TextView>(R.id.tvSaleTitle).text =
                        "退购：" + StringUtls.getFitString(item.count, "0") + "套"
                    itemView.findViewById<TextView>(R.id.tvSaleDetails).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvSaleDetails).text =
                        "（" + StringUtls.matcherFormatMoney(item.amount) + "元）"
                }
                "5" -> {
                    itemView.findViewById<TextView>(R.id.tvSaleTitle).text =
                        "签约：" + StringUtls.getFitString(item.count, "0") + "套"
                    itemView.findViewById<TextView>(R.id.tvSaleDetails).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvSaleDetails).text =
                        "（" + StringUtls.matcherFormatMoney(item.amount) + "元）"
                }
                "6" -> {
                    itemView.findViewById<TextView>(R.id.tvSaleTitle).text =
                        "退签：" + StringUtls.getFitString(item.count, "0") + "套"
                    itemView.findViewById<TextView>(R.id.tvSaleDetails).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvSaleDetails).text =
                        "（" + StringUtls.matcherFormatMoney(item.amount) + "元）"
                }
                "7" -> {
                    itemView.findViewById<TextView>(R.id.tvSaleTitle).text =
                        "回款：" + StringUtls.matcherFormatMoney(item.amount) + "元"
                    itemView.findViewById<TextView>(R.id.tvSaleDetails).visibility = View.GONE
                }
                "8" -> {
                    itemView.findViewById<TextView>(R.id.tvSaleTitle).text =
                        "手动录入：" + StringUtls.getFitString(item.count, "0") + "条"
                    itemView.findViewById<TextView>(R.id.tvSaleDetails).visibility = View.GONE
                }
                "9" -> {
                    itemView.findViewById<TextView>(R.id.tvSaleTitle).text =
                        "案场营销：" + StringUtls.getFitString(item.count, "0") + "条"
                    itemView.findViewById<TextView>(R.id.tvSaleDetails).visibility = View.GONE
                }

            }

        } else if (mode == "2") {
            // Mode "2" takes its heading from orgName, not from orgThreeName as mode "1" does.
            itemView.findViewById<TextView>(R.id.tvCompanyName).text = StringUtls.getFitString(item.orgName)
            if (item.isAttention == "1") {
                itemView.findViewById<TextView>(R.id.tvAttention).text = "已关注"
                itemView.findViewById<TextView>(R.id.tvAttention).isSelected = true
            } else {
                itemView.findViewById<TextView>(R.id.tvAttention).text = "关注"
                itemView.findViewById<TextView>(R.id.tvAttention).isSelected = false
            }
            // Only the first entry of manageSopRespList is read. Task id 4 and any unlisted id
            // clear the title.
            when (item.manageSopRespList.isSizeNotZero()?.get(0)?.taskId) {
                //任务:
                //1-未完善资料
                //2-未发送计划书
                //3-未跟进客户
                //5-未处理回款
                //6-未补传认购附件
                //7-未补传签约附件
                "1" -> {
                    itemView.findViewById<TextView>(R.id.tvSaleTitle).text = "未完善资料："
                }
                "2" -> {
                    itemView.findViewById<TextView>(R.id.tvSaleTitle).text = "未发送计划书："
                }
                "3" -> {
                    itemView.findViewById<TextView>(R.id.tvSaleTitle).text = "未跟进客户："
                }
                "5" -> {
                    itemView.findViewById<TextView>(R.id.tvSaleTitle).text = "未处理回款："
                }
                "6" -> {
                    itemView.findViewById<TextView>(R.id.tvSaleTitle).text = "未补传认购附件："
                }
                "7" -> {
                    itemView.findViewById<TextView>(R.id.tvSaleTitle).text = "未补传签约附件："
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.tvSaleTitle).text = ""
                }
            }
            // If isSizeNotZero() gives null or the first entry has no taskCount, the safe calls
            // pass null to getFitString; the same chain decides the title above, where a null
            // taskId falls to the else branch that clears it.
            itemView.findViewById<TextView>(R.id.tvSaleDetails).text =
                StringUtls.getFitString(item.manageSopRespList.isSizeNotZero()?.get(0)?.taskCount)

        }

        // moreFlag applies to the whole adapter, so every row shows or hides the arrow together;
        // the row click listener is set only when moreFlag is "1".
        if (moreFlag == "1") {
            itemView.findViewById<ImageView>(R.id.ivItemMore).visibility = View.VISIBLE
            itemView.setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                itemNext.invoke(item)
            }
        } else {
            itemView.findViewById<ImageView>(R.id.ivItemMore).visibility = View.GONE
        }
        //关注
        itemView.findViewById<TextView>(R.id.tvAttention).setOnClickListener {
            // This listener is set in every mode, including modes that leave the follow label
            // unset; nothing here edits the label on click, so it changes only when the row is
            // bound again with an updated flag.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            attentionNext.invoke(item)
        }
    }
}
