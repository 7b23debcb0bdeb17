/*
 * Binds a list of CustomerListResult records into rows of the cus_item_dt_customer layout and
 * passes taps on each row's buttons to four lambdas supplied by the host. createViewHolder returns
 * an anonymous holder whose upData fills the avatar, name, content, time line and grade icon. It
 * then wires the add, join, delete and call buttons and picks which of them are visible from the
 * mutable mode field. Each row also hosts a horizontal nested RecyclerView of tags whose adapter
 * is built once per row view and refilled on every bind. Because mode is read only while binding,
 * a host that changes it must have the rows rebound before the change shows.
 */
package com.renbevo.modulecorecustomer.adapter.customer

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter as ChooseCustomerTagAdapter
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.lorlatra.commonlibrary.utils.HouseFieldFormatter
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.customer.CustomerListResult

import java.util.ArrayList

/**
 * Each callback receives the position and item captured when the row was last bound. If the list
 * changes without a rebind, a tap reports that earlier position.
 */
class DTCustomerAdapter constructor(
        context: Context,
        list: ArrayList<CustomerListResult>?,
        var addNext: (position: Int, data: CustomerListResult) -> Unit,
        var joinNext: (position: Int, data: CustomerListResult) -> Unit,
        var delNext: (position: Int, data: CustomerListResult) -> Unit,
        var next: (position: Int, data: CustomerListResult) -> Unit)
    : BaseRecycleAdapter<CustomerListResult>(context, list) {

    /**
     * 1 代表待添加
     * 2 代表待加入
     */
    var mode = 1
    /**
     * Converted from dp to pixels once, at construction. It is used as the first argument of the
     * tag list's SpaceItemDecoration.
     */
    var itemSpacing = context.dp2pxAuto(4f)

    override fun getLayoutRes(): Int {
        return R.layout.cus_item_dt_customer
    }

    /**
     * The holder keeps no fields of its own and looks every view up again with findViewById on
     * each bind. Every listener and visibility must therefore be set on every call, because row
     * views are recycled between items.
     */
    override fun createViewHolder(view: View): BaseRecycleViewHolder<CustomerListResult> {
        return object : BaseRecycleViewHolder<CustomerListResult>(view) {
            /**
             * The whole-row click listener only runs the double-click check and triggers no
             * callback.
             */
            override fun upData(position: Int, child: CustomerListResult) {
                itemView.setOnClickListener {
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                }
                // The gender from child.more is passed along with the avatar URL, and it is null
                // when more is null.
                GlideUtils.loadCycleUser(
                        child.headPortrait,
                        itemView.findViewById(R.id.ivItemChooseCustomerIcon),
                        child.more?.gender)
                itemView.findViewById<TextView>(R.id.tvItemChooseCustomerName)
                        .text = StringUtls.getFitString(child.customerName)
                itemView.findViewById<TextView>(R.id.tvItemChooseCustomerContent)
                        .text = child.displayContent
                itemView.findViewById<TextView>(R.id.tvItemChooseCustomerTime)
                        .run {
                            // A non-empty followDate wins: the row shows the formatted follow time
                            // plus "跟进客户". Otherwise it falls back to createTime plus "客户新增".
                            if (!StringUtls.isEmpty(child.followDate)) {
                                this.text = "${DateUtils.formatTime("yyyy-MM-dd HH:mm:ss", child.followDate)} 跟进客户"
                            } else {
                                this.text = "${DateUtils.formatTime("yyyy-MM-dd HH:mm:ss", child.createTime)} 客户新增"
                            }
                            this
                        }
                // A result of 0 hides the grade icon. Any other value is kept visible and handed
                // to the drawable as its image level on the next statement.
                val level = HouseFieldFormatter.toGradeLevel(child.intentionLevel)
                itemView.findViewById<ImageView>(R.id.ivItemChooseCustomerLevel).run {
                    this.visibility = if (level == 0) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
                itemView.findViewById<ImageView>(R.id.ivItemChooseCustomerLevel)
                        .setImageLevel(level)

                // In this and the following button listeners, the callback runs only when
                // Utils.isFastDoubleClick() returns true; otherwise the click returns early.
                itemView.findViewById<TextView>(R.id.tvItemChooseCustomerAdd)
                        .setOnClickListener {
                            if (!Utils.isFastDoubleClick()) {
                                return@setOnClickListener
                            }
                            addNext(position, child)
                        }

                itemView.findViewById<TextView>(R.id.tvItemChooseCustomerJoin)
                        .setOnClickListener {
                            if (!Utils.isFastDoubleClick()) {
                                return@setOnClickListener
                            }
                            joinNext(position, child)
                        }
                itemView.findViewById<TextView>(R.id.tvItemChooseCustomerDel)
                        .setOnClickListener {
                            if (!Utils.isFastDoubleClick()) {
                                return@setOnClickListener
                            }
                            delNext(position, child)
                        }
                itemView.findViewById<TextView>(R.id.tvItemChooseCustomerJoin)
                        .run {
                            // Only a joinStatus exactly equal to "1" disables the join button. A
                            // null or any other value leaves it enabled.
                            this.isEnabled = child.joinStatus != "1"
                        }
                // The call button forwards to the general next callback rather than to a dedicated
                // one.
                itemView.findViewById<TextView>(R.id.tvItemChooseCustomerCall)
                        .setOnClickListener {
                            if (!Utils.isFastDoubleClick()) {
                                return@setOnClickListener
                            }
                            next(position, child)
                        }

                // Any mode other than 1, 2 or 3 leaves the button visibilities as the recycled
                // view last had them. In all three handled modes the delete button ends up GONE.
                when (mode) {
                    1 -> {
                        // Mode 1 shows add and call and hides join and delete. The second add
                        // assignment at the end repeats the first.
                        itemView.findViewById<TextView>(R.id.tvItemChooseCustomerAdd)
                                .run {
                                    this.visibility = View.VISIBLE
                                }
                        itemView.findViewById<TextView>(R.id.tvItemChooseCustomerJoin)
                                .run {
                                    this.visibility = View.GONE
                                }
                        itemView.findViewById<TextView>(R.id.tvItemChooseCustomerDel)
                                .run {
                                    this.visibility = View.GONE
                                }
                        itemView.findViewById<TextView>(R.id.tvItemChooseCustomerCall)
                                .run {
                                    this.visibility = View.VISIBLE
                                }
                        itemView.findViewById<TextView>(R.id.tvItemChooseCustomerAdd)
                                .run {
                                    this.visibility = View.VISIBLE
                                }
                    }
                    // Mode 2 sets add VISIBLE first and then GONE at the end, so the net result
                    // shows join and call and hides add and delete.
                    2 -> {
                        itemView.findViewById<TextView>(R.id.tvItemChooseCustomerAdd)
                                .run {
                                    this.visibility = View.VISIBLE
                                }
                        itemView.findViewById<TextView>(R.id.tvItemChooseCustomerJoin)
                                .run {
                                    this.visibility = View.VISIBLE
                                }
                        itemView.findViewById<TextView>(R.id.tvItemChooseCustomerCall)
                                .run {
                                    this.visibility = View.VISIBLE
                                }
                        itemView.findViewById<TextView>(R.id.tvItemChooseCustomerDel)
                                .run {
                                    this.visibility = View.GONE
                                }
                        itemView.findViewById<TextView>(R.id.tvItemChooseCustomerAdd)
                                .run {
                                    this.visibility = View.GONE
                                }
                    }
                    // Mode 3 gives the same net visibilities as mode 1: add and call shown, join
                    // and delete hidden.
                    3 -> {
                        itemView.findViewById<TextView>(R.id.tvItemChooseCustomerAdd)
                                .run {
                                    this.visibility = View.VISIBLE
                                }
                        itemView.findViewById<TextView>(R.id.tvItemChooseCustomerJoin)
                                .run {
                                    this.visibility = View.GONE
                                }
                        itemView.findViewById<TextView>(R.id.tvItemChooseCustomerCall)
                                .run {
                                    this.visibility = View.VISIBLE
                                }
                        itemView.findViewById<TextView>(R.id.tvItemChooseCustomerDel)
                                .run {
                                    this.visibility = View.GONE
                                }
                    }
                }
                itemView.findViewById<RecyclerView>(R.id.rvItemChooseCustomerTag)
                        .let { v ->
                            if (v.adapter == null) {
                                // The adapter, layout manager and decoration are created only when
                                // the nested list has no adapter yet. Adding the decoration on
                                // every bind would stack extra spacing on recycled rows.
                                v.adapter = ChooseCustomerTagAdapter(itemView.context,
                                        arrayListOf())
                                v.layoutManager = LinearLayoutManager(itemView.context,
                                        LinearLayoutManager.HORIZONTAL,
                                        false)
                                // Spacing goes in the first position of SpaceItemDecoration, with
                                // zeros for the other two values.
                                v.addItemDecoration(SpaceItemDecoration(itemSpacing, 0, 0))
                            }

                            (v.adapter as ChooseCustomerTagAdapter?)
                                    ?.run {
                                        // The tag adapter's own dataList is cleared and refilled
                                        // in place, cast to ArrayList<TagInterface>. If dataList
                                        // is null, nothing is copied and only the notify below
                                        // runs.
                                        dataList?.let {
                                            (it as ArrayList<TagInterface>).run {
                                                clear()
                                                // A null tag list leaves the row's tag list empty
                                                // after the clear, so tags from the previously bound
                                                // customer never linger.
                                                child.getTagList()?.let { tags -> addAll(tags) }
                                            }
                                        }
                                        // A full refresh is issued on every bind, whether or not
                                        // the tags changed.
                                        notifyDataSetChanged()
                                    }
                            v
                        }

            }
        }
    }
}
