/*
 * Binds customer rows in the cus_item_clue_customer layout and sends taps on a row or its call
 * icon to the caller's detailNext and callNext handlers. convert drives each row. It picks the
 * call icon and fills the name and contact lines. It styles an optional tip line by its highlight
 * code, refreshes a horizontal tag list nested in the row, and dims rows whose hasGray is 0. Rows
 * are recycled, so most branches set both the shown and hidden state of a view to keep the
 * previous customer's look from carrying over.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import android.annotation.SuppressLint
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
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulecorecustomer.R

import java.util.ArrayList

class CustomerListAdapter(list: ArrayList<CustomerListResult>?, callNext: (entity: CustomerListResult?) -> Unit,
                          detailNext: (entity: CustomerListResult?) -> Unit) : BaseQuickAdapter<CustomerListResult, BaseViewHolder>(R.layout.cus_item_clue_customer, list) {
    /**
     * Mutable, so the owner can swap the handler after construction. Listeners read it through the
     * adapter at click time, so a new handler also applies to rows already bound.
     */
    var callNext: (entity: CustomerListResult?) -> Unit = callNext
        get() = field
        set(callNext) {
            field = callNext
        }

    var detailNext: (entity: CustomerListResult?) -> Unit = detailNext
        get() = field
        set(detailNext) {
            field = detailNext
        }

    /**
     * The detail handler is reached only when Utils.isFastDoubleClick() returns true; otherwise
     * the tap ends here.
     */
    private fun onItemClick(adapter: CustomerListAdapter, result: CustomerListResult, view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        adapter.detailNext(result)
    }

    private fun onCallClick(adapter: CustomerListAdapter, result: CustomerListResult, view: View) {
        adapter.callNext(result)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder?, result: CustomerListResult?) {
        // Returns before any binding when the holder, its view or the row data is missing, leaving
        // the recycled view as it was.
        if(holder==null ||holder.itemView==null || result ==null) return
        val mItemView=holder.itemView
        // customerType "1" selects the icon_wechat_info image; any other value, null included,
        // takes the phone branch.
        val customerType = result.customerType == "1"

        if (customerType) { //微客
            GlideUtils.load(null, mItemView.findViewById<ImageView>(R.id.ivItemCustomerCall), R.mipmap.icon_wechat_info)
        } else {
            // The phone image loaded here is then replaced by setImageResource below. hasMask "1"
            // gives clib_icon_phone with 333333 phone text, and any other value gives the _dis
            // icon with f2863a text.
            GlideUtils.load(null, mItemView.findViewById<ImageView>(R.id.ivItemCustomerCall), R.mipmap.clib_icon_phone)
            if (result.hasMask == "1") {
                mItemView.findViewById<ImageView>(R.id.ivItemCustomerCall).setImageResource(R.mipmap.clib_icon_phone)
                mItemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).setTextColor(ContextCompat.getColor(mItemView.context, R.color.clib_color_333333))
            } else {
                mItemView.findViewById<ImageView>(R.id.ivItemCustomerCall).setImageResource(R.mipmap.clib_icon_phone_dis)
                mItemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).setTextColor(ContextCompat.getColor(mItemView.context, R.color.clib_color_f2863a))
            }
        }
        //监听
        mItemView.setOnClickListener {
            // Each bind replaces the listener, so a tap always carries the result currently bound
            // to this row.
            onItemClick(this, result, it)
        }
        val viewIsHasNews=mItemView.findViewById<View>(R.id.viewIsHasNews)
        // Compared with true, so a null hasNewDynamic hides the marker.
        if (result.hasNewDynamic == true) {
            viewIsHasNews.visibility = View.VISIBLE
        } else {
            viewIsHasNews.visibility = View.GONE
        }
        //设置姓名，电话
        if (StringUtls.isNotEmpty(result.name)) {
            mItemView.findViewById<TextView>(R.id.tvItemChooseCustomerName).text = StringUtls.getFitString(result.name)
            mItemView.findViewById<TextView>(R.id.tvItemChooseCustomerName).visibility = View.VISIBLE
            mItemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).visibility = View.VISIBLE
            // When a name is present, the second line shows the phone, or the wechat value when
            // StringUtls.isNotEmpty rejects the phone.
            if (StringUtls.isNotEmpty(result.phone)) {
                mItemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).text = result.phone
            } else {
                mItemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).text = result.wechat
            }
        } else if (result.phone != null) {
            // Reached when there is no name. The phone is used whenever it is non-null, even if
            // empty, and only a null phone falls through to wechat.
            mItemView.findViewById<TextView>(R.id.tvItemChooseCustomerName).text = result.phone
            mItemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).visibility = View.GONE
        } else {
            mItemView.findViewById<TextView>(R.id.tvItemChooseCustomerName).text = result.wechat
            mItemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).visibility = View.GONE
        }
        mItemView.findViewById<ImageView>(R.id.ivItemCustomerCall).setOnClickListener {
            onCallClick(this, result, it)
        }
        val highLight: Int? = result.highLight
        // Codes 1 and 3 show tipsContent in one color, 666666 or FF824B. Code 2 splits it into
        // colored spans, and null or any other value clears the text.
        if (highLight != null && highLight == 1) {
            mItemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text = result.tipsContent
            mItemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).setTextColor(ContextCompat.getColor(mItemView.context, R.color.clib_color_666666))
        } else if (highLight != null && highLight == 2) {
            // the first six characters get the highlight color, the rest the normal one
            val tipsContent = result.tipsContent
            if (tipsContent != null) {
                // For "ABCDEFGH", startStr is "ABCDEF" and endStr is "GH". Text of six characters
                // or fewer is highlighted whole, and endStr is empty.
                val startStr = tipsContent.take(6)
                val endStr = tipsContent.drop(6)
                val spannable = SpannableStringUtils.Builder(startStr)
                    .setForegroundColor(ContextCompat.getColor(mItemView.context, R.color.clib_color_4A6DDB))
                    .append(endStr)
                    .setForegroundColor(ContextCompat.getColor(mItemView.context, R.color.clib_color_666666))
                    .create()
                // The span colors override the view's text color, which this branch leaves as an
                // earlier bind set it.
                mItemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text = spannable
            } else {
                mItemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text = ""
            }
        } else if (highLight != null && highLight == 3) {
            mItemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text=result.tipsContent
            mItemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).setTextColor(ContextCompat.getColor(mItemView.context, R.color.clib_color_FF824B))
        } else {
            mItemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text=""
        }
        // Visibility follows the final text, so null, empty or whitespace-only tips from any
        // branch hide the line.
        if (!mItemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text.isNullOrBlank()) {
            mItemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).visibility = View.VISIBLE
        } else {
            mItemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).visibility = View.GONE
        }

        // Recomputed on every bind but only used when the tag list is first set up. The !! throws
        // a NullPointerException if the call chain yields null.
        decorationSpace = mItemView.context?.dp2pxAuto(4.0f)!!
        val rvfind = mItemView.findViewById<RecyclerView>(R.id.rvItemChooseCustomerTag)
        // The tag list is set up once per item view, so recycled rows reuse their adapter and
        // never stack extra SpaceItemDecoration instances.
        if(rvfind.adapter==null){
            rvfind.apply {
                adapter = CustomerTagAdapter(mItemView.context, arrayListOf())
                layoutManager = LinearLayoutManager(mItemView.context, LinearLayoutManager.HORIZONTAL, false)
                addItemDecoration(SpaceItemDecoration(decorationSpace, 0, 0))
            }
        }
        val adapter=rvfind.adapter
        if(adapter!=null){
            // The tag adapter's own list is cleared and refilled in place, and the cast requires
            // it to be an ArrayList. A null list skips the refill, but notifyDataSetChanged still
            // runs.
            val list=(adapter as CustomerTagAdapter).dataList
            if(list!=null){
                val mList=list as ArrayList<TagInterface>
                mList.clear()
                // the "未到访" tag is not shown
                result.tagList?.forEach {
                    if(it.name!="未到访"){
                        mList.add(it)
                    }
                }
            }
            adapter.notifyDataSetChanged()
        }

        val hasGray = result.hasGray
        // Only hasGray exactly 0 fades the root to 30% opacity and hides the call icon. Null or
        // any other value restores full opacity and the icon.
        if (hasGray != null && hasGray == 0) {
            mItemView.findViewById<LinearLayout>(R.id.customerRoot).alpha = 0.3f
            mItemView.findViewById<ImageView>(R.id.ivItemCustomerCall).visibility = View.GONE
        } else {
            mItemView.findViewById<LinearLayout>(R.id.customerRoot).alpha = 1f
            mItemView.findViewById<ImageView>(R.id.ivItemCustomerCall).visibility = View.VISIBLE
        }
    }

    /**
     * Public, and rewritten by each convert call with 4dp converted through dp2pxAuto.
     */
    var decorationSpace = 0
}
