/*
 * Binds each statistics row to a title chosen by statusType, a total formatted by listType, the
 * organisation name, a follow toggle and a nested vertical list of per-product bars drawn by
 * ProductProgressAdapter. The first time a row's RecyclerView has no adapter, convert creates the
 * nested adapter; on later binds it only replaces that adapter's data. Taps on the row, and the
 * end of a touch on the nested list, reach itemClick. Taps on the follow text reach
 * attentionClick.
 */
package com.renbevo.modulemanager.adapter.sales

import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.result.OrderStatisticsDetailsResult

import java.util.ArrayList

class OrderStatisticsAdapter(
    statusType: String?,
    list: ArrayList<OrderStatisticsDetailsResult>?,
    itemNext: (OrderStatisticsDetailsResult) -> Unit,
    attentionNext: (OrderStatisticsDetailsResult) -> Unit
) :
    BaseQuickAdapter<OrderStatisticsDetailsResult, BaseViewHolder>(
        R.layout.manager_item_order_statistics,
        list
    ) {

    var itemClick = itemNext
    var attentionClick = attentionNext
    var statusType: String? = statusType
    /**
     * This field is overwritten each time a row creates its nested adapter, so it refers only to
     * the most recently created one.
     */
    var productAdapter: ProductProgressAdapter? = null


    override fun convert(helper: BaseViewHolder?, item: OrderStatisticsDetailsResult?) {
        helper?.itemView?.let { itemView ->
            item?.let {
                var isReturnMoney = false
                // A null statusType, or any value outside the five handled here, leaves the title
                // text unchanged, which on a recycled row may still be an earlier item's.
                if (null != statusType) {
                    when (statusType) {
                        "SUBSCRIPTION" ->
                            itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).setText("总认购：")
                            "CUMULATE_CONTRACT_NET_WORTH" ->
                            itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).setText("总净签约：")
                        "CONTRACT" ->
                            itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).setText("总签约：")
                        "RETURN_MONEY" -> {
                            itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).setText("总回款：")
                            // Only RETURN_MONEY sets this flag. It makes the nested product bars
                            // read amount and amountMax instead of value and valueMax.
                            isReturnMoney = true
                        }
                        "CUMULATE_NOT_CONTRACT" ->
                            itemView.findViewById<TextView>(R.id.tvTotalTypeTitle).setText("总足未签：")
                    }
                }

                // listType picks the unit. "1" is money, read from amount under RETURN_MONEY and
                // from value otherwise, and shown with the wan formatter in 万元 when isWanYuan is
                // set or in 元 otherwise. "2" is a count in 套 and "3" is an area in ㎡. Any other
                // listType leaves the text unchanged.
                when (it.listType) {
                    "1" -> {
                        if(statusType == "RETURN_MONEY"){
                            if(it.isWanYuan){
                                itemView.findViewById<TextView>(R.id.tvComePeople).setText(StringUtls.matcherFormatWanMoney(it.amount) + "万元")
                            }else{
                                itemView.findViewById<TextView>(R.id.tvComePeople).setText(StringUtls.matcherFormatMoney(it.amount) + "元")
                            }
                        }else{
                            if(it.isWanYuan){
                                itemView.findViewById<TextView>(R.id.tvComePeople).setText(StringUtls.matcherFormatWanMoney(it.value) + "万元")
                            }else{
                                itemView.findViewById<TextView>(R.id.tvComePeople).setText(StringUtls.matcherFormatMoney(it.value) + "元")
                            }
                        }

                    }
                    "2" -> itemView.findViewById<TextView>(R.id.tvComePeople).setText(StringUtls.getNumWithSizeOne(it.value) + "套")
                    "3" -> itemView.findViewById<TextView>(R.id.tvComePeople).setText(StringUtls.matcherFormatMoney(it.value)+ "㎡")
                }

                itemView.findViewById<TextView>(R.id.tvCompanyName)
                    .setText(StringUtls.getFitString(it.orgThreeName))

                if (it.isFocusOn == "true") {
                    itemView.findViewById<TextView>(R.id.tvAttention).setText("已关注")
                    itemView.findViewById<TextView>(R.id.tvAttention).isSelected= true
                } else {
                    itemView.findViewById<TextView>(R.id.tvAttention).setText("关注")
                    itemView.findViewById<TextView>(R.id.tvAttention).isSelected= false
                }

                val rvProgress = itemView.findViewById<RecyclerView>(R.id.rvProgress)
                // isReturnMoney reaches the nested adapter only here, when the adapter is created.
                // Later binds of the same view only call setNewData, so the flag keeps the value
                // from that view's first bind.
                if (rvProgress.adapter == null) {
                    productAdapter = ProductProgressAdapter(isReturnMoney, it.getList())
                    val manager = LinearLayoutManager(itemView.context)
                    manager.orientation = LinearLayoutManager.VERTICAL
                    rvProgress.layoutManager = manager
                    rvProgress.adapter = productAdapter
                } else {
                    (rvProgress.adapter as ProductProgressAdapter?)?.setNewData(it.getList())
                }

                //点击进度列表时同样触发条目点击
                itemView.findViewById<RecyclerView>(R.id.rvProgress).setOnTouchListener { view: View?, motionEvent: MotionEvent ->
                    if (motionEvent.action == MotionEvent.ACTION_UP) {
                        itemView.performClick()
                    }
                    // Returning false leaves the touch unconsumed, so the nested list still
                    // handles it. ACTION_UP additionally fires the row's click and therefore
                    // itemClick.
                    false
                }


                // As with the follow text, both callbacks fire only when Utils.isFastDoubleClick()
                // returns true.
                initListener(itemView, it)

            }
        }
    }

    private fun initListener(view: View, item: OrderStatisticsDetailsResult) {
        view.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            itemClick(item)
        }
        view.findViewById<TextView>(R.id.tvAttention).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            attentionClick(item)
        }
    }

}
