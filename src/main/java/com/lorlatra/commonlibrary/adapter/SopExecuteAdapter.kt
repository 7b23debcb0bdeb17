package com.lorlatra.commonlibrary.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.result.home.HomeSopCaseMarkResult
import com.lorlatra.commonlibrary.model.result.home.HomeSopExecuteResult
import com.lorlatra.commonlibrary.model.result.home.HomeSopPersonnelMarkResult
import com.lorlatra.commonlibrary.model.result.home.HomeTaskUndoneCaseResult
import com.lorlatra.commonlibrary.model.result.home.HomeTaskUndoneUserResult
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.lorlatra.commonlibrary.utils.StringColorUtil
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration

/**
 * Sop执行页面适配器
 */
class SopExecuteAdapter(list: ArrayList<HomeSopExecuteResult>?,
                        var next: (Int, HomeSopExecuteResult) -> Unit) :
    BaseMultiItemQuickAdapter<HomeSopExecuteResult, BaseViewHolder>(list) {

    /**
     * Each itemType gets its own layout here; convert only binds these four types.
     */
    init {
        addItemType(TYPE_UNDONE_USER, R.layout.clib_item_task_execute_unfinish_child)
        addItemType(TYPE_UNDONE_CASE, R.layout.clib_item_task_execute_unfinish_case_child)
        addItemType(TYPE_PERSONNEL_MARK, R.layout.clib_item_task_personnel_mark_child)
        addItemType(TYPE_CASE_MARK, R.layout.clib_item_task_case_mask_child)
    }

    /**
     * These values are the itemType keys that both the layout registration and convert's dispatch
     * rely on.
     */
    companion object {
        const val TYPE_UNDONE_USER = 1
        const val TYPE_UNDONE_CASE = 2
        const val TYPE_PERSONNEL_MARK = 3
        const val TYPE_CASE_MARK = 4
    }

    /**
     * viewMode picks the period wording: 4 uses year zero counts, and 3 only changes bindCaseMark.
     * A null or unlisted value falls into the else branches.
     */
    var viewMode: Int? = 1

    /**
     * A null holder or item binds nothing. An itemType outside 1–4 leaves the row showing whatever
     * it was inflated or recycled with.
     */
    override fun convert(holder: BaseViewHolder?, item: HomeSopExecuteResult?) {
        if (holder == null || item == null) {
            return
        }
        when (item.getItemType()) {
            TYPE_UNDONE_USER -> {
                bindUserUndone(holder.itemView, item)
            }
            TYPE_UNDONE_CASE -> {
                bindCaseUndone(holder.itemView, item)
            }
            TYPE_PERSONNEL_MARK -> {
                bindPersonnelMark(holder.itemView, item)
            }
            TYPE_CASE_MARK -> {
                bindCaseMark(holder.itemView, item)
            }
        }
    }

    /**
     * 用户待办
     */
    @SuppressLint("SetTextI18n")
    private fun bindUserUndone(view: View, item: HomeSopExecuteResult) {
        view.findViewById<TextView>(R.id.tvItemUserName).text = item.leftTitle
        view.findViewById<TextView>(R.id.tvAllTaskOperate).text = item.rightTitle
        view.findViewById<TextView>(R.id.tvTaskRemarks).text =
            StringColorUtil.createClickableSpan(item.bottomRemind, "明日扣为0分",
                ContextCompat.getColor(view.context, R.color.clib_color_f2863a))

        // Only HomeTaskUndoneUserResult fills org rank and tags. Any other item of this type keeps
        // what the recycled view last showed there.
        if (item is HomeTaskUndoneUserResult) {
            // The org rank row shows only when permissionType is "3". Both branches set visibility
            // because a recycled row may carry the opposite state.
            if (permissionType == "3") {
                view.findViewById<TextView>(R.id.tvOrgRank).visibility = View.VISIBLE
                // Company "A", office "B", building "C" gives "A-B-C". An empty company gives
                // "-B-C", since the dash is prefixed to each later part.
                val builder: SpannableStringUtils.Builder = SpannableStringUtils.Builder("")
                if (StringUtls.isNotEmpty(item.companyName)) {
                    builder.append(StringUtls.getFitString(item.companyName))
                }
                if (StringUtls.isNotEmpty(item.officeName)) {
                    builder.append("-" + StringUtls.getFitString(item.officeName))
                }
                if (StringUtls.isNotEmpty(item.buildingName)) {
                    builder.append("-" + StringUtls.getFitString(item.buildingName))
                }
                view.findViewById<TextView>(R.id.tvOrgRank)
                    .setText(builder.create())
            } else {
                view.findViewById<TextView>(R.id.tvOrgRank).visibility = View.GONE
            }

            //标签
            val dp = view.context?.dp2pxAuto(4f)!!
            val rvCustomerTag = view.findViewById<RecyclerView>(R.id.rvItemCustomerTag)
            // The adapter, horizontal layout manager and 4dp decoration are set once per view.
            // Adding the decoration on every rebind would stack the spacing.
            if (rvCustomerTag.adapter == null) {
                rvCustomerTag.adapter = CustomerTagAdapter(view.context, ArrayList<TagInterface>())
                rvCustomerTag.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
                rvCustomerTag.addItemDecoration(SpaceItemDecoration(dp, 0, 0))
            }
            // The tag list is cleared and refilled in place, so a recycled row shows only this
            // item's tags.
            val adapter = rvCustomerTag.adapter as CustomerTagAdapter?
            if (adapter != null) {
                (adapter.dataList as ArrayList<TagInterface>?)?.clear()
                for (tagInterface in item.getTagList()) {
                    (adapter.dataList as ArrayList<TagInterface>?)?.add(tagInterface)
                }
                adapter.notifyDataSetChanged()
            }

        }

        // The listener is replaced on every bind, so a click reports the item currently bound to
        // this recycled view.
        view.setOnClickListener {
            // A click reaches next only when Utils.isFastDoubleClick() returns true; a false
            // result drops it.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Code 1 is shared by user and case to-do rows; personnel marks send 2 and case marks
            // send 3.
            next.invoke(1, item)
        }
    }

    /**
     * 案场待办
     */
    private fun bindCaseUndone(view: View, item: HomeSopExecuteResult) {
        view.findViewById<TextView>(R.id.tvItemBuildingName).text = item.leftTitle
        view.findViewById<TextView>(R.id.tvAllTaskOperate).text = item.rightTitle
        // Plain text goes in first, so a row whose item has no labels loses spans left by a
        // previous item. Labels then overwrite it with spans.
        view.findViewById<TextView>(R.id.tvTaskRemarks).text = item.bottomRemind
        if (item is HomeTaskUndoneCaseResult) {
            if (item.labels.isNotEmpty()) {
                view.findViewById<TextView>(R.id.tvTaskRemarks).text =
                    StringColorUtil.createClickableSpans(item.bottomRemind, item.labels, ContextCompat.getColor(view.context, R.color.clib_color_f2863a))
            }
        }
        view.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            next.invoke(1, item)
        }
    }

    /**
     * 人员扣分
     */
    @SuppressLint("SetTextI18n")
    private fun bindPersonnelMark(view: View, item: HomeSopExecuteResult) {
        view.findViewById<TextView>(R.id.tvPersonnelCustomerName).text = item.leftTitle
        view.findViewById<TextView>(R.id.tvPersonnelMark).text = item.rightTitle
        // An empty reminder hides the whole tip container, not just its text.
        if (StringUtls.isNotEmpty(item.bottomRemind)) {
            view.findViewById<TextView>(R.id.tvPersonnelRemindTip).text = item.bottomRemind
            view.findViewById<RelativeLayout>(R.id.rlPersonnelRemindTip).visibility = View.VISIBLE
        } else {
            view.findViewById<RelativeLayout>(R.id.rlPersonnelRemindTip).visibility = View.GONE
        }

        if (item is HomeSopPersonnelMarkResult) {
            if (permissionType == "3") {
                view.findViewById<TextView>(R.id.tvPersonnelOrgRank).visibility = View.VISIBLE
                val builder: SpannableStringUtils.Builder = SpannableStringUtils.Builder("")
                if (StringUtls.isNotEmpty(item.companyName)) {
                    builder.append(StringUtls.getFitString(item.companyName))
                }
                if (StringUtls.isNotEmpty(item.officeName)) {
                    builder.append("-" + StringUtls.getFitString(item.officeName))
                }
                if (StringUtls.isNotEmpty(item.buildingName)) {
                    builder.append("-" + StringUtls.getFitString(item.buildingName))
                }
                view.findViewById<TextView>(R.id.tvPersonnelOrgRank)
                    .setText(builder.create())
            } else {
                view.findViewById<TextView>(R.id.tvPersonnelOrgRank).visibility = View.GONE
            }

            // This covers deduction and addPoints; both pass through StringUtls.getNumWithSizeOne
            // whichever branch runs below.
            view.findViewById<TextView>(R.id.tvPersonnelYesTodayMinus)?.text =
                StringUtls.getNumWithSizeOne(item.deduction)
            if (item.addPoints == "0.0") {
                view.findViewById<TextView>(R.id.tvPersonnelYesTodayAdd)?.text = StringUtls.getNumWithSizeOne(item.addPoints)
            } else {
                view.findViewById<TextView>(R.id.tvPersonnelYesTodayAdd)?.text = StringUtls.getNumWithSizeOne(item.addPoints)
            }
            //为0次数
            when (viewMode) {
                // Every branch rewrites all three titles because a recycled row may still hold
                // another mode's wording. Mode 1 says yesterday, the rest say this month. Only
                // mode 4 shows yearZeroCount under a year title.
                1 -> {
                    view.findViewById<TextView>(R.id.tvMonthZeroNumTitle).text = "月0分次数："
                    view.findViewById<TextView>(R.id.tvYesTodayMinusTitle).text = "昨日扣分："
                    view.findViewById<TextView>(R.id.tvYesTodayAddTitle).text = "昨日加分："
                    view.findViewById<TextView>(R.id.tvPersonnelMonthZeroNum)?.text =
                        StringUtls.getFitString(item.monthZeroCount)
                }
                2 -> {
                    view.findViewById<TextView>(R.id.tvMonthZeroNumTitle).text = "月0分次数："
                    view.findViewById<TextView>(R.id.tvYesTodayMinusTitle).text = "本月扣分："
                    view.findViewById<TextView>(R.id.tvYesTodayAddTitle).text = "本月加分："
                    view.findViewById<TextView>(R.id.tvPersonnelMonthZeroNum)?.text =
                        StringUtls.getFitString(item.monthZeroCount)
                }
                4 -> {
                    view.findViewById<TextView>(R.id.tvMonthZeroNumTitle).text = "年0分次数："
                    view.findViewById<TextView>(R.id.tvYesTodayMinusTitle).text = "本月扣分："
                    view.findViewById<TextView>(R.id.tvYesTodayAddTitle).text = "本月加分："
                    view.findViewById<TextView>(R.id.tvPersonnelMonthZeroNum)?.text =
                        StringUtls.getFitString(item.yearZeroCount)
                }
                else -> {
                    view.findViewById<TextView>(R.id.tvMonthZeroNumTitle).text = "月0分次数："
                    view.findViewById<TextView>(R.id.tvYesTodayMinusTitle).text = "本月扣分："
                    view.findViewById<TextView>(R.id.tvYesTodayAddTitle).text = "本月加分："
                    view.findViewById<TextView>(R.id.tvPersonnelMonthZeroNum)?.text =
                        StringUtls.getFitString(item.monthZeroCount)
                }
            }

            // roleName goes through StringUtls.getFitString like the other optional fields.
            view.findViewById<TextView>(R.id.tvPersonnelCustomerType)?.text =
                StringUtls.getFitString(item.roleName)

            //案场状态
            if (StringUtls.isNotEmpty(item.isExistBuilding)) {
                // Any non-empty value other than exactly "在案" is shown as "离案" in grey. An empty
                // value hides the tag.
                view.findViewById<TextView>(R.id.tvOnBuilding).visibility = View.VISIBLE
                if (item.isExistBuilding == "在案") {
                    view.findViewById<TextView>(R.id.tvOnBuilding).text = "在案"
                    view.findViewById<TextView>(R.id.tvOnBuilding).setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_f2863a))
                    view.findViewById<TextView>(R.id.tvOnBuilding).setBackgroundResource(R.drawable.clib_shape_tag_f6efe5_r2)
                } else {
                    view.findViewById<TextView>(R.id.tvOnBuilding).text = "离案"
                    view.findViewById<TextView>(R.id.tvOnBuilding).setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_666666))
                    view.findViewById<TextView>(R.id.tvOnBuilding).setBackgroundResource(R.drawable.clib_shape_tag_eeeeee_r2)
                }
            } else {
                view.findViewById<TextView>(R.id.tvOnBuilding).visibility = View.GONE
            }

        }

        view.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            next.invoke(2, item)
        }
    }

    /**
     * This annotation still applies to bindCaseMark; the KDoc between them does not detach it.
     */
    @SuppressLint("SetTextI18n")

    /**
     * 案场扣分
     */
    private fun bindCaseMark(view: View, item: HomeSopExecuteResult) {
        view.findViewById<TextView>(R.id.tvCaseCustomerName).text = item.leftTitle
        if (item is HomeSopCaseMarkResult) {
            // Case rows join only company and office, e.g. "A-B", or "-B" when the company is
            // empty.
            if (permissionType == "3") {
                view.findViewById<TextView>(R.id.tvCaseOrgRank).visibility = View.VISIBLE
                val builder: SpannableStringUtils.Builder = SpannableStringUtils.Builder("")
                if (StringUtls.isNotEmpty(item.companyName)) {
                    builder.append(StringUtls.getFitString(item.companyName))
                }
                if (StringUtls.isNotEmpty(item.officeName)) {
                    builder.append("-" + StringUtls.getFitString(item.officeName))
                }
                view.findViewById<TextView>(R.id.tvCaseOrgRank)
                    .setText(builder.create())
            } else {
                view.findViewById<TextView>(R.id.tvCaseOrgRank).visibility = View.GONE
            }

            when (viewMode) {
                // Modes 1, 2 and any unlisted value show rightTitle + "人扣分". Mode 3 uses
                // monthZeroCount and mode 4 yearZeroCount, e.g. a yearZeroCount of 5 gives "5人0分".
                1, 2 -> {
                    view.findViewById<TextView>(R.id.tvCaseMark).text = item.rightTitle + "人扣分"
                    // Labels only apply when bottomRemind is non-empty. Otherwise a fixed message
                    // matching the mode's period and count is shown.
                    if (StringUtls.isNotEmpty(item.bottomRemind)) {
                        if (item.labels.isNotEmpty()) {
                            view.findViewById<TextView>(R.id.tvCaseTaskRemarks).text =
                                StringColorUtil.createClickableSpans(item.bottomRemind, item.labels, ContextCompat.getColor(view.context, R.color.clib_color_f2863a))
                        } else {
                            view.findViewById<TextView>(R.id.tvCaseTaskRemarks).text = item.bottomRemind
                        }
                    } else {
                        view.findViewById<TextView>(R.id.tvCaseTaskRemarks).text = "本月该案场无人扣分"
                    }
                }
                3 -> {
                    view.findViewById<TextView>(R.id.tvCaseMark).text = item.monthZeroCount.toString() + "人0分"
                    if (StringUtls.isNotEmpty(item.bottomRemind)) {
                        if (item.labels.isNotEmpty()) {
                            view.findViewById<TextView>(R.id.tvCaseTaskRemarks).text =
                                StringColorUtil.createClickableSpans(item.bottomRemind, item.labels, ContextCompat.getColor(view.context, R.color.clib_color_f2863a))
                        } else {
                            view.findViewById<TextView>(R.id.tvCaseTaskRemarks).text = item.bottomRemind
                        }
                    } else {
                        view.findViewById<TextView>(R.id.tvCaseTaskRemarks).text = "本月该案场无0分人员"
                    }
                }
                4 -> {
                    view.findViewById<TextView>(R.id.tvCaseMark).text =
                        item.yearZeroCount.toString() + "人0分"
                    if (StringUtls.isNotEmpty(item.bottomRemind)) {
                        if (item.labels.isNotEmpty()) {
                            view.findViewById<TextView>(R.id.tvCaseTaskRemarks).text =
                                StringColorUtil.createClickableSpans(item.bottomRemind, item.labels, ContextCompat.getColor(view.context, R.color.clib_color_f2863a))
                        } else {
                            view.findViewById<TextView>(R.id.tvCaseTaskRemarks).text = item.bottomRemind
                        }
                    } else {
                        view.findViewById<TextView>(R.id.tvCaseTaskRemarks).text = "本年该案场无0分人员"
                    }
                }
                else -> {
                    view.findViewById<TextView>(R.id.tvCaseMark).text = item.rightTitle + "人扣分"
                    if (StringUtls.isNotEmpty(item.bottomRemind)) {
                        if (item.labels.isNotEmpty()) {
                            view.findViewById<TextView>(R.id.tvCaseTaskRemarks).text =
                                StringColorUtil.createClickableSpans(item.bottomRemind, item.labels, ContextCompat.getColor(view.context, R.color.clib_color_f2863a))
                        } else {
                            view.findViewById<TextView>(R.id.tvCaseTaskRemarks).text = item.bottomRemind
                        }
                    } else {
                        view.findViewById<TextView>(R.id.tvCaseTaskRemarks).text = "本月该案场无人扣分"
                    }
                }
            }
        }
        // Same fast-click gate as the other rows; case marks report code 3.
        view.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            next.invoke(3, item)
        }
    }

}
