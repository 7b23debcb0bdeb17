/*
 * Binds case ranking rows: the subtotal is written as an amount or as a count according to
 * listType, rows whose subtotal is zero are collapsed, and an expanded row shows a nested progress
 * list. Zero rows stay in the adapter with their data block hidden; only the row whose position
 * equals item.firstZeroIndex shows the tip that offers to expand them. Taps on the details area
 * flip mIsShow and report through itemClickListener, and taps on the tip go to zeroShowListener.
 * The adapter only changes the flag and calls back; the new state is drawn on the next bind.
 */
package com.renbevo.modulemanager.adapter.ranking2

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.result.CaseSalesRankingResult
import kotlinx.android.synthetic.main.manager_item_case_ranking.view.*

class CaseRankingAdapter(
    list: ArrayList<CaseSalesRankingResult>?,
    var itemClickListener: (item: CaseSalesRankingResult) -> Unit,
    var zeroShowListener: (item: CaseSalesRankingResult) -> Unit,
) : BaseQuickAdapter<CaseSalesRankingResult, BaseViewHolder>(R.layout.manager_item_case_ranking, list) {
    
    // Holds the nested adapter created when a row view is bound for the first time; each later new
    // row view replaces it with its own.
    var progressAdapter: ProductProgressAdapter? = null
    var showZeroItems = true
    
    override fun convert(
        helper: BaseViewHolder?,
        item: CaseSalesRankingResult?
    ) {
        if (helper?.itemView == null || item == null) return
        
        helper.itemView.apply { 
            // listType 1 writes money with 万元 or 元 depending on isWanYuan, and 2 writes a count
            // with 套; any other value leaves tvComePeople and the tip text as the recycled view
            // had them.
            when (item.listType?.toInt()) {
                //案场签约金额
                1 -> {
                    if (item.isWanYuan) {
                        tvComePeople.text = StringUtls.matcherFormatWanMoney(item.subtotal) + "万元"
                    } else {
                        tvComePeople.text = StringUtls.matcherFormatMoney(item.subtotal) + "元"
                    }
                    tvRankingTip.text = "已将签约金额为“0”的案场隐藏，点击展开查看"
                }
                //案场签约套数
                2 -> {
                    tvComePeople.text = StringUtls.double2Str(item.subtotal) + "套"
                    tvRankingTip.text = "已将签约套数为“0”的案场隐藏，点击展开查看"
                }
            }
            tvRankingTip.visibility = View.GONE
            // A row counts as zero when its subtotal, turned into text by double2Str and parsed by
            // stringToInt, equals 0 and mIsZeroShow is false; setting mIsZeroShow lets zero rows
            // show their data again.
            val isZero =
                StringUtls.stringToInt(StringUtls.double2Str(item.subtotal)) == 0 && !item.mIsZeroShow
            //如果某个为0，则隐藏该项
            if (isZero) {
                llRankingData.visibility = View.GONE
                LogUtil.e("fff", "helper.layoutPosition=${helper.layoutPosition}")
                // Only one position carries the tip, so a run of hidden zero rows shows a single
                // prompt; firstZeroIndex is compared with layoutPosition, so it must be a
                // RecyclerView position.
                if (item.firstZeroIndex == helper.layoutPosition) {
                    tvRankingTip.visibility = View.VISIBLE
                } else {
                    tvRankingTip.visibility = View.GONE
                }
            } else {
                llRankingData.visibility = View.VISIBLE
                tvRankingTip.visibility = View.GONE
            }
            
            // The nested list is visible only when the row is expanded and has entries.
            if (item.mIsShow) {
                if (item.getList().size == 0) {//如果没有数据，则隐藏
                    rvProgress.visibility = View.GONE
                } else {
                    rvProgress.visibility = View.VISIBLE
                }
            } else {
                rvProgress.visibility = View.GONE
            }
            
            tvCompanyName.text = StringUtls.getFitString(item.name)
            
            val rvProgress = this.findViewById<RecyclerView>(R.id.rvProgress)
            // The first bind of a row view builds a vertical ProductProgressAdapter; later binds
            // swap in the current item's list with setNewData.
            if (rvProgress.adapter == null) {
                progressAdapter = ProductProgressAdapter(
                    item.getList()
                )
                rvProgress.layoutManager = LinearLayoutManager(context).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
                rvProgress.adapter = progressAdapter
            } else {
                (rvProgress.adapter as ProductProgressAdapter?)?.setNewData(item.getList())
            }
            
            // Listeners are reattached on every bind so they capture the current item, not the one
            // the recycled view showed before.
            bindClickListeners(this, item)
        }
    }
    
    /**
     * 绑定点击事件
     */
    private fun bindClickListeners(itemView: View, item: CaseSalesRankingResult) {
        itemView.findViewById<LinearLayout>(R.id.llDetails).setOnClickListener { view ->
            onDetailsClick(item, view)
        }
        
        itemView.findViewById<TextView>(R.id.tvRankingTip).setOnClickListener { view ->
            onTipClick(item, view)
        }
    }
    
    /**
     * 处理详情点击事件
     */
    private fun onDetailsClick(item: CaseSalesRankingResult, view: View) {
        // The click is handled only when Utils.isFastDoubleClick() returns true; otherwise it is
        // dropped.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // The flag is flipped before the callback, so the listener receives the item already in
        // its new expanded or collapsed state.
        item.mIsShow = !item.mIsShow
        itemClickListener(item)
    }
    
    /**
     * 处理提示文本点击事件
     */
    private fun onTipClick(item: CaseSalesRankingResult, view: View) {
        // Same gate as the details click: the tip tap goes on only when Utils.isFastDoubleClick()
        // returns true.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        zeroShowListener(item)
    }
}
