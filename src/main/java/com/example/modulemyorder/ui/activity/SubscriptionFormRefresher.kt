/*
 * Fills the subscription form screen after order details load and passes those details on to the
 * child fragments. The class is itself a function of the loaded result, so it can be handed to any
 * caller expecting an (OrderDetailsResult?) -> Unit. Invoking it runs the optional callback first.
 * It then rewrites the header texts, the consultant block, the fragment data, the audit suggestion
 * list, the reminders and the notes. Most values are read from activity.viewModel.orderDetails
 * rather than from the passed result, which supplies only the remark list and the order header, so
 * the view model must already hold the details when this runs.
 */
package com.example.modulemyorder.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.OrderNoteAdapter
import com.example.modulemyorder.model.result.OrderAnnexListBean
import com.example.modulemyorder.model.result.OrderDetailsResult
import com.example.modulemyorder.model.result.OrderSuggestBean
import com.example.modulemyorder.model.viewmodel.SubscriptionFormViewModel
import com.example.modulemyorder.ui.fragment.SubscriptAnnexFragment
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils

/**
 * Refreshes the subscription form screen once the order details have been loaded.
 */
internal class SubscriptionFormRefresher(
    private val callback: (() -> Unit)?,
    private val activity: SubscriptionFormActivity
) : (OrderDetailsResult?) -> Unit {
    override fun invoke(result: OrderDetailsResult?) {
        refreshViews(result)
    }

    private fun refreshViews(result: OrderDetailsResult?) {
        // The callback runs before any view or view-model field is read, so anything it changes on
        // the activity is seen by the steps below.
        callback?.invoke()
        val sub: SubscriptionFormViewModel? = activity.viewModel
        // Every field below null-chains through sub and orderDetails, so a missing view model or
        // missing details writes null text instead of throwing.
        activity.setAnnexTip(sub?.orderDetails?.orderCode)
        activity.findViewById<TextView>(R.id.tvSubscriptNumber).text =sub?.orderDetails?.orderCode
        activity.findViewById<TextView>(R.id.tvSubscriptFormCustomNameDetails).text=sub?.orderDetails?.customerName
        activity.findViewById<TextView>(R.id.tvSubscriptFormSourceDetails).text=sub?.orderDetails?.roomName
        activity.findViewById<TextView>(R.id.tvSubscriptFormProductDetails).text=sub?.orderDetails?.productName
        // When approveMode is exactly "1", the consultant row is hidden and its name and avatar
        // are left untouched; any other value, null included, shows the row and refills it.
        if(sub?.approveMode=="1"){
            activity.findViewById<LinearLayout>(R.id.llConsultant).visibility=View.GONE
        }else{
            activity.findViewById<LinearLayout>(R.id.llConsultant).visibility=View.VISIBLE
            activity.findViewById<TextView>(R.id.tvConsultantName).text=StringUtls.getFitString(sub?.orderDetails?.counselorName)
            GlideUtils.loadCycleUser(sub?.orderDetails?.headPortrait,
                activity.findViewById<ImageView>(R.id.ivCustomerIcon))
        }
        // The raw status code is mapped through the "orderStatus" dictionary, and the display
        // value is stored on the activity.
        activity.langOrderStatus=DirectionaryHelper.getDirectionaryValue(activity.mActivity,"orderStatus",sub?.orderDetails?.status)
        // Each fragment callback fires only when the fragment exists, has registered its callback,
        // and the order details are non-null.
        activity.subscriptDetailsFragment?.listCallback?.let { listCallback ->
            sub?.orderDetails?.let { listCallback(it) }
        }
        activity.managerOrderDetailsFragment?.detailsCallback?.let { detailsCallback ->
            sub?.orderDetails?.let { detailsCallback(it) }
        }
        val fragment: SubscriptAnnexFragment? = activity.subscriptAnnexFragment
        // A fresh bean is built on every refresh. If annexes or isFormChanged is null, the bean
        // keeps its own defaults for those fields. The orderType is fixed to "1" and bussinessId
        // reuses the order code.
        fragment?.listCallback?.let {
            val bean = OrderAnnexListBean()
            sub?.orderDetails?.annexes?.let { annexes -> bean.annexBeanList=annexes }
            sub?.isFormChanged?.let { changed -> bean.isAnnexEdit=changed }
            bean.orderType="1"
            bean.isChannel=sub?.orderDetails?.isChannel
            bean.bussinessId=sub?.orderDetails?.orderCode
            it(bean)
        }
        // The list is cleared before it is rebuilt, so repeated refreshes do not pile up entries.
        // Afterwards it holds at most two entries: an audit entry of type 0 and a return entry of
        // type 1.
        sub?.suggestions?.clear()
        // The audit entry is added only when orBackAuditName is non-empty. If isBreakLowPrice is
        // "1" and showStatus maps to that exact dictionary label, the low-price audit fields fill
        // the entry; otherwise the order-back audit fields do.
        if (!sub?.orderDetails?.orBackAuditName.isNullOrEmpty()) {
            if (sub?.orderDetails?.isBreakLowPrice=="1"&&DirectionaryHelper.getDirectionaryValue(activity.mActivity,"orderStatus",sub?.orderDetails?.showStatus)=="已驳回"){
                sub?.suggestions?.let {
                    val suggest = OrderSuggestBean()
                    with(suggest) {
                        type = 0
                        orderType = 0
                        name=sub?.orderDetails?.breakLowPriceAuditName
                        time = sub?.orderDetails?.breakLowPriceDate
                        // A null or blank reason is replaced by a fixed text, so this row never
                        // shows an empty reason.
                        reason =
                            if (sub?.orderDetails?.breakLowPriceReason.isNullOrBlank()) "审核通过" else sub?.orderDetails?.breakLowPriceReason
                        businessResult=sub?.orderDetails?.businessResult
                        businessResultName=sub?.orderDetails?.businessResultName
                        backId=sub?.orderDetails?.backId
                    }
                    it.add(suggest)
                }
            }else{
                sub?.suggestions?.let {
                    val suggest = OrderSuggestBean()
                    with(suggest) {
                        type = 0
                        orderType = 0
                        name =sub?.orderDetails?.orBackAuditName
                        time = sub?.orderDetails?.orBackAuditDate
                        reason =
                            if (sub?.orderDetails?.orBackAuditRejectReason.isNullOrBlank()) "审核通过" else sub?.orderDetails?.orBackAuditRejectReason
                        businessResult=sub?.orderDetails?.businessResult
                        businessResultName=sub?.orderDetails?.businessResultName
                        backId=sub?.orderDetails?.backId
                    }
                    it.add(suggest)
                }
            }

        }
        // The return entry requires a non-empty backReason and uses the same branch test as above,
        // but its reason is copied with no fallback text. In the low-price branch the reason comes
        // from breakLowPriceReason, so it can be blank even though backReason is not.
        if (!sub?.orderDetails?.backReason.isNullOrEmpty()) {
            if (sub?.orderDetails?.isBreakLowPrice=="1"&&DirectionaryHelper.getDirectionaryValue(activity.mActivity,"orderStatus",sub?.orderDetails?.showStatus)=="已驳回"){
                sub?.suggestions?.let {
                    val suggest = OrderSuggestBean()
                    with(suggest) {
                        type = 1
                        orderType = 0
                        name=sub?.orderDetails?.breakLowPriceAuditName
                        time = sub?.orderDetails?.breakLowPriceDate
                        reason = sub?.orderDetails?.breakLowPriceReason
                        businessResult=sub?.orderDetails?.businessResult
                        businessResultName=sub?.orderDetails?.businessResultName
                        backId=sub?.orderDetails?.backId
                    }
                    it.add(suggest)
                }
            }else{
                sub?.suggestions?.let {
                    val suggest = OrderSuggestBean()
                    with(suggest) {
                        type = 1
                        orderType = 0
                        name = sub?.orderDetails?.orBackCreateName
                        time = sub?.orderDetails?.orBackCreateTime
                        reason = sub?.orderDetails?.backReason
                        businessResult=sub?.orderDetails?.businessResult
                        businessResultName=sub?.orderDetails?.businessResultName
                        backId=sub?.orderDetails?.backId
                    }
                    it.add(suggest)
                }
            }

        }
        // Only a businessResult of exactly 1 selects the filled background; null or any other
        // value selects the suggestion-details shape.
        if (sub?.orderDetails?.businessResult==1){
            activity.findViewById<RecyclerView>(R.id.rvOrderSuggest).setBackgroundResource(R.drawable.ord_shape_fill_f6f6f8_r8)
        }else{
            activity.findViewById<RecyclerView>(R.id.rvOrderSuggest).setBackgroundResource(R.drawable.ord_shape_suggest_details)
        }

        // A null view model or null list counts as size zero, which hides the list.
        if ((sub?.suggestions?.size ?: 0) > 0) {
            activity.findViewById<RecyclerView>(R.id.rvOrderSuggest).visibility= View.VISIBLE
        } else {
            activity.findViewById<RecyclerView>(R.id.rvOrderSuggest).visibility= View.GONE
        }
        val remindList = sub?.noticeList
        // The reminder data is pushed to the adapter only when the list is non-empty. When it is
        // empty, the adapter keeps its previous rows but the view is hidden.
        if (remindList == null || remindList.isEmpty()) {
            activity.findViewById<RecyclerView>(R.id.tvRemindMessage).visibility= View.GONE
        } else {
            activity.findViewById<RecyclerView>(R.id.tvRemindMessage).visibility= View.VISIBLE
            activity.remindAdapter?.setDataList(sub?.noticeList)
            activity.remindAdapter?.notifyDataSetChanged()
        }
        // suggestAdapter only receives a change notification here; no list is handed to it.
        activity.suggestAdapter?.notifyDataSetChanged()
        activity.remindAdapter?.notifyDataSetChanged()
        // The note section is touched only when notes are enabled; otherwise its views keep their
        // current state.
        if (activity.isNoteEnabled) {
            val noteBeanList = result?.remarkList
            // Only a non-null empty list hides the section. A null list or null result is not size
            // 0, so it falls through to the visible branch.
            if (noteBeanList?.size == 0) {
                activity.findViewById<RelativeLayout>(R.id.rlSubOrderNote).visibility= View.GONE
            } else {
                activity.findViewById<RelativeLayout>(R.id.rlSubOrderNote).visibility= View.VISIBLE
                // On the first refresh the adapter is created and attached with a vertical layout
                // manager; later refreshes reuse it and swap its data. The rows come from
                // sub.getRemarkNotes(), while the status label and the header use
                // result.remarkList.
                if (activity.noteAdapter != null){
                    val remarkList = result?.remarkList
                    if (remarkList != null ){
                        // The status label appears only with more than one remark: two remarks
                        // show it, one hides it. The header is updated only when the remark list
                        // is non-null.
                        activity.findViewById<TextView>(R.id.tvSubOrderNoteStatus).visibility=if (remarkList.size > 1) View.VISIBLE else View.GONE
                        activity.updateOrderHeader(result)
                    }
                    activity.noteAdapter?.setDataList(sub?.getRemarkNotes())
                    activity.noteAdapter?.notifyDataSetChanged()
                }else {
                    activity.noteAdapter = OrderNoteAdapter(activity, sub?.getRemarkNotes())
                    activity.findViewById<RecyclerView>(R.id.rvSubOrderNote).layoutManager=LinearLayoutManager(activity.mActivity,LinearLayoutManager.VERTICAL,false)
                    activity.findViewById<RecyclerView>(R.id.rvSubOrderNote).adapter= activity.noteAdapter
                    val remarkList = result?.remarkList
                    if (remarkList != null ){
                        activity.findViewById<TextView>(R.id.tvSubOrderNoteStatus).visibility=if (remarkList.size > 1) View.VISIBLE else View.GONE
                        activity.updateOrderHeader(result)
                    }
                }
            }
        }
    }
}
