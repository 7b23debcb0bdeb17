/*
 * Binds each CustomerListResult into a customer row: a name or contact line, a new-activity dot, a
 * tips line coloured by the highLight code, a horizontal tag strip and a call icon. Row taps go to
 * the owner's detailNext lambda and call-icon taps go to callNext, so the adapter holds no
 * navigation logic itself. Each bind rewrites every view state it touches because BaseQuickAdapter
 * recycles item views. Later steps can override earlier ones, as the overdue check does with the
 * call icon's visibility.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulecorecustomer.R

class CustomerListAdapter2(list: ArrayList<CustomerListResult>?,
                           var callNext: (CustomerListResult) -> Unit,
                           var detailNext: (CustomerListResult) -> Unit)
    : BaseQuickAdapter<CustomerListResult, BaseViewHolder>(R.layout.cus_item_new_dt_customer, list) {
    /**
     * Tag gap in pixels. It is rewritten on every bind but read only when a row's tag strip is
     * first set up.
     */
    var tagSpacing: Int = 0

    private fun onItemClick(result: CustomerListResult, view: View) {
        if (!Utils.isFastDoubleClick()) return
        detailNext.invoke(result)

    }

    private fun onCallClick(result: CustomerListResult, view: View) {
        callNext.invoke(result)
    }

    override fun convert(holder: BaseViewHolder?, result: CustomerListResult?) {
        val view = holder?.itemView ?: return
        if (result == null) return
        // The listener is reset on each bind so that a recycled row reports its current item, not
        // the one it showed before.
        view.setOnClickListener { result?.let { onItemClick(it, view) } }

        //是否展示最近动态小红点
        when (result?.hasNewDynamic) {
            true -> view.findViewById<View>(R.id.viewIsHasNews).visibility = View.VISIBLE
            false, null -> view.findViewById<View>(R.id.viewIsHasNews).visibility = View.GONE
        }

        // With a name, the name view shows that name and the second line shows phone, or wechat
        // when phone is empty. Without a name, the second line is hidden and the name view shows
        // phone if it is non-null, otherwise wechat.
        if (StringUtls.isNotEmpty(result?.name)) {
            view.findViewById<TextView>(R.id.tvItemChooseCustomerName).text =
                    StringUtls.getFitString(result?.name)
            view.findViewById<TextView>(R.id.tvItemChooseCustomerName).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).visibility = View.VISIBLE
            if (StringUtls.isNotEmpty(result?.phone)) {
                view.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).text = result?.phone
            } else {
                view.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).text = result?.wechat
            }
        } else {
            view.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).visibility = View.GONE
            if (result?.phone != null) {
                view.findViewById<TextView>(R.id.tvItemChooseCustomerName).text = result?.phone
            } else {
                view.findViewById<TextView>(R.id.tvItemChooseCustomerName).text = result?.wechat
            }
        }
        view.findViewById<ImageView>(R.id.ivItemCustomerCall).setOnClickListener {
            onCallClick(result, view)
        }
        //客户特性、高亮内容展示
        when (result?.highLight) {
            // The first six characters of tipsContent are drawn in the highlight colour and the
            // rest in grey; shorter text is drawn entirely in the highlight colour.
            2 -> {
                // If tipsContent is null, builder stays null and nothing is assigned here. The
                // emptiness check further down hides the view in that case.
                var tipsContent = result?.tipsContent
                var builder = tipsContent?.take(6)?.let {
                    SpannableStringUtils.Builder(it).setForegroundColor(ContextCompat.getColor(view.context, R.color.clib_color_4A6DDB))
                }
                tipsContent = tipsContent?.drop(6)
                builder?.append(tipsContent)
                        ?.setForegroundColor(ContextCompat.getColor(view.context, R.color.clib_color_666666))
                        ?.let { view.findViewById<TextView>(R.id.tvItemNewCustomerContent).text = it.create() }
            }

            1 -> {
                // Code 1 shows the text plainly in clib_color_666666. Any other code, including
                // null, uses clib_color_FF824B.
                view.findViewById<TextView>(R.id.tvItemNewCustomerContent).text = result?.tipsContent
                view.findViewById<TextView>(R.id.tvItemNewCustomerContent).setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_666666))
            }
            else -> {
                view.findViewById<TextView>(R.id.tvItemNewCustomerContent).text =
                        result?.tipsContent
                view.findViewById<TextView>(R.id.tvItemNewCustomerContent).setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_FF824B))
            }
        }

        //视图控制
        if (StringUtls.isEmpty(result?.tipsContent))
            view.findViewById<TextView>(R.id.tvItemNewCustomerContent).visibility = View.GONE
        else view.findViewById<TextView>(R.id.tvItemNewCustomerContent).visibility = View.VISIBLE

        // 4 dp converted to pixels with dp2pxAuto on the row's context.
        tagSpacing = view.context?.let { it.dp2pxAuto(4f) }!!
        //tag 列表
        view.findViewById<RecyclerView>(R.id.rvItemChooseCustomerTag).run {
            // Setup runs only when the row's RecyclerView has no adapter yet, so a recycled row
            // keeps its adapter and does not collect a second SpaceItemDecoration.
            if (adapter == null) {
                val adapter = CustomerTagAdapter(view.context, arrayListOf())
                setAdapter(adapter)
                layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(
                    SpaceItemDecoration(tagSpacing, 0, 0)
                )
            }

            // The tag adapter's list is cleared and refilled in place, skipping tags whose name
            // equals the filtered literal. A null tagList leaves the list empty, and
            // notifyDataSetChanged redraws the strip.
            adapter?.apply {
                (this as CustomerTagAdapter).dataList?.let { tags ->
                    (tags as ArrayList).clear()
                    tags.addAll(result?.tagList?.filter { it.name != "非首推" }
                        ?: arrayListOf())
                }
                notifyDataSetChanged()
            }
        }

        //置灰的客户隐藏打电话按钮
        when(result?.hasGray){
            // hasGray 0 dims the whole row to 30% opacity and hides the call icon. Any other
            // value, null included, restores full opacity and shows the icon.
            0->{
                view.findViewById<LinearLayout>(R.id.customerRoot).alpha=0.3f
                view.findViewById<ImageView>(R.id.ivItemCustomerCall).visibility=View.GONE
            }
            else->{
                view.findViewById<LinearLayout>(R.id.customerRoot).alpha=1f
                view.findViewById<ImageView>(R.id.ivItemCustomerCall).visibility=View.VISIBLE
            }
        }


        //过期状态 客户不允许打电话
        if(StringUtls.getFitString(result?.overdueStatusName)=="过期"){
            // This runs after the hasGray branch, so an overdue customer loses the call icon even
            // when that branch has just made it visible.
            view.findViewById<ImageView>(R.id.ivItemCustomerCall).visibility=View.GONE
        }



    }
}
