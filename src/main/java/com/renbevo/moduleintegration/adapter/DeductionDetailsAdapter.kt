/*
 * Binds score detail records to rows of a deduction list and shows a date header on only one
 * chosen row per date. The caller passes a map from date text to row position, which is kept in
 * dateIndex and can be replaced through the setters. Each bind looks up the row's actionDate in
 * that map and shows the date only when the stored position equals the row's own. The view holder
 * also picks between a user layout for score type 14 and a customer layout for every other type,
 * and formats the score by its sign or by the appeal status.
 */
package com.renbevo.moduleintegration.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.model.result.ScoreDetail

class DeductionDetailsAdapter(context: Context, hashMap: HashMap<String, Int>?, data: ArrayList<ScoreDetail>?) : BaseRecycleAdapter<ScoreDetail>(context, data) {
    /**
     * Maps date text to the one position whose row shows that date. The adapter holds the caller's
     * map itself, not a copy, so later edits to it are seen on the next bind.
     */
    private var dateIndex: HashMap<String, Int>? = null

    init {
        this.dateIndex = hashMap
    }


    override fun getLayoutRes(): Int {
        return R.layout.integration_item_deduction_details
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<ScoreDetail> {
        return object : BaseRecycleViewHolder<ScoreDetail>(view) {
            @SuppressLint("SetTextI18n")
            override fun upData(postion: Int, child: ScoreDetail) {
                //头像
                if (child.scoreType == 14) {
                    // Score type 14 shows the user's avatar and puts the user name into tvRoom,
                    // reusing the room field, while the customer block is hidden.
                    GlideUtils.loadCycleUser(StringUtls.getFitString(child.detail?.userAvatarUrl), itemView.findViewById<ImageView>(R.id.ivIntegrationHead), child.detail?.gender)
                    itemView.findViewById<TextView>(R.id.tvRoom).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvRoom).text = StringUtls.getFitString(child.detail?.userName)
                    //隐藏客源信息布局
                    itemView.findViewById<LinearLayout>(R.id.llCustomerRoot).visibility = View.GONE
                } else {
                    GlideUtils.loadCycleUser("", itemView.findViewById<ImageView>(R.id.ivIntegrationHead), child.detail?.gender)
                    //姓名
                    itemView.findViewById<TextView>(R.id.tvIntegrationCustomerName).text = StringUtls.getFitString(child.detail?.customerName)
                    //手机号
                    try {
                        // A value that isNumeric accepts is shown unchanged, and any other value
                        // goes through strMobileMask; if either call throws, the raw text is shown
                        // instead.
                        if (StringUtls.isNumeric(StringUtls.getFitString(child.detail?.customerPhone)))
                            itemView.findViewById<TextView>(R.id.tvIntegrationCustomerPhone).text = StringUtls.getFitString(child.detail?.customerPhone)
                        else
                            itemView.findViewById<TextView>(R.id.tvIntegrationCustomerPhone).text = StringUtls.strMobileMask(child.detail?.customerPhone)
                    } catch (e: Exception) {
                        itemView.findViewById<TextView>(R.id.tvIntegrationCustomerPhone).text = StringUtls.getFitString(child.detail?.customerPhone)
                    }
                    itemView.findViewById<LinearLayout>(R.id.llCustomerRoot).visibility = View.VISIBLE
                    //楼盘
                    if (child.detail?.room.isNullOrBlank()) {
                        itemView.findViewById<TextView>(R.id.tvRoom).visibility = View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.tvRoom).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvRoom).text = StringUtls.getFitString(child.detail?.room)
                    }
                }
                //事由
                itemView.findViewById<TextView>(R.id.tvIntegrationRemarks).text = StringUtls.getFitString(child.detail?.remarks)
                //扣分，被加分是否有值
                if (child.scoreStatus == "2") {
                    // Status "2" replaces the score with the appeal-success label in blue,
                    // whatever the score is.
                    itemView.findViewById<TextView>(R.id.tvIntegrationMark).text = "申诉成功"
                    itemView.findViewById<TextView>(R.id.tvIntegrationMark).setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_color_4A6DDB))
                } else {
                    // A null score makes contains return null, which is not true, so it falls into
                    // the plus branch. For example, "-2" takes this branch with no extra sign,
                    // while "3" gets "+" prepended.
                    if (child.score?.contains("-") == true) {
                        itemView.findViewById<TextView>(R.id.tvIntegrationMark).text = StringUtls.getNumWithSizeOne(child.score) + "分"
                        itemView.findViewById<TextView>(R.id.tvIntegrationMark).setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_color_f2863a))

                    } else {
                        itemView.findViewById<TextView>(R.id.tvIntegrationMark).text = "+" + StringUtls.getNumWithSizeOne(child.score) + "分"
                        itemView.findViewById<TextView>(R.id.tvIntegrationMark).setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_color_52b868))
                    }
                }
                //操作时间
                if (child.actionDate.isNullOrBlank()) {
                    itemView.findViewById<TextView>(R.id.tvIntegrationDateTime).visibility = View.GONE

                } else {
                    // dateIndex must be non-null whenever a row has an actionDate, or the !!
                    // throws. Example: if a date maps to 3, row 3 shows the header and rows 4 and
                    // 5 with the same date hide it. A date missing from the map gives null, which
                    // never equals the position, so that row shows no header.
                    if (dateIndex!![StringUtls.getFitString(child.actionDate)] == postion) {
                        itemView.findViewById<TextView>(R.id.tvIntegrationDateTime).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<TextView>(R.id.tvIntegrationDateTime).visibility = View.GONE
                    }
                    itemView.findViewById<TextView>(R.id.tvIntegrationDateTime).text = StringUtls.getFitString(child.actionDate)
                }


            }
        }
    }

    fun getDateIndex(): HashMap<String, Int>? {
        return dateIndex
    }

    /**
     * setDateIndex and resetDateIndex do the same thing: each swaps the map reference, and only
     * rows bound afterwards read the new map.
     */
    fun setDateIndex(hashMap: HashMap<String, Int>?) {
        this.dateIndex = hashMap
    }

    fun resetDateIndex(hashMap: HashMap<String, Int>?) {
        this.dateIndex = hashMap
    }

}
