/*
 * Binds certificate customer rows for a BaseQuickAdapter list. Each row holds a nested vertical
 * list of text lines built from the item, plus edit and delete controls. convert reuses the nested
 * adapter once it exists, refreshes its data, and sets the delete icon and button from the item's
 * isDelete flag. Clicks change that flag on the item itself and pass the item, with its layout
 * position where given, to the three callbacks the owner supplies. startShowAnim slides the delete
 * button 50dp left and then subtracts 50dp from its margin; startHidewAnim adds 50dp back.
 */
package com.example.modulemyorder.adapter

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.initsubsript.CertificateCustomer
import com.renbevo.module_base_component.utils.dp2pxAuto

class CertificateCustomerAdapter(
    list: ArrayList<CertificateCustomer>?,
    var delteNext: ((data: CertificateCustomer) -> Unit),
    var editNext: ((data: CertificateCustomer, position: Int?) -> Unit),
    var isDeleteNext: ((data: CertificateCustomer, position: Int?) -> Unit)
) : BaseQuickAdapter<CertificateCustomer, BaseViewHolder>(
    R.layout.ord_item_certificates,
    list
) {
    override fun convert(holder: BaseViewHolder?, item: CertificateCustomer?) {
        if (holder != null) {
            holder.itemView?.run {
                if (item != null) {
                    // The nested adapter and layout manager are created only when the row's
                    // RecyclerView has none, so a recycled view keeps them and only gets new data
                    // below.
                    if (findViewById<RecyclerView>(R.id.rvItemCertificateShowText).adapter == null) {
                        CertificateTextAdapter(null).also { itemAdapter ->
                            findViewById<RecyclerView>(R.id.rvItemCertificateShowText).apply {
                                layoutManager = LinearLayoutManager(this@run.context).apply {
                                    orientation = RecyclerView.VERTICAL
                                }
                            }
                            findViewById<RecyclerView>(R.id.rvItemCertificateShowText).adapter = itemAdapter
                        }
                    }
                    (findViewById<RecyclerView>(R.id.rvItemCertificateShowText).adapter as CertificateTextAdapter?)?.apply {
                        // The whole text list is replaced on every bind, using the row's context
                        // to build it.
                        setNewData(item.getInfoList(this@run.context))
                        notifyDataSetChanged()
                    }
                    item.isDelete.also {
                        // Icon and button visibility are set from isDelete on every bind, so a
                        // recycled row shows its new item's state, not the previous one's.
                        if (it) {
                            findViewById<ImageView>(R.id.tvItemDelteCertificate).setImageResource(R.mipmap.ord_icon_delet_on)
                            findViewById<Button>(R.id.bt_certificate_shanchu).visibility = View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.tvItemDelteCertificate).setImageResource(R.mipmap.ord_icon_delet_off)
                            findViewById<Button>(R.id.bt_certificate_shanchu).visibility = View.GONE
                        }
                    }

                    findViewById<ImageView>(R.id.tvItemDelteCertificate).setOnClickListener {
                        // The flag is flipped on the item before the callback runs. This listener
                        // does not redraw the row, so the icon and button change only when the row
                        // is bound again.
                        item.isDelete = !item.isDelete
                        isDeleteNext(item, holder?.layoutPosition)
                    }
                    findViewById<ImageView>(R.id.imgEditCertificate).setOnClickListener {
                        editNext(item, holder?.layoutPosition)
                    }
                    findViewById<Button>(R.id.bt_certificate_shanchu).setOnClickListener {
                        // Clearing the flag and showing the off icon keeps the row consistent
                        // before delteNext runs. The button's visibility is left unchanged here.
                        item.isDelete = false
                        findViewById<ImageView>(R.id.tvItemDelteCertificate).setImageResource(R.mipmap.ord_icon_delet_off)
                        delteNext(item)
                    }
                }
            }
        }
    }

    /**
     * 删除按钮左边距增加 50dp
     */
    fun startHidewAnim(view: View) {
        (view.findViewById<Button>(R.id.bt_certificate_shanchu).layoutParams as LinearLayout.LayoutParams).also {
            // dp2pxAuto turns 50dp into pixels for this context. Each call adds another 50dp, so
            // calls must pair with the subtraction in SlideOutEndListener.
            it.leftMargin = it.leftMargin + dp2pxAuto(view.context, 50.0f)
            view.findViewById<Button>(R.id.bt_certificate_shanchu).layoutParams = it
        }
    }

    /**
     * 显示删除动画
     */
    fun startShowAnim(view: View, item: CertificateCustomer) {
        val start = 0.0f
        // The negative end value moves the button left by the same 50dp pixel amount the listener
        // later removes from the margin.
        val endt = (-1 * dp2pxAuto(view.context, 50.0f)).toFloat()
        val anim = TranslateAnimation(start, endt, start, start)
        anim.duration = 100
        // fillAfter holds the button at the shifted spot until the listener clears the animation.
        anim.fillAfter = true
        view.findViewById<Button>(R.id.bt_certificate_shanchu).startAnimation(anim)
        anim.setAnimationListener(SlideOutEndListener(view))
        // This replaces the click listener set in convert. It also calls startHidewAnim, which
        // restores the 50dp margin.
        view.findViewById<Button>(R.id.bt_certificate_shanchu).setOnClickListener {
            item.isDelete = false
            view.findViewById<ImageView>(R.id.tvItemDelteCertificate).setImageResource(R.mipmap.ord_icon_delet_off)
            startHidewAnim(view)
            delteNext(item)
        }
    }

    class SlideOutEndListener(private val view: View) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation?) {

        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

        /**
         * A view animation moves only the drawing, not the layout. Clearing it and lowering
         * leftMargin by 50dp puts the button's real position where the animation left it.
         */
        override fun onAnimationEnd(animation: Animation?) {
            view.findViewById<Button>(R.id.bt_certificate_shanchu).clearAnimation()
            (view.findViewById<Button>(R.id.bt_certificate_shanchu).layoutParams as LinearLayout.LayoutParams).also {
                it.leftMargin = it.leftMargin - dp2pxAuto(view.context, 50.0f)
                view.findViewById<Button>(R.id.bt_certificate_shanchu).layoutParams = it
            }
        }
    }

}
