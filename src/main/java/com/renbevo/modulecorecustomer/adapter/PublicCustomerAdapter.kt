/*
 * Fills each row of the public customer list with one customer: a horizontal strip of tags, the
 * name, the phone (or wechat when there is no phone) and a tip line coloured by highLight. The
 * view holder creates the nested tag adapter on the row's first bind and then reuses it, refilling
 * its data list in place on every later bind. Tapping a row passes the bound customer to
 * onItemClick. Each bind sets tagSpacing, and the spacing decoration reads it only when the nested
 * adapter is first created.
 */
package com.renbevo.modulecorecustomer.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter
import com.lorlatra.commonlibrary.model.result.TagBean
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulecorecustomer.R
import kotlinx.android.synthetic.main.cus_public_customer_item.view.*

@SuppressLint("NotifyDataSetChanged")
class PublicCustomerAdapter(
    context: Context, var customers: ArrayList<CustomerListResult>?,
    var onItemClick: (CustomerListResult) -> Unit
) :
        BaseRecycleAdapter<CustomerListResult>(context, customers) {

    override fun getLayoutRes(): Int = R.layout.cus_public_customer_item

    override fun createViewHolder(view: View): BaseRecycleViewHolder<CustomerListResult> =
            object : BaseRecycleViewHolder<CustomerListResult>(view) {
                @SuppressLint("SetTextI18n")
                override fun upData(i: Int, child: CustomerListResult) {
                    // The selection area is hidden on every bind, so this adapter never shows it.
                    itemView.llPublicCustomerSelect.visibility = View.GONE

                    //O2o客户列表显示的标签长度
                    tagSpacing = itemView.context?.dp2pxAuto(4F)!!
                    var adapter: CustomerTagAdapter?
                    itemView.rvItemChooseCustomerTag.let {
                        // A recycled row keeps its nested adapter, so this cast finds the adapter
                        // from an earlier bind, and null means the row is being bound for the
                        // first time.
                        adapter = it.adapter as CustomerTagAdapter?
                        if (adapter == null) {
                            adapter = CustomerTagAdapter(itemView.context, ArrayList())
                            // Adapter, layout manager and decoration are set only once per row,
                            // because addItemDecoration adds another decoration on each call and
                            // repeated binds would keep widening the gaps.
                            it.adapter = adapter
                            it.layoutManager = LinearLayoutManager(
                                itemView.context, LinearLayoutManager.HORIZONTAL, false
                            )
                            it.addItemDecoration(
                                SpaceItemDecoration(
                                    tagSpacing, 0, 0
                                )
                            )
                        }
                    }

                    // Tags are gathered into a new list first and then copied into the adapter's
                    // own list, so the adapter keeps the same list object.
                    val tags: ArrayList<TagBean> = ArrayList()
                    adapter?.getDataList()?.let { atlist ->
                        atlist as ArrayList<TagInterface>
                        // For tag "3" or "5", every tag named "未到访" is dropped, so [A, 未到访, B]
                        // becomes [A, B]. Any other tag value keeps all tags in order, and a null
                        // tagList leaves the strip empty.
                        if (child.tag == "3" || child.tag == "5") {
                            child.tagList?.forEach {
                                if (it.name != "未到访")
                                    tags.add(it)
                            }
                        } else {
                            child.tagList?.forEach { tags.add(it) }
                        }
                        // Clearing before adding removes the tags of the customer this row showed
                        // before.
                        atlist.clear()
                        atlist.addAll(tags)
                    }
                    // A full refresh is used because the whole tag list was replaced.
                    adapter?.notifyDataSetChanged()

                    // With a name, the phone line is styled as secondary text: clib_color_999999,
                    // regular, 13dp. Without a name, the name is hidden and the phone line becomes
                    // the heading: clib_black_333333, bold, 15dp. Both branches set all three
                    // attributes because a recycled row would otherwise keep the previous
                    // customer's style.
                    if (StringUtls.isNotEmpty(child.name)) {
                        itemView.tvPublicCustomerItemName.text =
                                StringUtls.getFitString(child.name)
                        itemView.tvPublicCustomerItemName.visibility = View.VISIBLE
                        itemView.tvPublicCustomerCustomerPhone.setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_color_999999))
                        itemView.tvPublicCustomerCustomerPhone.typeface = Typeface.DEFAULT
                        itemView.tvPublicCustomerCustomerPhone.setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP,
                                13f
                        )
                    } else {
                        itemView.tvPublicCustomerItemName.visibility = View.GONE
                        itemView.tvPublicCustomerCustomerPhone.setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_black_333333))
                        itemView.tvPublicCustomerCustomerPhone.typeface = Typeface.DEFAULT_BOLD
                        itemView.tvPublicCustomerCustomerPhone.setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP,
                                15f
                        )
                    }
                    //tipsContent变色
                    when (child.highLight) {
                        // highLight 1 shows the whole tip in clib_color_FF824B.
                        1 -> {
                            itemView.tvPublicCustomerExplain.text =
                                    child.tipsContent
                            itemView.tvPublicCustomerExplain.setTextColor(
                                    ContextCompat.getColor(
                                            itemView.context,
                                            R.color.clib_color_FF824B
                                    )
                            )
                        }
                        // For highLight 2, a tip shorter than 6 characters is all blue. The first
                        // 6 are blue and the rest grey, so a 10-character tip colours characters
                        // 0–5 blue and 6–9 grey. The colours come from spans, so no text colour is
                        // set here.
                        2 -> {
                            // When the tip is null, this block is skipped and the text view is
                            // left unchanged.
                            child.tipsContent?.let { tipsContent ->
                                val tip =
                                        tipsContent.substring(0, minOf(6, tipsContent.length))
                                val tipInfo =
                                        tipsContent.substring(
                                                minOf(6, tipsContent.length),
                                                tipsContent.length
                                        )
                                val content =
                                        SpannableStringUtils.Builder(tip)
                                                .setForegroundColor(
                                                        ContextCompat.getColor(
                                                                itemView.context,
                                                                R.color.clib_color_4A6DDB
                                                        )
                                                )
                                                .append(tipInfo)
                                                .setForegroundColor(
                                                        ContextCompat.getColor(
                                                                itemView.context,
                                                                R.color.clib_color_666666
                                                        )
                                                ).create()

                                itemView.tvPublicCustomerExplain.text = content
                            }
                        }
                        else -> {
                            // Any other highLight value, 0 for example, shows the tip as plain
                            // clib_color_666666 text.
                            itemView.tvPublicCustomerExplain.text =
                                    child.tipsContent
                            itemView.tvPublicCustomerExplain.setTextColor(
                                    ContextCompat.getColor(
                                            itemView.context,
                                            R.color.clib_color_666666
                                    )
                            )
                        }

                    }

                    // Visibility is decided after the text is set, so this check covers every
                    // highLight branch.
                    if (StringUtls.isEmpty(child.tipsContent))
                        itemView.tvPublicCustomerExplain.visibility = View.GONE
                    else
                        itemView.tvPublicCustomerExplain.visibility = View.VISIBLE

                    // When the phone is empty, the wechat value appears in the same view.
                    if (StringUtls.isNotEmpty(child.phone)) {
                        itemView.tvPublicCustomerCustomerPhone.text =
                                StringUtls.getFitString(child.phone)
                    } else {
                        itemView.tvPublicCustomerCustomerPhone.text =
                                StringUtls.getFitString(child.wechat)
                    }
                    // The listener is set again on every bind, so the click reports the customer
                    // bound now and not an earlier one.
                    itemView.setOnClickListener {
                        onItemClick(child)
                    }
                }
            }

    // Pixel gap between tags; it stays 0 until the first bind sets it.
    var tagSpacing = 0
}
