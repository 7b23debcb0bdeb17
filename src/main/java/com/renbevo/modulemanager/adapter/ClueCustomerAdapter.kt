/*
 * Binds one customer row in a list of customers. convert fills the row from a CustomerListResult:
 * the new-activity dot, the name and phone text styles, the tip text, a nested horizontal tag
 * list, and a dimmed look for gray rows. Row clicks are passed to detailNext. Views are reused, so
 * every branch sets visibility, text and colour explicitly, and the nested tag adapter is built
 * only once for each row view.
 */
package com.renbevo.modulemanager.adapter

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulemanager.R

/**
 * Each row is inflated from manager_item_clue_customer, and detailNext receives the bound item
 * when the row is tapped.
 */
class ClueCustomerAdapter(list: ArrayList<CustomerListResult>?, var detailNext: (CustomerListResult) -> Unit) :
    BaseQuickAdapter<CustomerListResult, BaseViewHolder>(
        R.layout.manager_item_clue_customer,
        list
    ) {
    /**
     * Set to 4dp in pixels on every bind, but it is only read when a row's tag list first gets its
     * item decoration.
     */
    var spacing: Int = 0
    override fun convert(helper: BaseViewHolder?, item: CustomerListResult?) {
        // A null holder or item leaves the reused row exactly as its previous binding left it.
        if (helper == null || helper.itemView == null || item == null) return
        helper.itemView.setOnClickListener {
            // The callback runs only when Utils.isFastDoubleClick() returns true.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener

            detailNext.invoke(item)
        }
        // When hasNewDynamic is null, the dot is hidden.
        (item.hasNewDynamic == true).let {
            if (it) {
                helper.itemView.findViewById<View>(R.id.viewIsHasNews).visibility = View.VISIBLE
            } else {
                helper.itemView.findViewById<View>(R.id.viewIsHasNews).visibility = View.GONE
            }
        }
        // 隐藏选择状态
        helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerFlag).visibility =
            View.GONE

        if (item.hasMask == "1") {
            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone)
                .setTextColor(ContextCompat.getColor(helper.itemView.context, R.color.clib_color_333333))
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone)
                .setTextColor(ContextCompat.getColor(helper.itemView.context, R.color.clib_color_f2863a))
        }
        // With a name, the phone becomes a secondary line: grey, regular weight, 13dp. Without a
        // name, the phone stands in as the title: dark, bold, 15dp and the name is hidden.
        if (StringUtls.isNotEmpty(item.name)) {
            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerName).text =
                StringUtls.getFitString(item.name)
            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerName).visibility =
                View.VISIBLE

            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone)
                .setTextColor(ContextCompat.getColor(helper.itemView.context, R.color.clib_color_999999))
            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).typeface =
                Typeface.DEFAULT
            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, 13f
            )
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerName).visibility =
                View.GONE

            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone)
                .setTextColor(ContextCompat.getColor(helper.itemView.context, R.color.clib_black_333333))
            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).typeface =
                Typeface.DEFAULT_BOLD
            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, 15f
            )
        }

        // If the phone is empty, the wechat value is shown in the same view and gets the same
        // styling.
        if (StringUtls.isNotEmpty(item.phone)) {
            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).text =
                StringUtls.getFitString(item.phone)
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).text =
                StringUtls.getFitString(item.wechat)
        }
        if (StringUtls.isNotEmpty(item.name)) {
            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerName).text =
                StringUtls.getFitString(item.name)
            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerName).visibility =
                View.VISIBLE
        } else
            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerName).visibility =
                View.GONE

        // highLight 1 shows plain grey tip text, 2 shows a two-colour span, and any other value,
        // including null, shows plain orange text.
        when (item.highLight) {
            1 -> {
                helper.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text =
                    item.tipsContent
                helper.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).setTextColor(
                    ContextCompat.getColor(
                        helper.itemView.context,
                        R.color.clib_color_666666
                    )
                )
            }
            2 -> {
                // The first six characters are highlighted, the rest is shown in grey
                item.tipsContent?.let {
                    // For example, with tipsContent "ABCDEFGH", "ABCDEF" is shown in blue and "GH"
                    // in grey. A string of six characters or fewer is shown entirely in blue,
                    // followed by an empty grey part.
                    val spanCount = it.take(6)
                    val spanContent = it.drop(6)
                    SpannableStringUtils.Builder(spanCount).setForegroundColor(
                        ContextCompat.getColor(
                            helper.itemView.context,
                            R.color.clib_color_4A6DDB
                        )
                    ).append(spanContent).setForegroundColor(
                        ContextCompat.getColor(
                            helper.itemView.context,
                            R.color.clib_color_666666
                        )
                    ).create().let {
                        helper.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text =
                            it
                    }
                }
            }
            else -> {
                helper.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text =
                    item.tipsContent
                helper.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).setTextColor(
                    ContextCompat.getColor(
                        helper.itemView.context,
                        R.color.clib_color_FF824B
                    )
                )
            }
        }

        // Runs after the highLight branch, so an empty or null tip hides the view whatever text
        // that branch left behind.
        if (StringUtls.isEmpty(item.tipsContent)) {
            helper.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).visibility =
                View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).visibility =
                View.VISIBLE
        }

        spacing = helper.itemView.context?.dp2pxAuto(4f)!!
        val tagRecyclerView =
            helper.itemView.findViewById<RecyclerView>(R.id.rvItemChooseCustomerTag)
        // A recycled row keeps its tag adapter, and that check stops layout managers and spacing
        // decorations from being added again on each bind.
        if (tagRecyclerView.adapter == null) {
            val tagList = ArrayList<TagInterface>()
            tagRecyclerView.adapter = CustomerTagAdapter(helper.itemView.context, tagList)
            tagRecyclerView.layoutManager =
                LinearLayoutManager(helper.itemView.context, LinearLayoutManager.HORIZONTAL, false)
            tagRecyclerView.addItemDecoration(SpaceItemDecoration(spacing, 0, 0))
        }
        tagRecyclerView.adapter?.apply {
            // Refills the adapter's own list in place and then notifies the adapter, so the same
            // CustomerTagAdapter instance serves every item that this row view shows.
            val dataList = (this as CustomerTagAdapter).getDataList()
            if (dataList != null) {
                val tags = dataList as ArrayList<TagInterface>
                tags.clear()
                val beans = item.tagList
                if (beans != null) {
                    // The "not visited" tag is not shown
                    for (bean in beans) {
                        if (bean.name != "未到访") {
                            tags.add(bean)
                        }
                    }
                }
            }
            notifyDataSetChanged()
        }

        // Only hasGray == 0 dims the row to 30% opacity. Any other value, including the default,
        // shows it fully opaque.
        if (item.hasGray != 0) {
            helper.itemView.findViewById<LinearLayout>(R.id.customerRoot).alpha = 1f
        } else {
            helper.itemView.findViewById<LinearLayout>(R.id.customerRoot).alpha = 0.3f
        }
    }

}
