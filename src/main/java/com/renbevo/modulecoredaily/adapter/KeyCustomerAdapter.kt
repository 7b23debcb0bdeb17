/*
 * Binds key-customer rows with a selection checkbox, a lock toggle shown only for selected
 * customers, a summary line and a horizontal tag list. Checkbox changes pass the customer and its
 * current layout position to chooseNext, and lock clicks go to lockNext. Each row's nested tag
 * list gets its adapter, layout manager and spacing on first bind only. Its contents are rebuilt
 * from the item on every bind.
 */
package com.renbevo.modulecoredaily.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter
import com.lorlatra.commonlibrary.model.result.TagBean
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.KeyCustomerResult
import kotlinx.android.synthetic.main.daily_item_add_key_customer.view.*

class KeyCustomerAdapter(list: ArrayList<KeyCustomerResult>?,
                         var chooseNext: (KeyCustomerResult,Int) -> Unit,
                         var lockNext: ((KeyCustomerResult) -> Unit)) :
    BaseQuickAdapter<KeyCustomerResult, BaseViewHolder>(R.layout.daily_item_add_key_customer,list) {

    var decorationSpace = 0

    override fun convert(helper: BaseViewHolder?, item: KeyCustomerResult?) {
        if (helper == null) return
        val view = helper.itemView
        if (view == null || item == null) return
        view.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
        }
        view.cbChoose.isSelected = item.hasSelected
        // The lock control is visible only for selected customers, so lockNext can fire only for
        // them.
        if (item.hasSelected) {
            view.rlLockRoot.visibility = View.VISIBLE
        } else {
            view.rlLockRoot.visibility = View.GONE
        }
        view.ivLock.isSelected = item.hasLock
        // layoutPosition is read when the checkbox changes, not at bind time, so it follows rows
        // that have moved since binding.
        view.cbChoose.setOnCheckedChangeListener { _, isChecked ->
            chooseNext.invoke(item,helper.layoutPosition)
        }
        view.ivLock.setOnClickListener {
            lockNext.invoke(item)
        }

        //客户名称
        view.tvItemChooseCustomerName.text = StringUtls.getFitString(item.customerName)

        //内容
        if (StringUtls.isNotEmpty(item.lastFollowUp)) {
            // The latest follow-up takes precedence over customerFeature and starts with its
            // month-day and a full-width colon, such as "03-05：" followed by the note.
            view.tvItemNewCustomerContent.text = DateUtils.formatTime("MM-dd",item.lastFollowUpTime) + "：" + item.lastFollowUp
            view.tvItemNewCustomerContent.visibility = View.VISIBLE
        } else {
            if (StringUtls.isNotEmpty(item.customerFeature)) {
                view.tvItemNewCustomerContent.text = item.customerFeature
                view.tvItemNewCustomerContent.visibility = View.VISIBLE
            } else {
                view.tvItemNewCustomerContent.visibility = View.GONE
            }
        }

        decorationSpace = view.context?.dp2pxAuto(4F)!!
        //标签
        val rvTag = view.rvItemChooseCustomerTag
        // Setup runs only when the nested list has no adapter, so recycled rows don't stack extra
        // spacing decorations.
        if (rvTag.adapter == null) {
            val tagAdapter = CustomerTagAdapter(view.context, ArrayList())
            rvTag.adapter = tagAdapter
            rvTag.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            rvTag.addItemDecoration(SpaceItemDecoration(decorationSpace, 0, 0))
        }
        rvTag.adapter?.let { tagAdapter ->
            ((tagAdapter as CustomerTagAdapter).dataList as ArrayList<TagInterface>?)?.run {
                // The list is cleared and refilled on each bind so a recycled row never shows the
                // previous customer's tags. The userName tag, when present, always comes first.
                clear()
                if (StringUtls.isNotEmpty(item.userName)) {
                    add(TagBean(item.userName, R.color.clib_color_4A6DDB, R.drawable.clib_shape_tag_ecf0ff_r2_bg))
                }
                if (!item.getTagList().isNullOrEmpty()) {
                    addAll(item.getTagList()!!)
                }
            }
            tagAdapter.notifyDataSetChanged()
        }

    }

}
