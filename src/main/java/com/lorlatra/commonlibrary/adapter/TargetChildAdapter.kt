/*
 * Renders one card per TargetDataResult, with up to three rows and a coloured header chosen by
 * itemType. Each row shows a target line with its adjustment, a progress bar and an actual-value
 * line. convert first hides rows two and three, then shows each only when chileOne or chileTwo is
 * non-null, so a recycled card never keeps stale rows. Every row runs bindTargetTitleAndDiff,
 * bindProgress and setActualText with the same childType and status values, and those values pick
 * both label and unit. titlePrefix and isShowSkip are adapter-wide and read on every bind. Tapping
 * a card passes its itemType to detailNext.
 */
package com.lorlatra.commonlibrary.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.daily.TargetDataResult
import com.lorlatra.commonlibrary.view.CustomHorizontalProgresWithNum
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.image.GlideUtils
import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * detailNext is called with the card's itemType when the card is tapped. Both settable fields
 * affect every row that is bound after they change.
 */
@SuppressLint("SetTextI18n")
class TargetChildAdapter(list: ArrayList<TargetDataResult>?, var detailNext: (itemType: Int) -> Unit) :
    BaseQuickAdapter<TargetDataResult,
            BaseViewHolder>(R.layout.clib_item_building_target_child, list) {
    /**
     * Put in front of each header title, so a prefix "X" gives "X月线索" for itemType 1.
     */
    var titlePrefix: String = ""
    /** 是否查看详情 */
    var isShowSkip: Boolean = true
    override fun convert(holder: BaseViewHolder?, item: TargetDataResult?) {
        val itemV = holder?.itemView
        if (itemV == null || item == null) return
        // ivSkip follows isShowSkip on every bind, so changing the flag only takes effect for rows
        // bound afterwards.
        itemV.findViewById<ImageView>(R.id.ivSkip).isVisible = isShowSkip
        // These resets must come before the chileOne and chileTwo checks below; without them a
        // recycled view would still show rows from an earlier item.
        itemV.findViewById<LinearLayout>(R.id.llTargetChildProgressLayoutTwo).visibility = View.GONE
        itemV.findViewById<LinearLayout>(R.id.llTargetChildProgressLayoutThree).visibility = View.GONE

        //第一行
        bindTargetTitleAndDiff(
            itemV.findViewById<TextView>(R.id.tvTargetChildProgressTitleOne),
            item.targets,
            item.diff,
                item.childType, item.status,
            itemV.findViewById<TextView>(R.id.tvTargetChildDiffOne),
            itemV.findViewById<ImageView>(R.id.ivTargetChildDiffOne)
        )

        // The first row reads status from item itself, while rows two and three read state from
        // their child objects.
        bindProgress(itemV.findViewById<CustomHorizontalProgresWithNum>(R.id.cusTargetChildProgressTitleOne), item.reach)

        setActualText(itemV.findViewById<TextView>(R.id.tvTargetChildProgressOne), item.actual, item.reach, item.childType, item.status)
        //第二行
        if (item.chileOne != null) {
            itemV.findViewById<LinearLayout>(R.id.llTargetChildProgressLayoutTwo).visibility = View.VISIBLE
            // The !! on chileOne is only reached after the null check above, which guards it.
            bindTargetTitleAndDiff(
                itemV.findViewById<TextView>(R.id.tvTargetChildProgressTitleTwo),
                item.chileOne?.targets,
                item.chileOne?.diff,
                item.chileOne?.childType,
                item.chileOne!!.state,
                itemV.findViewById<TextView>(R.id.tvTargetChildDiffTwo),
                itemV.findViewById<ImageView>(R.id.ivTargetChildDiffTwo)
            )
            bindProgress(itemV.findViewById<CustomHorizontalProgresWithNum>(R.id.cusTargetChildProgressTitleTwo), item.chileOne?.reach)

            setActualText(itemV.findViewById<TextView>(R.id.tvTargetChildProgressTwo),
                item.chileOne?.actual, item.chileOne?.reach, item.chileOne?.childType, item.chileOne!!.state)
        }
        //第三行
        if (item.chileTwo != null) {
            itemV.findViewById<LinearLayout>(R.id.llTargetChildProgressLayoutThree).visibility = View.VISIBLE
            bindTargetTitleAndDiff(
                itemV.findViewById<TextView>(R.id.tvTargetChildProgressTitleThree),
                item.chileTwo?.targets,
                item.chileTwo?.diff,
                item.chileTwo?.childType,
                item.chileTwo!!.state,
                itemV.findViewById<TextView>(R.id.tvTargetChildDiffThree),
                itemV.findViewById<ImageView>(R.id.ivTargetChildDiffThree)
            )
            bindProgress(itemV.findViewById<CustomHorizontalProgresWithNum>(R.id.cusTargetChildProgressTitleThree), item.chileTwo?.reach)

            setActualText(itemV.findViewById<TextView>(R.id.tvTargetChildProgressThree),
                item.chileTwo?.actual, item.chileTwo?.reach, item.chileTwo?.childType, item.chileTwo!!.state)
        }
        //每个部分整体样式
        val itemType = item.itemType
        val rlItem = itemV.findViewById<LinearLayout>(R.id.rlTargetChildItem)
        val title = itemV.findViewById<TextView>(R.id.tvTargetChildTitle)
        // itemType 1 to 5 each set their own background, title and colour. Any other value only
        // sets the clue background, leaving the title text and colour from the layout or from an
        // earlier bind.
        when (itemType) {
            1 -> {
                rlItem.background = ResourcesCompat.getDrawable(itemV.context.resources, R.drawable.daily_target_clue_bg, null)
                title.text = titlePrefix + "月线索"
                title.setTextColor(ContextCompat.getColor(itemV.context, R.color.clib_color_4483F0))
            }

            2 -> {
                rlItem.background = ResourcesCompat.getDrawable(itemV.context.resources, R.drawable.daily_target_visitor_bg, null)
                title.text = titlePrefix + "月来人"
                title.setTextColor(ContextCompat.getColor(itemV.context, R.color.clib_color_FFAB00))
            }

            3 -> {
                rlItem.background = ResourcesCompat.getDrawable(itemV.context.resources, R.drawable.daily_target_subsript_bg, null)
                title.text = titlePrefix + "月认购"
                title.setTextColor(ContextCompat.getColor(itemV.context, R.color.clib_color_FD6C3B))
            }

            4 -> {
                rlItem.background = ResourcesCompat.getDrawable(itemV.context.resources, R.drawable.daily_target_contract_bg, null)
                title.text = titlePrefix + "月签约"
                title.setTextColor(ContextCompat.getColor(itemV.context, R.color.clib_color_1896FB))
            }

            5 -> {
                rlItem.background = ResourcesCompat.getDrawable(itemV.context.resources, R.drawable.daily_target_buyback_bg, null)
                title.text = titlePrefix + "月回款"
                title.setTextColor(ContextCompat.getColor(itemV.context, R.color.clib_color_9655F6))
            }

            else -> {
                rlItem.background = ResourcesCompat.getDrawable(itemV.context.resources, R.drawable.daily_target_clue_bg, null)
            }
        }

        // The listener is replaced on every bind so it captures the current item. A null itemType
        // makes the tap do nothing.
        itemV.setOnClickListener {
            val childType = item.itemType
            childType?.let {
                detailNext.invoke(childType)
            }
        }

    }

    /**
     * The label comes from childType alone: 3/6 套数, 4/7 金额, 5/8 面积, anything else 目标. The unit and
     * the target value are shown only when status is 1 or 3. childType 9 therefore gets the 万 unit
     * but the generic 目标 label.
     */
    private fun bindTargetTitleAndDiff(titleText: TextView, targets: String?,
                                       diff: String?,
                                       childType: Int?, status: Int?,
                                       diffText: TextView,
                                       diffIcon: ImageView
    ) {
        val targetTitle = when (childType) {
            3,6 -> {
                //套数
                "套数："
            }

            4,7 -> {
                //金额
                "金额："
            }

            5,8 -> {
                //面积
                "面积："
            }

            else -> {
                //默认组
                "目标："
            }
        }
        val targetUnit = if (status == 1 || status == 3) {
            //已定
           when(childType){
               3,6->{"套"}
               4,7,9->{"万"}
               5,8->{"㎡"}
               else->{"组"}
           }

        }else{
            ""
        }
        // For example, childType 4, status 1 and targets "120" give "金额：" then bold "120" then
        // bold "万". A null targets shows "0". With status 2 the result is "金额：未设定" with no unit.
        titleText.text =   SpannableStringUtils.Builder(targetTitle).append(if (status == 1 || status == 3) targets?:"0" else "未设定").setBold().append(targetUnit).setBold().create()

        // The icon is hidden up front and only turned back on for a non-zero numeric diff.
        diffIcon.visibility = View.GONE

        // diff has four outcomes: "补设" shows a grey marker, an empty string or null hides the
        // text, and anything else is parsed as a number.
        if (diff == "补设") {
            // 补设状态
            diffText.visibility = View.VISIBLE
            diffText.text = "(补设)"
            diffText.setTextColor(ContextCompat.getColor(diffText.context, R.color.color_999999))
        } else if (diff == "") {
            // 不显示
            diffText.visibility = View.GONE
        } else {
            diffText.visibility = if (diff != null) View.VISIBLE else View.GONE
            if (diff != null) {
                try {
                    val diffValue = diff.toDouble()
                    if (diffValue > 0) {
                        // 调增
                        diffIcon.visibility = View.VISIBLE
                        GlideUtils.load(null, diffIcon, R.mipmap.daily_icon_adjust_up)
                        diffText.text = formatNumber(diffValue)
                        diffText.setTextColor(ContextCompat.getColor(diffText.context, R.color.clib_color_F72F2F))
                    } else if (diffValue < 0) {
                        // 调减
                        diffIcon.visibility = View.VISIBLE
                        GlideUtils.load(null, diffIcon, R.mipmap.daily_icon_adjust_down)
                        diffText.text = formatNumber(abs(diffValue))
                        diffText.setTextColor(ContextCompat.getColor(diffText.context, R.color.clib_color_43D85E))
                    } else {
                        // 不显示
                        diffText.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    // 解析异常，不显示
                    diffText.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A whole value such as 5.0 prints as "5". Other values keep two decimals through
     * DecimalFormat, so 1.5 becomes "1.50".
     */
    fun formatNumber(number: Double): String {
        if (number.roundToLong() - number == 0.0) {
            // 取整后与数值本身相等，说明是整数
            return number.roundToLong().toString()
        } else {
            // 否则，保留两位小数
            return DecimalFormat("0.00").format(number)
        }
    }
/**
 * A null actual becomes "0". The percentage is appended only when status is 1 or 3 and reach is
 * non-null and non-zero. For example, childType 3, actual "8", reach 40.0 and status 1 give
 * "实际：8套(40.0%)", using Double's own toString for the percentage.
 */
private fun setActualText(v:TextView,actual:String?,reach:Double?,childType: Int?,status: Int?){
    val contractPrice = if (actual== null) {
        "0"
    } else if ("0" == actual) {
        "0"
    } else {
        actual
    }
    val reachStr = if ((status == 1||status==3) && reach!=null&&reach!=0.000000) {
        "(${reach}%)"
    }else{""}
    // Unlike the title, childType 1 and 2 get the 组 unit here. An unknown childType shows "实际：--"
    // and ignores actual entirely.
    val actualText:String = when(childType){
        1,2->{
            "实际：" + contractPrice + "组"+reachStr
        }
        3,6->{
            "实际：" + contractPrice + "套"+reachStr
        }
        4,7,9->{
            "实际：" + contractPrice + "万"+reachStr
        }
        5,8->{
            "实际：" + contractPrice + "㎡"+reachStr
        }
        else->{
            "实际：--"
        }

    }

    v.setText(actualText)
}
    /**
     * The reach colour is set on every bind. reach is truncated by toInt, so 87.9 shows 87. A null
     * reach leaves the bar's progress unchanged.
     */
    fun bindProgress(cpw:CustomHorizontalProgresWithNum,reach: Double?) {
        cpw.setProgressReachColor(ContextCompat.getColor(cpw.context, R.color.clib_color_5dd773))
        if (reach != null) {
            cpw.progress = reach.toInt()
        }
    }
}
