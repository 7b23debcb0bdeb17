/*
 * Binds each ManagerCaseDailyResult into a daily_item_case_daily_list row for a BaseQuickAdapter
 * list. convert fills in the case name, a stage label, a pin marker, four integer counts and a
 * grade icon, then attaches click handlers. A tap on the whole row goes to the next callback and a
 * tap on the grade icon goes to goRating, each through a private handler gated by
 * Utils.isFastDoubleClick. The grade icon is hidden whenever isTargetDivision finds a matching
 * division code in the shared personalInfoResult.
 */
package com.renbevo.modulecoredaily.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.enum_.BuildingGradeEnum
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.ManagerCaseDailyResult

import java.util.ArrayList

/**
 *描述：当日作战案场适配器
 */
class CaseDailyAdapter(data: ArrayList<ManagerCaseDailyResult>?,
                       var  next: (list: ManagerCaseDailyResult?) -> Unit,
                       var goRating:(item:ManagerCaseDailyResult?)->Unit)
    : BaseQuickAdapter<ManagerCaseDailyResult, BaseViewHolder>(R.layout.daily_item_case_daily_list, data) {
    /**
     * Rows are recycled, so every visibility is set in both branches and a view never keeps the
     * state of the item it showed before. The click listeners are attached even when item is null,
     * and then null is passed on to the callbacks.
     */
    override fun convert(helper: BaseViewHolder?, item: ManagerCaseDailyResult?) {

        helper?.itemView?.apply {
            if (item != null) {
                //该布局设置只设置一次
                if (helper.layoutPosition == 0) {
                    // Only the row at layout position 0 shows the rlFirstBg header, and every
                    // other position hides it.
                    findViewById<RelativeLayout>(R.id.rlFirstBg).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.rlFirstBg).visibility = View.GONE
                }

                //案场名称
                findViewById<TextView>(R.id.tvCaseName).text = item?.orgName
                // The label is made visible first so that a row last used for an unmatched status
                // is restored. A housesStatus of 1, 2 or 3 maps to 案前, 案中 or 尾盘, and any other
                // value hides the label.
                findViewById<TextView>(R.id.tvAllTaskCustomerType).visibility = View.VISIBLE
                when (StringUtls.stringToInt(item.housesStatus)) {
                    //案前
                    1 -> findViewById<TextView>(R.id.tvAllTaskCustomerType).text = "案前"
                    //案中
                    2 -> findViewById<TextView>(R.id.tvAllTaskCustomerType).text = "案中"
                    //尾盘
                    3 -> {
                        findViewById<TextView>(R.id.tvAllTaskCustomerType).text = "尾盘"
                    }
                    else -> {
                        findViewById<TextView>(R.id.tvAllTaskCustomerType).visibility = View.GONE
                    }
                }

                //置顶
                findViewById<RelativeLayout>(R.id.rlAttention).visibility = if (item?.isFocusOn == true) View.VISIBLE else View.GONE

                //来访
                findViewById<TextView>(R.id.tvComePeople).text = "来人：${StringUtls.stringToInt(item?.visitorCount)}"

                //认购
                findViewById<TextView>(R.id.tvOrderSub).text = "认购：${StringUtls.stringToInt(item?.subscribeQuantity)}套"

                //线索
                findViewById<TextView>(R.id.tvCluePeople).text = "线索：${StringUtls.stringToInt(item?.totalClueCount)}"

                //签约
                findViewById<TextView>(R.id.tvOrderContract).text = "签约：${StringUtls.stringToInt(item?.contractQuantity)}套"

                // The icon is reset to visible before the branches, because both the division
                // check and an unmatched grade hide it.
                findViewById<ImageView>(R.id.ivCaseRating).visibility = View.VISIBLE
                if (isTargetDivision()) {
                    findViewById<ImageView>(R.id.ivCaseRating).visibility = View.GONE
                } else {
                    when {
                        // The grade is compared with the BuildingGradeEnum values A, B, C, D and
                        // NONE in turn, and the first match picks the icon. A null grade, or one
                        // that matches none of them, hides the icon.
                        item?.grade == BuildingGradeEnum.A.value -> {
                            findViewById<ImageView>(R.id.ivCaseRating).setImageResource(R.mipmap.clib_home_icon_cating_top_a)
                        }
                        item?.grade == BuildingGradeEnum.B.value -> {
                            findViewById<ImageView>(R.id.ivCaseRating).setImageResource(R.mipmap.clib_home_icon_cating_top_b)
                        }
                        item?.grade == BuildingGradeEnum.C.value -> {
                            findViewById<ImageView>(R.id.ivCaseRating).setImageResource(R.mipmap.clib_home_icon_cating_top_c)
                        }
                        item?.grade == BuildingGradeEnum.D.value -> {
                            findViewById<ImageView>(R.id.ivCaseRating).setImageResource(R.mipmap.clib_home_icon_cating_top_d)
                        }
                        item?.grade == BuildingGradeEnum.NONE.value -> {
                            findViewById<ImageView>(R.id.ivCaseRating).setImageResource(R.mipmap.clib_home_icon_cating_top_none)
                        }
                        else -> findViewById<ImageView>(R.id.ivCaseRating).visibility = View.GONE
                    }
                }
            }
            setOnClickListener {
                onNextClicked(item)
            }

            findViewById<ImageView>(R.id.ivCaseRating).setOnClickListener {
                onGoRatingClicked(item)
            }
        }
    }


    /**
     * next is invoked only when Utils.isFastDoubleClick() returns true, and otherwise the click is
     * dropped.
     */
    private fun onNextClicked(item:ManagerCaseDailyResult?): Unit {
        if (!Utils.isFastDoubleClick()) { // 防止重复点击
            return
        }
        next.invoke(item)
    }

    /**
     * This uses the same gate as onNextClicked, but for the grade icon, and passes the item to
     * goRating.
     */
    private fun onGoRatingClicked(item:ManagerCaseDailyResult?): Unit {
        if (!Utils.isFastDoubleClick()) { // 防止重复点击
            return
        }
        goRating.invoke(item)
    }

    /**
     * This reads the shared personalInfoResult. A null profile, division or code makes the
     * comparison false, so the grade alone decides the icon.
     */
    private fun isTargetDivision(): Boolean {
        return personalInfoResult?.division?.displayCode == "320"
    }
}
