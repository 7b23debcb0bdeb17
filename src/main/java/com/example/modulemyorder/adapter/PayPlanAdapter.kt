/*
 * Binds each payment-plan row, filling its nested info list, contract time and delete controls
 * from a PayMoneyPlanBean, and reports user actions through the three constructor callbacks. The
 * bean's isDelete flag holds the delete state, so every rebind redraws the icon and the delete
 * button from it. startShowAnim and startHidewAnim slide the delete button 50dp left and back. The
 * animation listener turns the visual slide into a real margin change, and the hide step undoes
 * that change.
 */
package com.example.modulemyorder.adapter

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.initsubsript.PayMoneyPlanBean
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto

import java.util.ArrayList

/**
 * deleteNext receives the bean when its delete button is pressed. editNext and isDeleteNext also
 * receive the adapter position read at click time.
 */
class PayPlanAdapter(payPlans: ArrayList<PayMoneyPlanBean>, var deleteNext: ((bean: PayMoneyPlanBean) -> Unit), var editNext: ((bean: PayMoneyPlanBean, position: Int) -> Unit), var isDeleteNext: ((bean: PayMoneyPlanBean, position: Int) -> Unit)) : BaseQuickAdapter<PayMoneyPlanBean, BaseViewHolder>(R.layout.ord_item_pay_plan, payPlans) {

    var slideX = 0f
    var slideY = 0f

    override fun convert(holder: BaseViewHolder?, bean: PayMoneyPlanBean?) {
        if (holder == null || bean == null) return
        val mView = holder.itemView ?: return
        // The nested list and its adapter are created only the first time an item view is bound. A
        // recycled view keeps them, so later binds only refresh the data.
        if (mView.findViewById<RecyclerView>(R.id.rvItemPayPlanShowText).adapter == null) {
            mView.findViewById<RecyclerView>(R.id.rvItemPayPlanShowText).layoutManager = LinearLayoutManager(mView.context).apply { orientation = LinearLayoutManager.VERTICAL }
            mView.findViewById<RecyclerView>(R.id.rvItemPayPlanShowText).adapter = PayPlanInfoAdapter(null)
        }
        mView.findViewById<RecyclerView>(R.id.rvItemPayPlanShowText).adapter?.run {
            val adapter = this as PayPlanInfoAdapter
            // The plan's period value is parsed with StringUtls.stringToInt before the nested
            // adapter's data is replaced.
            adapter.periodIndex = (StringUtls.stringToInt(bean.paybackPeriodValue))
            adapter.setNewData(bean.getInfoList(mView.context))
            adapter.notifyDataSetChanged()
        }

        // Because the state lives on the bean rather than the view, a recycled row shows the right
        // icon and button visibility for whichever plan it now holds.
        if (bean.isDelete) {
            mView.findViewById<ImageView>(R.id.tvItemDeletePayPlan).setImageResource(R.mipmap.ord_icon_delet_on)
            mView.findViewById<Button>(R.id.bt_shanchu).visibility=View.VISIBLE
        }else {
            mView.findViewById<ImageView>(R.id.tvItemDeletePayPlan).setImageResource(R.mipmap.ord_icon_delet_off)
            mView.findViewById<Button>(R.id.bt_shanchu).visibility=View.GONE
        }
        // Clicking the icon only flips the flag and reports it. The icon and button change on
        // screen only when this item is bound again.
        mView.findViewById<ImageView>(R.id.tvItemDeletePayPlan).setOnClickListener {
            bean.isDelete = !bean.isDelete
            isDeleteNext(bean, holder.layoutPosition)
        }

        mView.findViewById<TextView>(R.id.tvContractTime).text = StringUtls.getFitString(bean.contractTime)
        mView.findViewById<ImageView>(R.id.imgEditPayPlan).setOnClickListener {
            editNext(bean, holder.layoutPosition)
        }
        // Pressing delete resets the flag and the icon before deleteNext runs. The button's
        // visibility is left as it is.
        mView.findViewById<Button>(R.id.bt_shanchu).setOnClickListener{
            bean.isDelete=false
            mView.findViewById<ImageView>(R.id.tvItemDeletePayPlan).setImageResource(R.mipmap.ord_icon_delet_off)
            deleteNext(bean)
        }
    }

    /**
     * When the 100 ms slide ends, the translation is cleared and the button's left margin drops by
     * 50dp. The button therefore stays at the slid position through real layout rather than
     * through fillAfter.
     */
    private inner class DeleteSlideAnimationListener(private val view: View) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            view.findViewById<Button>(R.id.bt_shanchu).clearAnimation()
            val layoutParams = view.findViewById<Button>(R.id.bt_shanchu).layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin -= view.context.dp2pxAuto(50f)
            view.findViewById<Button>(R.id.bt_shanchu).layoutParams = layoutParams
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }

    fun startHidewAnim(view: View) {
        val layoutParams = view.findViewById<Button>(R.id.bt_shanchu).layoutParams as RelativeLayout.LayoutParams
        // Adds back the 50dp that DeleteSlideAnimationListener subtracted, so a show followed by a
        // hide leaves the margin where it started.
        layoutParams.leftMargin += view.context.dp2pxAuto(50f)
        view.findViewById<Button>(R.id.bt_shanchu).layoutParams = layoutParams
    }

    fun startShowAnim(view: View, item: PayMoneyPlanBean) {
        val animation = TranslateAnimation(0f, -view.context.dp2pxAuto(50f).toFloat(), 0f, 0f)
        animation.duration = 100
        animation.fillAfter = true
        view.findViewById<Button>(R.id.bt_shanchu).startAnimation(animation)
        animation.setAnimationListener(DeleteSlideAnimationListener(view))
        // This listener replaces the one set in convert and also calls startHidewAnim, so the
        // slide-out is undone before deleteNext runs.
        view.findViewById<Button>(R.id.bt_shanchu).setOnClickListener {
            item.isDelete=false
            view.findViewById<ImageView>(R.id.tvItemDeletePayPlan).setImageResource(R.mipmap.ord_icon_delet_off)
            startHidewAnim(view)
            deleteNext(item)
        }
    }
}
