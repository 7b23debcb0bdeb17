/*
 * Renders order reminder rows and turns a tap on a row's action button into navigation. Each bound
 * row shows its message and one of three button layouts. The close icon reports the row position
 * back through deleteItem, and either detail button calls dispatchOrderNotice. That method picks
 * one of four navigate methods from mode and the shared permissionType flag. Each navigate method
 * either shows an audit dialog, held in the shared dialog field and built once, or routes by
 * orderType to a page, passing skipId and, on some routes, sourceId.
 */
package com.example.modulemyorder.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.OrderNoticeAppVOListResult
import com.example.modulemyorder.ui.activity.ContractFormActivity
import com.example.modulemyorder.ui.activity.ReturnPurchaseOrderActivity
import com.example.modulemyorder.ui.activity.SubscriptionFormActivity
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.utils.dp2pxAuto

/**
 * 订单提醒adapter
 */
class OrderNoticeAdapter(context: Context, list: ArrayList<OrderNoticeAppVOListResult>?,var sourceId:String?,var deleteItem:(position:Int) ->Unit) :
    BaseRecycleAdapter<OrderNoticeAppVOListResult>(context, list) {
    /**
     * Selects the dispatch branch: 0 for orders, 1 for subscriptions, and any other value makes
     * dispatchOrderNotice do nothing. The constructor does not set it, so a subscription list must
     * assign 1 before rows are tapped.
     */
    var mode = 0//0:订单 1.认筹

    var appContext = context
    /**
     * Audit dialog shared by all four navigate methods; the first audit notice tapped creates it,
     * and any later audit tap on this adapter shows that same instance again instead of building a
     * new one.
     */
    var dialog: BaseDialog? = null
    override fun getLayoutRes(): Int {
        return R.layout.item_order_hint
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<OrderNoticeAppVOListResult> {
        return object : BaseRecycleViewHolder<OrderNoticeAppVOListResult>(view) {
            /**
             * Picks one of three layouts: showKnow wins and shows the close icon plus the left
             * button; otherwise a non-null skipTitle shows only the right button; otherwise no
             * control is visible. Listeners are attached in every case, including on views that
             * are hidden.
             */
            override fun upData(position: Int, child: OrderNoticeAppVOListResult) {
                itemView.findViewById<TextView>(R.id.tvRemindMessage).text = child.message
                if (child.showKnow){
                    itemView.findViewById<ImageView>(R.id.ivRemindMessageClose).setVisibility(View.VISIBLE)
                    itemView.findViewById<TextView>(R.id.tvRemindMessageDetailLeft).setVisibility(View.VISIBLE)
                    itemView.findViewById<TextView>(R.id.tvRemindMessageDetailRight).setVisibility(View.GONE)
                    // With showKnow set, skipTitle labels the left button even though the right
                    // button is hidden.
                    itemView.findViewById<TextView>(R.id.tvRemindMessageDetailLeft).text = child.skipTitle
                }else if (child.skipTitle!=null){
                    itemView.findViewById<TextView>(R.id.tvRemindMessageDetailRight).text = child.skipTitle
                    //单行时为右侧按钮留出位置
                    if (itemView.findViewById<TextView>(R.id.tvRemindMessage).lineCount==1){
                        // A one-line message would run under the right-side button, so 55dp of
                        // right padding is reserved; lineCount comes from the text's current
                        // layout, so a message that already wraps gets no padding.
                        itemView.findViewById<TextView>(R.id.tvRemindMessage).setPadding(0, 0, dp2pxAuto(context!!,55f),0)
                    }
                    itemView.findViewById<ImageView>(R.id.ivRemindMessageClose).setVisibility(View.GONE)
                    itemView.findViewById<TextView>(R.id.tvRemindMessageDetailLeft).setVisibility(View.GONE)
                    itemView.findViewById<TextView>(R.id.tvRemindMessageDetailRight).setVisibility(View.VISIBLE)
                }else{
                    itemView.findViewById<ImageView>(R.id.ivRemindMessageClose).setVisibility(View.GONE)
                    itemView.findViewById<TextView>(R.id.tvRemindMessageDetailLeft).setVisibility(View.GONE)
                    itemView.findViewById<TextView>(R.id.tvRemindMessageDetailRight).setVisibility(View.GONE)
                }

                // Passes the adapter position captured at bind time, and the owner of deleteItem
                // decides how to remove the row.
                itemView.findViewById<ImageView>(R.id.ivRemindMessageClose).setOnClickListener {
                    deleteItem(position)
                }
                // Both detail buttons lead to the same dispatch, so they differ only in visibility
                // and placement.
                itemView.findViewById<TextView>(R.id.tvRemindMessageDetailRight).setOnClickListener {
                    dispatchOrderNotice(child)
                }
                itemView.findViewById<TextView>(R.id.tvRemindMessageDetailLeft).setOnClickListener {
                    dispatchOrderNotice(child)
                }
            }
        }
    }

    /**
     * 订单、认筹、订单提醒转到的页面统一入口
     */
    fun dispatchOrderNotice(result: OrderNoticeAppVOListResult) {
        // Worked case: mode 1 with permissionType "1" goes to navigateSubscriptionNotice, and mode
        // 1 with any other value goes to navigateOrderNoticeLimited; mode 0 splits between the
        // full-permission and basic order methods the same way.
        when (mode) {
            0 -> {   //订单
                // permissionType is compared as a string, so only exactly "1" counts as full
                // permission, and any other value, null included, takes the other branch.
                if (permissionType == "1") {
                    navigateOrderNoticeFullPermission(result)
                } else {
                    navigateOrderNoticeBasic(result)
                }
            }
            1 -> {   //认筹
                if (permissionType == "1") {
                    navigateSubscriptionNotice(result)
                } else {
                    navigateOrderNoticeLimited(result)
                }
            }
        }
    }

    fun navigateOrderNoticeFullPermission(result: OrderNoticeAppVOListResult) {
        // An audit notice has no orderType and no skipId but does have an auditor name, and it
        // opens the dialog instead of navigating. If orderType is null but skipId is set or
        // auditName is null, neither branch acts and the tap does nothing.
        if (result.orderType == null && result.skipId == null && result.auditName != null) {
            // The dialog is built only once, and its texts are filled from the result in hand at
            // that moment.
            if (dialog==null) {
                val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_order_turn, null)
                // The dialog is 270dp wide, wraps its content height, is centered, and closes on
                // back or on a touch outside it.
                dialog = BaseDialog.Builder(context)
                    .setContentView(dialogView).setWithAndHeight(
                            dp2pxAuto(context!!, 270f),
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ).fromGravity(Gravity.CENTER)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .create()
                dialogView.findViewById<TextView>(R.id.tvOrderDialogDetailData).text = result.auditReason
                dialogView.findViewById<TextView>(R.id.tvOrderDialogauditor).text = "审核人：${result.auditName}"
                dialogView.findViewById<TextView>(R.id.tvOrderDialogAuditTime).text = result.auditDate
                // The confirm button only dismisses, reading the dialog field at tap time.
                dialogView.findViewById<TextView>(R.id.tvOrderDialogAuditEnter).setOnClickListener { dialog?.dismiss() }
                dialog?.show()
            }else{
                dialog?.show()
            }
        } else {
            // Types missing from the when, such as SUBSCRIPTION on this path, are ignored.
            result.orderType?.let {
                when (it) {
                    "CONTRACT_BACK" -> {
                        // This case both opens the retreat-order route and starts
                        // ReturnPurchaseOrderActivity with the same skipId and type "2".
                        RoutePaths.instance.openManagerRetreatOrder("2",result.skipId)
                        ReturnPurchaseOrderActivity.start(context!!, result.skipId, "2")
                    }
                    "SUBSCRIPTION_BACK" -> {
                        // Type "1" marks a subscription return and "2" a contract return, matching
                        // the other navigate methods.
                        ReturnPurchaseOrderActivity.start(context!!, result.skipId, "1")
                    }
                    "CONTRACT" -> {
                        // Contract forms here go through RoutePaths with only skipId, while
                        // navigateOrderNoticeBasic starts ContractFormActivity with sourceId as
                        // well.
                        RoutePaths.instance.openContractForm(result.skipId)
                    }
                }
            }
        }
    }

    /**
     * Reached from dispatchOrderNotice when mode is 1 without full permission. The audit branch
     * matches the other three methods, and every route here also carries sourceId.
     */
    fun navigateOrderNoticeLimited(result: OrderNoticeAppVOListResult) {
        if (result.orderType == null && result.skipId == null && result.auditName != null) {
            if (dialog==null) {
                val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_order_turn, null)
                dialog = BaseDialog.Builder(context)
                    .setContentView(dialogView).setWithAndHeight(
                            dp2pxAuto(context!!, 270f),
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ).fromGravity(Gravity.CENTER)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .create()
                dialogView.findViewById<TextView>(R.id.tvOrderDialogDetailData).text = result.auditReason
                dialogView.findViewById<TextView>(R.id.tvOrderDialogauditor).text = "审核人：${result.auditName}"
                dialogView.findViewById<TextView>(R.id.tvOrderDialogAuditTime).text = result.auditDate
                dialogView.findViewById<TextView>(R.id.tvOrderDialogAuditEnter).setOnClickListener { dialog?.dismiss() }
                dialog?.show()
            }else{
                dialog?.show()
            }
        } else {
            result.orderType?.let {
                when (it) {
                    //退购订单
                    "CONTRACT_BACK" -> {
                        // Uses the same "2" and "1" return codes as openManagerRetreatOrder, with
                        // sourceId added.
                        RoutePaths.instance.openManagerRetreatOrderByBuilding("2",result.skipId,sourceId)
                    }
                    //退筹订单
                    "SUBSCRIPTION_BACK" -> {
                        RoutePaths.instance.openManagerRetreatOrderByBuilding("1",result.skipId,sourceId)
                    }
                    //认筹订单
                    "SUBSCRIPTION" -> {
                        // mode is passed through, so it is 1 when reached via dispatchOrderNotice;
                        // SUBSCRIPTION and SUBSCRIPTION_ADJUSTMENT open the same form with
                        // identical arguments.
                        SubscriptionFormActivity.startWithBuilding(context!!,mode,result.skipId,sourceId)
                    }
                    "SUBSCRIPTION_ADJUSTMENT" -> {
                        SubscriptionFormActivity.startWithBuilding(context!!,mode,result.skipId,sourceId)
                    }
                }
            }
        }
    }

    /**
     * Reached when mode is 1 with full permission. Here both return types start
     * ReturnPurchaseOrderActivity directly instead of going through RoutePaths, and a CONTRACT
     * type is ignored.
     */
    fun navigateSubscriptionNotice(result: OrderNoticeAppVOListResult) {
        if (result.orderType == null && result.skipId == null && result.auditName != null) {
            if (dialog==null) {
                val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_order_turn, null)
                dialog = BaseDialog.Builder(context)
                    .setContentView(dialogView).setWithAndHeight(
                            dp2pxAuto(context!!, 270f),
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ).fromGravity(Gravity.CENTER)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .create()
                dialogView.findViewById<TextView>(R.id.tvOrderDialogDetailData).text = result.auditReason
                dialogView.findViewById<TextView>(R.id.tvOrderDialogauditor).text = "审核人：${result.auditName}"
                dialogView.findViewById<TextView>(R.id.tvOrderDialogAuditTime).text = result.auditDate
                dialogView.findViewById<TextView>(R.id.tvOrderDialogAuditEnter).setOnClickListener { dialog?.dismiss() }
                dialog?.show()
            }else{
                dialog?.show()
            }
        } else {
            result.orderType?.let {
                when (it) {
                    "CONTRACT_BACK" -> {
                        // skipId can still be null here, because the audit check treats a null
                        // skipId as audit only when orderType is also null.
                        ReturnPurchaseOrderActivity.start(context!!, result.skipId, "2")
                    }
                    "SUBSCRIPTION_BACK" -> {
                        //认筹退筹
                        ReturnPurchaseOrderActivity.start(context!!, result.skipId, "1")
                    }
                    "SUBSCRIPTION" -> {//认筹订单
                        SubscriptionFormActivity.startWithBuilding(context!!,mode,result.skipId,sourceId)
                    }
                    "SUBSCRIPTION_ADJUSTMENT" -> {//认筹调整
                        SubscriptionFormActivity.startWithBuilding(context!!,mode,result.skipId,sourceId)
                    }
                }
            }
        }
    }


    /**
     * Reached when mode is 0 without full permission. Returns use RoutePaths without sourceId,
     * while contract forms start ContractFormActivity with sourceId.
     */
    fun navigateOrderNoticeBasic(result: OrderNoticeAppVOListResult) {
        if (result.orderType == null && result.skipId == null && result.auditName != null) {
            if (dialog==null) {
                val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_order_turn, null)
                dialog = BaseDialog.Builder(context)
                        .setContentView(dialogView).setWithAndHeight(
                                dp2pxAuto(context!!, 270f),
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ).fromGravity(Gravity.CENTER)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .create()
                dialogView.findViewById<TextView>(R.id.tvOrderDialogDetailData).text = result.auditReason
                dialogView.findViewById<TextView>(R.id.tvOrderDialogauditor).text = "审核人：${result.auditName}"
                dialogView.findViewById<TextView>(R.id.tvOrderDialogAuditTime).text = result.auditDate
                dialogView.findViewById<TextView>(R.id.tvOrderDialogAuditEnter).setOnClickListener { dialog?.dismiss() }
                dialog?.show()
            }else{
                dialog?.show()
            }
        } else {
            result.orderType?.let {
                when (it) {
                    "CONTRACT_BACK" -> {
                        // The two return types differ only in their code: "2" for a contract
                        // return and "1" for a subscription return.
                        RoutePaths.instance.openManagerRetreatOrder("2",result.skipId)
                    }
                    "SUBSCRIPTION_BACK" -> {
                        RoutePaths.instance.openManagerRetreatOrder("1",result.skipId)
                    }
                    "CONTRACT" -> {//买卖订单
                        // Passes a fixed 0 where the subscription forms pass mode, though mode is
                        // also 0 whenever this path is reached through dispatchOrderNotice.
                        ContractFormActivity.startWithBuilding(context,result.skipId,0,sourceId)
                    }
                }
            }
        }
    }
}
