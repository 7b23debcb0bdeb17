/*
 * Drives a target-setting form built from three row kinds: a related-product picker (type 0), a
 * normal numeric target (type 1) and a per-consultant target (type 2). convert dispatches on
 * getItemType to one bind method per kind. Beyond the shared title fields, each bind method acts
 * only when the row is the matching Setting*Result subclass. Values flow out through the row's own
 * callbacks: chooseNext for product picking, and textChangedNext for both input kinds. The input
 * callbacks are fed by TextWatchers that the shared EditTextBinder attaches along with the row's
 * inputData and adapter position.
 */
package com.renbevo.modulecoredaily.adapter.target

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isVisible

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.utils.edit.EditTextBinder
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.pinterface.SettingConsultantTargetResult
import com.renbevo.modulecoredaily.model.pinterface.SettingInterface
import com.renbevo.modulecoredaily.model.pinterface.SettingNormalTargetResult
import com.renbevo.modulecoredaily.model.pinterface.SettingRelatedProductResult

import java.util.ArrayList

class TargetSettingAdapter(dataList: ArrayList<SettingInterface>?) :
    BaseMultiItemQuickAdapter<SettingInterface, BaseViewHolder>(dataList) {
    /**
     * A single EditTextBinder, built with a lambda that returns false, is shared by every normal
     * and consultant row. Because it is a public var, it can be replaced from outside before
     * binding.
     */
    var binder: EditTextBinder = EditTextBinder { false }

    /**
     * These ids must match the values SettingInterface.getItemType returns and that convert
     * switches on.
     */
    init {
        // 0：关联产品，1：普通设置，2：顾问设置
        addItemType(
            0,
            R.layout.daily_item_child_related_product
        )
        addItemType(
            1,
            R.layout.daily_item_child_setting_number
        )
        addItemType(
            2,
            R.layout.daily_item_child_consultant_setting
        )
    }


    override fun convert(helper: BaseViewHolder?, child: SettingInterface?) {
        if (helper == null || child == null) return
        // Types other than 0, 1 and 2 fall through without any binding.
        when (child.getItemType()) {
            0 -> bindRelatedProductItem(
                helper.itemView, child
            )

            1 -> bindNormalItem(
                helper.itemView, child, helper.layoutPosition
            )

            2 -> bindConsultantItem(
                helper.itemView, child, helper.layoutPosition
            )
        }
    }

    /**
     * 关联产品
     */
    private fun bindRelatedProductItem(
        itemView: View,
        child : SettingInterface,
    ) {
        itemView.findViewById<TextView>(R.id.tvProductEditInputMain).isVisible = child.isMain()
        itemView.findViewById<TextView>(R.id.tvProductInputTitle).text = child.getTitleName()
        // The click handler and counter are wired only for SettingRelatedProductResult. Other
        // implementations get just the title and the main marker.
        if (child is SettingRelatedProductResult) {
            itemView.findViewById<TextView>(R.id.tvProductInputContent).setOnClickListener {
                // The row passes itself to the callback, so the handler knows which product
                // selection to change.
                child.chooseNext?.invoke(child)
            }
            val relatedListContent: TextView = itemView.findViewById(R.id.etProductInputContent)
            relatedListContent.text = "已选${child.size}个产品"
            // For example, size 3 shows "已选3个产品" with the action reading "修改", while size 0 reads
            // "选择".
            if (child.size > 0) {
                itemView.findViewById<TextView>(R.id.tvProductInputContent).text = "修改"
            } else {
                itemView.findViewById<TextView>(R.id.tvProductInputContent).text = "选择"
            }
        }
    }

    /**
     * 普通设置
     */
    private fun bindNormalItem(
        itemView: View,
        child : SettingInterface,
        position: Int
    ) {
        itemView.findViewById<TextView>(R.id.tvCaseTargetTitle).text = child.getTitleName()
        itemView.findViewById<TextView>(R.id.tvCaseTargetMain).isVisible = child.isMain()
        // The not-set area appears only on main rows, matching the main marker.
        itemView.findViewById<RelativeLayout>(R.id.rlNonSetting).isVisible = child.isMain()
        itemView.findViewById<TextView>(R.id.tvTargetSettingUnit).text = child.getTitleUnit()
        itemView.findViewById<EditText>(R.id.etTargetSettingContent).hint = "请输入${child.getTitleName()}"
        if (child is SettingNormalTargetResult) {
            // Tapping it writes "0" into inputData and into the EditText, then reports "0"
            // together with the row's type through textChangedNext.
            itemView.findViewById<TextView>(R.id.tvNonSetting).setOnClickListener {
                child.inputData.value = "0"
                itemView.findViewById<EditText>(R.id.etTargetSettingContent).setText("0")
                child.textChangedNext?.invoke("0",child.type)
            }
            // When no filters are given, an empty filter array is set. This clears any filters
            // left on the recycled EditText by a previously bound row.
            if (child.filters != null) {
                itemView.findViewById<EditText>(R.id.etTargetSettingContent)
                    .setFilters(child.filters)
            } else {
                itemView.findViewById<EditText>(R.id.etTargetSettingContent).setFilters(arrayOf<InputFilter>())
            }
            LogUtil.e("fff", "show-text" + child.inputData.value)
            // The binder links this EditText to the row's inputData at this adapter position. The
            // empty lambdas are no-op listeners.
            binder.bindWithListeners(itemView.findViewById(R.id.etTargetSettingContent),
                child.inputData, position, {
                }, object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(e: Editable?) {
                        // Each edit is reported as text plus the row's type. A null Editable
                        // reaches the callback as the string "null", because Kotlin's toString on
                        // null yields that.
                        child.textChangedNext?.invoke(e.toString(),child.type)
                    }
                }, { _, _ ->
                })
        }
    }

    /**
     * 经纪人设置
     */
    private fun bindConsultantItem(
        itemView: View,
        child : SettingInterface,
        position: Int
    ) {
        itemView.findViewById<TextView>(R.id.tvConsultantName).text = child.getTitleName()
        itemView.findViewById<TextView>(R.id.tvConsultantTargetSettingUnit).text = child.getTitleUnit()
        if (child is SettingConsultantTargetResult) {
            itemView.findViewById<TextView>(R.id.tvConsultantStatus).text = child.stateStr
            // The status text is always set, but the label is visible only for "离案". Any other
            // stateStr hides it.
            if(child.stateStr == "离案"){
                itemView.findViewById<TextView>(R.id.tvConsultantStatus).visibility = View.VISIBLE
            }else{
                itemView.findViewById<TextView>(R.id.tvConsultantStatus).visibility = View.GONE
            }
            // Same filter reset as the normal row, so the recycled EditText does not keep the
            // previous row's filters.
            if (child.filters != null) {
                itemView.findViewById<EditText>(R.id.etConsultantTargetSettingContent)
                    .setFilters(child.filters)
            } else {
                itemView.findViewById<EditText>(R.id.etConsultantTargetSettingContent).setFilters(
                    arrayOf<InputFilter>()
                )
            }
            LogUtil.e("fff", "show-text" + child.inputData.value)
            binder.bindWithListeners(
                itemView.findViewById(R.id.etConsultantTargetSettingContent),
                child.inputData,
                position,
                {
                },
                ConsultantTextWatcher(child),
                { _, _ ->
                }
            )
        }
    }

    /**
     * Precondition: child must be a SettingConsultantTargetResult, because afterTextChanged casts
     * it without a check. bindConsultantItem creates this watcher only inside that type check. The
     * callback receives the row first and then the text, which is the reverse of the normal row's
     * order.
     */
    class ConsultantTextWatcher(val child: SettingInterface) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(e: Editable?) {
            (child as SettingConsultantTargetResult).textChangedNext?.invoke(child, e.toString())
        }
    }

    /**
     * Focusability, including in touch mode, is enabled before the request, because requestFocus
     * has no effect on a view that cannot take focus.
     */
    private fun requestEditFocus(view: View) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
    }
}
