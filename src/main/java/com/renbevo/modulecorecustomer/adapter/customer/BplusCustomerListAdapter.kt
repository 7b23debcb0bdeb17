/*
 * Binds each BplusCustomerListResult row in a RecyclerView: it sets the avatar, nickname, name and
 * phone, then uses the row's status string to choose which action buttons show and what each one
 * does. Most clicks pass through Utils.isFastDoubleClick() and act only when it returns true. They
 * then either call one of the three callbacks given to the constructor or open a screen through
 * RoutePaths. filterNext receives the row plus a lambda that holds the navigation, so the caller
 * decides whether that navigation runs. Each row also holds a nested horizontal tag list, which is
 * built once per item view and refilled on every bind.
 */
package com.renbevo.modulecorecustomer.adapter.customer

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.customer.BplusCustomerListResult
import kotlinx.android.synthetic.main.cus_item_bplus_customer.view.*

/**
 * B+客户列表适配器
 */
class BplusCustomerListAdapter(
    context: Context, list: ArrayList<BplusCustomerListResult>?, callNext: (BplusCustomerListResult) -> Unit, filterNext: (BplusCustomerListResult, () -> Unit) -> Unit, orderNext: (BplusCustomerListResult) -> Unit)
    : BaseRecycleAdapter<BplusCustomerListResult>(context, list) {

    // Called with the bound row when its phone text is tapped, after the fast-click gate passes.
    var callNext: ((BplusCustomerListResult) -> Unit) = callNext
    // Receives the row and a navigation lambda. The adapter never runs that lambda itself, so it
    // runs only if the caller invokes it. Used by the status "11" button and by clickVisit for
    // rows not yet scheduled.
    var filterNext: ((BplusCustomerListResult, () -> Unit) -> Unit) = filterNext
    // Called only from clickOrder, and only for rows whose status is "14".
    var orderNext: ((BplusCustomerListResult) -> Unit) = orderNext
    // Item spacing in pixels for the tag list, computed lazily. 0 means "not yet converted", and
    // the first bind fills it from 4dp using the item view's context.
    var spacing = 0

    override fun getLayoutRes(): Int {
        return R.layout.cus_item_bplus_customer
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<BplusCustomerListResult> {
        return object : BaseRecycleViewHolder<BplusCustomerListResult>(view) {
            override fun upData(i: Int, child: BplusCustomerListResult) {
                // This runs before the tag list's decoration is added further down in the same
                // bind, so the first decoration already gets the converted value rather than 0.
                if (spacing == 0){
                    spacing = itemView.context.dp2pxAuto(4f)
                }
                GlideUtils.loadLimitCycleUser(child.headPortrait, itemView.ivItemBplusCustomerIcon, 70)
                itemView.tvItemBplusCustomerNickName.text = StringUtls.getFitString(child.nickName)
                itemView.tvItemBplusCustomerName.text = StringUtls.getFitString(child.name)//姓名
                itemView.tvItemBplusCustomerPhone.text = StringUtls.getFitString(child.phone)//手机号
                // Listeners are reattached on every bind, so a recycled view always reports the
                // row it currently shows and not an earlier one.
                itemView.tvItemBplusCustomerPhone.setOnClickListener {
                    if (Utils.isFastDoubleClick()){
                        callNext(child)
                    }
                }
                // Clears listeners left from a previous binding of this recycled view. Only
                // statuses "12" to "14" reattach a handler to Visit, and only "13" and "14"
                // reattach one to Status.
                itemView.tvItemBplusCustomerStatus.setOnClickListener(null)
                itemView.tvItemBplusCustomerVisit.setOnClickListener(null)
                // Navigates only when the adapter context is an Activity and customerId is
                // non-empty. That check is what makes customerId!! hold. userCustomerId and status
                // are passed on even if they are null.
                itemView.tvItemBplusCustomerReVisit.setOnClickListener {
                    if (Utils.isFastDoubleClick()) {
                        context.apply {
                            if (this != null && this is Activity) {
                                if (StringUtls.isNotEmpty(child.customerId)) {
                                    RoutePaths.instance.openFollowContent(
                                        this,
                                        17,
                                        5,
                                        child.customerId!!,
                                        child.userCustomerId,
                                        child.status
                                    )
                                }
                            }
                        }
                    }
                }
                // Every branch sets the visibility of all six views: Phone, Name, Visit, Status,
                // StatusOther and ReVisit. This matters because item views are recycled and would
                // otherwise keep the layout of the previous row. For example, "13" shows all the
                // views except StatusOther, and its Status button reads "认购".
                when (child.status) {
                    "11" -> {
                        itemView.tvItemBplusCustomerPhone.visibility = View.GONE
                        itemView.tvItemBplusCustomerName.visibility = View.GONE
                        itemView.tvItemBplusCustomerVisit.visibility = View.GONE
                        itemView.tvItemBplusCustomerStatus.visibility = View.GONE
                        itemView.tvItemBplusCustomerStatusOther.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerReVisit.visibility = View.VISIBLE
                        // Only this branch gives StatusOther a listener. In every other branch
                        // StatusOther is GONE, so a listener left from an earlier bind cannot be
                        // tapped.
                        itemView.tvItemBplusCustomerStatusOther.setOnClickListener {
                            if (Utils.isFastDoubleClick()){
                                context.apply {
                                    if (this != null && this is Activity) {
                                        if (StringUtls.isNotEmpty(child.customerId)) {
                                            // The navigation is handed to filterNext as a
                                            // callback, so the caller decides whether it runs. The
                                            // non-empty check on customerId just above is what
                                            // makes its !! hold; a missing userCustomerId goes as "".
                                            filterNext(child) {
                                                RoutePaths.instance.openHomeNeedEdit(
                                                    this,
                                                    17,
                                                    2,
                                                    child.customerId!!,
                                                    StringUtls.getFitString(child.userCustomerId),
                                                    2
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    "12" -> {
                        // The label follows the same isAlreadSchedule() flag that clickVisit
                        // branches on. The text therefore always matches the action: a scheduled
                        // row leads to the visit result, an unscheduled one to the invitation
                        // flow.
                        itemView.tvItemBplusCustomerVisit.text =
                            (if (child.isAlreadSchedule()) "到访结果" else "邀约到访")
                        clickVisit(itemView.tvItemBplusCustomerVisit, child)
                        itemView.tvItemBplusCustomerPhone.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerName.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerVisit.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerStatus.visibility = View.GONE
                        itemView.tvItemBplusCustomerStatusOther.visibility = View.GONE
                        itemView.tvItemBplusCustomerReVisit.visibility = View.VISIBLE
                    }
                    "13" -> {
                        // "13" and "14" bind the same views and differ only in the Status label
                        // and in how clickOrder reacts to the status.
                        clickVisit(itemView.tvItemBplusCustomerVisit, child)
                        clickOrder(itemView.tvItemBplusCustomerStatus, child)
                        itemView.tvItemBplusCustomerVisit.text =
                            (if (child.isAlreadSchedule()) "到访结果" else "邀约到访")
                        itemView.tvItemBplusCustomerStatus.text = "认购"
                        itemView.tvItemBplusCustomerPhone.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerName.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerVisit.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerStatus.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerStatusOther.visibility = View.GONE
                        itemView.tvItemBplusCustomerReVisit.visibility = View.VISIBLE
                    }
                    "14" -> {
                        clickVisit(itemView.tvItemBplusCustomerVisit, child)
                        clickOrder(itemView.tvItemBplusCustomerStatus, child)
                        itemView.tvItemBplusCustomerVisit.text =
                            (if (child.isAlreadSchedule()) "到访结果" else "邀约到访")
                        itemView.tvItemBplusCustomerStatus.text = "签约"
                        itemView.tvItemBplusCustomerPhone.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerName.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerVisit.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerStatus.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerStatusOther.visibility = View.GONE
                        itemView.tvItemBplusCustomerReVisit.visibility = View.VISIBLE
                    }
                    "15" -> {
                        // "15" keeps name, phone and ReVisit but hides both the visit and order
                        // actions.
                        itemView.tvItemBplusCustomerPhone.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerName.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerVisit.visibility = View.GONE
                        itemView.tvItemBplusCustomerStatus.visibility = View.GONE
                        itemView.tvItemBplusCustomerStatusOther.visibility = View.GONE
                        itemView.tvItemBplusCustomerReVisit.visibility = View.VISIBLE
                    }
                    "16" -> {
                        // "16" and "17" produce the same layout: contact details only, with every
                        // action button hidden.
                        itemView.tvItemBplusCustomerPhone.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerName.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerStatusOther.visibility = View.GONE
                        itemView.tvItemBplusCustomerVisit.visibility = View.GONE
                        itemView.tvItemBplusCustomerStatus.visibility = View.GONE
                        itemView.tvItemBplusCustomerReVisit.visibility = View.GONE
                    }
                    "17" -> {
                        itemView.tvItemBplusCustomerPhone.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerName.visibility = View.VISIBLE
                        itemView.tvItemBplusCustomerVisit.visibility = View.GONE
                        itemView.tvItemBplusCustomerStatusOther.visibility = View.GONE
                        itemView.tvItemBplusCustomerStatus.visibility = View.GONE
                        itemView.tvItemBplusCustomerReVisit.visibility = View.GONE
                    }
                    else -> {
                        // Any other status, including null, hides even name and phone. The row
                        // then shows only the avatar, nickname and tags.
                        itemView.tvItemBplusCustomerPhone.visibility = View.GONE
                        itemView.tvItemBplusCustomerName.visibility = View.GONE
                        itemView.tvItemBplusCustomerVisit.visibility = View.GONE
                        itemView.tvItemBplusCustomerStatusOther.visibility = View.GONE
                        itemView.tvItemBplusCustomerStatus.visibility = View.GONE
                        itemView.tvItemBplusCustomerReVisit.visibility = View.GONE
                    }
                }
                // This runs after the status branches and overrides them. For example, a status
                // "12" row with an empty phone shows its name but no phone, whatever the branch
                // set.
                if (StringUtls.isEmpty(child.phone)){
                    itemView.tvItemBplusCustomerPhone.visibility = View.GONE
                }
                itemView.setOnClickListener {
                    if (Utils.isFastDoubleClick()){
                    }
                }
                //标签列表
                itemView.rvItemBplusCustomerTag.apply {
                    // The nested adapter, layout manager and decoration are created only the first
                    // time this item view is bound. Later binds reuse them, so the spacing
                    // decoration is never stacked twice.
                    if(adapter == null){
                        adapter = CustomerTagAdapter(itemView.context, ArrayList())
                        layoutManager = LinearLayoutManager(itemView.context,LinearLayoutManager.HORIZONTAL,false)
                        addItemDecoration(SpaceItemDecoration(spacing, 0, 0))
                    }
                    (adapter as CustomerTagAdapter?)?.dataList?.run {
                        clear()
                        child.tags?.let { addAll(it) }
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    // Wires the Visit button. If the row is not yet scheduled, the follow-up screen is opened
    // through filterNext's lambda, so the caller can block it. If the row is already scheduled,
    // the schedule detail opens directly, without consulting filterNext, and scheduleId is
    // asserted non-null. Both paths require an Activity context and a non-empty customerId.
    fun clickVisit(view: View, child: BplusCustomerListResult) {
        view.setOnClickListener {
            if (Utils.isFastDoubleClick()){
                context.apply {
                    if (this != null && this is Activity) {
                        if (StringUtls.isNotEmpty(child.customerId)) {
                            if (!child.isAlreadSchedule()) {
                                filterNext(child) {
                                    RoutePaths.instance.openFollowContent(
                                        this,
                                        17,
                                        6,
                                        child.customerId!!,
                                        child.userCustomerId,
                                        child.status
                                    )
                                }
                            } else {
                                RoutePaths.instance.openScheduleDetailB(
                                    this,
                                    17,
                                    child.scheduleId!!
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Wires the Status button using the same fast-click gate, written as an early return. Status
    // "13" opens the subscription screen directly. Status "14" hands the row to orderNext. Any
    // other status does nothing. When context is null, nothing at all happens, including the
    // toast.
    fun clickOrder(view: View, child: BplusCustomerListResult) {
        view.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            context?.apply {
                if (this is Activity && StringUtls.isNotEmpty(child.customerId)) {
                    when (child.status) {
                        "13" -> {
                            RoutePaths.instance.openSubscribeB(
                                this,
                                17,
                                child.customerId!!,
                                child.userCustomerId
                            )
                        }

                        "14" -> {
                            orderNext(child)
                        }

                        else -> {
                        }
                    }
                } else {
                    // Shown when the context is not an Activity or customerId is empty. The toast
                    // goes through applicationContext rather than the Activity.
                    Utils.ToastMessage(this.applicationContext, "用户数据错误", null)
                }
            }
        }
    }

}
